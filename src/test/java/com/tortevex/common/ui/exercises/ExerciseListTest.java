/*
 * Checks the exercise catalogue and the workout preview. The catalogue, opened from MainActivity's
 * drawer, interleaves category header rows with exercise rows. Tapping an exercise opens a dialog
 * with its title, a TextureView for video and a close button. The preview test confirms a workout
 * in TimePickerActivity and takes the slots from the intent it starts. It then opens
 * ExerciseListActivity with that same intent and expects one row per slot.
 */
package com.tortevex.common.ui.exercises;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseListTest {
	private Context ctx;
	private ExerciseSetProvider provider;

	@Before
	public void setUp() {
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		provider = ExerciseSetProvider.getInstance(ctx);
	}

	/**
	 * Unlike the calendar helper this idles once and returns, since the catalogue rows are read
	 * straight after.
	 */
	private RecyclerView openFromDrawer() {
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exercise_list, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.nav_exercise_list), activity.getTitle());
		return activity.findViewById(R.id.recycler_view);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void drawerListShowsCategoriesAndATapOpensTheExerciseDetail() throws InterruptedException {
		RecyclerView list = openFromDrawer();
		Exercise first = provider.getExerciseMap().valueAt(0);
		// valueAt(0) is the exercise with the lowest key, and row 0 must be its category header,
		// with the exercise itself in row 1.
		assertEquals(ctx.getString(first.getCategory()), title(list.getChildAt(0)));
		View row = list.getChildAt(1);
		assertEquals(first.getName(ctx), title(row));
		ImageView thumbnail = row.findViewById(R.id.thumbnail);
		// The thumbnail may arrive after the row is bound; this polls up to 300 times at 10 ms,
		// draining the looper each time.
		for (int i = 0; i < 300 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(thumbnail.getDrawable());

		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(first.getName(ctx), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertTrue(dialog.findViewById(R.id.video) instanceof TextureView);
		dialog.findViewById(R.id.close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void previewListsTheWorkoutGeneratedForTheSetAndDuration() {
		ExerciseSet set = provider.getSets().get(3);
		Intent picker = new Intent(ctx, TimePickerActivity.class).putExtra("exercise_set", set);
		TimePickerActivity timePicker = Robolectric.buildActivity(TimePickerActivity.class, picker).setup().get();
		// The custom view confirms the choice, and the intent it starts carries the generated
		// slots under workout_exercises.
		timePicker.getSupportActionBar().getCustomView().performClick();
		Intent intent = shadowOf(timePicker).getNextStartedActivity();
		ArrayList<ExerciseSlot> slots = intent.getParcelableArrayListExtra("workout_exercises");

		AppCompatActivity activity = Robolectric.buildActivity(ExerciseListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(set.getTitleRes()), activity.getSupportActionBar().getTitle());
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Every slot becomes a row, but names are compared only for the children laid out on
		// screen.
		assertEquals(slots.size(), list.getAdapter().getItemCount());
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(slots.get(i).getExercise().getName(ctx), title(list.getChildAt(i)));
	}

	@Test
	public void catalogueGroupsEveryExerciseOnceUnderItsCategory() {
		RecyclerView list = openFromDrawer();
		RecyclerView.Adapter adapter = list.getAdapter();
		Map<String, String> categoryOf = new HashMap<>();
		// Keyed by exercise name, mapping each name to its category title.
		for (int i = 0; i < provider.getExerciseMap().size(); i++) {
			Exercise e = provider.getExerciseMap().valueAt(i);
			categoryOf.put(e.getName(ctx), ctx.getString(e.getCategory()));
		}
		Set<String> headers = new HashSet<>();
		Set<String> listed = new HashSet<>();
		String header = null;
		for (int pos = 0; pos < adapter.getItemCount(); pos++) {
			int type = adapter.getItemViewType(pos);
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
			adapter.bindViewHolder(holder, pos);
			String text = title(holder.itemView);
			if (type == ListItem.TYPE_CATEGORY) {
				assertTrue("header twice: " + text, headers.add(text));
				header = text;
			} else {
				// An exercise's category must equal the most recent header above it; an exercise
				// before any header meets a null header and fails.
				assertEquals(text, categoryOf.get(text), header);
				assertTrue("listed twice: " + text, listed.add(text));
				// the divider separates exercises, not an exercise from the next header
				boolean nextIsExercise = pos + 1 < adapter.getItemCount()
						&& adapter.getItemViewType(pos + 1) == ListItem.TYPE_EXERCISE;
				assertEquals(nextIsExercise, holder.itemView.findViewById(R.id.divider).getVisibility() == View.VISIBLE);
			}
		}
		// Every exercise is listed, and the headers are exactly the categories in use, so no
		// header sits above an empty group.
		assertEquals(categoryOf.size(), listed.size());
		assertEquals(new HashSet<>(categoryOf.values()), headers);
	}
}
