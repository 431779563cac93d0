/*
 * Drives the custom workout flow across activities under Robolectric, which records started
 * intents without launching them. The follow helper builds the next activity from the intent the
 * current one started. The returnResult helper delivers a finished screen's result back to its
 * opener, matched by the intent saved in lastIntent. Saved workouts are checked both on screen and
 * through a WorkoutRepository built on the same database and exercise provider. Further tests
 * cover the free workout limit for non-premium users, refusal of an empty title, and recomputing
 * the per-round duration after an edit.
 */
package com.tortevex.common.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.data.WorkoutRepository;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.ui.premium.PremiumActivity;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.common.ui.workout.WorkoutActivity;
import com.tortevex.common.ui.workout.WorkoutPresenter;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutsTest {
  private Context context;
  private WorkoutRepository repository;
  /**
   * The intent of the activity most recently built by follow; tests copy it out before following
   * again, since the next follow overwrites it.
   */
  private Intent lastIntent;

  @Before public void setUp() {
    Singletons.reset();
    context = RuntimeEnvironment.getApplication();
    repository = new WorkoutRepository(AppDatabase.getInstance(context),
        ExerciseSetProvider.getInstance(context));
    Singletons.bindStore(new BillingServiceStandIn());
    // Every data source reports a 500 ms length with no preparation delay, so any media player
    // created by the screens can prepare.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
  }

  /**
   * Advances the main looper clock by one second, so delayed callbacks run as well as those
   * already due.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private MainActivity openCustomWorkouts() {
    Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    ((DrawerLayout)main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    ((NavigationView)main.findViewById(R.id.nav_view)).getMenu()
        .performIdentifierAction(R.id.nav_custom_workouts, 0);
    idle();
    return main;
  }

  /** Starts the activity that from asked for, as the system would. */
  private <T extends Activity> T follow(Activity from, Class<T> cls) {
    // getNextStartedActivity removes the intent from the queue, so each started activity can be
    // followed only once; if nothing was started the intent is null and the test fails.
    lastIntent = shadowOf(from).getNextStartedActivity();
    assertEquals(cls.getName(), lastIntent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(cls, lastIntent).setup().get();
    idle();
    return activity;
  }

  /** Hands the finished activity's result back to the one that started it with intent. */
  private static void returnResult(Activity from, Intent intent, Activity to) {
    assertTrue(from.isFinishing());
    // receiveResult finds the request by the intent that started from, so intent must be the one
    // follow used to build from.
    shadowOf(to).receiveResult(intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    idle();
  }

  /**
   * Position is an adapter position; the holder must already be laid out or the lookup returns
   * null.
   */
  private static String text(RecyclerView list, int position, int id) {
    return ((TextView)list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
        .getText().toString();
  }

  /**
   * Saves count workouts named Core 0, Core 1 and so on, each with the exercises whose map keys
   * are 2 to 5. Each exercise lasts 30 s with a 20 s rest after every third, so one round is 4 x
   * 30 s plus one rest: 140 s, shown as 2:20.
   */
  private void saveWorkouts(int count) {
    SparseArray<Exercise> exercises = ExerciseSetProvider.getInstance(context).getExerciseMap();
    for (int i = 0; i < count; i++) {
      CustomWorkout workout = new CustomWorkout();
      workout.title = "Core " + i;
      workout.exerciseDuration = 30;
      workout.restFrequency = 3;
      workout.restDuration = 20;
      repository.saveWorkout(workout, Arrays.asList(exercises.get(2), exercises.get(3), exercises.get(4), exercises.get(5)));
    }
  }

  @Test public void createAWorkoutPickThreeExercisesAndStartIt() throws Exception {
    MainActivity main = openCustomWorkouts();
    RecyclerView list = (RecyclerView)main.findViewById(R.id.recycler_view);
    assertEquals(0, list.getAdapter().getItemCount());
    assertTrue(main.findViewById(R.id.empty).isShown());

    main.findViewById(R.id.fab).performClick();
    EditWorkoutActivity editor = follow(main, EditWorkoutActivity.class);
    // Kept for returning the editor's result later, because following the picker overwrites
    // lastIntent.
    Intent editorIntent = lastIntent;
    ((EditText)editor.findViewById(R.id.title)).setText("Legs");
    ((Spinner)editor.findViewById(R.id.spinner_exercise_duration)).setSelection(2); // 40 sec
    ((Spinner)editor.findViewById(R.id.spinner_rest_frequency)).setSelection(2); // every 2
    // Runs pending callbacks so the spinner choices are applied before the editor opens the
    // picker.
    idle();

    // Ticks the first category's 3rd, 1st and 2nd exercise, in that order.
    editor.findViewById(R.id.fab).performClick();
    AddExercisesActivity picker = follow(editor, AddExercisesActivity.class);
    RecyclerView all = (RecyclerView)picker.findViewById(R.id.recycler_view);
    List<String> picked = new ArrayList<>();
    // picked keeps the names in tap order, which is the order the workout must use.
    for (int position : new int[]{3, 1, 2}) {
      picked.add(text(all, position, R.id.title));
      all.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
    // The action bar's custom view confirms the picks; its result goes back to the editor through
    // the picker's intent.
    picker.getSupportActionBar().getCustomView().performClick();
    returnResult(picker, lastIntent, editor);

    shadowOf(editor).clickMenuItem(R.id.save);
    // Saving finishes the editor, whose result reaches the list through the intent that opened the
    // editor.
    returnResult(editor, editorIntent, main);
    assertFalse(main.findViewById(R.id.empty).isShown());
    assertEquals("Legs", text(list, 0, R.id.title));
    assertEquals("3 exercises", text(list, 0, R.id.exercises));
    // 3 x 40 sec and one 20 sec rest between them
    assertEquals("2:20 min per round", text(list, 0, R.id.duration));

    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_start).performClick();
    TimePickerActivity timePicker = follow(main, TimePickerActivity.class);
    assertEquals("Legs", timePicker.getSupportActionBar().getTitle());
    timePicker.findViewById(R.id.btn_start).performClick();
    WorkoutActivity workout = follow(timePicker, WorkoutActivity.class);

    // The presenter is read by reflection from the fragment in android.R.id.content; its saved
    // state holds the generated slots under workout_exercises.
    Field field = workout.getSupportFragmentManager().findFragmentById(android.R.id.content)
        .getClass().getDeclaredField("presenter");
    field.setAccessible(true);
    List<ExerciseSlot> slots = ((WorkoutPresenter)field.get(workout.getSupportFragmentManager()
        .findFragmentById(android.R.id.content))).saveState().getParcelableArrayList("workout_exercises");
    // The picks in order, round after round, with a rest after every 2 of them.
    assertTrue(slots.size() > 6);
    // Every slot at i % 3 == 2 is a rest and done counts only exercise slots. So slots 0 and 1 are
    // picks 0 and 1, slot 2 is a rest, slot 3 is pick 2, slot 4 is pick 0 again, and slot 5 is a
    // rest. Requiring more than six slots makes the check cross into a second round.
    for (int i = 0, done = 0; i < slots.size(); i++) {
      if (i % 3 == 2) {
        assertTrue(slots.get(i).getExercise().isRest());
      } else {
        assertEquals(picked.get(done++ % 3), slots.get(i).getExercise().getName(context));
      }
    }
  }

  @Test public void theFreeLimitSendsANonPremiumUserToThePremiumScreen() {
    // Exactly the free number of workouts, so the next create is one over the limit.
    saveWorkouts(PremiumManager.getFreeCustomWorkoutCount());
    MainActivity main = openCustomWorkouts();
    main.findViewById(R.id.fab).performClick();
    assertEquals(PremiumActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    new PremiumManager(context).setPremium(true);
    // getNextStartedActivity consumed the first intent, so this reads the start caused by the
    // second tap.
    main.findViewById(R.id.fab).performClick();
    assertEquals(EditWorkoutActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void anEmptyTitleIsRefusedWithItsMessage() {
    MainActivity main = openCustomWorkouts();
    main.findViewById(R.id.fab).performClick();
    EditWorkoutActivity editor = follow(main, EditWorkoutActivity.class);
    // With the title left empty, saving keeps the editor open and stores nothing.
    shadowOf(editor).clickMenuItem(R.id.save);
    idle();
    assertFalse(editor.isFinishing());
    assertEquals(context.getString(R.string.workout_title_required),
        ((EditText)editor.findViewById(R.id.title)).getError().toString());
    assertTrue(repository.getAllWorkouts().isEmpty());
  }

  @Test public void editingAWorkoutRecomputesItsCycleDuration() {
    saveWorkouts(1);
    MainActivity main = openCustomWorkouts();
    RecyclerView list = (RecyclerView)main.findViewById(R.id.recycler_view);
    // The stored values give 4 x 30 s plus one 20 s rest, that is 140 s.
    assertEquals("2:20 min per round", text(list, 0, R.id.duration));

    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
    EditWorkoutActivity editor = follow(main, EditWorkoutActivity.class);
    ((Spinner)editor.findViewById(R.id.spinner_exercise_duration)).setSelection(4); // 60 sec
    ((Spinner)editor.findViewById(R.id.spinner_rest_frequency)).setSelection(1); // every one
    idle();
    shadowOf(editor).clickMenuItem(R.id.save);
    // lastIntent is still the editor's intent from follow, so the result returns to the list.
    returnResult(editor, lastIntent, main);

    // 4 x 60 sec and a 20 sec rest between each two of them
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("4 exercises", text(list, 0, R.id.exercises));
    // 4 x 60 s plus three 20 s rests is 300 s, shown as 5 min and stored as cycleDuration.
    assertEquals("5 min per round", text(list, 0, R.id.duration));
    assertEquals(300, repository.getAllWorkouts().get(0).cycleDuration);
  }
}
