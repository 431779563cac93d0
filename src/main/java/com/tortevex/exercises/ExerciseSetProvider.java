/*
 * Serves as the exercise catalogue and workout definitions for six fixed training sets, on top of
 * a shared repository base class. createExercises builds an int-keyed table of 64 exercises (keys
 * 2 to 65). getSets lists the six sets by ID. getExerciseItems turns a set's ID into an ordered
 * list by calling the inherited addItem with exercise keys from that table. Rest and ready timing
 * are not stored here; they are read from AppPreferences through the Context captured by the first
 * getInstance call. Exercise keys used in getExerciseItems, getPrimaryExerciseId and
 * getSecondaryExerciseId must exist in createExercises, and set IDs returned by getSets must have
 * a matching switch case.
 */
package com.tortevex.exercises;

import android.content.Context;
import android.util.SparseArray;

import com.tortevex.common.data.BaseExerciseRepository;
import com.tortevex.common.data.CoachType;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseItem;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.util.AppPreferences;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide single instance that supplies both the exercise table and the set contents, with
 * all data fixed in code except the two timing values read from preferences.
 */
public class ExerciseSetProvider extends BaseExerciseRepository
{

  /**
   * Lazily created by getInstance and never reset, so every caller shares this one object for the
   * life of the process.
   */
  private static ExerciseSetProvider instance;
  private CoachType schedule;
  private Context context;

  /**
   * Private so that getInstance is the only way to build one. super(context) runs first, so the
   * base class is already set up before the fields below are assigned.
   */
  private ExerciseSetProvider(Context context)
  {
    super(context);
    // This context is used by getReadyTimeMillis and getRestExercise to read coach preferences.
    this.context = context;
    schedule = new CoachType();
  }

  /**
   * Only the first call builds the object, so only that first context is stored; contexts passed
   * on later calls are ignored. There is no locking, so the null check and the assignment are not
   * atomic across threads.
   */
  public static ExerciseSetProvider getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new ExerciseSetProvider(context);
    }
    return instance;
  }


  /**
   * The six set IDs are shared by getSets, which tags each ExerciseSet with one of them, and by
   * the switch in getExerciseItems, which looks the ID up again. They must stay distinct from each
   * other, and the 990s range keeps them apart from the exercise keys 2 to 65.
   */
  private static final int FULL_BODY_ROLLING = 990;
  private static final int LEGS_ROLLING = 991;
  private static final int BACK_ROLLING = 992;
  private static final int CORE_STRENGTH = 993;
  private static final int FULL_BODY_STRENGTH = 994;
  private static final int NECK_RELEASE = 995;

  /**
   * Builds the full catalogue once per call. Every exercise referenced anywhere in this class is
   * looked up by these integer keys, so renumbering a key means updating every matching addItem
   * call and the primary and secondary IDs.
   */
  @Override
  protected SparseArray<Exercise> createExercises()
  {
    // SparseArray maps int keys to objects without boxing. Keys 0 and 1 are never filled, so a
    // lookup for them finds nothing.
    SparseArray<Exercise> exercises = new SparseArray<>();
    // Every row follows one argument layout: name string, raw resource, drawable, a category
    // string, then either 0 or a second category string, then 30 or 50, a boolean, and a final
    // small int from 5 to 9. In every row 50 is paired with true and 30 with false.
    exercises.put(2, new Exercise(R.string.cat_cow_pose, R.raw.fo1_cat_cow_pose, R.drawable.fo1_cat_cow_pose, R.string.cstretching, 0, 30, false, 5));
    exercises.put(3, new Exercise(R.string.roller_cat_cow, R.raw.fo2_roller_cat_cow, R.drawable.fo2_roller_cat_cow, R.string.cstretching, 0, 30, false, 5));
    exercises.put(4, new Exercise(R.string.roller_lunge, R.raw.fo3_roller_lunge, R.drawable.fo3_roller_lunge, R.string.clegs, 0, 50, true, 7));
    exercises.put(5, new Exercise(R.string.forward_bend, R.raw.fo4_forward_bend, R.drawable.fo4_forward_bend, R.string.cstretching, 0, 30, false, 5));
    exercises.put(6, new Exercise(R.string.inner_thigh_raises, R.raw.fo5_inner_thigh_raises, R.drawable.fo5_inner_thigh_raises, R.string.clegs, 0, 50, true, 7));
    exercises.put(7, new Exercise(R.string.hip_flexor_stretch, R.raw.fo6_hip_flexor_stretch, R.drawable.fo6_hip_flexor_stretch, R.string.cstretching, 0, 50, true, 5));
    exercises.put(8, new Exercise(R.string.outer_thigh_raises, R.raw.fo7_outer_thigh_raises, R.drawable.fo7_outer_thigh_raises, R.string.clegs, 0, 50, true, 7));
    exercises.put(9, new Exercise(R.string.crawl_kick, R.raw.fo8_crawl_kick, R.drawable.fo8_crawl_kick, R.string.clegs, 0, 30, false, 8));
    exercises.put(10, new Exercise(R.string.dolphin_kick, R.raw.fo9_dolphin_kick, R.drawable.fo9_dolphin_kick, R.string.clegs, 0, 30, false, 7));
    exercises.put(11, new Exercise(R.string.abs_rollins, R.raw.fo10_abs_rollins, R.drawable.fo10_abs_rollins, R.string.ccore, 0, 30, false, 8));
    exercises.put(12, new Exercise(R.string.glute_resistance, R.raw.fo11_glute_resistance, R.drawable.fo11_glute_resistance, R.string.clegs, 0, 30, false, 6));
    exercises.put(13, new Exercise(R.string.bridge_rolling, R.raw.fo12_bridge_rolling, R.drawable.fo12_bridge_rolling, R.string.clegs, 0, 30, false, 9));
    // Keys 14, 15 and 16 are the only rows that pass a second category (R.string.ccore) instead of
    // 0 in the fifth argument.
    exercises.put(14, new Exercise(R.string.spiderman_pushups, R.raw.fo13_spiderman_pushups, R.drawable.fo13_spiderman_pushups, R.string.cupper_body, R.string.ccore, 30, false, 7));
    exercises.put(15, new Exercise(R.string.diamond_pushups, R.raw.fo14_diamond_pushups, R.drawable.fo14_diamond_pushups, R.string.cupper_body, R.string.ccore, 30, false, 6));
    exercises.put(16, new Exercise(R.string.side_to_side_pushups, R.raw.fo15_side_to_side_pushups, R.drawable.fo15_side_to_side_pushups, R.string.cupper_body, R.string.ccore, 30, false, 7));
    // The "fo" numbers in resource names do not follow the keys. For example, key 17 uses fo16
    // resources, key 42 uses fo43, and keys 51 and 52 both use fo53 names. Always match by key,
    // not by resource prefix.
    exercises.put(17, new Exercise(R.string.side_plank, R.raw.fo16_side_plank, R.drawable.fo16_side_plank, R.string.ccore, 0, 50, true, 7));
    exercises.put(18, new Exercise(R.string.arm_raise_plank, R.raw.fo18_arm_raise_plank, R.drawable.fo18_arm_raise_plank, R.string.ccore, 0, 30, false, 5));
    exercises.put(19, new Exercise(R.string.plank_rolls, R.raw.fo19_plank_rolls, R.drawable.fo19_plank_rolls, R.string.ccore, 0, 30, false, 9));
    exercises.put(20, new Exercise(R.string.bridges, R.raw.fo20_bridges, R.drawable.fo20_bridges, R.string.clegs, 0, 30, false, 8));
    exercises.put(21, new Exercise(R.string.core_balancing, R.raw.fo21_core_balancing, R.drawable.fo21_core_balancing, R.string.ccore, 0, 30, false, 5));
    exercises.put(22, new Exercise(R.string.bicycle, R.raw.fo22_bicycle, R.drawable.fo22_bicycle, R.string.ccore, 0, 30, false, 6));
    exercises.put(23, new Exercise(R.string.cross_crunches, R.raw.fo23_cross_crunches, R.drawable.fo23_cross_crunches, R.string.ccore, 0, 50, true, 6));
    exercises.put(24, new Exercise(R.string.abs_seated_kick, R.raw.fo24_abs_seated_kick, R.drawable.fo24_abs_seated_kick, R.string.ccore, 0, 30, false, 6));
    exercises.put(25, new Exercise(R.string.mason_twist, R.raw.fo25_mason_twist, R.drawable.fo25_mason_twist, R.string.ccore, 0, 30, false, 7));
    exercises.put(26, new Exercise(R.string.heel_touch, R.raw.fo26_heel_touch, R.drawable.fo26_heel_touch, R.string.ccore, 0, 30, false, 8));
    exercises.put(27, new Exercise(R.string.back_neck_stretch, R.raw.fo27_back_neck_stretch, R.drawable.fo27_back_neck_stretch, R.string.cstretching, 0, 30, false, 5));
    exercises.put(28, new Exercise(R.string.armpit_check_stretch, R.raw.fo28_armpit_check_stretch, R.drawable.fo28_armpit_check_stretch, R.string.cstretching, 0, 50, true, 7));
    // Keys 29 through 41 all use the cneckrolling category.
    exercises.put(29, new Exercise(R.string.look_ups, R.raw.fo29_look_ups, R.drawable.fo29_look_ups, R.string.cneckrolling, 0, 50, true, 7));
    exercises.put(30, new Exercise(R.string.side_neck_raises, R.raw.fo30_side_neck_raises, R.drawable.fo30_side_neck_raises, R.string.cneckrolling, 0, 50, true, 6));
    exercises.put(31, new Exercise(R.string.looking_around, R.raw.fo31_looking_around, R.drawable.fo31_looking_around, R.string.cneckrolling, 0, 30, false, 5));
    exercises.put(32, new Exercise(R.string.side_neck_press, R.raw.fo32_side_neck_press, R.drawable.fo32_side_neck_press, R.string.cneckrolling, 0, 50, true, 6));
    exercises.put(33, new Exercise(R.string.press_and_agree, R.raw.fo33_press_and_agree, R.drawable.fo33_press_and_agree, R.string.cneckrolling, 0, 50, true, 6));
    exercises.put(34, new Exercise(R.string.press_and_disagree, R.raw.fo34_press_and_disagree, R.drawable.fo34_press_and_disagree, R.string.cneckrolling, 0, 50, true, 5));
    exercises.put(35, new Exercise(R.string.side_neck_roll, R.raw.fo35_side_neck_roll, R.drawable.fo35_side_neck_roll, R.string.cneckrolling, 0, 50, true, 6));
    exercises.put(36, new Exercise(R.string.front_neck_stretch, R.raw.fo36_front_neck_stretch, R.drawable.fo36_front_neck_stretch, R.string.cneckrolling, 0, 50, true, 6));
    exercises.put(37, new Exercise(R.string.side_neck_stretch, R.raw.fo37_side_neck_stretch, R.drawable.fo37_side_neck_stretch, R.string.cneckrolling, 0, 50, true, 5));
    exercises.put(38, new Exercise(R.string.front_neck_raise, R.raw.fo38_front_neck_raise, R.drawable.fo38_front_neck_raise, R.string.cneckrolling, 0, 30, false, 5));
    exercises.put(39, new Exercise(R.string.side_neck_raise, R.raw.fo39_side_neck_raise, R.drawable.fo39_side_neck_raise, R.string.cneckrolling, 0, 50, true, 5));
    exercises.put(40, new Exercise(R.string.supine_neck_stretch, R.raw.fo40_supine_neck_stretch, R.drawable.fo40_supine_neck_stretch, R.string.cneckrolling, 0, 50, true, 5));
    exercises.put(41, new Exercise(R.string.back_neck_raise, R.raw.fo41_back_neck_raise, R.drawable.fo41_back_neck_raise, R.string.cneckrolling, 0, 30, false, 5));
    // Keys 42 to 53 and key 56 use cupperbodyrolling. Keys 54, 55 and 57 to 64 use clegrolling.
    // The rolling sets below are mostly built from these two groups.
    exercises.put(42, new Exercise(R.string.lower_neck_roll, R.raw.fo43_lower_neck_roll, R.drawable.fo43_lower_neck_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
    exercises.put(43, new Exercise(R.string.pectoralis_roll, R.raw.fo44_pectoralis_roll, R.drawable.fo44_pectoralis_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(44, new Exercise(R.string.shoulder_press, R.raw.fo45_shoulder_press, R.drawable.fo45_shoulder_press, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(45, new Exercise(R.string.shoulder_roll, R.raw.fo46_shoulder_roll, R.drawable.fo46_shoulder_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(46, new Exercise(R.string.biceps_roll, R.raw.fo47_biceps_roll, R.drawable.fo47_biceps_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(47, new Exercise(R.string.teres_roll, R.raw.fo48_teres_roll, R.drawable.fo48_teres_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(48, new Exercise(R.string.lats_roll, R.raw.fo49_lats_roll, R.drawable.fo49_lats_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(49, new Exercise(R.string.triceps_roll, R.raw.fo50_triceps_roll, R.drawable.fo50_triceps_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(50, new Exercise(R.string.upper_back_side_roll, R.raw.fo52_upper_back_side_roll, R.drawable.fo52_upper_back_side_roll, R.string.cupperbodyrolling, 0, 50, true, 5));
    exercises.put(51, new Exercise(R.string.thoracic_spine_roll, R.raw.fo53_thoracic_spine_roll, R.drawable.fo53_thoracic_spine_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
    exercises.put(52, new Exercise(R.string.upper_back_straight_roll, R.raw.fo53_upper_back_straight_roll, R.drawable.fo53_upper_back_straight_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
    exercises.put(53, new Exercise(R.string.lower_back_roll, R.raw.fo54_lower_back_roll, R.drawable.fo54_lower_back_roll, R.string.cupperbodyrolling, 0, 30, false, 5));
    exercises.put(54, new Exercise(R.string.glute_roll, R.raw.fo55_glute_roll, R.drawable.fo55_glute_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(55, new Exercise(R.string.glute_side_roll, R.raw.fo56_glute_side_roll, R.drawable.fo56_glute_side_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(56, new Exercise(R.string.chest_stretch, R.raw.fo57_chest_stretch, R.drawable.fo57_chest_stretch, R.string.cupperbodyrolling, 0, 30, false, 5));
    exercises.put(57, new Exercise(R.string.quadriceps_roll, R.raw.fo58_quadriceps_roll, R.drawable.fo58_quadriceps_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(58, new Exercise(R.string.it_band_press, R.raw.fo59_it_band_press, R.drawable.fo59_it_band_press, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(59, new Exercise(R.string.inner_thigh_roll, R.raw.fo60_inner_thigh_roll, R.drawable.fo60_inner_thigh_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(60, new Exercise(R.string.quad_press, R.raw.fo61_quad_press, R.drawable.fo61_quad_press, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(61, new Exercise(R.string.peroneal_roll, R.raw.fo62_peroneal_roll, R.drawable.fo62_peroneal_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(62, new Exercise(R.string.it_band_roll, R.raw.fo63_it_band_roll, R.drawable.fo63_it_band_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(63, new Exercise(R.string.hamstring_roll, R.raw.fo64_hamstring_roll, R.drawable.fo64_hamstring_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(64, new Exercise(R.string.calf_roll, R.raw.fo65_calf_roll, R.drawable.fo65_calf_roll, R.string.clegrolling, 0, 50, true, 5));
    exercises.put(65, new Exercise(R.string.glute_kick, R.raw.fo66_glute_kick, R.drawable.fo66_glute_kick, R.string.clegs, 0, 30, false, 5));
    // A new array is returned on each call, so callers that edit it do not change later results.
    return exercises;
  }

  /**
   * Builds the ordered exercise sequence for one set by switching on its ID. Each case is a series
   * of blocks that repeat the same key order, with the second addItem argument generally rising
   * from block to block. An ID with no case falls to default and yields an empty list, never null.
   */
  @Override
  public List<ExerciseItem> getExerciseItems(ExerciseSet set)
  {
    // A fresh list on every call. addItem receives it and the item order is the call order, so
    // moving a line changes the workout sequence.
    List<ExerciseItem> items = new ArrayList<>();

    switch (set.getId())
    {
      // Three blocks of 31 calls, each with the same key order: leg rolling keys (64 down to 55),
      // then upper body rolling (53 to 42), then neck keys with the stretching keys 27 and 28
      // before the final 40. Second arguments go from 1 to 6 in the first block, 6 to 8 in the
      // second, and are all 9 in the third.
      case FULL_BODY_ROLLING:
        addItem(items, 64, 2);
        addItem(items, 61, 2);
        addItem(items, 63, 1);
        addItem(items, 57, 1);
        addItem(items, 60, 3);
        addItem(items, 59, 1);
        addItem(items, 62, 1);
        addItem(items, 58, 3);
        addItem(items, 54, 3);
        addItem(items, 55, 3);
        addItem(items, 53, 2);
        addItem(items, 50, 3);
        addItem(items, 51, 1);
        addItem(items, 52, 2);
        addItem(items, 43, 2);
        addItem(items, 44, 3);
        addItem(items, 45, 1);
        addItem(items, 46, 3);
        addItem(items, 47, 3);
        addItem(items, 48, 1);
        addItem(items, 49, 2);
        addItem(items, 42, 4);
        addItem(items, 32, 5);
        addItem(items, 33, 4);
        addItem(items, 34, 5);
        addItem(items, 35, 4);
        addItem(items, 36, 5);
        addItem(items, 37, 5);
        addItem(items, 27, 5);
        addItem(items, 28, 5);
        addItem(items, 40, 6);

        // Second block of the same 31 keys. Most values here are 7, and the neck and stretching
        // tail uses 8.
        addItem(items, 64, 7);
        addItem(items, 61, 6);
        addItem(items, 63, 7);
        addItem(items, 57, 7);
        addItem(items, 60, 7);
        addItem(items, 59, 6);
        addItem(items, 62, 7);
        addItem(items, 58, 7);
        addItem(items, 54, 7);
        addItem(items, 55, 7);
        addItem(items, 53, 7);
        addItem(items, 50, 7);
        addItem(items, 51, 7);
        addItem(items, 52, 7);
        addItem(items, 43, 7);
        addItem(items, 44, 7);
        addItem(items, 45, 7);
        addItem(items, 46, 7);
        addItem(items, 47, 7);
        addItem(items, 48, 7);
        addItem(items, 49, 7);
        addItem(items, 42, 8);
        addItem(items, 32, 8);
        addItem(items, 33, 8);
        addItem(items, 34, 8);
        addItem(items, 35, 8);
        addItem(items, 36, 8);
        addItem(items, 37, 8);
        addItem(items, 27, 8);
        addItem(items, 28, 8);
        addItem(items, 40, 8);

        // Final block, where every one of the 31 calls uses 9.
        addItem(items, 64, 9);
        addItem(items, 61, 9);
        addItem(items, 63, 9);
        addItem(items, 57, 9);
        addItem(items, 60, 9);
        addItem(items, 59, 9);
        addItem(items, 62, 9);
        addItem(items, 58, 9);
        addItem(items, 54, 9);
        addItem(items, 55, 9);
        addItem(items, 53, 9);
        addItem(items, 50, 9);
        addItem(items, 51, 9);
        addItem(items, 52, 9);
        addItem(items, 43, 9);
        addItem(items, 44, 9);
        addItem(items, 45, 9);
        addItem(items, 46, 9);
        addItem(items, 47, 9);
        addItem(items, 48, 9);
        addItem(items, 49, 9);
        addItem(items, 42, 9);
        addItem(items, 32, 9);
        addItem(items, 33, 9);
        addItem(items, 34, 9);
        addItem(items, 35, 9);
        addItem(items, 36, 9);
        addItem(items, 37, 9);
        addItem(items, 27, 9);
        addItem(items, 28, 9);
        addItem(items, 40, 9);
        break;
      // Starts with keys 4 and 13 from the clegs group, followed by the ten leg rolling keys. The
      // sequence is 12 + 10 + 2 + 12 + 10 + 2 calls, and the two stretch pairs (keys 5 and 7)
      // close each half.
      case LEGS_ROLLING:
        addItem(items, 4, 3);
        addItem(items, 13, 3);
        addItem(items, 64, 1);
        addItem(items, 61, 1);
        addItem(items, 63, 1);
        addItem(items, 57, 1);
        addItem(items, 60, 2);
        addItem(items, 59, 1);
        addItem(items, 62, 1);
        addItem(items, 58, 2);
        addItem(items, 54, 2);
        addItem(items, 55, 2);

        addItem(items, 64, 3);
        addItem(items, 61, 3);
        addItem(items, 63, 3);
        addItem(items, 57, 3);
        addItem(items, 60, 3);
        addItem(items, 59, 3);
        addItem(items, 62, 3);
        addItem(items, 58, 3);
        addItem(items, 54, 3);
        addItem(items, 55, 3);

        // stretch
        addItem(items, 5, 3);
        // Keys 5 and 7 are stretching-category entries placed between the two halves of the leg
        // sequence.
        addItem(items, 7, 3);

        // Second half repeats the opening 12-call shape (keys 4, 13, then leg rolling) with values
        // 4 and 5 instead of 1 to 3.
        addItem(items, 4, 4);
        addItem(items, 13, 4);
        addItem(items, 64, 5);
        addItem(items, 61, 4);
        addItem(items, 63, 4);
        addItem(items, 57, 4);
        addItem(items, 60, 5);
        addItem(items, 59, 5);
        addItem(items, 62, 4);
        addItem(items, 58, 5);
        addItem(items, 54, 4);
        addItem(items, 55, 4);

        // The 10 rolling keys again, with values of 4 and 5.
        addItem(items, 64, 4);
        addItem(items, 61, 4);
        addItem(items, 63, 5);
        addItem(items, 57, 4);
        addItem(items, 60, 4);
        addItem(items, 59, 5);
        addItem(items, 62, 4);
        addItem(items, 58, 5);
        addItem(items, 54, 4);
        addItem(items, 55, 4);

        // final stretch
        addItem(items, 5, 5);
        addItem(items, 7, 4);
        break;
      // Alternates two shapes four times: a 21-call run of upper body rolling plus neck and
      // stretch keys, and a 16-call run that swaps the neck keys for stretching keys 7, 56, 2, 3
      // and 5. This gives 74 calls in all.
      case BACK_ROLLING:
        addItem(items, 53, 1);
        addItem(items, 50, 2);
        addItem(items, 51, 1);
        addItem(items, 52, 1);
        addItem(items, 43, 1);
        addItem(items, 44, 2);
        addItem(items, 45, 1);
        addItem(items, 46, 2);
        addItem(items, 47, 2);
        addItem(items, 48, 1);
        addItem(items, 49, 1);
        addItem(items, 42, 3);
        addItem(items, 32, 4);
        addItem(items, 33, 3);
        addItem(items, 34, 4);
        addItem(items, 35, 3);
        addItem(items, 36, 5);
        addItem(items, 37, 5);
        addItem(items, 27, 5);
        addItem(items, 28, 4);
        addItem(items, 40, 6);

        // First of the 16-call shape. After the eleven upper body rolling keys, the neck keys are
        // replaced by five stretching-style entries.
        addItem(items, 53, 6);
        addItem(items, 50, 7);
        addItem(items, 51, 7);
        addItem(items, 52, 7);
        addItem(items, 43, 7);
        addItem(items, 44, 7);
        addItem(items, 45, 6);
        addItem(items, 46, 7);
        addItem(items, 47, 7);
        addItem(items, 48, 6);
        addItem(items, 49, 6);
        addItem(items, 7, 7);
        addItem(items, 56, 7);
        addItem(items, 2, 7);
        addItem(items, 3, 7);
        addItem(items, 5, 7);

        // Same 21-call shape as the opening block, with almost every value at 8 and the last two
        // at 9.
        addItem(items, 53, 8);
        addItem(items, 50, 8);
        addItem(items, 51, 8);
        addItem(items, 52, 8);
        addItem(items, 43, 8);
        addItem(items, 44, 8);
        addItem(items, 45, 8);
        addItem(items, 46, 8);
        addItem(items, 47, 8);
        addItem(items, 48, 8);
        addItem(items, 49, 8);
        addItem(items, 42, 8);
        addItem(items, 32, 8);
        addItem(items, 33, 8);
        addItem(items, 34, 8);
        addItem(items, 35, 8);
        addItem(items, 36, 8);
        addItem(items, 37, 8);
        addItem(items, 27, 8);
        addItem(items, 28, 9);
        addItem(items, 40, 9);

        // Closing 16-call block, with every value at 9.
        addItem(items, 53, 9);
        addItem(items, 50, 9);
        addItem(items, 51, 9);
        addItem(items, 52, 9);
        addItem(items, 43, 9);
        addItem(items, 44, 9);
        addItem(items, 45, 9);
        addItem(items, 46, 9);
        addItem(items, 47, 9);
        addItem(items, 48, 9);
        addItem(items, 49, 9);
        addItem(items, 7, 9);
        addItem(items, 56, 9);
        addItem(items, 2, 9);
        addItem(items, 3, 9);
        addItem(items, 5, 9);
        break;
      // Ten blocks of the same 13 core and push-up keys (130 calls). Odd-numbered blocks start
      // with 11 then 26. Even-numbered blocks start with 26 and move 11 to after key 22, so
      // adjacent blocks do not begin with the same exercise. Values run from 1 in the first block
      // to 23 in the last.
      case CORE_STRENGTH:
        addItem(items, 11, 1);
        addItem(items, 26, 1);
        addItem(items, 17, 3);
        addItem(items, 14, 4);
        addItem(items, 15, 3);
        addItem(items, 18, 4);
        addItem(items, 19, 1);
        addItem(items, 21, 1);
        addItem(items, 22, 2);
        addItem(items, 23, 2);
        addItem(items, 24, 1);
        addItem(items, 25, 1);
        addItem(items, 16, 4);

        // Even-block order: 26, 17, 14, 15, 18, 19, 21, 22, then 11, then 23, 24, 25, 16.
        addItem(items, 26, 4);
        addItem(items, 17, 5);
        addItem(items, 14, 6);
        addItem(items, 15, 5);
        addItem(items, 18, 5);
        addItem(items, 19, 4);
        addItem(items, 21, 5);
        addItem(items, 22, 6);
        addItem(items, 11, 4);
        addItem(items, 23, 7);
        addItem(items, 24, 7);
        addItem(items, 25, 7);
        addItem(items, 16, 7);

        // Back to the odd-block order that starts with 11 and 26.
        addItem(items, 11, 8);
        addItem(items, 26, 8);
        addItem(items, 17, 10);
        addItem(items, 14, 11);
        addItem(items, 15, 10);
        addItem(items, 18, 4);
        addItem(items, 19, 8);
        addItem(items, 21, 8);
        addItem(items, 22, 9);
        addItem(items, 23, 9);
        addItem(items, 24, 8);
        addItem(items, 25, 8);
        addItem(items, 16, 11);

        addItem(items, 26, 11);
        addItem(items, 17, 12);
        addItem(items, 14, 13);
        addItem(items, 15, 12);
        addItem(items, 18, 12);
        addItem(items, 19, 11);
        addItem(items, 21, 12);
        addItem(items, 22, 13);
        addItem(items, 11, 11);
        addItem(items, 23, 14);
        addItem(items, 24, 14);
        addItem(items, 25, 14);
        addItem(items, 16, 14);

        // From this block on, values sit in a narrow band (15 to 23) and rise by one or two per
        // block.
        addItem(items, 11, 15);
        addItem(items, 26, 15);
        addItem(items, 17, 15);
        addItem(items, 14, 15);
        addItem(items, 15, 15);
        addItem(items, 18, 15);
        addItem(items, 19, 15);
        addItem(items, 21, 15);
        addItem(items, 22, 15);
        addItem(items, 23, 15);
        addItem(items, 24, 15);
        addItem(items, 25, 15);
        addItem(items, 16, 16);

        addItem(items, 26, 16);
        addItem(items, 17, 16);
        addItem(items, 14, 16);
        addItem(items, 15, 16);
        addItem(items, 18, 16);
        addItem(items, 19, 16);
        addItem(items, 21, 16);
        addItem(items, 22, 16);
        addItem(items, 11, 16);
        addItem(items, 23, 16);
        addItem(items, 24, 16);
        addItem(items, 25, 17);
        addItem(items, 16, 17);

        addItem(items, 11, 18);
        addItem(items, 26, 18);
        addItem(items, 17, 18);
        addItem(items, 14, 18);
        addItem(items, 15, 18);
        addItem(items, 18, 18);
        addItem(items, 19, 18);
        addItem(items, 21, 18);
        addItem(items, 22, 18);
        addItem(items, 23, 19);
        addItem(items, 24, 19);
        addItem(items, 25, 19);
        addItem(items, 16, 19);

        addItem(items, 26, 19);
        addItem(items, 17, 19);
        addItem(items, 14, 19);
        addItem(items, 15, 19);
        addItem(items, 18, 20);
        addItem(items, 19, 20);
        addItem(items, 21, 20);
        addItem(items, 22, 20);
        addItem(items, 11, 20);
        addItem(items, 23, 20);
        addItem(items, 24, 20);
        addItem(items, 25, 20);
        addItem(items, 16, 20);

        addItem(items, 11, 21);
        addItem(items, 26, 21);
        addItem(items, 17, 21);
        addItem(items, 14, 21);
        addItem(items, 15, 21);
        addItem(items, 18, 21);
        addItem(items, 19, 21);
        addItem(items, 21, 21);
        addItem(items, 22, 21);
        addItem(items, 23, 21);
        addItem(items, 24, 22);
        addItem(items, 25, 22);
        addItem(items, 16, 22);

        addItem(items, 26, 22);
        addItem(items, 17, 22);
        addItem(items, 14, 22);
        addItem(items, 15, 22);
        addItem(items, 18, 22);
        addItem(items, 19, 23);
        addItem(items, 21, 23);
        addItem(items, 22, 23);
        addItem(items, 11, 23);
        addItem(items, 23, 23);
        addItem(items, 24, 23);
        addItem(items, 25, 23);
        addItem(items, 16, 23);
        break;
      // Six blocks, each calling the same 22 keys in one fixed order: core and push-up keys first
      // (26 through 16), then the clegs keys 65, 4, 6, 8, 9, 10, 12, 13 and 20. That is 132 calls.
      // Values climb from 1–6 in the first block to 19 throughout the last.
      case FULL_BODY_STRENGTH:
        addItem(items, 26, 1);
        addItem(items, 11, 3);
        addItem(items, 17, 4);
        addItem(items, 18, 6);
        addItem(items, 19, 1);
        addItem(items, 25, 3);
        addItem(items, 21, 4);
        addItem(items, 22, 2);
        addItem(items, 23, 4);
        addItem(items, 24, 1);
        addItem(items, 15, 4);
        addItem(items, 14, 2);
        addItem(items, 16, 1);
        addItem(items, 65, 3);
        addItem(items, 4, 1);
        addItem(items, 6, 4);
        addItem(items, 8, 4);
        addItem(items, 9, 3);
        addItem(items, 10, 3);
        addItem(items, 12, 5);
        addItem(items, 13, 1);
        addItem(items, 20, 6);

        // Second block, where each key's value is its first-block value plus 6. For example, key
        // 26 goes from 1 to 7 and key 20 from 6 to 12.
        addItem(items, 26, 7);
        addItem(items, 11, 9);
        addItem(items, 17, 10);
        addItem(items, 18, 12);
        addItem(items, 19, 7);
        addItem(items, 25, 9);
        addItem(items, 21, 12);
        addItem(items, 22, 8);
        addItem(items, 23, 10);
        addItem(items, 24, 7);
        addItem(items, 15, 10);
        addItem(items, 14, 8);
        addItem(items, 16, 7);
        addItem(items, 65, 9);
        addItem(items, 4, 7);
        addItem(items, 6, 10);
        addItem(items, 8, 10);
        addItem(items, 9, 9);
        addItem(items, 10, 9);
        addItem(items, 12, 11);
        addItem(items, 13, 7);
        addItem(items, 20, 12);

        // From here the values cluster between 13 and 19, rising by at most one or two per block.
        addItem(items, 26, 13);
        addItem(items, 11, 13);
        addItem(items, 17, 14);
        addItem(items, 18, 14);
        addItem(items, 19, 13);
        addItem(items, 25, 13);
        addItem(items, 21, 14);
        addItem(items, 22, 13);
        addItem(items, 23, 14);
        addItem(items, 24, 13);
        addItem(items, 15, 14);
        addItem(items, 14, 13);
        addItem(items, 16, 13);
        addItem(items, 65, 14);
        addItem(items, 4, 13);
        addItem(items, 6, 14);
        addItem(items, 8, 14);
        addItem(items, 9, 13);
        addItem(items, 10, 13);
        addItem(items, 12, 14);
        addItem(items, 13, 13);
        addItem(items, 20, 14);

        addItem(items, 26, 15);
        addItem(items, 11, 15);
        addItem(items, 17, 15);
        addItem(items, 18, 15);
        addItem(items, 19, 15);
        addItem(items, 25, 15);
        addItem(items, 21, 15);
        addItem(items, 22, 15);
        addItem(items, 23, 16);
        addItem(items, 24, 16);
        addItem(items, 15, 16);
        addItem(items, 14, 16);
        addItem(items, 16, 16);
        addItem(items, 65, 16);
        addItem(items, 4, 16);
        addItem(items, 6, 16);
        addItem(items, 8, 16);
        addItem(items, 9, 17);
        addItem(items, 10, 17);
        addItem(items, 12, 17);
        addItem(items, 13, 17);
        addItem(items, 20, 17);

        // Every call in this block uses 18, and every call in the next uses 19.
        addItem(items, 26, 18);
        addItem(items, 11, 18);
        addItem(items, 17, 18);
        addItem(items, 18, 18);
        addItem(items, 19, 18);
        addItem(items, 25, 18);
        addItem(items, 21, 18);
        addItem(items, 22, 18);
        addItem(items, 23, 18);
        addItem(items, 24, 18);
        addItem(items, 15, 18);
        addItem(items, 14, 18);
        addItem(items, 16, 18);
        addItem(items, 65, 18);
        addItem(items, 4, 18);
        addItem(items, 6, 18);
        addItem(items, 8, 18);
        addItem(items, 9, 18);
        addItem(items, 10, 18);
        addItem(items, 12, 18);
        addItem(items, 13, 18);
        addItem(items, 20, 18);

        addItem(items, 26, 19);
        addItem(items, 11, 19);
        addItem(items, 17, 19);
        addItem(items, 18, 19);
        addItem(items, 19, 19);
        addItem(items, 25, 19);
        addItem(items, 21, 19);
        addItem(items, 22, 19);
        addItem(items, 23, 19);
        addItem(items, 24, 19);
        addItem(items, 15, 19);
        addItem(items, 14, 19);
        addItem(items, 16, 19);
        addItem(items, 65, 19);
        addItem(items, 4, 19);
        addItem(items, 6, 19);
        addItem(items, 8, 19);
        addItem(items, 9, 19);
        addItem(items, 10, 19);
        addItem(items, 12, 19);
        addItem(items, 13, 19);
        addItem(items, 20, 19);
        break;
      // Six blocks of the same ten neck-area keys: 42, the neck keys 32 to 37, stretching keys 27
      // and 28, and 40. The last three blocks are identical, all at value 7, so the set ends with
      // three equal passes.
      case NECK_RELEASE:
        addItem(items, 42, 1);
        addItem(items, 32, 2);
        addItem(items, 33, 1);
        addItem(items, 34, 2);
        addItem(items, 35, 1);
        addItem(items, 36, 3);
        addItem(items, 37, 3);
        addItem(items, 27, 3);
        addItem(items, 28, 1);
        addItem(items, 40, 4);

        // Values here are 4 or 5, up from 1 to 4 in the first block.
        addItem(items, 42, 4);
        addItem(items, 32, 4);
        addItem(items, 33, 4);
        addItem(items, 34, 4);
        addItem(items, 35, 4);
        addItem(items, 36, 5);
        addItem(items, 37, 5);
        addItem(items, 27, 5);
        addItem(items, 28, 4);
        addItem(items, 40, 5);

        // Every call in this block uses 6.
        addItem(items, 42, 6);
        addItem(items, 32, 6);
        addItem(items, 33, 6);
        addItem(items, 34, 6);
        addItem(items, 35, 6);
        addItem(items, 36, 6);
        addItem(items, 37, 6);
        addItem(items, 27, 6);
        addItem(items, 28, 6);
        addItem(items, 40, 6);

        addItem(items, 42, 7);
        addItem(items, 32, 7);
        addItem(items, 33, 7);
        addItem(items, 34, 7);
        addItem(items, 35, 7);
        addItem(items, 36, 7);
        addItem(items, 37, 7);
        addItem(items, 27, 7);
        addItem(items, 28, 7);
        addItem(items, 40, 7);

        addItem(items, 42, 7);
        addItem(items, 32, 7);
        addItem(items, 33, 7);
        addItem(items, 34, 7);
        addItem(items, 35, 7);
        addItem(items, 36, 7);
        addItem(items, 37, 7);
        addItem(items, 27, 7);
        addItem(items, 28, 7);
        addItem(items, 40, 7);

        addItem(items, 42, 7);
        addItem(items, 32, 7);
        addItem(items, 33, 7);
        addItem(items, 34, 7);
        addItem(items, 35, 7);
        addItem(items, 36, 7);
        addItem(items, 37, 7);
        addItem(items, 27, 7);
        addItem(items, 28, 7);
        addItem(items, 40, 7);
        break;
      // Unrecognised set IDs, including ones not returned by getSets, produce an empty list rather
      // than an exception.
      default:
        break;
    }
    return items;
  }

  /**
   * Converts the stored ready time from seconds to milliseconds. A stored value of 5 returns 5000.
   * The preference is read again on each call, so changes apply without recreating the singleton.
   */
  @Override
  public int getReadyTimeMillis()
  {
    return AppPreferences.getReadyTime(context) * 1000;
  }

  /**
   * Builds a new rest entry on each call through the four-argument Exercise constructor, which has
   * no drawable or category. The rest time is read fresh from preferences, so the value reflects
   * the current setting rather than the one at startup.
   */
  @Override
  public Exercise getRestExercise()
  {
    int restTime = AppPreferences.getRestTime(context);
    return new Exercise(R.string.rest, R.raw.fo0_rest, restTime, true);
  }

  /**
   * Fixed key 48, which is the lats_roll entry in createExercises. It must stay a key that exists
   * there.
   */
  @Override
  public int getPrimaryExerciseId()
  {
    return 48;
  }

  /**
   * Fixed key 63, which is the hamstring_roll entry in createExercises.
   */
  @Override
  public int getSecondaryExerciseId()
  {
    return 63;
  }

  /**
   * Always reports false; nothing in this class tracks progress.
   */
  @Override
  public boolean isCompleted()
  {
    return false;
  }

  /**
   * Returns the six sets in display order, as a new list on every call. Each ID passed here must
   * have a case in getExerciseItems, or that set yields no items.
   */
  @Override
  public List<ExerciseSet> getSets()
  {
    List<ExerciseSet> sets = new ArrayList<>();
    // The three rolling sets and the neck set pair 0.2f with SchedulerType.STRETCHING. The two
    // strength sets pair 1f with PRIORITY.
    sets.add(new ExerciseSet(FULL_BODY_ROLLING, R.string.full_body_rolling, R.drawable.wsetimg_full_body, false, 0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
    // LEGS_ROLLING and NECK_RELEASE are the only sets whose fourth argument is true. All six pass
    // false in the sixth argument.
    sets.add(new ExerciseSet(LEGS_ROLLING, R.string.legs_rolling, R.drawable.wsetimg_lower_body, true, 0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
    sets.add(new ExerciseSet(BACK_ROLLING, R.string.back_rolling, R.drawable.wsetimg_upper_body_release, false, 0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
    // CORE_STRENGTH and FULL_BODY_STRENGTH are the two PRIORITY sets. Their item lists are also
    // the longest, at 130 and 132 addItem calls.
    sets.add(new ExerciseSet(CORE_STRENGTH, R.string.core_strength, R.drawable.wsetimg_core, false, 1f, false, ExerciseSet.SchedulerType.PRIORITY));
    sets.add(new ExerciseSet(FULL_BODY_STRENGTH, R.string.full_body_strength, R.drawable.wsetimg_upper_body, false, 1f, false, ExerciseSet.SchedulerType.PRIORITY));
    // NECK_RELEASE uses only the ten neck-area keys, so its images and entries overlap with the
    // tail blocks of the two rolling sets that include neck keys.
    sets.add(new ExerciseSet(NECK_RELEASE, R.string.neck_release, R.drawable.wsetimg_back_and_shoulders, true, 0.2f, false, ExerciseSet.SchedulerType.STRETCHING));
    return sets;
  }
}
