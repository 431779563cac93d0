package com.tortevex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import site.AppsSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher activity as the device would, follows the taps named
 * in -Dshow.steps (a drawer item or view id name, a text shown on screen, "drawer" or "back"),
 * prints each screen's view tree and writes target/screens/NN-Activity-step.png.
 * Run by `mvn test -Pshow -Dshow.steps=...`; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int shot;

	@Test
	public void show() throws Exception {
		Singletons.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		// the device's store: its billing service answers unpaid
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn());
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		// the host's media player plays the exercise videos; the maker's site: its local
		// replacement serves the other apps (stubs/site)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("site_url", AppsSite.start(0).url()).commit();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		screen("start");
		for (String step : System.getProperty("show.steps", "").split(",")) {
			if (!step.trim().isEmpty()) {
				tap(step.trim());
				screen(step.trim());
			}
		}
	}

	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty())
			stack.peek().pause().stop();
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		idle();
	}

	private void tap(String step) throws Exception {
		Activity activity = stack.peek().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean inDialog = dialog != null && dialog.isShowing();
		if (step.equals("back")) {
			if (inDialog)
				dialog.dismiss();
			else
				activity.onBackPressed();
		} else if (step.equals("drawer")) {
			((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		} else {
			int id = activity.getResources().getIdentifier(step, "id", activity.getPackageName());
			if (id == 0)
				id = activity.getResources().getIdentifier(step, "id", "android");
			NavigationView nav = activity.findViewById(R.id.nav_view);
			View root = inDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
			if (!inDialog && id != 0 && nav != null && nav.getMenu().findItem(id) != null) {
				nav.getMenu().performIdentifierAction(id, 0);
			} else {
				View view = id != 0 ? root.findViewById(id) : findText(root, step);
				if (view == null)
					throw new AssertionError("no view '" + step + "' on " + activity.getClass().getSimpleName());
				view.performClick();
			}
		}
		idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			start(next);
		} else if (activity.isFinishing() && stack.size() > 1) {
			stack.pop().pause().stop().destroy();
			stack.peek().restart().resume();
			idle();
		}
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			View target = view;
			while (!target.isClickable() && target.getParent() instanceof View)
				target = (View) target.getParent();
			return target;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A second and a half of the app's clock, with time for its background threads to deliver. */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(30);
		}
	}

	private void screen(String step) throws Exception {
		Activity activity = stack.peek().get();
		View decor = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" after " + step);
		print(decor, "");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// a first frame lets scroll-driven animations (the drawer) settle, as the device's frames would
		decor.draw(canvas);
		idle();
		bitmap.eraseColor(0);
		decor.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("== dialog");
			print(dialogView, "");
			canvas.drawARGB(128, 0, 0, 0);
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s-%s.png", shot++, activity.getClass().getSimpleName(), step.replaceAll("[^A-Za-z0-9_]", "_"));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException ignored) {
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
