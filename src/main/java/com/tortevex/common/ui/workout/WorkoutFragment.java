/*
 * Runs the on-screen workout player as the passive view of a WorkoutPresenter, which it builds in
 * onCreate from the fragment arguments and drives through attachView in onResume and detachView in
 * onPause. The presenter calls back through the WorkoutView methods to loop exercise videos on a
 * TextureView, move the TimerView between states, run the timed charging animation, queue
 * voice-coach speech and play short sound cues. Taps, flings and buttons go back into the
 * presenter as rewind, next and togglePlayPause. The MediaPlayer and the video Surface exist only
 * between onResume and onPause. The TTS engine, SoundPool, banner and interstitial ads live for
 * the whole fragment and are released in onDestroy.
 */
package com.tortevex.common.ui.workout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.data.CoachType;
import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseRecommender;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.data.WorkoutRepository;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.ui.BackPressHandler;
import com.tortevex.common.ui.alerts.AlertScheduler;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.exercises.ExerciseSetProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Most WorkoutView overrides do one small UI or audio action.
 */
public class WorkoutFragment extends Fragment implements MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener, BackPressHandler, WorkoutView
{
    private TextView titleView;
    private TextView stateView;
    private TextureView videoView;
    private TimerView timerView;
    private View previousButton;
    private View nextButton;
    private ImageView playPauseButton;
    private View overlayView;
    private ProgressBar progressBar;
    private TextView remainingView;
    /**
     * Stays null for premium users, because initInterstitialAd runs only when isPremium is false,
     * and showInterstitialAd relies on that null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Posted from onStart one second after the fragment becomes visible and removed in onStop. A
     * banner that fails to load is hidden so it takes no space.
     */
    private Runnable loadAdRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            adView.setAdListener(new AdListener()
            {

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    adView.setVisibility(View.GONE);
                }
            });
            adView.loadAd(buildAdRequest());
        }
    };
    private GestureDetectorCompat gestureDetector;
    private Handler handler;
    /**
     * Scheduled by scheduleRestSound and removed by cancelRestSound and onStop, so the rest cue
     * never plays after the fragment stops.
     */
    private Runnable restSoundRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            playRestSound();
        }
    };
    private PremiumManager adSettings;
    /**
     * The charging animation from createTimerAnimator; taps only toggle play/pause while it is
     * null or not running.
     */
    private Animator animator;
    private CountDownTimer countDownTimer;
    private MediaPlayer mediaPlayer;
    private AdView adView;
    /**
     * Null until initTts runs, and the speech methods return early while it is null.
     */
    private TextToSpeech tts;
    private ExerciseSet exerciseSet;
    /**
     * Nominal workout duration from the "duration" argument, used for the presenter and analytics.
     */
    private int duration;
    private CustomWorkout customWorkout;
    private Challenge challenge;
    private int challengeDay;
    private SoundPool soundPool;
    private int soundGoId;
    private int soundRestId;
    private FirebaseAnalytics analytics;
    private WorkoutPresenter presenter;
    private AppPreferences voiceSettings;
    /**
     * Wraps the TextureView's SurfaceTexture for the MediaPlayer; it is released and nulled on
     * pause and when the texture is destroyed.
     */
    private Surface surface;

    /**
     * Releases any previous Surface before wrapping the new texture. If no player exists yet,
     * setupMediaPlayer attaches this Surface when it creates one.
     */
    private void attachSurface(SurfaceTexture surfaceTexture)
    {
        if (surface != null)
        {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null)
        {
            mediaPlayer.setSurface(surface);
        }
    }

    private void setTtsLanguage(Locale locale)
    {
        // Only LANG_AVAILABLE (0) switches the engine. Country-level matches and unsupported
        // results leave the current language in place.
        if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE)
        {
            try
            {
                tts.setLanguage(locale);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The scale set here is put back to 1 once video starts rendering: by onInfo on API 17+, or by
     * onPrepared on older devices.
     */
    @Override
    public void setVideoScaleX(float scaleX) {
        videoView.setScaleX(scaleX);
    }

    /**
     * Reuses the single player: reset clears the previous clip, the raw resource id becomes an
     * android.resource URI, and prepareAsync hands off to onPrepared, which starts the clip and
     * loops it. With no player (paused fragment) the call does nothing.
     */
    @Override
    public void playVideo(int resourceId) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();

            try {
                Uri filePath = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resourceId);
                mediaPlayer.setDataSource(getContext(), filePath);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Counts progress from 0 to duration milliseconds, so startChargingAnimation(30000) gives a 30 s
     * eased sweep, and on natural end asks the presenter to prepare the next exercise.
     */
    private Animator createTimerAnimator(long duration)
    {
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                timerView.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                // Animator.cancel also fires onAnimationEnd; removing listeners here keeps a
                // cancelled timer from calling prepareExercise.
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.prepareExercise();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    @Override
    public void showProgress(int elapsedSeconds, String remainingTime) {
        // elapsedSeconds is measured against the maximum set by setProgressMax.
        remainingView.setText(remainingTime);

        progressBar.setProgress(elapsedSeconds);
    }

    /**
     * Called on every onResume after the previous player was released in onPause. The surface may
     * still be null here, in which case attachSurface supplies it later.
     */
    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17, so older devices reset
                // the scale in onPrepared instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setScaleX(1);
                    return true;
                }
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Crashlytics.log("onError: " + what + " " + extra);
                // Returning false lets MediaPlayer run its default error handling after logging.
                return false;
            }
        });
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void showCongratulations(int minutes, boolean ttsEnabled) {
        // Returns quietly when detached, since the intent needs an activity context.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CongratulationActivity.class);
        intent.putExtra("exercise_set", exerciseSet);
        intent.putExtra("custom_workout", customWorkout);
        intent.putExtra("challenge", challenge);
        intent.putExtra("challenge_day", challengeDay);
        // The hosting activity is finished so back does not return to the finished workout.
        intent.putExtra("duration", minutes);
        intent.putExtra("tts_enabled", ttsEnabled);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void scheduleRestSound(long delay) {
        // delay is in milliseconds before the rest sound plays; cancelRestSound cancels a
        // pending one.
        handler.postDelayed(restSoundRunnable, delay);
    }

    @Override
    public void showExercise(Exercise exrc) {
        titleView.setText(exrc.getName(getContext()));
    }

    @Override
    public void speakGetReadyFor(Exercise exrc, boolean flush) {
        // Does nothing until the TTS engine exists.
        if (tts == null) {
            return;
        }

        String speak;
        Locale locale = AppUtils.getTtsLocale(getContext());
        // If the preferred locale is fully available, the localized prompt is used. Otherwise the
        // locale falls back to English and the prompt is read from English resources.
        if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
            speak = getString(R.string.tts_get_ready_for);
        } else {
            locale = Locale.ENGLISH;
            speak = AppUtils.getEnglishString(getContext(), R.string.tts_get_ready_for);
        }
        // A reference comparison: it holds after the fallback above, or when getTtsLocale returned
        // that same constant. In English one formatted sentence includes the exercise name.
        if (locale == Locale.ENGLISH) {
            setTtsLanguage(Locale.ENGLISH);
            speak = AppUtils.getEnglishString(getContext(), R.string.tts_get_ready_for_x, exrc.getName(getContext()));
            // flush chooses QUEUE_FLUSH, which drops pending speech, over QUEUE_ADD, which
            // appends to it.
            tts.speak(speak, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);

        } else {
            // The prompt is queued in the device language, then the engine switches to English and
            // the exercise name is queued after it.
            setTtsLanguage(locale);
            tts.speak(speak, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
            setTtsLanguage(Locale.ENGLISH);
            tts.speak(exrc.getName(getContext()), TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void showState(final WorkoutPresenter.WorkoutState state) {
        switch (state) {
            case GET_READY:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.state_get_ready);
                break;
            case EXERCISE:
                // While a change-sides point is still ahead, the exercise state shows a halfway
                // hint instead of hiding the label.
                if (presenter.getUntilChangeSides() > 0) {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.state_change_sides_halfway);
                } else {
                    stateView.setVisibility(View.INVISIBLE);
                }
                break;
            case CHANGE_SIDES:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.state_change_sides);
                break;
            default:
                stateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean consumeBackPress() {
        // Always consumes back, so leaving needs confirmation in confirmQuitWorkout.
        confirmQuitWorkout();
        return true;
    }

    @Override
    public void startChargingAnimation(int duration) {
        // duration is the animation length in milliseconds: the timer gets that duration and
        // enters CHARGING, and the animator's end triggers presenter.prepareExercise.
        timerView.setText(presenter.getExerciseDuration());
        timerView.setDuration(duration);
        timerView.setState(TimerView.State.CHARGING);
        animator = createTimerAnimator(duration);
        animator.start();
    }

    @Override
    public void speakText(int textRes, boolean flush) {
        // Same locale fallback as speakGetReadyFor, but textRes is a string resource spoken as one
        // utterance.
        if (tts == null) {
            return;
        }

        String speak;
        Locale locale = AppUtils.getTtsLocale(getContext());
        if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
            setTtsLanguage(locale);
            speak = getString(textRes);
        } else {
            setTtsLanguage(Locale.ENGLISH);
            speak = AppUtils.getEnglishString(getContext(), textRes);
        }
        tts.speak(speak, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void logExerciseSkipped(final Exercise exrc) {
        Bundle params = new Bundle();
        params.putString("workout_title", getWorkoutTitle());
        params.putInt("workout_duration", duration);
        params.putString("exercise_title", exrc.getName(getContext()));
        // A category id of 0 or less means none, so the attribute becomes null instead of
        // resolving resource 0.
        params.putString("category_primary", exrc.getCategory() > 0 ? getString(exrc.getCategory()) : null);
        params.putInt("exercise_sexyness", exrc.getIntensity());
        analytics.logEvent("skip_exercise", params);

        Answers.getInstance().logCustom(new CustomEvent("Exercise Skipped")
                .putCustomAttribute("Set", getWorkoutTitle())
                .putCustomAttribute("Duration", duration)
                .putCustomAttribute("Duration Nominal", String.valueOf(duration))
                .putCustomAttribute("Title", exrc.getName(getContext()))
                .putCustomAttribute("Category", exrc.getCategory() > 0 ? getString(exrc.getCategory()) : null)
                .putCustomAttribute("Sexyness", exrc.getIntensity()));
    }

    @Override
    public boolean showInterstitialAd() {
        // When an interstitial exists and its check passes, it is shown and true is returned. The
        // congratulation screen then opens from the interstitial listener set in
        // initInterstitialAd. Otherwise the presenter finishes right away and false is returned.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // show ad
            interstitialAd.show();
            return true;
        }
        presenter.showFinished(true);
        return false;
    }

    @Override
    public void showTimerGetReady() {
        // These timer-only overrides each set a single TimerView property or state: GET_READY,
        // PLAYING, PAUSED, CHANGE_SIDES, duration or remaining count.
        timerView.setState(TimerView.State.GET_READY);
    }

    @Override
    public void setTimerDuration(int duration) {
        timerView.setDuration(duration);
    }

    @Override
    public void logExerciseStarted(final Exercise exerciseItem) {
        Bundle params = new Bundle();
        params.putString("exercise_title", exerciseItem.getName(getContext()));
        analytics.logEvent("start_exercise", params);
    }

    @Override
    public void showTimerPlaying() {
        timerView.setState(TimerView.State.PLAYING);
    }

    @Override
    public void setTimerRemaining(int remaining) {
        timerView.setRemaining(remaining);
    }

    @Override
    public void showTimerPaused() {
        timerView.setState(TimerView.State.PAUSED);
    }

    @Override
    public void setProgressMax(int max) {
        progressBar.setMax(max);
    }

    @Override
    public void showPauseIcon() {
        if (playPauseButton != null) {
            VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_pause, getContext().getTheme());
            playPauseButton.setImageDrawable(icon);
        }
    }

    @Override
    public void showPlayIcon() {
        if (playPauseButton != null) {
            VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_play, getContext().getTheme());
            playPauseButton.setImageDrawable(icon);
        }
    }

    @Override
    public void showTimerChangeSides() {
        timerView.setState(TimerView.State.CHANGE_SIDES);
    }

    @Override
    public void cancelTimerAnimation() {
        // Cancelling triggers the cancel listener from createTimerAnimator, so a stopped timer
        // does not advance to the next exercise.
        if (animator != null) {
            animator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void playGoSound() {
        // Both cue methods play the preloaded sample at full left and right volume, priority 0, no
        // loop and normal rate.
        soundPool.play(soundGoId, 1, 1, 0, 0, 1);
    }

    @Override
    public void playRestSound() {
        soundPool.play(soundRestId, 1, 1, 0, 0, 1);
    }

    @Override
    public void cancelRestSound() {
        handler.removeCallbacks(restSoundRunnable);
    }

    @Override
    public void showNoSubstitutionDialog() {
        // Shows an informational dialog whose OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.no_substitution_title);
        builder.setMessage(R.string.no_substitution_message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Request code 10 links this check to onActivityResult. Devices with no handler for the check
     * skip straight to creating the engine.
     */
    private void checkTtsData()
    {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

        if (getContext().getPackageManager().resolveActivity(checkIntent, PackageManager.MATCH_DEFAULT_ONLY) != null)
        {
            startActivityForResult(checkIntent, 10);
        }
        else
        {
            initTts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 10)
        {
            // Any result other than CHECK_VOICE_DATA_PASS leads to the install prompt instead of
            // an engine.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
            {
                data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
                data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_UNAVAILABLE_VOICES);
                initTts();
            }
            else
            {
                showTtsInstallDialog();
            }
        }
    }

    private void initTts()
    {
        // The engine is assigned right away but reports readiness asynchronously. On success the
        // presenter gets its first speech request; on failure the install dialog appears.
        tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                if (status == TextToSpeech.SUCCESS) {
                    presenter.speakWelcomeBack();
                } else {
                    showTtsInstallDialog();
                }
            }
        });
    }

    /**
     * The video keeps a fixed height-to-width ratio, so in portrait a 1080 px wide screen gives a
     * height of (int)(1080 × 0.71590906) = 773.
     */
    private void adjustVideoSize()
    {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // video aspect ratio (height / width)
        if (height > width)
        {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 0.71590906f);
            videoView.setLayoutParams(params);
        }
        else
        {
            // Posted because in landscape the view's measured height is needed, and it is only
            // known after layout.
            videoView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    int height = videoView.getHeight();
                    int width = (int) (height / 0.71590906f);
                    // Width is derived from height and clamped to the available width. Height 700
                    // gives width 977; if the view is only 900 wide, width becomes 900 and height
                    // 644.
                    if (width > videoView.getWidth())
                    {
                        width = videoView.getWidth();
                        height = (int) (width * 0.71590906f);
                    }
                    params.width = width;
                    params.height = height;
                    videoView.setLayoutParams(params);
                }
            });
        }

        // Registered here in onViewCreated so the first onSurfaceTextureAvailable reaches
        // attachSurface.
        videoView.setSurfaceTextureListener(this);
    }

    private void showTtsInstallDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Text To Speech");
        builder.setMessage("Please install Text-to-speech engine to enable voice coach.");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);

                // The install screen opens only if some activity can handle the intent; otherwise
                // OK just closes the dialog.
                if (getContext().getPackageManager().resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                {
                    startActivity(installIntent);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.show();
    }

    private void checkVolume()
    {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Warns only when the music stream, which also plays video and cues, is fully muted.
        if (current == 0)
        {
            Snackbar.make(getView(), R.string.error_volume_low,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    private void logWorkoutStart()
    {
        Bundle params = new Bundle();
        params.putString("workout_title", getWorkoutTitle());
        params.putInt("workout_duration", duration);
        params.putString("workout_duration_nominal", String.valueOf(duration));
        params.putString("coach_type", voiceSettings.getGuidesType());
        params.putString("connectivity_type", AppUtils.getNetworkType(getContext()));
        params.putString("clock_hour", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        Bundle arguments = getArguments();
        // randomize is logged only when the caller passed it, so missing values are not reported
        // as false.
        if (arguments != null && arguments.containsKey("randomize"))
        {
            params.putBoolean("randomize", arguments.getBoolean("randomize"));
        }
        analytics.logEvent("start_workout", params);

        Answers.getInstance().logCustom(new CustomEvent("Workout Started")
                .putCustomAttribute("Set Title", getWorkoutTitle())
                .putCustomAttribute("Duration", duration)
                .putCustomAttribute("Duration Nominal", String.valueOf(duration))
                .putCustomAttribute("Coach Type", voiceSettings.getGuidesType())
                .putCustomAttribute("Connectivity Type", AppUtils.getNetworkType(getContext()))
                .putCustomAttribute("Clock Hour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
    }

    private void loadSounds()
    {
        // Up to four simultaneous streams on the music stream. Loading is asynchronous, so a cue
        // played before its sample finishes loading may be silent.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundGoId = soundPool.load(getContext(), R.raw.sound_go, 1);
        soundRestId = soundPool.load(getContext(), R.raw.sound_321rest, 1);
    }

    private void confirmEndWorkout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.end_workout);
        builder.setMessage(R.string.end_workout_confirmation);
        builder.setPositiveButton(R.string.end, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Ending goes through the presenter so the workout completes normally, unlike
                // quit, which just finishes the activity.
                presenter.finishWorkout();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void confirmQuitWorkout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.quit_workout);
        builder.setMessage(R.string.quit_workout_confirmation);
        builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                getActivity().finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private String getWorkoutTitle() {
        // Precedence is custom workout, then challenge, then exercise set, with null when none is
        // set. Resource-based titles are read in English so analytics values do not depend on the
        // device language.
        String title = null;
        if (customWorkout != null) {
            title = "Custom Workout";
        } else if (challenge != null) {
            title = AppUtils.getEnglishString(getContext(), challenge.titleRes);
        } else if (exerciseSet != null) {
            title = AppUtils.getEnglishString(getContext(), exerciseSet.getTitleRes());
        }
        return title;
    }

    private void initInterstitialAd()
    {
        interstitialAd = new InterstitialAd(getContext());
        String adUnitId = getString(R.string.interstitial_ad_unit_id);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(buildAdRequest());
        // The overridden callback opens the congratulation screen with the presenter's elapsed
        // minutes and tts_enabled false.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                showCongratulations(presenter.getElapsedMinutes(), false);
            }
        });
    }

    /**
     * A new request is built on each call and shared by the banner and the interstitial.
     */
    private AdRequest buildAdRequest()
    {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("04264D6B065501FCD208B71A77603605")
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Handler and SoundPool are created before the argument check, so onStart and onDestroy
        // find them even when the fragment finishes early.
        handler = new Handler();
        loadSounds();

        // Without arguments there is no workout to run, so the activity closes and the presenter
        // is never created.
        if (getArguments() == null)
        {
            getActivity().finish();
            return;
        }

        setHasOptionsMenu(true);
        exerciseSet = (ExerciseSet) getArguments().getSerializable("exercise_set");
        customWorkout = (CustomWorkout) getArguments().getSerializable("custom_workout");
        duration = getArguments().getInt("duration");
        challenge = (Challenge) getArguments().getSerializable("challenge");
        challengeDay = getArguments().getInt("challenge_day");
        AppDatabase database = AppDatabase.getInstance(getActivity().getApplicationContext());
        ExerciseSetProvider provider = ExerciseSetProvider.getInstance(getContext().getApplicationContext());
        WorkoutRepository repository = new WorkoutRepository(database, provider);

        // set info for crash reporting
        Crashlytics.setString("workout_title", getWorkoutTitle());
        Crashlytics.setInt("duration", duration);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
        {
            // Action bar title prefers the exercise set over the custom workout, the reverse of
            // getWorkoutTitle's order.
            if (exerciseSet != null)
            {
                actionBar.setTitle(exerciseSet.getTitleRes());
            }
            else if (customWorkout != null)
            {
                actionBar.setTitle(customWorkout.title);
            }
        }

        ExerciseRecommender recommender = new ExerciseRecommender();
        voiceSettings = new AppPreferences(getContext());
        CoachType workoutGenerator = new CoachType();
        presenter = new WorkoutPresenter(provider, repository, workoutGenerator, recommender, voiceSettings);
        // Saved presenter state is restored before the workout source is assigned below.
        if (savedInstanceState != null) {
            presenter.restoreState(savedInstanceState);
        }
        if (customWorkout != null)
        {
            presenter.setCustomWorkout(customWorkout, duration);
        }
        else if (challenge != null)
        {
            // Both the challenge and exercise-set paths read the "challenge_exercises" list, which
            // is null when the caller did not supply it.
            ArrayList<ExerciseSlot> exercises = getArguments().getParcelableArrayList("challenge_exercises");
            presenter.setChallenge(challenge, exercises);
        }
        else
        {
            ArrayList<ExerciseSlot> exercises = getArguments().getParcelableArrayList("challenge_exercises");
            presenter.setExerciseSet(exerciseSet, duration, exercises);
        }

        AlertScheduler alertScheduler = new AlertScheduler(getContext());
        alertScheduler.recordWorkout();

        analytics = FirebaseAnalytics.getInstance(getContext());

        gestureDetector = new GestureDetectorCompat(getContext(),
                new GestureDetector.SimpleOnGestureListener()
                {

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                    {
                        // Only horizontal flings act: a right swipe (positive velocityX) rewinds
                        // and a left swipe skips ahead. Vertical flings are consumed without
                        // effect.
                        if (Math.abs(velocityX) > Math.abs(velocityY))
                        {
                            if (velocityX > 0)
                            {
                                presenter.rewind();
                            }
                            else
                            {
                                presenter.next();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e)
                    {
                        // Taps are ignored while the charging animation runs.
                        if (animator == null || !animator.isRunning()) {
                            presenter.togglePlayPause();
                        }
                        return true;
                    }
                });

        adSettings = new PremiumManager(getContext());
        // volume keys adjust the music stream
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Interstitials are prepared only for non-premium users; premium users leave
        // interstitialAd null.
        if (!adSettings.isPremium())
        {
            initInterstitialAd();
        }

        // Runs after the presenter exists, because TTS initialization calls
        // presenter.speakWelcomeBack.
        checkTtsData();

        // Skipped on recreation so a rotated or restored workout is not logged as a second start.
        if (savedInstanceState == null) {
            logWorkoutStart();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.workout, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_workout, container, false);
    }

    @Override
    public void onDestroy()
    {
        adView.destroy();
        // The listener is cleared so a late ad callback cannot launch the congratulation screen
        // after destruction.
        if (interstitialAd != null)
        {
            interstitialAd.setAdListener(null);
        }

        if (tts != null)
        {
            // shutdown is wrapped so an engine failure cannot stop the remaining releases below.
            try
            {
                tts.shutdown();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        soundPool.release();

        if (surface != null) {
            surface.release();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                confirmQuitWorkout();
                return true;

            case R.id.end_workout:
                confirmEndWorkout();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The presenter is detached before the player is released and nulled, so later view calls
        // like playVideo see a null player and skip.
        presenter.detachView();
        mediaPlayer.release();
        mediaPlayer = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }

        adView.pause();

        // Pauses any playing cues; onResume resumes them with autoResume.
        soundPool.autoPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("WorkoutFragment", "onPrepared");
        Crashlytics.log("onPrepared");
        mp.start();
        // Looping keeps the exercise clip repeating until the next playVideo resets the
        // player.
        mp.setLooping(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setScaleX(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A TextureView that stayed available does not fire onSurfaceTextureAvailable again, so
        // the Surface released in onPause is rebuilt here.
        if (surface == null && videoView.isAvailable()) {
            attachSurface(videoView.getSurfaceTexture());
        }

        setupMediaPlayer();

        // The player is set up first, so view calls made while attaching find it. An unloaded
        // presenter means there are no exercises, so the activity is closed.
        if (presenter.isLoaded()) {
            presenter.attachView(this);
        } else {
            Log.e("WorkoutFragment", "Exercises are null in onResume!");
            getActivity().finish();
            return;
        }
        adView.resume();

        soundPool.autoResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // All presenter state is merged into the fragment bundle, which onCreate hands back
        // through restoreState.
        outState.putAll(presenter.saveState());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // adSettings is null when onCreate finished early for missing arguments. In that case the
        // banner load is still posted through the handler.
        if (adSettings != null && adSettings.isPremium())
        {
            adView.setVisibility(View.GONE);
        }
        else if (handler != null)
        {
            handler.postDelayed(loadAdRunnable, 1000);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Both delayed tasks are dropped so nothing loads or plays while the fragment is not
        // visible.
        handler.removeCallbacks(loadAdRunnable);
        handler.removeCallbacks(restSoundRunnable);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        Log.d("WorkoutFragment", "onSurfaceTextureAvailable");
        Crashlytics.log("onSurfaceTextureAvailable");
        attachSurface(surfaceTexture);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        Log.d("WorkoutFragment", "onSurfaceTextureDestroyed");
        Crashlytics.log("onSurfaceTextureDestroyed");
        // Only the Surface wrapper is released here. Returning true lets the TextureView release
        // the SurfaceTexture itself.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        Log.d("WorkoutFragment", "onSurfaceTextureSizeChanged");
        Crashlytics.log("onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        titleView = (TextView) view.findViewById(R.id.title);
        stateView = (TextView) view.findViewById(R.id.workout_state);
        videoView = (TextureView) view.findViewById(R.id.video);
        timerView = (TimerView) view.findViewById(R.id.timer);
        previousButton = view.findViewById(R.id.previous);
        nextButton = view.findViewById(R.id.next);
        playPauseButton = (ImageView) view.findViewById(R.id.play_pause);
        overlayView = view.findViewById(R.id.overlay);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        remainingView = (TextView) view.findViewById(R.id.remaining);
        adView = (AdView) view.findViewById(R.id.ad_view);

        // Sizing also registers the surface listener, so it must run before the texture becomes
        // available.
        adjustVideoSize();

        previousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.rewind();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.next();
            }
        });
        // The layout may lack a play/pause button, so it is null-checked here as in showPauseIcon
        // and showPlayIcon.
        if (playPauseButton != null)
        {
            playPauseButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.togglePlayPause();
                }
            });
        }
        timerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (animator == null || !animator.isRunning()) {
                    presenter.togglePlayPause();
                }
            }
        });
        // Every touch goes to the gesture detector and is consumed. Returning true keeps the view
        // receiving the rest of each gesture after the down event.
        videoView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        progressBar.setProgress(0);

        // Runs after the views exist, because the snackbar is anchored to the fragment's view.
        checkVolume();
    }
}
