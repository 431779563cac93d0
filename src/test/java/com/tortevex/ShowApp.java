package com.tortevex;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.common.ui.time.TimePickerScreenTest;
import com.tortevex.core.ui.time.DurationPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import site.AppsSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher activity as the device would, follows the steps named
 * in -Dshow.steps (a tap on a drawer item or view id name or on a text shown on screen or in a list
 * dialog or popup menu, id=text to type or id=minutes on the dial, "drawer", "back", "launch",
 * "alarm", "notification"), prints each screen's view tree, toasts and intents for other apps, and
 * writes target/screens/NN-Activity-step.png.
 * Run by `mvn test -Pshow -Dshow.steps=...`; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** The request code each activity on the stack was started with, -1 when not for a result. */
	private final Deque<Integer> requestCodes = new ArrayDeque<>();
	private int shot;
	private int toasts;

	@Test
	public void show() throws Exception {
		Singletons.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		// the device's store: its billing service answers unpaid
		Singletons.bindStore(new BillingServiceStandIn());
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		// the host's media player plays the exercise videos; the maker's site: its local
		// replacement serves the other apps (stubs/site)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("site_url", AppsSite.start(0).url()).commit();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		screen("start");
		for (String step : System.getProperty("show.steps", "").split(",")) {
			if (!step.trim().isEmpty()) {
				tap(step.trim());
				screen(step.trim());
			}
		}
	}

	private void start(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// as the device does, an activity that finished as it started this one leaves the stack now
		if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			requestCodes.pop();
		} else if (!stack.isEmpty())
			stack.peek().pause().stop();
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		requestCodes.push(requestCode);
		idle();
	}

	private void tap(String step) throws Exception {
		Activity activity = stack.peek().get();
		Application app = activity.getApplication();
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean inDialog = dialog != null && dialog.isShowing();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View root = popup != null && popup.isShowing() && popup.getContentView() instanceof ListView ? popup.getContentView()
				: inDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String name = step.split("=")[0];
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		if (id == 0)
			id = activity.getResources().getIdentifier(name, "id", "android");
		if (step.equals("back")) {
			if (inDialog)
				dialog.dismiss();
			else
				activity.onBackPressed();
		} else if (step.equals("drawer")) {
			((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		} else if (step.equals("launch")) {
			// as a tap on the app's icon: an app that was left starts afresh, an open one stays as it is
			if (activity.isFinishing())
				start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		} else if (step.equals("alarm")) {
			ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis())));
			System.out.println("alarm due " + new Date(alarm.triggerAtTime));
			shadowOf(alarms).fireAlarm(alarm);
			idle();
			for (Notification notification : shadowOf(notifications).getAllNotifications())
				System.out.println("notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / "
						+ notification.extras.get(Notification.EXTRA_TEXT));
		} else if (step.equals("notification")) {
			List<Notification> posted = shadowOf(notifications).getAllNotifications();
			posted.get(posted.size() - 1).contentIntent.send();
		} else {
			NavigationView nav = activity.findViewById(R.id.nav_view);
			if (!inDialog && id != 0 && nav != null && nav.getMenu().findItem(id) != null) {
				nav.getMenu().performIdentifierAction(id, 0);
			} else {
				View view = id != 0 ? root.findViewById(id) : findText(root, step);
				if (view == null)
					throw new AssertionError("no view '" + step + "' on " + activity.getClass().getSimpleName());
				String text = step.substring(name.length()).replaceFirst("=", "");
				if (view instanceof DurationPickerView) {
					TimePickerScreenTest.pick((DurationPickerView) view, Integer.parseInt(text) * 6);
				} else if (step.contains("=")) {
					// as a user types over what the field holds: the keys also clear a shown error
					((EditText) view).selectAll();
					for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
						view.dispatchKeyEvent(key);
				} else if (view.getParent() instanceof ListView) {
					((ListView) view.getParent()).performItemClick(view, ((ListView) view.getParent()).getPositionForView(view), 0);
				} else if (!view.isEnabled()) {
					System.out.println("'" + step + "' is disabled");
				} else {
					view.performClick();
				}
			}
		}
		idle();
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		if (next != null && next.intent.getComponent() != null) {
			start(next.intent, next.requestCode);
		} else if (next != null) {
			System.out.println("intent for another app: " + describe(next.intent));
		} else if (activity.isFinishing() && stack.size() > 1) {
			// as the device does, the result goes to the activity below before it resumes
			stack.pop().pause().stop().destroy();
			int requestCode = requestCodes.pop();
			stack.peek().restart();
			if (requestCode >= 0)
				shadowOf(stack.peek().get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			stack.peek().resume();
			idle();
		}
	}

	private static String describe(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
				+ (inner != null ? " of " + describe(inner) : intent.hasExtra(Intent.EXTRA_TEXT) ? " \"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "");
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			View target = view;
			while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof ListView))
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
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("== popup");
			print(popup.getContentView(), "");
		}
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
