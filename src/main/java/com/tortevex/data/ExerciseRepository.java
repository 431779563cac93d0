/*
 * Supplies a fixed catalogue of workout sets, the exercise plan behind each set, and rest and
 * get-ready timing read from user preferences. getSets returns six ExerciseSet entries.
 * getExercises takes one of them, switches on its id and feeds a long hand-written run of
 * (exercise id, number) pairs to addSetExercise, which comes from a supertype. createExercises
 * builds the SparseArray that turns those same exercise ids into Exercise objects carrying name,
 * clip, image and category resources. Set ids sit in 990–999 and exercise ids in 2–65, so the two
 * kinds of id never share a value; one shared instance is handed out by getInstance, and the
 * Context from its first call backs every preference read.
 */
package com.tortevex.data;

import android.content.Context;
import android.util.SparseArray;

import com.tortevex.ads.R;
import com.tortevex.common.data.BaseExerciseRepository;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseScheduler;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.IExerciseRepository;
import com.tortevex.common.data.SetExercise;
import com.tortevex.common.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the data hooks of BaseExerciseRepository and the IExerciseRepository methods. The base
 * class receives the context through the constructor. addSetExercise is called unqualified in
 * getExercises but is not declared in this class, so it resolves to a supertype.
 */
public class ExerciseRepository extends BaseExerciseRepository implements IExerciseRepository {

    /**
     * Shared instance, null until the first getInstance call; nothing in this class resets it
     * afterwards.
     */
    private static ExerciseRepository INSTANCE;

    /**
     * Set identifiers, all in 990–999 and so apart from the exercise ids below. getSets builds
     * ExerciseSet objects from six of them and getExercises switches on the same values. A new set
     * therefore needs a distinct constant, an entry in getSets and a case in getExercises; an id
     * with no case reaches the default branch and yields an empty plan. 996 is not assigned to any
     * constant.
     */
    private static final int BACK_ROLLING = 992;
    private static final int LEGS_ROLLING = 991;
    private static final int FULL_BODY_ROLLING = 990;
    private static final int BACK_PAIN_PREVENTER = 998;
    private static final int NECK_PAIN_PREVENTER = 999;
    private static final int BACK_PAIN_KILLER = 997;
    private static final int FULL_BODY_STRENGTH = 994;
    private static final int CORE_STRENGTH = 993;
    private static final int NECK_RELEASE = 995;

    /**
     * Exercise identifiers, consecutive from 2 to 65 with no repeats. Each one is both a key put
     * into the SparseArray by createExercises and an id handed to addSetExercise in getExercises,
     * so the two methods line up only while they use the same constants. A new exercise needs an
     * unused value here and a put in createExercises. If two constants shared a value, the later
     * put would replace the earlier Exercise, because SparseArray.put overwrites an existing key.
     */
    private static final int CAT_COW_POSE = 2;
    private static final int ROLLER_CAT_COW = 3;
    private static final int ROLLER_LUNGE = 4;
    private static final int FORWARD_BEND = 5;
    private static final int INNER_THIGH_RAISES = 6;
    private static final int HIP_FLEXOR_STRETCH = 7;
    private static final int OUTER_THIGH_RAISES = 8;
    private static final int CRAWL_KICK = 9;
    private static final int DOLPHIN_KICK = 10;
    private static final int ABS_ROLLINS = 11;
    private static final int GLUTE_RESISTANCE = 12;
    private static final int BRIDGE_ROLLING = 13;
    private static final int SPIDERMAN_PUSHUPS = 14;
    private static final int DIAMOND_PUSHUPS = 15;
    private static final int SIDE_TO_SIDE_PUSHUP = 16;
    private static final int SIDE_PLANK = 17;
    private static final int ARM_RAISE_PLANK = 18;
    private static final int PLANK_ROLLS = 19;
    private static final int BRIDGES = 20;
    private static final int CORE_BALANCING = 21;
    private static final int BICYCLE = 22;
    private static final int CROSS_CRUNCHES = 23;
    private static final int ABS_SEATED_KICK = 24;
    private static final int MASON_TWIST = 25;
    private static final int HEEL_TOUCH = 26;
    private static final int BACK_NECK_STRETCH = 27;
    private static final int ARMPIT_CHECK_STRETCH = 28;
    private static final int LOOK_UPS = 29;
    private static final int SIDE_NECK_RAISES = 30;
    private static final int LOOKING_AROUND = 31;
    private static final int SIDE_NECK_PRESS = 32;
    private static final int PRESS_AND_AGREE = 33;
    private static final int PRESS_AND_DISAGREE = 34;
    private static final int SIDE_NECK_ROLL = 35;
    private static final int FRONT_NECK_STRETCH = 36;
    private static final int SIDE_NECK_STRETCH = 37;
    private static final int FRONT_NECK_RAISE = 38;
    private static final int SIDE_NECK_RAISE = 39;
    private static final int SUPINE_NECK_STRETCH = 40;
    private static final int BACK_NECK_RAISE = 41;
    private static final int LOWER_NECK_ROLL = 42;
    private static final int PECTORALIS_ROLL = 43;
    private static final int SHOULDER_PRESS = 44;
    private static final int SHOULDER_ROLL = 45;
    private static final int BICEPS_ROLL = 46;
    private static final int TERES_ROLL = 47;
    private static final int LATS_ROLL = 48;
    private static final int TRICEPS_ROLL = 49;
    private static final int UPPER_BACK_SIDE_ROL = 50;
    private static final int THORACIC_SPINE_ROLL = 51;
    private static final int UPPER_BACK_STRAIGHT = 52;
    private static final int LOWER_BACK_ROLL = 53;
    private static final int GLUTE_ROLL = 54;
    private static final int GLUTE_SIDE_ROLL = 55;
    private static final int CHEST_STRETCH = 56;
    private static final int QUADRICEPS_ROLL = 57;
    private static final int IT_BAND_PRESS = 58;
    private static final int INNER_THIGH_ROLL = 59;
    private static final int QUAD_PRESS = 60;
    private static final int PERONEAL_ROLL = 61;
    private static final int IT_BAND_ROLL = 62;
    private static final int HAMSTRING_ROLL = 63;
    private static final int CALF_ROLL = 64;
    private static final int GLUTE_KICK = 65;

    /**
     * Context captured at construction and passed to PreferenceUtils by getRestExercise and
     * getReadyTime; with the shared instance this is the context from the first getInstance call.
     */
    private Context mContext;
    /**
     * Built once in the constructor, so one scheduler lives as long as the repository object that
     * owns it.
     */
    private ExerciseScheduler mExerciseScheduler;

    /**
     * Private, so getInstance is the only way to obtain a repository. Java requires the super call
     * first, so the base class gets the context before this class stores its own copy and creates
     * the scheduler.
     */
    private ExerciseRepository(Context context) {
        super(context);

        mContext = context;
        mExerciseScheduler = new ExerciseScheduler();
    }

    /**
     * Returns the shared repository and constructs it only on the first call. Later calls return
     * that same object and never look at their context argument, so preference reads keep going
     * through the context that was supplied first. Passing a different context later does not
     * rebind the repository.
     */
    public static ExerciseRepository getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ExerciseRepository(context);
        }
        return INSTANCE;
    }

    /**
     * Builds a new list of six sets on every call, in the order added: three rolling sets, two
     * strength sets, then neck release. Each ExerciseSet receives its id constant, a name string
     * from the app module's R, an image from the common module's R, a boolean, a float, a second
     * boolean and a scheduler type. Across these six entries the float is 0.2f for each STRETCHING
     * set and 1f for each PRIORITY set. The second boolean is false for all six, and the first
     * boolean is true only for legs rolling and neck release.
     */
    @Override
    public List<ExerciseSet> getSets() {
        List<ExerciseSet> result = new ArrayList<>();
        // The id given here, FULL_BODY_ROLLING (990), is the value getExercises later switches on.
        // The id passed to ExerciseSet must match a case there, or the set gets no exercises.
        result.add(new ExerciseSet(FULL_BODY_ROLLING, R.string.full_body_rolling,
                com.tortevex.common.R.drawable.wsetimg_full_body, false, 0.2f, false,
                ExerciseSet.SchedulerType.STRETCHING));
        result.add(new ExerciseSet(LEGS_ROLLING, R.string.legs_rolling,
                com.tortevex.common.R.drawable.wsetimg_lower_body, true, 0.2f, false,
                ExerciseSet.SchedulerType.STRETCHING));
        // Back rolling uses the upper-body-release image; like the other rolling sets it is
        // scheduled as STRETCHING with 0.2f.
        result.add(new ExerciseSet(BACK_ROLLING, R.string.back_rolling,
                com.tortevex.common.R.drawable.wsetimg_upper_body_release, false,
                0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
        // The two strength sets are the only PRIORITY entries and the only ones passing 1f instead
        // of 0.2f.
        result.add(new ExerciseSet(CORE_STRENGTH, R.string.core_strength,
                com.tortevex.common.R.drawable.wsetimg_core, false, 1f, false,
                ExerciseSet.SchedulerType.PRIORITY));
        result.add(new ExerciseSet(FULL_BODY_STRENGTH, R.string.full_body_strength,
                com.tortevex.common.R.drawable.wsetimg_upper_body,
                false, 1f, false, ExerciseSet.SchedulerType.PRIORITY));
        // Neck release takes the back-and-shoulders image and, like legs rolling, passes true as
        // its first flag.
        result.add(new ExerciseSet(NECK_RELEASE, R.string.neck_release,
                com.tortevex.common.R.drawable.wsetimg_back_and_shoulders, true,
                0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
        // The list is created inside the method, so callers may change it without affecting what
        // later calls return.
        return result;
    }

    /**
     * Expands one set into its exercise plan. set.getId() selects a case, and each line of that
     * case calls addSetExercise with the result list, an exercise id constant and a number, in
     * source order. The numbers span 1–9 for full body rolling and back rolling, 1–5 for legs
     * rolling, 1–23 for core strength, 1–19 for full body strength and 1–7 for neck release. The
     * same exercise appears many times within one set, and some identical (id, number) pairs are
     * passed more than once. This method does no filtering of its own.
     */
    @Override
    public List<SetExercise> getExercises(ExerciseSet set) {
        // Starts empty on each call; a set id with no matching case returns it still empty, never
        // null.
        ArrayList<SetExercise> result = new ArrayList<>();
        // set is dereferenced without a check, so a null argument throws NullPointerException
        // before anything is added. The case labels are compile-time int constants, which is what
        // allows them in the switch.
        switch (set.getId()) {
            // 93 calls forming three passes over the same 31 exercises in the same order, from
            // CALF_ROLL through SUPINE_NECK_STRETCH. The first pass uses numbers 1–6, the second
            // 6–8, and the third uses 9 throughout. Each exercise is therefore passed three times;
            // for example CALF_ROLL gets 2, then 7, then 9.
            case FULL_BODY_ROLLING:
                addSetExercise(result, CALF_ROLL, 2);
                addSetExercise(result, PERONEAL_ROLL, 2);
                addSetExercise(result, HAMSTRING_ROLL, 1);
                addSetExercise(result, QUADRICEPS_ROLL, 1);
                addSetExercise(result, QUAD_PRESS, 3);
                addSetExercise(result, INNER_THIGH_ROLL, 1);
                addSetExercise(result, IT_BAND_ROLL, 1);
                addSetExercise(result, IT_BAND_PRESS, 3);
                addSetExercise(result, GLUTE_ROLL, 3);
                addSetExercise(result, GLUTE_SIDE_ROLL, 3);
                addSetExercise(result, LOWER_BACK_ROLL, 2);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 3);
                addSetExercise(result, THORACIC_SPINE_ROLL, 1);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 2);
                addSetExercise(result, PECTORALIS_ROLL, 2);
                addSetExercise(result, SHOULDER_PRESS, 3);
                addSetExercise(result, SHOULDER_ROLL, 1);
                addSetExercise(result, BICEPS_ROLL, 3);
                addSetExercise(result, TERES_ROLL, 3);
                addSetExercise(result, LATS_ROLL, 1);
                addSetExercise(result, TRICEPS_ROLL, 2);
                addSetExercise(result, LOWER_NECK_ROLL, 4);
                addSetExercise(result, SIDE_NECK_PRESS, 5);
                addSetExercise(result, PRESS_AND_AGREE, 4);
                addSetExercise(result, PRESS_AND_DISAGREE, 5);
                addSetExercise(result, SIDE_NECK_ROLL, 4);
                addSetExercise(result, FRONT_NECK_STRETCH, 5);
                addSetExercise(result, SIDE_NECK_STRETCH, 5);
                addSetExercise(result, BACK_NECK_STRETCH, 5);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 5);
                addSetExercise(result, SUPINE_NECK_STRETCH, 6);
                // Second pass: the body rolls get 7, except PERONEAL_ROLL and INNER_THIGH_ROLL,
                // which get 6. The ten neck and stretch entries at the end of the pass get 8.
                addSetExercise(result, CALF_ROLL, 7);
                addSetExercise(result, PERONEAL_ROLL, 6);
                addSetExercise(result, HAMSTRING_ROLL, 7);
                addSetExercise(result, QUADRICEPS_ROLL, 7);
                addSetExercise(result, QUAD_PRESS, 7);
                addSetExercise(result, INNER_THIGH_ROLL, 6);
                addSetExercise(result, IT_BAND_ROLL, 7);
                addSetExercise(result, IT_BAND_PRESS, 7);
                addSetExercise(result, GLUTE_ROLL, 7);
                addSetExercise(result, GLUTE_SIDE_ROLL, 7);
                addSetExercise(result, LOWER_BACK_ROLL, 7);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 7);
                addSetExercise(result, THORACIC_SPINE_ROLL, 7);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 7);
                addSetExercise(result, PECTORALIS_ROLL, 7);
                addSetExercise(result, SHOULDER_PRESS, 7);
                addSetExercise(result, SHOULDER_ROLL, 7);
                addSetExercise(result, BICEPS_ROLL, 7);
                addSetExercise(result, TERES_ROLL, 7);
                addSetExercise(result, LATS_ROLL, 7);
                addSetExercise(result, TRICEPS_ROLL, 7);
                addSetExercise(result, LOWER_NECK_ROLL, 8);
                addSetExercise(result, SIDE_NECK_PRESS, 8);
                addSetExercise(result, PRESS_AND_AGREE, 8);
                addSetExercise(result, PRESS_AND_DISAGREE, 8);
                addSetExercise(result, SIDE_NECK_ROLL, 8);
                addSetExercise(result, FRONT_NECK_STRETCH, 8);
                addSetExercise(result, SIDE_NECK_STRETCH, 8);
                addSetExercise(result, BACK_NECK_STRETCH, 8);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 8);
                addSetExercise(result, SUPINE_NECK_STRETCH, 8);
                // Third pass gives 9 to all 31 exercises, the highest number used in this set.
                addSetExercise(result, CALF_ROLL, 9);
                addSetExercise(result, PERONEAL_ROLL, 9);
                addSetExercise(result, HAMSTRING_ROLL, 9);
                addSetExercise(result, QUADRICEPS_ROLL, 9);
                addSetExercise(result, QUAD_PRESS, 9);
                addSetExercise(result, INNER_THIGH_ROLL, 9);
                addSetExercise(result, IT_BAND_ROLL, 9);
                addSetExercise(result, IT_BAND_PRESS, 9);
                addSetExercise(result, GLUTE_ROLL, 9);
                addSetExercise(result, GLUTE_SIDE_ROLL, 9);
                addSetExercise(result, LOWER_BACK_ROLL, 9);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 9);
                addSetExercise(result, THORACIC_SPINE_ROLL, 9);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 9);
                addSetExercise(result, PECTORALIS_ROLL, 9);
                addSetExercise(result, SHOULDER_PRESS, 9);
                addSetExercise(result, SHOULDER_ROLL, 9);
                addSetExercise(result, BICEPS_ROLL, 9);
                addSetExercise(result, TERES_ROLL, 9);
                addSetExercise(result, LATS_ROLL, 9);
                addSetExercise(result, TRICEPS_ROLL, 9);
                addSetExercise(result, LOWER_NECK_ROLL, 9);
                addSetExercise(result, SIDE_NECK_PRESS, 9);
                addSetExercise(result, PRESS_AND_AGREE, 9);
                addSetExercise(result, PRESS_AND_DISAGREE, 9);
                addSetExercise(result, SIDE_NECK_ROLL, 9);
                addSetExercise(result, FRONT_NECK_STRETCH, 9);
                addSetExercise(result, SIDE_NECK_STRETCH, 9);
                addSetExercise(result, BACK_NECK_STRETCH, 9);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 9);
                addSetExercise(result, SUPINE_NECK_STRETCH, 9);
                // Every case ends in break. Without it the switch would fall through and append
                // the next case's exercises to this set's list as well.
                break;
            // 48 calls with numbers 1–5. They are built from ten leg rolls (CALF_ROLL through
            // GLUTE_SIDE_ROLL) plus ROLLER_LUNGE, BRIDGE_ROLLING, FORWARD_BEND and
            // HIP_FLEXOR_STRETCH. The numbers do not rise steadily along the list: CALF_ROLL is
            // passed 5 in one run and 4 in the run right after it.
            case LEGS_ROLLING:
                addSetExercise(result, ROLLER_LUNGE, 3);
                addSetExercise(result, BRIDGE_ROLLING, 3);
                addSetExercise(result, CALF_ROLL, 1);
                addSetExercise(result, PERONEAL_ROLL, 1);
                addSetExercise(result, HAMSTRING_ROLL, 1);
                addSetExercise(result, QUADRICEPS_ROLL, 1);
                addSetExercise(result, QUAD_PRESS, 2);
                addSetExercise(result, INNER_THIGH_ROLL, 1);
                addSetExercise(result, IT_BAND_ROLL, 1);
                addSetExercise(result, IT_BAND_PRESS, 2);
                addSetExercise(result, GLUTE_ROLL, 2);
                addSetExercise(result, GLUTE_SIDE_ROLL, 2);
                // This run gives 3 to all twelve entries and ends with the first appearances of
                // FORWARD_BEND and HIP_FLEXOR_STRETCH.
                addSetExercise(result, CALF_ROLL, 3);
                addSetExercise(result, PERONEAL_ROLL, 3);
                addSetExercise(result, HAMSTRING_ROLL, 3);
                addSetExercise(result, QUADRICEPS_ROLL, 3);
                addSetExercise(result, QUAD_PRESS, 3);
                addSetExercise(result, INNER_THIGH_ROLL, 3);
                addSetExercise(result, IT_BAND_ROLL, 3);
                addSetExercise(result, IT_BAND_PRESS, 3);
                addSetExercise(result, GLUTE_ROLL, 3);
                addSetExercise(result, GLUTE_SIDE_ROLL, 3);
                addSetExercise(result, FORWARD_BEND, 3);
                addSetExercise(result, HIP_FLEXOR_STRETCH, 3);
                // ROLLER_LUNGE and BRIDGE_ROLLING return with 4, one more than the 3 they had at
                // the top of the case.
                addSetExercise(result, ROLLER_LUNGE, 4);
                addSetExercise(result, BRIDGE_ROLLING, 4);
                addSetExercise(result, CALF_ROLL, 5);
                addSetExercise(result, PERONEAL_ROLL, 4);
                addSetExercise(result, HAMSTRING_ROLL, 4);
                addSetExercise(result, QUADRICEPS_ROLL, 4);
                addSetExercise(result, QUAD_PRESS, 5);
                addSetExercise(result, INNER_THIGH_ROLL, 5);
                addSetExercise(result, IT_BAND_ROLL, 4);
                addSetExercise(result, IT_BAND_PRESS, 5);
                addSetExercise(result, GLUTE_ROLL, 4);
                addSetExercise(result, GLUTE_SIDE_ROLL, 4);
                // This run of ten repeats the exercises of the run just before it, again with
                // numbers 4–5, and several pairs come out identical. PERONEAL_ROLL with 4,
                // QUADRICEPS_ROLL with 4 and INNER_THIGH_ROLL with 5 each appear in both runs, and
                // both copies are passed to addSetExercise.
                addSetExercise(result, CALF_ROLL, 4);
                addSetExercise(result, PERONEAL_ROLL, 4);
                addSetExercise(result, HAMSTRING_ROLL, 5);
                addSetExercise(result, QUADRICEPS_ROLL, 4);
                addSetExercise(result, QUAD_PRESS, 4);
                addSetExercise(result, INNER_THIGH_ROLL, 5);
                addSetExercise(result, IT_BAND_ROLL, 4);
                addSetExercise(result, IT_BAND_PRESS, 5);
                addSetExercise(result, GLUTE_ROLL, 4);
                addSetExercise(result, GLUTE_SIDE_ROLL, 4);
                addSetExercise(result, FORWARD_BEND, 5);
                addSetExercise(result, HIP_FLEXOR_STRETCH, 4);
                break;
            // 74 calls in four passes with numbers 1–9. The first pass has 21 upper-body rolls and
            // neck moves (1–6). The second has 16 entries, eleven rolls plus HIP_FLEXOR_STRETCH,
            // CHEST_STRETCH, CAT_COW_POSE, ROLLER_CAT_COW and FORWARD_BEND (6–7). The third
            // repeats the first 21 (8–9), and the fourth repeats the 16 with 9 throughout.
            case BACK_ROLLING:
                addSetExercise(result, LOWER_BACK_ROLL, 1);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 2);
                addSetExercise(result, THORACIC_SPINE_ROLL, 1);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 1);
                addSetExercise(result, PECTORALIS_ROLL, 1);
                addSetExercise(result, SHOULDER_PRESS, 2);
                addSetExercise(result, SHOULDER_ROLL, 1);
                addSetExercise(result, BICEPS_ROLL, 2);
                addSetExercise(result, TERES_ROLL, 2);
                addSetExercise(result, LATS_ROLL, 1);
                addSetExercise(result, TRICEPS_ROLL, 1);
                addSetExercise(result, LOWER_NECK_ROLL, 3);
                addSetExercise(result, SIDE_NECK_PRESS, 4);
                addSetExercise(result, PRESS_AND_AGREE, 3);
                addSetExercise(result, PRESS_AND_DISAGREE, 4);
                addSetExercise(result, SIDE_NECK_ROLL, 3);
                addSetExercise(result, FRONT_NECK_STRETCH, 5);
                addSetExercise(result, SIDE_NECK_STRETCH, 5);
                addSetExercise(result, BACK_NECK_STRETCH, 5);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 4);
                addSetExercise(result, SUPINE_NECK_STRETCH, 6);
                // CHEST_STRETCH, CAT_COW_POSE and ROLLER_CAT_COW first enter a plan in this pass;
                // back rolling is the only set that passes them to addSetExercise.
                addSetExercise(result, LOWER_BACK_ROLL, 6);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 7);
                addSetExercise(result, THORACIC_SPINE_ROLL, 7);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 7);
                addSetExercise(result, PECTORALIS_ROLL, 7);
                addSetExercise(result, SHOULDER_PRESS, 7);
                addSetExercise(result, SHOULDER_ROLL, 6);
                addSetExercise(result, BICEPS_ROLL, 7);
                addSetExercise(result, TERES_ROLL, 7);
                addSetExercise(result, LATS_ROLL, 6);
                addSetExercise(result, TRICEPS_ROLL, 6);
                addSetExercise(result, HIP_FLEXOR_STRETCH, 7);
                addSetExercise(result, CHEST_STRETCH, 7);
                addSetExercise(result, CAT_COW_POSE, 7);
                addSetExercise(result, ROLLER_CAT_COW, 7);
                addSetExercise(result, FORWARD_BEND, 7);
                // Third pass repeats the first pass's 21 entries with 8. The exceptions are
                // ARMPIT_CHECK_STRETCH and SUPINE_NECK_STRETCH, which already get 9.
                addSetExercise(result, LOWER_BACK_ROLL, 8);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 8);
                addSetExercise(result, THORACIC_SPINE_ROLL, 8);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 8);
                addSetExercise(result, PECTORALIS_ROLL, 8);
                addSetExercise(result, SHOULDER_PRESS, 8);
                addSetExercise(result, SHOULDER_ROLL, 8);
                addSetExercise(result, BICEPS_ROLL, 8);
                addSetExercise(result, TERES_ROLL, 8);
                addSetExercise(result, LATS_ROLL, 8);
                addSetExercise(result, TRICEPS_ROLL, 8);
                addSetExercise(result, LOWER_NECK_ROLL, 8);
                addSetExercise(result, SIDE_NECK_PRESS, 8);
                addSetExercise(result, PRESS_AND_AGREE, 8);
                addSetExercise(result, PRESS_AND_DISAGREE, 8);
                addSetExercise(result, SIDE_NECK_ROLL, 8);
                addSetExercise(result, FRONT_NECK_STRETCH, 8);
                addSetExercise(result, SIDE_NECK_STRETCH, 8);
                addSetExercise(result, BACK_NECK_STRETCH, 8);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 9);
                addSetExercise(result, SUPINE_NECK_STRETCH, 9);
                // Fourth pass gives 9 to all sixteen entries of the second pass, in the same
                // order.
                addSetExercise(result, LOWER_BACK_ROLL, 9);
                addSetExercise(result, UPPER_BACK_SIDE_ROL, 9);
                addSetExercise(result, THORACIC_SPINE_ROLL, 9);
                addSetExercise(result, UPPER_BACK_STRAIGHT, 9);
                addSetExercise(result, PECTORALIS_ROLL, 9);
                addSetExercise(result, SHOULDER_PRESS, 9);
                addSetExercise(result, SHOULDER_ROLL, 9);
                addSetExercise(result, BICEPS_ROLL, 9);
                addSetExercise(result, TERES_ROLL, 9);
                addSetExercise(result, LATS_ROLL, 9);
                addSetExercise(result, TRICEPS_ROLL, 9);
                addSetExercise(result, HIP_FLEXOR_STRETCH, 9);
                addSetExercise(result, CHEST_STRETCH, 9);
                addSetExercise(result, CAT_COW_POSE, 9);
                addSetExercise(result, ROLLER_CAT_COW, 9);
                addSetExercise(result, FORWARD_BEND, 9);
                break;
            // 130 calls over thirteen core and push-up exercises, with numbers 1–23. The order
            // within each run shifts: ABS_ROLLINS opens the first run but follows BICYCLE in the
            // second. An exercise's position is therefore not the same from one run to the next.
            case CORE_STRENGTH:
                addSetExercise(result, ABS_ROLLINS, 1);
                addSetExercise(result, HEEL_TOUCH, 1);
                addSetExercise(result, SIDE_PLANK, 3);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 4);
                addSetExercise(result, DIAMOND_PUSHUPS, 3);
                addSetExercise(result, ARM_RAISE_PLANK, 4);
                addSetExercise(result, PLANK_ROLLS, 1);
                addSetExercise(result, CORE_BALANCING, 1);
                addSetExercise(result, BICYCLE, 2);
                addSetExercise(result, CROSS_CRUNCHES, 2);
                addSetExercise(result, ABS_SEATED_KICK, 1);
                addSetExercise(result, MASON_TWIST, 1);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 4);
                addSetExercise(result, HEEL_TOUCH, 4);
                addSetExercise(result, SIDE_PLANK, 5);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 6);
                addSetExercise(result, DIAMOND_PUSHUPS, 5);
                addSetExercise(result, ARM_RAISE_PLANK, 5);
                addSetExercise(result, PLANK_ROLLS, 4);
                addSetExercise(result, CORE_BALANCING, 5);
                addSetExercise(result, BICYCLE, 6);
                addSetExercise(result, ABS_ROLLINS, 4);
                addSetExercise(result, CROSS_CRUNCHES, 7);
                addSetExercise(result, ABS_SEATED_KICK, 7);
                addSetExercise(result, MASON_TWIST, 7);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 7);
                addSetExercise(result, ABS_ROLLINS, 8);
                addSetExercise(result, HEEL_TOUCH, 8);
                addSetExercise(result, SIDE_PLANK, 10);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 11);
                addSetExercise(result, DIAMOND_PUSHUPS, 10);
                addSetExercise(result, ARM_RAISE_PLANK, 4);
                addSetExercise(result, PLANK_ROLLS, 8);
                addSetExercise(result, CORE_BALANCING, 8);
                addSetExercise(result, BICYCLE, 9);
                addSetExercise(result, CROSS_CRUNCHES, 9);
                addSetExercise(result, ABS_SEATED_KICK, 8);
                addSetExercise(result, MASON_TWIST, 8);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 11);
                addSetExercise(result, HEEL_TOUCH, 11);
                addSetExercise(result, SIDE_PLANK, 12);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 13);
                addSetExercise(result, DIAMOND_PUSHUPS, 12);
                addSetExercise(result, ARM_RAISE_PLANK, 12);
                addSetExercise(result, PLANK_ROLLS, 11);
                addSetExercise(result, CORE_BALANCING, 12);
                addSetExercise(result, BICYCLE, 13);
                addSetExercise(result, ABS_ROLLINS, 11);
                addSetExercise(result, CROSS_CRUNCHES, 14);
                addSetExercise(result, ABS_SEATED_KICK, 14);
                addSetExercise(result, MASON_TWIST, 14);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 14);
                // From this line to the end of the case the numbers never go down, climbing from
                // 15 to 23 with several exercises sharing each value. The case ends with
                // SIDE_TO_SIDE_PUSHUP at 23, the highest number passed in any set.
                addSetExercise(result, ABS_ROLLINS, 15);
                addSetExercise(result, HEEL_TOUCH, 15);
                addSetExercise(result, SIDE_PLANK, 15);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 15);
                addSetExercise(result, DIAMOND_PUSHUPS, 15);
                addSetExercise(result, ARM_RAISE_PLANK, 15);
                addSetExercise(result, PLANK_ROLLS, 15);
                addSetExercise(result, CORE_BALANCING, 15);
                addSetExercise(result, BICYCLE, 15);
                addSetExercise(result, CROSS_CRUNCHES, 15);
                addSetExercise(result, ABS_SEATED_KICK, 15);
                addSetExercise(result, MASON_TWIST, 15);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 16);
                addSetExercise(result, HEEL_TOUCH, 16);
                addSetExercise(result, SIDE_PLANK, 16);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 16);
                addSetExercise(result, DIAMOND_PUSHUPS, 16);
                addSetExercise(result, ARM_RAISE_PLANK, 16);
                addSetExercise(result, PLANK_ROLLS, 16);
                addSetExercise(result, CORE_BALANCING, 16);
                addSetExercise(result, BICYCLE, 16);
                addSetExercise(result, ABS_ROLLINS, 16);
                addSetExercise(result, CROSS_CRUNCHES, 16);
                addSetExercise(result, ABS_SEATED_KICK, 16);
                addSetExercise(result, MASON_TWIST, 17);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 17);
                addSetExercise(result, ABS_ROLLINS, 18);
                addSetExercise(result, HEEL_TOUCH, 18);
                addSetExercise(result, SIDE_PLANK, 18);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 18);
                addSetExercise(result, DIAMOND_PUSHUPS, 18);
                addSetExercise(result, ARM_RAISE_PLANK, 18);
                addSetExercise(result, PLANK_ROLLS, 18);
                addSetExercise(result, CORE_BALANCING, 18);
                addSetExercise(result, BICYCLE, 18);
                addSetExercise(result, CROSS_CRUNCHES, 19);
                addSetExercise(result, ABS_SEATED_KICK, 19);
                addSetExercise(result, MASON_TWIST, 19);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 19);
                addSetExercise(result, HEEL_TOUCH, 19);
                addSetExercise(result, SIDE_PLANK, 19);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 19);
                addSetExercise(result, DIAMOND_PUSHUPS, 19);
                addSetExercise(result, ARM_RAISE_PLANK, 20);
                addSetExercise(result, PLANK_ROLLS, 20);
                addSetExercise(result, CORE_BALANCING, 20);
                addSetExercise(result, BICYCLE, 20);
                addSetExercise(result, ABS_ROLLINS, 20);
                addSetExercise(result, CROSS_CRUNCHES, 20);
                addSetExercise(result, ABS_SEATED_KICK, 20);
                addSetExercise(result, MASON_TWIST, 20);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 20);
                addSetExercise(result, ABS_ROLLINS, 21);
                addSetExercise(result, HEEL_TOUCH, 21);
                addSetExercise(result, SIDE_PLANK, 21);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 21);
                addSetExercise(result, DIAMOND_PUSHUPS, 21);
                addSetExercise(result, ARM_RAISE_PLANK, 21);
                addSetExercise(result, PLANK_ROLLS, 21);
                addSetExercise(result, CORE_BALANCING, 21);
                addSetExercise(result, BICYCLE, 21);
                addSetExercise(result, CROSS_CRUNCHES, 21);
                addSetExercise(result, ABS_SEATED_KICK, 22);
                addSetExercise(result, MASON_TWIST, 22);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 22);
                addSetExercise(result, HEEL_TOUCH, 22);
                addSetExercise(result, SIDE_PLANK, 22);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 22);
                addSetExercise(result, DIAMOND_PUSHUPS, 22);
                addSetExercise(result, ARM_RAISE_PLANK, 22);
                addSetExercise(result, PLANK_ROLLS, 23);
                addSetExercise(result, CORE_BALANCING, 23);
                addSetExercise(result, BICYCLE, 23);
                addSetExercise(result, ABS_ROLLINS, 23);
                addSetExercise(result, CROSS_CRUNCHES, 23);
                addSetExercise(result, ABS_SEATED_KICK, 23);
                addSetExercise(result, MASON_TWIST, 23);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 23);
                break;
            // 132 calls: six passes over the same 22 exercises in one fixed order, with HEEL_TOUCH
            // first and BRIDGES last. Each pass's numbers sit above the previous pass's: 1–6,
            // 7–12, 13–14, 15–17, then 18 for all and 19 for all. For example, HEEL_TOUCH is
            // passed 1, 7, 13, 15, 18 and 19 in turn.
            case FULL_BODY_STRENGTH:
                addSetExercise(result, HEEL_TOUCH, 1);
                addSetExercise(result, ABS_ROLLINS, 3);
                addSetExercise(result, SIDE_PLANK, 4);
                addSetExercise(result, ARM_RAISE_PLANK, 6);
                addSetExercise(result, PLANK_ROLLS, 1);
                addSetExercise(result, MASON_TWIST, 3);
                addSetExercise(result, CORE_BALANCING, 4);
                addSetExercise(result, BICYCLE, 2);
                addSetExercise(result, CROSS_CRUNCHES, 4);
                addSetExercise(result, ABS_SEATED_KICK, 1);
                addSetExercise(result, DIAMOND_PUSHUPS, 4);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 2);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 1);
                addSetExercise(result, GLUTE_KICK, 3);
                addSetExercise(result, ROLLER_LUNGE, 1);
                addSetExercise(result, INNER_THIGH_RAISES, 4);
                addSetExercise(result, OUTER_THIGH_RAISES, 4);
                addSetExercise(result, CRAWL_KICK, 3);
                addSetExercise(result, DOLPHIN_KICK, 3);
                addSetExercise(result, GLUTE_RESISTANCE, 5);
                addSetExercise(result, BRIDGE_ROLLING, 1);
                addSetExercise(result, BRIDGES, 6);
                // Second pass, numbers 7–12. The step from the first pass is not constant:
                // HEEL_TOUCH goes from 1 to 7 (+6), while CORE_BALANCING goes from 4 to 12 (+8).
                addSetExercise(result, HEEL_TOUCH, 7);
                addSetExercise(result, ABS_ROLLINS, 9);
                addSetExercise(result, SIDE_PLANK, 10);
                addSetExercise(result, ARM_RAISE_PLANK, 12);
                addSetExercise(result, PLANK_ROLLS, 7);
                addSetExercise(result, MASON_TWIST, 9);
                addSetExercise(result, CORE_BALANCING, 12);
                addSetExercise(result, BICYCLE, 8);
                addSetExercise(result, CROSS_CRUNCHES, 10);
                addSetExercise(result, ABS_SEATED_KICK, 7);
                addSetExercise(result, DIAMOND_PUSHUPS, 10);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 8);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 7);
                addSetExercise(result, GLUTE_KICK, 9);
                addSetExercise(result, ROLLER_LUNGE, 7);
                addSetExercise(result, INNER_THIGH_RAISES, 10);
                addSetExercise(result, OUTER_THIGH_RAISES, 10);
                addSetExercise(result, CRAWL_KICK, 9);
                addSetExercise(result, DOLPHIN_KICK, 9);
                addSetExercise(result, GLUTE_RESISTANCE, 11);
                addSetExercise(result, BRIDGE_ROLLING, 7);
                addSetExercise(result, BRIDGES, 12);
                // Third pass narrows to two values, 13 and 14, for all 22 exercises.
                addSetExercise(result, HEEL_TOUCH, 13);
                addSetExercise(result, ABS_ROLLINS, 13);
                addSetExercise(result, SIDE_PLANK, 14);
                addSetExercise(result, ARM_RAISE_PLANK, 14);
                addSetExercise(result, PLANK_ROLLS, 13);
                addSetExercise(result, MASON_TWIST, 13);
                addSetExercise(result, CORE_BALANCING, 14);
                addSetExercise(result, BICYCLE, 13);
                addSetExercise(result, CROSS_CRUNCHES, 14);
                addSetExercise(result, ABS_SEATED_KICK, 13);
                addSetExercise(result, DIAMOND_PUSHUPS, 14);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 13);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 13);
                addSetExercise(result, GLUTE_KICK, 14);
                addSetExercise(result, ROLLER_LUNGE, 13);
                addSetExercise(result, INNER_THIGH_RAISES, 14);
                addSetExercise(result, OUTER_THIGH_RAISES, 14);
                addSetExercise(result, CRAWL_KICK, 13);
                addSetExercise(result, DOLPHIN_KICK, 13);
                addSetExercise(result, GLUTE_RESISTANCE, 14);
                addSetExercise(result, BRIDGE_ROLLING, 13);
                addSetExercise(result, BRIDGES, 14);
                addSetExercise(result, HEEL_TOUCH, 15);
                addSetExercise(result, ABS_ROLLINS, 15);
                addSetExercise(result, SIDE_PLANK, 15);
                addSetExercise(result, ARM_RAISE_PLANK, 15);
                addSetExercise(result, PLANK_ROLLS, 15);
                addSetExercise(result, MASON_TWIST, 15);
                addSetExercise(result, CORE_BALANCING, 15);
                addSetExercise(result, BICYCLE, 15);
                addSetExercise(result, CROSS_CRUNCHES, 16);
                addSetExercise(result, ABS_SEATED_KICK, 16);
                addSetExercise(result, DIAMOND_PUSHUPS, 16);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 16);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 16);
                addSetExercise(result, GLUTE_KICK, 16);
                addSetExercise(result, ROLLER_LUNGE, 16);
                addSetExercise(result, INNER_THIGH_RAISES, 16);
                addSetExercise(result, OUTER_THIGH_RAISES, 16);
                addSetExercise(result, CRAWL_KICK, 17);
                addSetExercise(result, DOLPHIN_KICK, 17);
                addSetExercise(result, GLUTE_RESISTANCE, 17);
                addSetExercise(result, BRIDGE_ROLLING, 17);
                addSetExercise(result, BRIDGES, 17);
                // Fifth pass gives 18 to all 22 exercises and the sixth below gives 19, so the
                // last 44 entries carry only two distinct numbers.
                addSetExercise(result, HEEL_TOUCH, 18);
                addSetExercise(result, ABS_ROLLINS, 18);
                addSetExercise(result, SIDE_PLANK, 18);
                addSetExercise(result, ARM_RAISE_PLANK, 18);
                addSetExercise(result, PLANK_ROLLS, 18);
                addSetExercise(result, MASON_TWIST, 18);
                addSetExercise(result, CORE_BALANCING, 18);
                addSetExercise(result, BICYCLE, 18);
                addSetExercise(result, CROSS_CRUNCHES, 18);
                addSetExercise(result, ABS_SEATED_KICK, 18);
                addSetExercise(result, DIAMOND_PUSHUPS, 18);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 18);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 18);
                addSetExercise(result, GLUTE_KICK, 18);
                addSetExercise(result, ROLLER_LUNGE, 18);
                addSetExercise(result, INNER_THIGH_RAISES, 18);
                addSetExercise(result, OUTER_THIGH_RAISES, 18);
                addSetExercise(result, CRAWL_KICK, 18);
                addSetExercise(result, DOLPHIN_KICK, 18);
                addSetExercise(result, GLUTE_RESISTANCE, 18);
                addSetExercise(result, BRIDGE_ROLLING, 18);
                addSetExercise(result, BRIDGES, 18);
                addSetExercise(result, HEEL_TOUCH, 19);
                addSetExercise(result, ABS_ROLLINS, 19);
                addSetExercise(result, SIDE_PLANK, 19);
                addSetExercise(result, ARM_RAISE_PLANK, 19);
                addSetExercise(result, PLANK_ROLLS, 19);
                addSetExercise(result, MASON_TWIST, 19);
                addSetExercise(result, CORE_BALANCING, 19);
                addSetExercise(result, BICYCLE, 19);
                addSetExercise(result, CROSS_CRUNCHES, 19);
                addSetExercise(result, ABS_SEATED_KICK, 19);
                addSetExercise(result, DIAMOND_PUSHUPS, 19);
                addSetExercise(result, SPIDERMAN_PUSHUPS, 19);
                addSetExercise(result, SIDE_TO_SIDE_PUSHUP, 19);
                addSetExercise(result, GLUTE_KICK, 19);
                addSetExercise(result, ROLLER_LUNGE, 19);
                addSetExercise(result, INNER_THIGH_RAISES, 19);
                addSetExercise(result, OUTER_THIGH_RAISES, 19);
                addSetExercise(result, CRAWL_KICK, 19);
                addSetExercise(result, DOLPHIN_KICK, 19);
                addSetExercise(result, GLUTE_RESISTANCE, 19);
                addSetExercise(result, BRIDGE_ROLLING, 19);
                addSetExercise(result, BRIDGES, 19);
                break;
            // 60 calls: six passes over the same ten neck exercises in one fixed order, with
            // LOWER_NECK_ROLL first and SUPINE_NECK_STRETCH last. Numbers run 1–4 in the first
            // pass, 4–5 in the second, 6 throughout the third and 7 throughout the last three.
            case NECK_RELEASE:
                addSetExercise(result, LOWER_NECK_ROLL, 1);
                addSetExercise(result, SIDE_NECK_PRESS, 2);
                addSetExercise(result, PRESS_AND_AGREE, 1);
                addSetExercise(result, PRESS_AND_DISAGREE, 2);
                addSetExercise(result, SIDE_NECK_ROLL, 1);
                addSetExercise(result, FRONT_NECK_STRETCH, 3);
                addSetExercise(result, SIDE_NECK_STRETCH, 3);
                addSetExercise(result, BACK_NECK_STRETCH, 3);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 1);
                addSetExercise(result, SUPINE_NECK_STRETCH, 4);
                addSetExercise(result, LOWER_NECK_ROLL, 4);
                addSetExercise(result, SIDE_NECK_PRESS, 4);
                addSetExercise(result, PRESS_AND_AGREE, 4);
                addSetExercise(result, PRESS_AND_DISAGREE, 4);
                addSetExercise(result, SIDE_NECK_ROLL, 4);
                addSetExercise(result, FRONT_NECK_STRETCH, 5);
                addSetExercise(result, SIDE_NECK_STRETCH, 5);
                addSetExercise(result, BACK_NECK_STRETCH, 5);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 4);
                addSetExercise(result, SUPINE_NECK_STRETCH, 5);
                addSetExercise(result, LOWER_NECK_ROLL, 6);
                addSetExercise(result, SIDE_NECK_PRESS, 6);
                addSetExercise(result, PRESS_AND_AGREE, 6);
                addSetExercise(result, PRESS_AND_DISAGREE, 6);
                addSetExercise(result, SIDE_NECK_ROLL, 6);
                addSetExercise(result, FRONT_NECK_STRETCH, 6);
                addSetExercise(result, SIDE_NECK_STRETCH, 6);
                addSetExercise(result, BACK_NECK_STRETCH, 6);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 6);
                addSetExercise(result, SUPINE_NECK_STRETCH, 6);
                // The three remaining passes are identical line for line, each giving 7 to all ten
                // exercises. Thirty calls with the same number end the plan, and each reaches
                // addSetExercise as a separate call.
                addSetExercise(result, LOWER_NECK_ROLL, 7);
                addSetExercise(result, SIDE_NECK_PRESS, 7);
                addSetExercise(result, PRESS_AND_AGREE, 7);
                addSetExercise(result, PRESS_AND_DISAGREE, 7);
                addSetExercise(result, SIDE_NECK_ROLL, 7);
                addSetExercise(result, FRONT_NECK_STRETCH, 7);
                addSetExercise(result, SIDE_NECK_STRETCH, 7);
                addSetExercise(result, BACK_NECK_STRETCH, 7);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 7);
                addSetExercise(result, SUPINE_NECK_STRETCH, 7);
                addSetExercise(result, LOWER_NECK_ROLL, 7);
                addSetExercise(result, SIDE_NECK_PRESS, 7);
                addSetExercise(result, PRESS_AND_AGREE, 7);
                addSetExercise(result, PRESS_AND_DISAGREE, 7);
                addSetExercise(result, SIDE_NECK_ROLL, 7);
                addSetExercise(result, FRONT_NECK_STRETCH, 7);
                addSetExercise(result, SIDE_NECK_STRETCH, 7);
                addSetExercise(result, BACK_NECK_STRETCH, 7);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 7);
                addSetExercise(result, SUPINE_NECK_STRETCH, 7);
                addSetExercise(result, LOWER_NECK_ROLL, 7);
                addSetExercise(result, SIDE_NECK_PRESS, 7);
                addSetExercise(result, PRESS_AND_AGREE, 7);
                addSetExercise(result, PRESS_AND_DISAGREE, 7);
                addSetExercise(result, SIDE_NECK_ROLL, 7);
                addSetExercise(result, FRONT_NECK_STRETCH, 7);
                addSetExercise(result, SIDE_NECK_STRETCH, 7);
                addSetExercise(result, BACK_NECK_STRETCH, 7);
                addSetExercise(result, ARMPIT_CHECK_STRETCH, 7);
                addSetExercise(result, SUPINE_NECK_STRETCH, 7);
                break;
            // Any id without a case, such as BACK_PAIN_PREVENTER or a value outside the declared
            // constants, lands here, and the method returns the empty list.
            default:
                break;
        }
        return result;
    }

    /**
     * Builds a new rest entry on every call from the current rest-time preference, so a changed
     * setting takes effect the next time a rest is requested. The rest entry is not stored in the
     * SparseArray from createExercises and has no id constant, so it cannot be referenced through
     * addSetExercise.
     */
    @Override
    public Exercise getRestExercise() {

        // Read through the context kept at construction. The value goes to Exercise unscaled,
        // unlike getReadyTime, which multiplies its preference by 1000.
        int sec = PreferenceUtils.getRestTime(mContext);

        // Uses the four-argument Exercise constructor, unlike the eight-argument form in
        // createExercises: rest name, rest clip, the preference value and true.
        return new Exercise(R.string.rest, com.tortevex.common.R.raw.fo0_rest, sec, true);
    }

    /**
     * Converts the stored get-ready preference from seconds into milliseconds; the preference is
     * read again on each call, so there is no cached value to go stale.
     */
    @Override
    public int getReadyTime() {
        int sec = PreferenceUtils.getGetReadyTime(mContext);
        // For example, a stored 10 returns 10000. The multiplication is in int, so a stored value
        // above 2147483 would overflow and come back negative.
        return sec * 1000;
    }

    /**
     * Builds the table from exercise id to Exercise that gives meaning to the ids passed in
     * getExercises; every id used there has an entry here. Each call passes a name string, a raw
     * clip and a drawable from the common module, a category string from the app's R, a second
     * category or 0, a number that is 30 or 50, a flag, and a final value from 5 to 9. In every
     * entry the number is 50 exactly when the flag is true and 30 exactly when it is false. A new
     * SparseArray is built on each call.
     */
    @Override
    protected SparseArray<Exercise> createExercises() {
        // SparseArray keys on primitive int, so the int constants are used directly without boxing
        // into Integer.
        SparseArray<Exercise> result = new SparseArray<>();
        // First entry shows the common shape: name, clip and image share one resource stem, the
        // category is cstretching, the second category slot is 0, and then come 30, false and 5.
        result.put(CAT_COW_POSE, new Exercise(com.tortevex.common.R.string.cat_cow_pose,
                com.tortevex.common.R.raw.fo1_cat_cow_pose,
                com.tortevex.common.R.drawable.fo1_cat_cow_pose, R.string.cstretching, 0, 30, false, 5));
        result.put(ROLLER_CAT_COW, new Exercise(com.tortevex.common.R.string.roller_cat_cow,
                com.tortevex.common.R.raw.fo2_roller_cat_cow,
                com.tortevex.common.R.drawable.fo2_roller_cat_cow, R.string.cstretching, 0, 30, false,
                5));
        // ROLLER_LUNGE is the first entry here to pass 50 with true. It and the other leg-strength
        // moves, such as INNER_THIGH_RAISES, CRAWL_KICK and BRIDGES, use the clegs category.
        result.put(ROLLER_LUNGE, new Exercise(com.tortevex.common.R.string.roller_lunge,
                com.tortevex.common.R.raw.fo3_roller_lunge,
                com.tortevex.common.R.drawable.fo3_roller_lunge, R.string.clegs, 0, 50, true, 7));
        result.put(FORWARD_BEND, new Exercise(com.tortevex.common.R.string.forward_bend,
                com.tortevex.common.R.raw.fo4_forward_bend,
                com.tortevex.common.R.drawable.fo4_forward_bend, R.string.cstretching, 0, 30, false, 5));
        result.put(INNER_THIGH_RAISES, new Exercise(com.tortevex.common.R.string.inner_thigh_raises,
                com.tortevex.common.R.raw.fo5_inner_thigh_raises,
                com.tortevex.common.R.drawable.fo5_inner_thigh_raises, R.string.clegs, 0, 50, true, 7));
        result.put(HIP_FLEXOR_STRETCH, new Exercise(com.tortevex.common.R.string.hip_flexor_stretch,
                com.tortevex.common.R.raw.fo6_hip_flexor_stretch,
                com.tortevex.common.R.drawable.fo6_hip_flexor_stretch, R.string.cstretching, 0, 50, true, 5));
        result.put(OUTER_THIGH_RAISES, new Exercise(com.tortevex.common.R.string.outer_thigh_raises,
                com.tortevex.common.R.raw.fo7_outer_thigh_raises,
                com.tortevex.common.R.drawable.fo7_outer_thigh_raises, R.string.clegs, 0, 50, true, 7));
        result.put(CRAWL_KICK, new Exercise(com.tortevex.common.R.string.crawl_kick,
                com.tortevex.common.R.raw.fo8_crawl_kick,
                com.tortevex.common.R.drawable.fo8_crawl_kick, R.string.clegs, 0, 30, false, 8));
        result.put(DOLPHIN_KICK, new Exercise(com.tortevex.common.R.string.dolphin_kick,
                com.tortevex.common.R.raw.fo9_dolphin_kick,
                com.tortevex.common.R.drawable.fo9_dolphin_kick, R.string.clegs, 0, 30, false, 7));
        result.put(ABS_ROLLINS, new Exercise(com.tortevex.common.R.string.abs_rollins,
                com.tortevex.common.R.raw.fo10_abs_rollins,
                com.tortevex.common.R.drawable.fo10_abs_rollins, R.string.ccore, 0, 30, false, 8));
        result.put(GLUTE_RESISTANCE, new Exercise(com.tortevex.common.R.string.glute_resistance,
                com.tortevex.common.R.raw.fo11_glute_resistance,
                com.tortevex.common.R.drawable.fo11_glute_resistance, R.string.clegs, 0, 30, false, 6));
        result.put(BRIDGE_ROLLING, new Exercise(com.tortevex.common.R.string.bridge_rolling,
                com.tortevex.common.R.raw.fo12_bridge_rolling,
                com.tortevex.common.R.drawable.fo12_bridge_rolling, R.string.clegs, 0, 30, false, 9));
        // The three push-up entries are the only ones with a second category: cupper_body first,
        // then ccore in the slot every other entry fills with 0.
        result.put(SPIDERMAN_PUSHUPS, new Exercise(com.tortevex.common.R.string.spiderman_pushups,
                com.tortevex.common.R.raw.fo13_spiderman_pushups,
                com.tortevex.common.R.drawable.fo13_spiderman_pushups, R.string.cupper_body, R.string.ccore, 30,
                false, 7));
        result.put(DIAMOND_PUSHUPS, new Exercise(com.tortevex.common.R.string.diamond_pushups,
                com.tortevex.common.R.raw.fo14_diamond_pushups,
                com.tortevex.common.R.drawable.fo14_diamond_pushups, R.string.cupper_body, R.string.ccore, 30,
                false, 6));
        result.put(SIDE_TO_SIDE_PUSHUP, new Exercise(com.tortevex.common.R.string.side_to_side_pushups,
                com.tortevex.common.R.raw.fo15_side_to_side_pushups,
                com.tortevex.common.R.drawable.fo15_side_to_side_pushups, R.string.cupper_body, R.string.ccore, 30,
                false, 7));
        // SIDE_PLANK (17) uses fo16 resources, while ARM_RAISE_PLANK (18) below uses fo18. Ids and
        // resource numbers do not follow one fixed offset, so a resource has to be named
        // explicitly rather than computed from the id.
        result.put(SIDE_PLANK, new Exercise(com.tortevex.common.R.string.side_plank,
                com.tortevex.common.R.raw.fo16_side_plank,
                com.tortevex.common.R.drawable.fo16_side_plank, R.string.ccore, 0, 50, true, 7));
        result.put(ARM_RAISE_PLANK, new Exercise(com.tortevex.common.R.string.arm_raise_plank,
                com.tortevex.common.R.raw.fo18_arm_raise_plank,
                com.tortevex.common.R.drawable.fo18_arm_raise_plank, R.string.ccore, 0, 30, false, 5));
        result.put(PLANK_ROLLS, new Exercise(com.tortevex.common.R.string.plank_rolls,
                com.tortevex.common.R.raw.fo19_plank_rolls,
                com.tortevex.common.R.drawable.fo19_plank_rolls, R.string.ccore, 0, 30, false, 9));
        result.put(BRIDGES, new Exercise(com.tortevex.common.R.string.bridges,
                com.tortevex.common.R.raw.fo20_bridges,
                com.tortevex.common.R.drawable.fo20_bridges, R.string.clegs, 0, 30, false, 8));
        result.put(CORE_BALANCING, new Exercise(com.tortevex.common.R.string.core_balancing,
                com.tortevex.common.R.raw.fo21_core_balancing,
                com.tortevex.common.R.drawable.fo21_core_balancing, R.string.ccore, 0, 30, false, 5));
        result.put(BICYCLE, new Exercise(com.tortevex.common.R.string.bicycle,
                com.tortevex.common.R.raw.fo22_bicycle,
                com.tortevex.common.R.drawable.fo22_bicycle, R.string.ccore, 0, 30, false, 6));
        result.put(CROSS_CRUNCHES, new Exercise(com.tortevex.common.R.string.cross_crunches,
                com.tortevex.common.R.raw.fo23_cross_crunches,
                com.tortevex.common.R.drawable.fo23_cross_crunches, R.string.ccore, 0, 50, true, 6));
        result.put(ABS_SEATED_KICK, new Exercise(com.tortevex.common.R.string.abs_seated_kick,
                com.tortevex.common.R.raw.fo24_abs_seated_kick,
                com.tortevex.common.R.drawable.fo24_abs_seated_kick, R.string.ccore, 0, 30, false, 6));
        result.put(MASON_TWIST, new Exercise(com.tortevex.common.R.string.mason_twist,
                com.tortevex.common.R.raw.fo25_mason_twist,
                com.tortevex.common.R.drawable.fo25_mason_twist, R.string.ccore, 0, 30, false, 7));
        result.put(HEEL_TOUCH, new Exercise(com.tortevex.common.R.string.heel_touch,
                com.tortevex.common.R.raw.fo26_heel_touch,
                com.tortevex.common.R.drawable.fo26_heel_touch, R.string.ccore, 0, 30, false, 8));
        result.put(BACK_NECK_STRETCH, new Exercise(com.tortevex.common.R.string.back_neck_stretch,
                com.tortevex.common.R.raw.fo27_back_neck_stretch,
                com.tortevex.common.R.drawable.fo27_back_neck_stretch, R.string.cstretching, 0, 30, false, 5));
        result.put(ARMPIT_CHECK_STRETCH, new Exercise(com.tortevex.common.R.string.armpit_check_stretch,
                com.tortevex.common.R.raw.fo28_armpit_check_stretch,
                com.tortevex.common.R.drawable.fo28_armpit_check_stretch, R.string.cstretching, 0, 50, true, 7));
        // From LOOK_UPS through BACK_NECK_RAISE every entry uses the cneckrolling category.
        // BACK_NECK_STRETCH and ARMPIT_CHECK_STRETCH just above use cstretching instead.
        result.put(LOOK_UPS, new Exercise(com.tortevex.common.R.string.look_ups,
                com.tortevex.common.R.raw.fo29_look_ups,
                com.tortevex.common.R.drawable.fo29_look_ups, R.string.cneckrolling, 0, 50, true, 7));
        result.put(SIDE_NECK_RAISES, new Exercise(com.tortevex.common.R.string.side_neck_raises,
                com.tortevex.common.R.raw.fo30_side_neck_raises,
                com.tortevex.common.R.drawable.fo30_side_neck_raises, R.string.cneckrolling, 0, 50, true, 6));
        result.put(LOOKING_AROUND, new Exercise(com.tortevex.common.R.string.looking_around,
                com.tortevex.common.R.raw.fo31_looking_around,
                com.tortevex.common.R.drawable.fo31_looking_around, R.string.cneckrolling, 0, 30, false, 5));
        result.put(SIDE_NECK_PRESS, new Exercise(com.tortevex.common.R.string.side_neck_press,
                com.tortevex.common.R.raw.fo32_side_neck_press,
                com.tortevex.common.R.drawable.fo32_side_neck_press, R.string.cneckrolling, 0, 50, true, 6));
        result.put(PRESS_AND_AGREE, new Exercise(com.tortevex.common.R.string.press_and_agree,
                com.tortevex.common.R.raw.fo33_press_and_agree,
                com.tortevex.common.R.drawable.fo33_press_and_agree, R.string.cneckrolling, 0, 50, true, 6));
        result.put(PRESS_AND_DISAGREE, new Exercise(com.tortevex.common.R.string.press_and_disagree,
                com.tortevex.common.R.raw.fo34_press_and_disagree,
                com.tortevex.common.R.drawable.fo34_press_and_disagree, R.string.cneckrolling, 0, 50, true, 5));
        result.put(SIDE_NECK_ROLL, new Exercise(com.tortevex.common.R.string.side_neck_roll,
                com.tortevex.common.R.raw.fo35_side_neck_roll,
                com.tortevex.common.R.drawable.fo35_side_neck_roll, R.string.cneckrolling, 0, 50, true, 6));
        result.put(FRONT_NECK_STRETCH, new Exercise(com.tortevex.common.R.string.front_neck_stretch,
                com.tortevex.common.R.raw.fo36_front_neck_stretch,
                com.tortevex.common.R.drawable.fo36_front_neck_stretch, R.string.cneckrolling, 0, 50, true, 6));
        result.put(SIDE_NECK_STRETCH, new Exercise(com.tortevex.common.R.string.side_neck_stretch,
                com.tortevex.common.R.raw.fo37_side_neck_stretch,
                com.tortevex.common.R.drawable.fo37_side_neck_stretch, R.string.cneckrolling, 0, 50, true, 5));
        result.put(FRONT_NECK_RAISE, new Exercise(com.tortevex.common.R.string.front_neck_raise,
                com.tortevex.common.R.raw.fo38_front_neck_raise,
                com.tortevex.common.R.drawable.fo38_front_neck_raise, R.string.cneckrolling, 0, 30, false, 5));
        result.put(SIDE_NECK_RAISE, new Exercise(com.tortevex.common.R.string.side_neck_raise,
                com.tortevex.common.R.raw.fo39_side_neck_raise,
                com.tortevex.common.R.drawable.fo39_side_neck_raise, R.string.cneckrolling, 0, 50, true, 5));
        result.put(SUPINE_NECK_STRETCH, new Exercise(com.tortevex.common.R.string.supine_neck_stretch,
                com.tortevex.common.R.raw.fo40_supine_neck_stretch,
                com.tortevex.common.R.drawable.fo40_supine_neck_stretch, R.string.cneckrolling, 0, 50, true, 5));
        result.put(BACK_NECK_RAISE, new Exercise(com.tortevex.common.R.string.back_neck_raise,
                com.tortevex.common.R.raw.fo41_back_neck_raise,
                com.tortevex.common.R.drawable.fo41_back_neck_raise, R.string.cneckrolling, 0, 30, false, 5));
        // LOWER_NECK_ROLL is grouped under cupperbodyrolling with the shoulder, arm and back rolls
        // that follow it, not with the neck entries above. CHEST_STRETCH further down uses the
        // same category.
        result.put(LOWER_NECK_ROLL, new Exercise(com.tortevex.common.R.string.lower_neck_roll,
                com.tortevex.common.R.raw.fo43_lower_neck_roll,
                com.tortevex.common.R.drawable.fo43_lower_neck_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
        result.put(PECTORALIS_ROLL, new Exercise(com.tortevex.common.R.string.pectoralis_roll,
                com.tortevex.common.R.raw.fo44_pectoralis_roll,
                com.tortevex.common.R.drawable.fo44_pectoralis_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(SHOULDER_PRESS, new Exercise(com.tortevex.common.R.string.shoulder_press,
                com.tortevex.common.R.raw.fo45_shoulder_press,
                com.tortevex.common.R.drawable.fo45_shoulder_press, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(SHOULDER_ROLL, new Exercise(com.tortevex.common.R.string.shoulder_roll,
                com.tortevex.common.R.raw.fo46_shoulder_roll,
                com.tortevex.common.R.drawable.fo46_shoulder_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(BICEPS_ROLL, new Exercise(com.tortevex.common.R.string.biceps_roll,
                com.tortevex.common.R.raw.fo47_biceps_roll,
                com.tortevex.common.R.drawable.fo47_biceps_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(TERES_ROLL, new Exercise(com.tortevex.common.R.string.teres_roll,
                com.tortevex.common.R.raw.fo48_teres_roll,
                com.tortevex.common.R.drawable.fo48_teres_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(LATS_ROLL, new Exercise(com.tortevex.common.R.string.lats_roll,
                com.tortevex.common.R.raw.fo49_lats_roll,
                com.tortevex.common.R.drawable.fo49_lats_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(TRICEPS_ROLL, new Exercise(com.tortevex.common.R.string.triceps_roll,
                com.tortevex.common.R.raw.fo50_triceps_roll,
                com.tortevex.common.R.drawable.fo50_triceps_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(UPPER_BACK_SIDE_ROL, new Exercise(com.tortevex.common.R.string.upper_back_side_roll,
                com.tortevex.common.R.raw.fo52_upper_back_side_roll,
                com.tortevex.common.R.drawable.fo52_upper_back_side_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
        result.put(THORACIC_SPINE_ROLL, new Exercise(com.tortevex.common.R.string.thoracic_spine_roll,
                com.tortevex.common.R.raw.fo53_thoracic_spine_roll,
                com.tortevex.common.R.drawable.fo53_thoracic_spine_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
        result.put(UPPER_BACK_STRAIGHT, new Exercise(com.tortevex.common.R.string.upper_back_straight_roll,
                com.tortevex.common.R.raw.fo53_upper_back_straight_roll,
                com.tortevex.common.R.drawable.fo53_upper_back_straight_roll, R.string.cupperbodyrolling, 0, 30,
                false, 5));
        result.put(LOWER_BACK_ROLL, new Exercise(com.tortevex.common.R.string.lower_back_roll,
                com.tortevex.common.R.raw.fo54_lower_back_roll,
                com.tortevex.common.R.drawable.fo54_lower_back_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
        // Every clegrolling entry, from GLUTE_ROLL to CALF_ROLL, passes 50, true and 5.
        // CHEST_STRETCH sits between them with a different category.
        result.put(GLUTE_ROLL, new Exercise(com.tortevex.common.R.string.glute_roll,
                com.tortevex.common.R.raw.fo55_glute_roll,
                com.tortevex.common.R.drawable.fo55_glute_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(GLUTE_SIDE_ROLL, new Exercise(com.tortevex.common.R.string.glute_side_roll,
                com.tortevex.common.R.raw.fo56_glute_side_roll,
                com.tortevex.common.R.drawable.fo56_glute_side_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(CHEST_STRETCH, new Exercise(com.tortevex.common.R.string.chest_stretch,
                com.tortevex.common.R.raw.fo57_chest_stretch,
                com.tortevex.common.R.drawable.fo57_chest_stretch, R.string.cupperbodyrolling, 0, 30, false, 5));
        result.put(QUADRICEPS_ROLL, new Exercise(com.tortevex.common.R.string.quadriceps_roll,
                com.tortevex.common.R.raw.fo58_quadriceps_roll,
                com.tortevex.common.R.drawable.fo58_quadriceps_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(IT_BAND_PRESS, new Exercise(com.tortevex.common.R.string.it_band_press,
                com.tortevex.common.R.raw.fo59_it_band_press,
                com.tortevex.common.R.drawable.fo59_it_band_press, R.string.clegrolling, 0, 50, true, 5));
        result.put(INNER_THIGH_ROLL, new Exercise(com.tortevex.common.R.string.inner_thigh_roll,
                com.tortevex.common.R.raw.fo60_inner_thigh_roll,
                com.tortevex.common.R.drawable.fo60_inner_thigh_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(QUAD_PRESS, new Exercise(com.tortevex.common.R.string.quad_press,
                com.tortevex.common.R.raw.fo61_quad_press,
                com.tortevex.common.R.drawable.fo61_quad_press, R.string.clegrolling, 0, 50, true, 5));
        result.put(PERONEAL_ROLL, new Exercise(com.tortevex.common.R.string.peroneal_roll,
                com.tortevex.common.R.raw.fo62_peroneal_roll,
                com.tortevex.common.R.drawable.fo62_peroneal_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(IT_BAND_ROLL, new Exercise(com.tortevex.common.R.string.it_band_roll,
                com.tortevex.common.R.raw.fo63_it_band_roll,
                com.tortevex.common.R.drawable.fo63_it_band_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(HAMSTRING_ROLL, new Exercise(com.tortevex.common.R.string.hamstring_roll,
                com.tortevex.common.R.raw.fo64_hamstring_roll,
                com.tortevex.common.R.drawable.fo64_hamstring_roll, R.string.clegrolling, 0, 50, true, 5));
        result.put(CALF_ROLL, new Exercise(com.tortevex.common.R.string.calf_roll,
                com.tortevex.common.R.raw.fo65_calf_roll,
                com.tortevex.common.R.drawable.fo65_calf_roll, R.string.clegrolling, 0, 50, true, 5));
        // GLUTE_KICK, the highest id, is put last. The order of puts does not affect lookups,
        // because SparseArray keeps its keys in ascending order.
        result.put(GLUTE_KICK, new Exercise(com.tortevex.common.R.string.glute_kick,
                com.tortevex.common.R.raw.fo66_glute_kick,
                com.tortevex.common.R.drawable.fo66_glute_kick, R.string.clegs, 0, 30, false, 5));
        // The table holds one entry per exercise constant, since each constant is put exactly once
        // above.
        return result;
    }

    /**
     * Returns LATS_ROLL (48). It has an entry in createExercises and appears in both the full body
     * rolling and back rolling plans.
     */
    @Override
    public int getTestExerciseFirst() {
        return LATS_ROLL;
    }

    /**
     * Returns HAMSTRING_ROLL (63). It has an entry in createExercises and appears in both the full
     * body rolling and legs rolling plans.
     */
    @Override
    public int getTestExerciseSecond() {
        return HAMSTRING_ROLL;
    }

    /**
     * Returns false unconditionally; the answer depends on neither the set nor any preference.
     */
    @Override
    public boolean isRandomizable() {
        return false;
    }
}
