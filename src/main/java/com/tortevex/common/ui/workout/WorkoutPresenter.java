/*
 * Runs a timed workout screen over an ordered list of exercise slots and reports every change to a
 * WorkoutView. It uses Android CountDownTimers for the get-ready phase, the exercise itself and
 * the side switch of two-sided exercises. The slots come from setChallenge, setCustomWorkout or
 * setExerciseSet before attachView. A slot moves through loadExercise, a GET_READY countdown,
 * startExercise, then prepareExercise and resume. When the exercise timer ends it goes to the next
 * slot or to finishWorkout. Timer callbacks and user actions share currentIndex, elapsed and
 * remaining (milliseconds) and duration (seconds). saveState and restoreState carry these across
 * recreation.
 */
package com.tortevex.common.ui.workout;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.crashlytics.android.Crashlytics;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.tortevex.common.data.BaseExerciseRepository;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.data.CoachType;
import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseRecommender;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSetProvider;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.data.WorkoutRepository;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Workout logic
 */
public class WorkoutPresenter {
    /**
     * Collaborators come from the constructor. plan also supplies the rest exercise, the default
     * ready time, the exercise map and the sets used for suggestions and demo mode.
     */
    WorkoutRepository exerciseRepository;
    ExerciseRecommender exerciseSelector;
    ExerciseSetProvider plan;
    CoachType workoutGenerator;
    AppPreferences settings;

    /**
     * The view is null between detachView and attachView. Most public methods return early while
     * it is null, so timer callbacks and clicks do nothing then.
     */
    private WorkoutView view;
    // static data
    private ArrayList<ExerciseSlot> exercises;
    /**
     * The current phase. resume uses it to pick which timer to start, and elapsed only grows while
     * it is EXERCISE.
     */
    private WorkoutState state;
    private ExerciseSet exerciseSet;
    private CustomWorkout customWorkout;
    private Challenge challenge;
    /**
     * Suggested replacements for the current slot. It is built lazily by getReplacementExercise
     * and dropped when the slot changes, so repeated skips on one slot walk through the same
     * suggestions.
     */
    private LinkedList<Exercise> queue;
    /**
     * Total workout length in seconds. It is the progress bar's maximum and the base of the
     * remaining-time text.
     */
    private int duration;
    // dynamic data
    private int currentIndex;
    /**
     * Milliseconds of exercise time counted so far. The exercise timer adds to it, and the skip
     * and rewind helpers correct it.
     */
    private long elapsed;
    /**
     * Milliseconds left in the current countdown. This is the get-ready time in GET_READY, and the
     * exercise time otherwise.
     */
    private int remaining;
    /**
     * Milliseconds until the side switch of a two-sided exercise. Both this and
     * changeSidesRemaining are 0 for one-sided exercises.
     */
    private long untilChangeSides;
    private long changeSidesRemaining;
    private CountDownTimer timer;
    private CountDownTimer changeSidesTimer;
    private boolean playing = true;
    private boolean ttsInit = false;
    /**
     * Set by detachView, so the next attachView redraws and resumes from the kept counters instead
     * of reloading the slot.
     */
    private boolean retained;
    /**
     * Set by finishWorkout. A later attachView then shows the congratulations screen only.
     */
    private boolean ended;

    public WorkoutPresenter(com.tortevex.exercises.ExerciseSetProvider plan,
                            WorkoutRepository exerciseRepository,
                            CoachType workoutGenerator,
                            ExerciseRecommender exerciseSelector,
                            AppPreferences settings) {
        this.plan = plan;
        this.exerciseRepository = exerciseRepository;
        this.workoutGenerator = workoutGenerator;
        this.exerciseSelector = exerciseSelector;
        this.settings = settings;
    }

    private String formatRemaining(long duration, long elapsed) {
        // duration is in seconds and elapsed in milliseconds. For example, duration 300 with
        // elapsed 5000 gives 295000 ms, which prints as 4:55.
        return formatTime(duration * 1000 - elapsed);
    }

    private String formatTime(long millis) {
        // Partial seconds round up. For example, 65500 ms is 65.5 s, ceil gives 66, and the result
        // is 1:06. Seconds are zero-padded to two digits.
        float seconds = millis / 1000F;
        long ceil = (long) Math.ceil(seconds);
        long mins = ceil / 60;
        long secs = ceil % 60;
        return mins + ":" + (secs < 10 ? "0" + secs : secs + "");
    }

    private Exercise getExercise(int index) {
        return exercises.get(index).getExercise();
    }

    private void replaceCurrentExercise(ExerciseSlot slot) {
        exercises.set(currentIndex, slot);
    }

    public enum WorkoutState {
        CHARGING,
        GET_READY,
        EXERCISE,
        CHANGE_SIDES,
    }

    public void speakWelcomeBack() {
        // only speak if using voice guides
        if (getView() == null || ttsInit || !settings.getGuidesType().equals("voice"))
            return;

        // speak welcome back message
        getView().speakText(R.string.tts_welcome_back, false);
        // speak current exercise title
        Exercise exercise = getExercise(currentIndex);
        getView().speakGetReadyFor(exercise, false);
        ttsInit = true;
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();

        // These keys must match those read in restoreState.
        bundle.putInt("current_exercise", currentIndex);
        bundle.putLong("elapsed", elapsed);
        bundle.putInt("remaining", remaining);
        bundle.putLong("until_change_sides", untilChangeSides);
        bundle.putLong("change_sides_remaining", changeSidesRemaining);
        bundle.putBoolean("playing", playing);
        bundle.putParcelableArrayList("workout_exercises", exercises);
        bundle.putBoolean("tts_init", ttsInit);
        bundle.putSerializable("workout_state", state);
        bundle.putBoolean("retained", retained);
        bundle.putBoolean("ended", ended);
        bundle.putInt("duration", duration);

        return bundle;
    }

    public void restoreState(Bundle bundle) {
        Crashlytics.log("restoreState");
        currentIndex = bundle.getInt("current_exercise");
        elapsed = bundle.getLong("elapsed");
        remaining = bundle.getInt("remaining");
        untilChangeSides = bundle.getLong("until_change_sides");
        changeSidesRemaining = bundle.getLong("change_sides_remaining");
        playing = bundle.getBoolean("playing");
        // A restored non-null list makes the three setters keep these slots instead of building
        // new ones.
        exercises = bundle.getParcelableArrayList("workout_exercises");
        ttsInit = bundle.getBoolean("tts_init");
        state = (WorkoutState) bundle.getSerializable("workout_state");
        retained = bundle.getBoolean("retained");
        ended = bundle.getBoolean("ended");
        duration = bundle.getInt("duration");
    }

    public void setChallenge(Challenge challenge, ArrayList<ExerciseSlot> exercises) {
        this.challenge = challenge;
        // Only the first call stores slots. The duration is the sum of slot durations; for
        // example, slots of 30, 10 and 30 give 70 seconds.
        if (this.exercises == null) {
            this.exercises = exercises;
            // initialize duration
            int duration = 0;
            for (ExerciseSlot exercise : exercises) {
                duration += exercise.getDuration();
            }
            this.duration = duration;
        }
    }

    public void setCustomWorkout(CustomWorkout workout, int duration) {
        customWorkout = workout;
        if (exercises == null) {
            List<Exercise> filteredExercises = exerciseRepository.getWorkoutExercises(workout.workoutId);
            Exercise restExercise = plan.getRestExercise();
            // duration is in minutes and is passed as seconds (duration * 60). The plan's ready
            // time is passed in seconds (millis / 1000).
            exercises = (ArrayList<ExerciseSlot>) workoutGenerator.buildRoundSequence(filteredExercises, restExercise,
                    workout.exerciseDuration, workout.restFrequency, workout.restDuration, duration * 60, plan.getReadyTimeMillis() / 1000);
        }
        // initialize duration
        int totalDuration = 0;
        // Unlike setChallenge, this recomputes the total on every call, also when the slots came
        // from restoreState.
        for (ExerciseSlot exercise : exercises) {
            totalDuration += exercise.getDuration();
        }
        this.duration = totalDuration;
    }

    public void setExerciseSet(ExerciseSet exerciseSet, int duration, ArrayList<ExerciseSlot> exercises) {
        this.exerciseSet = exerciseSet;
        // Here duration is given in minutes and stored in seconds. The other setters store the sum
        // of the slots' getDuration values instead.
        this.duration = duration * 60;
        if (this.exercises == null)
            this.exercises = exercises;
    }

    public void attachView(WorkoutView view) {
        Crashlytics.log("attachView");

        this.view = view;
        // The progress maximum is set before the ended check, so the finished screen also gets it.
        getView().setProgressMax(duration);

        if (ended) {
            showFinished(false);
            return;
        }

        // either continue last exercise or start first exercise
        if (retained) {
            // This is the retained path. showExercise redraws the paused state, and resume
            // restarts the timers from the saved remaining values only if the workout was playing.
            showExercise(currentIndex);
            updateProgress();
            if (playing)   // todo: does this make sense?
                resume();
        } else {
            // This is a fresh start. It loads slot currentIndex, which is 0 unless state was
            // restored without retained set.
            loadExercise(currentIndex);
        }

        if (AppUtils.isDemoMode()) {
            setUpTestState();
        }
    }

    // test mode: start from a fixed exercise with preset progress
    private void setUpTestState() {
        // Chooses the preset exercise by comparing the current set's id with the plan's second
        // set.
        boolean secondSet = exerciseSet.getId() == plan.getSets().get(1).getId();
        if (secondSet) {
            int index = ((BaseExerciseRepository) plan).getSecondaryExerciseId();
            Exercise exercise = plan.getExerciseMap().get(index);
            exercises.set(0, new ExerciseSlot(exercise, exercise.getDuration(), 0));
        } else {
            int index = ((BaseExerciseRepository) plan).getPrimaryExerciseId();
            Exercise exercise = plan.getExerciseMap().get(index);
            exercises.set(0, new ExerciseSlot(exercise, exercise.getDuration(), 0));
        }
        // prepareExercise fills in remaining and the side-switch values but also calls resume. The
        // timers, rest sound and animation are then cancelled again so the screen stays paused
        // with those values.
        showExercise(0);
        pause();
        prepareExercise();
        playing = false;
        if (timer != null) {
            timer.cancel();
        }
        getView().cancelRestSound();
        getView().cancelTimerAnimation();
        if (changeSidesTimer != null) {
            changeSidesTimer.cancel();
        }
        // Preset progress: a 300-second workout. For example, if prepareExercise gave 30000 ms,
        // the first set is left with 25000 and the second set with 20000.
        duration = 300;
        if (secondSet) {
            elapsed = 160000;
            remaining -= 10000;
        } else {
            elapsed = 5000;
            remaining -= 5000;
        }
        updateProgress();
        getView().setTimerRemaining(remaining);
    }

    public void showFinished(boolean ttsEnabled) {
        // calculate minutes
        int minutes = Math.round((elapsed / 1000f) / 60f);
        getView().showCongratulations(minutes, ttsEnabled);
    }

    public boolean isLoaded() {
        return exercises != null;
    }

    public void detachView() {
        Crashlytics.log("detachView");
        if (getView() != null)
            getView().cancelTimerAnimation();
        // Cancelling keeps remaining and the side-switch values at their last tick, so a later
        // resume continues from there.
        if (timer != null)
            timer.cancel();
        if (changeSidesTimer != null)
            changeSidesTimer.cancel();
        retained = true;
        view = null;
    }

    /**
     * Update progress
     */
    public void updateProgress() {
        if (getView() != null) {
            // Whole seconds elapsed for the progress bar, paired with the remaining text computed
            // from the total duration.
            int seconds = (int) (elapsed / 1000);
            String remaining = formatRemaining(duration, elapsed);
            getView().showProgress(seconds, remaining);
        }
    }

    public void startExercise() {
        if (getView() != null) {
            state = WorkoutState.EXERCISE;
            // No countdown starts here. The exercise timer starts in prepareExercise through
            // resume. This method only sets the full time and starts the charging animation.
            remaining = getExerciseDuration();
            getView().startChargingAnimation(1000);
            getView().setOverlayVisible(false);
            getView().showPauseIcon();
        }
    }

    public void togglePlayPause() {
        if (playing) {
            pause();
        } else {
            resume();
        }
    }

    public void prepareExercise() {
        if (getView() == null)
            return;

        Exercise exercise = getExercise(currentIndex);
        // For example, a one-sided 30-second slot gives remaining 30000 with both side-switch
        // values 0.
        remaining = getExerciseDuration();
        if (exercise.isTwoSided()) {
            // The side switch is due halfway through the slot's own time, in milliseconds. For
            // example, getDuration 30 gives 15000; the extra 5000 ms for changing sides is not part
            // of that half.
            untilChangeSides = exercises.get(currentIndex).getDuration() * 1000 / 2;
            changeSidesRemaining = 5000;
        } else {
            untilChangeSides = 0;
            changeSidesRemaining = 0;
        }
        getView().setTimerDuration(remaining);

        state = WorkoutState.EXERCISE;
        getView().showState(state);

        // Starts the exercise timer and any side-switch timer from the values just set, before the
        // go or rest cue plays.
        resume();

        if (settings.getGuidesType().equals("voice")) {
            // show "go!" / "rest" message
            if (exercise.isRest())
                getView().speakText(R.string.tts_rest, true);
            else
                getView().speakText(R.string.tts_go, true);
        } else {
            getView().playGoSound();
        }
    }

    public void resume() {
        if (getView() == null)
            return;

        playing = true;

        getView().setOverlayVisible(false);
        getView().showPauseIcon();
        // This switch only changes the timer's look. GET_READY keeps the get-ready look set by
        // createCountdownTimer.
        switch (state) {
            case GET_READY:
                break;
            case EXERCISE:
                getView().showTimerPlaying();
                break;
            case CHANGE_SIDES:
                getView().showTimerChangeSides();
                break;
        }

        if (state == WorkoutState.GET_READY) {
            // The full prep time is the display maximum, and the countdown runs for remaining. A
            // paused get-ready phase therefore continues where it stopped.
            timer = createCountdownTimer(getPrepTime(), remaining);
            timer.start();
        } else if (remaining > 0) {
            timer = createExerciseTimer(remaining);
            timer.start();
            // In beep mode the rest sound is scheduled 3 seconds before the end. For example,
            // remaining 20000 schedules it at 17000 ms.
            if (remaining > 3000 && settings.getGuidesType().equals("beep")) {
                // play beeps if necessary
                getView().scheduleRestSound(remaining - 3000);
            }
            getView().setTimerDuration(getExerciseDuration());
        }

        // The side-switch timers run in order: first the wait until the switch, then the 5-second
        // switch phase. Only the one still pending is restarted.
        if (untilChangeSides > 0) {
            changeSidesTimer = createUntilChangeSidesTimer(untilChangeSides);
            changeSidesTimer.start();
        } else if (changeSidesRemaining > 0) {
            changeSidesTimer = createChangeSidesTimer(changeSidesRemaining);
            changeSidesTimer.start();
        }
    }

    private CountDownTimer createCountdownTimer(final int total, int offset) {

        getView().showTimerGetReady();
        getView().setTimerDuration(total);
        remaining = offset;
        // Ticks every 16 ms. When it ends, startExercise moves to the EXERCISE phase.
        return new CountDownTimer(remaining, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = (int) millisUntilFinished;
                getView().setTimerRemaining(remaining);
            }

            @Override
            public void onFinish() {
                startExercise();
            }
        };
    }

    private CountDownTimer createExerciseTimer(int duration) {

        remaining = duration;

        return new CountDownTimer(remaining, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                // elapsed grows by the drop since the last tick, and only in the EXERCISE phase.
                // For example, remaining 20000 followed by a tick of 19984 adds 16.
                if (state == WorkoutState.EXERCISE)
                    elapsed += remaining - millisUntilFinished;
                remaining = (int) millisUntilFinished;
                updateProgress();
                getView().setTimerRemaining(remaining);
            }

            @Override
            public void onFinish() {
                // The time left from the last tick is added so the whole slot is counted.
                elapsed += remaining;
                remaining = 0;
                updateProgress();
                onExerciseFinished();
            }
        };
    }

    private CountDownTimer createUntilChangeSidesTimer(long millis) {
        untilChangeSides = millis;

        return new CountDownTimer(untilChangeSides, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is kept current so pause and saveState keep the exact time left before
                // the switch.
                untilChangeSides = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                untilChangeSides = 0;
                // startChangeSides starts the 5-second timer from changeSidesRemaining.
                startChangeSides();
            }
        };
    }

    private CountDownTimer createChangeSidesTimer(long millis) {
        changeSidesRemaining = millis;

        return new CountDownTimer(changeSidesRemaining, 16) {
            @Override
            public void onTick(long l) {
                changeSidesRemaining = l;
            }

            @Override
            public void onFinish() {
                changeSidesRemaining = 0;
                // After the switch phase the state goes back to EXERCISE. The exercise timer was
                // not stopped during it.
                state = WorkoutState.EXERCISE;
                if (getView() != null) {
                    getView().showState(state);
                    getView().showTimerPlaying();
                }
            }
        };
    }

    public void pause() {
        // Timers are cancelled but remaining and the side-switch values are kept, so resume can
        // restart them.
        if (getView() == null)
            return;

        playing = false;
        if (timer != null) {
            timer.cancel();
        }
        getView().cancelRestSound();
        getView().cancelTimerAnimation();
        getView().showTimerPaused();
        getView().showPlayIcon();
        getView().setOverlayVisible(true);
        if (changeSidesTimer != null) {
            changeSidesTimer.cancel();
        }
    }

    /**
     * Redraws a slot in the paused state without starting any timer. It is used by attachView for
     * a retained presenter and by demo mode.
     */
    private void showExercise(int index) {
        Exercise exercise = getExercise(index);
        getView().showExercise(exercise);
        getView().playVideo(exercise.getVideoRes());

        getView().setOverlayVisible(true);

        getView().showTimerPaused();

        getView().showPlayIcon();

        getView().showState(state);

        if (state == WorkoutState.GET_READY)
            getView().setTimerDuration(getPrepTime());
        else
            getView().setTimerDuration(getExerciseDuration());

        getView().setTimerRemaining(remaining);

        // For a two-sided exercise whose switch has passed, the video is mirrored so it shows the
        // second side.
        if (exercise.isTwoSided() && untilChangeSides == 0)
            getView().setVideoScaleX(-1);
    }

    public void rewind() {
        // In EXERCISE or CHANGE_SIDES, a rest slot goes back one slot while any other slot
        // restarts. In GET_READY it goes back one slot unless this is the first slot.
        switch (state) {
            case EXERCISE:
            case CHANGE_SIDES:
                if (getExercise(currentIndex).isRest()) {
                    // if current exercise is rest, go to previous exercise
                    goToPrevious();
                } else {
                    // otherwise restart current exercise
                    restartExercise();
                }
                break;
            case GET_READY:
                if (currentIndex > 0) {
                    goToPrevious();
                }
                break;
        }
    }

    public void next() {
        if (getView() == null)
            return;

        // The first slot is not logged as skipped, the same as loadExercise, which does not log it
        // as started.
        if (currentIndex > 0) {
            getView().logExerciseSkipped(getExercise(currentIndex));
        }

        // Rest slots, custom workouts and challenges skip forward. Other slots are swapped for a
        // suggested exercise in place.
        if (getExercise(currentIndex).isRest() || customWorkout != null || challenge != null) {
            pause();
            // The skipped slot's unplayed time is counted as done, so elapsed matches a finished
            // slot.
            addCompletedTime();
            // go to the next exercise or finish the workout
            if (exercises == null || currentIndex >= exercises.size() - 1)
                finishWorkout();
            else
                loadExercise(++currentIndex);
        } else {
            ExerciseSlot replacement = getReplacementExercise();
            // replace the current exercise with a suggested one
            if (replacement != null) {
                pause();
                // The time already counted for this slot is removed, because the replacement is
                // played from the start.
                accumulateElapsed();
                replaceCurrentExercise(replacement);
                loadExercise(currentIndex);
            } else {
                getView().showNoSubstitutionDialog();
            }
        }
    }

    private void startChangeSides() {
        if (getView() == null)
            return;

        getView().showTimerChangeSides();
        state = WorkoutState.CHANGE_SIDES;
        getView().showState(state);

        if (settings.getGuidesType().equals("voice"))
            getView().speakText(R.string.tts_change_sides, false);
        else
            getView().playRestSound();

        getView().setVideoScaleX(-1);

        changeSidesTimer = createChangeSidesTimer(changeSidesRemaining);
        changeSidesTimer.start();
    }

    private void goToPrevious() {
        // The current slot's counted time is removed, and then the previous slot's full time is
        // removed. For example, a previous slot with getDuration 30 subtracts another 30000.
        pause();
        accumulateElapsed();
        currentIndex--;
        // The previous slot is played again, so its full time (getDuration seconds) is taken out of
        // elapsed. For example, getDuration 30 removes 30000.
        elapsed -= exercises.get(currentIndex).getDuration() * 1000;
        loadExercise(currentIndex);
        // dont keep old replacement queue
        queue = null;
    }

    private void restartExercise() {
        pause();
        accumulateElapsed();
        loadExercise(currentIndex);
    }

    /**
     * Removes the part of the current slot that the exercise timer already added. For example,
     * total 35000 and remaining 20000 take 15000 off elapsed. Outside the EXERCISE phase it does
     * nothing.
     */
    private void accumulateElapsed() {
        if (state == WorkoutState.EXERCISE) {
            int total = getExerciseDuration();
            elapsed -= total - remaining;
        }
    }

    /**
     * For example, with 12000 ms remaining in EXERCISE, 12000 is added. Outside the EXERCISE
     * phase, a slot with getDuration 30 adds 30000.
     */
    private void addCompletedTime() {
        if (state == WorkoutState.EXERCISE) {
            // we're in the current exercise -> remaining
            elapsed += remaining;
        } else {
            // we're in the rest -> time of the current exercise
            elapsed += exercises.get(currentIndex).getDuration() * 1000;
        }
    }

    private ExerciseSlot getReplacementExercise() {
        List<Exercise> currentExercises = new ArrayList<>();
        // The whole current sequence is passed so the recommender can see what the workout already
        // contains.
        for (ExerciseSlot slot : exercises) {
            currentExercises.add(slot.getExercise());
        }

        // suggest a replacement
        if (queue == null)
            queue = exerciseSelector.getSuggestions(plan.getExerciseMap(),
                    plan.getExerciseItems(exerciseSet), currentExercises, currentIndex, 3);
        if (!queue.isEmpty()) {
            Exercise next = queue.poll();
            ExerciseSlot current = exercises.get(currentIndex);
            // The replacement keeps the slot's getDuration and getReadyTime, so the workout's total
            // duration stays the same.
            return new ExerciseSlot(next, current.getDuration(), current.getReadyTime());
        } else {
            return null;
        }
    }

    public void loadExercise(int index) {
        if (getView() == null)
            return;

        // currentIndex and playing are set before the bounds check, so an index past the end
        // finishes the workout instead of failing in getExercise.
        currentIndex = index;
        playing = true;
        if (exercises != null && index >= exercises.size()) {
            finishWorkout();
            return;
        }
        Exercise exercise = getExercise(index);
        getView().showExercise(exercise);
        getView().playVideo(exercise.getVideoRes());
        if (index > 0)
            getView().logExerciseStarted(exercise);
        updateProgress();
        // Rest slots skip the get-ready phase and go straight to startExercise. Other slots start
        // a GET_READY countdown of the slot's ready time.
        if (exercise.isRest()) {
            state = WorkoutState.EXERCISE;
            getView().showState(state);
            startExercise();
        } else {
            state = WorkoutState.GET_READY;
            getView().showState(state);
            startGetReady();
        }
    }

    private void startGetReady() {
        // remaining starts at the full prep time. For example, a getReadyTime of 10 gives a 10000
        // ms countdown.
        timer = createCountdownTimer(getPrepTime(), getPrepTime());
        timer.start();

        getView().setOverlayVisible(false);
        getView().showPauseIcon();

        // if using voice, pass the exercise to the view
        if (settings.getGuidesType().equals("voice")) {
            Exercise exercise = getExercise(currentIndex);
            getView().speakGetReadyFor(exercise, true);
        }
    }

    private int getPrepTime() {
        // Prep time is the slot's getReadyTime in seconds. Only before any slots are set does it
        // fall back to plan.getReadyTimeMillis().
        return exercises != null ? (exercises.get(currentIndex).getReadyTime() * 1000) : plan.getReadyTimeMillis();
    }

    public void onExerciseFinished() {
        if (getView() == null)
            return;
        // The suggestions belong to the finished slot, so they are dropped before moving on.
        queue = null;
        // It advances only while a next slot exists. After the last slot the workout is finished.
        if (exercises != null && currentIndex < exercises.size() - 1) {
            currentIndex++;
            loadExercise(currentIndex);
        } else {
            finishWorkout();
        }
    }

    public void finishWorkout() {
        if (getView() == null)
            return;
        // ended is set before the ad call, so a view re-attached after the ad shows the finished
        // screen.
        ended = true;
        // The congratulations are spoken only when showInterstitialAd returns true.
        if (getView().showInterstitialAd())
            getView().speakText(R.string.tts_congrats, false);
    }

    public int getElapsedMinutes() {
        // Uses the same rounding as showFinished. For example, 150000 ms is 2.5 minutes, which
        // rounds to 3.
        return Math.round((elapsed / 1000f) / 60f);
    }

    private WorkoutView getView() {
        return view;
    }

    public int getExerciseDuration() {
        Exercise exercise = getExercise(currentIndex);
        // Slot durations are in seconds, and this result is in milliseconds, the unit used by
        // remaining and the timers.
        int time = exercises.get(currentIndex).getDuration() * 1000;
        if (exercise.isTwoSided()) {
            // Two-sided exercises get 5 extra seconds for changing sides. For example, getDuration 30
            // on a two-sided exercise gives 35000 ms.
            time += 5000; // 5 seconds change sides
        }
        return time;
    }

    public long getUntilChangeSides() {
        // The value is in milliseconds. It is 0 for one-sided exercises and after the switch has
        // started.
        return untilChangeSides;
    }
}
