/*
 * Shows the summary screen after a workout and records the finished workout. onCreate reads one of
 * three workout kinds from the fragment arguments: an exercise set, a custom workout or a
 * challenge. It logs analytics and, on first creation only, stores a database record, advances
 * challenge progress and sends the workout to Google Fit. onViewCreated fills the views and wires
 * the difficulty rating, the buttons and the banner pager. onStart either fetches the list of
 * other apps from the site or reuses the list it already holds. The fetched list is parsed on
 * OkHttp's thread and shown on the main thread in a pager that advances itself every five seconds.
 */
package com.tortevex.common.ui.workout;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.tortevex.common.util.GoogleFitHelper;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.common.data.AppInfo;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.exercises.ExerciseSetProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutCongratulationsFragment extends Fragment {
	/**
	 * Profile page passed to createInstagramIntent, which takes the user name from its last path
	 * segment.
	 */
	private static final String INSTAGRAM_URL = "https://www.instagram.com/demostudio/";

	private GoogleFitHelper googleFitHelper;

	private ExerciseSet exerciseSet;
	private CustomWorkout customWorkout;
	/**
	 * Workout length in minutes, used for the minutes label, calories, share text and analytics;
	 * onCreate forces it to 5 in demo mode.
	 */
	private int duration;
	private boolean ttsEnabled;
	private TextToSpeech tts;
	private Challenge challenge;
	/**
	 * Day within the challenge that was just finished; progress only moves when this is exactly
	 * one past the stored progress.
	 */
	private int challengeDay;
	private AppPreferences skillManager;
	private ExerciseSetProvider provider;
	/**
	 * Skill for the exercise set as it stood before any rating on this screen, kept across
	 * recreation under the "skill" saved-state key.
	 */
	private int originalSkill;
	private AppDatabase database;
	private FirebaseAnalytics analytics;
	/**
	 * Last rating picked in the rating view, 0 by default until one is picked; it is pushed back
	 * into a newly created view in onViewCreated.
	 */
	private int difficultyRating;

	private AppsPagerAdapter adapter;
	private ViewPager pager;
	private CircleIndicator indicator;
	/**
	 * Starts empty and is replaced from the network thread when a fetch succeeds; onStart uses its
	 * size to choose between fetching and re-showing.
	 */
	private List<AppInfo> apps = new ArrayList<>();
	private PremiumManager premiumManager;

	/**
	 * Moves the pager one page forward and wraps from the last page to the first: with 3 pages,
	 * index 2 goes to (2 + 1) % 3 = 0. The page change calls onPageSelected, which queues this
	 * runnable again.
	 */
	Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (pager != null) {
				int index = (pager.getCurrentItem() + 1) % adapter.getCount();
				pager.setCurrentItem(index, true);
			}
		}
	};

	/**
	 * When the Instagram app is installed, the intent targets that app with an instagram.com/_u/
	 * link built from the user name. Otherwise, or when the package lookup throws
	 * NameNotFoundException, the plain URL is opened by whichever app handles it.
	 */
	public static Intent createInstagramIntent(PackageManager pm, String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);

		try {
			if (pm.getPackageInfo("com.instagram.android", 0) != null) {
				// Dropping a trailing slash makes lastIndexOf find the slash before the name:
				// ".../name/" becomes ".../name", which yields "name".
				if (url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
				final String userName = url.substring(url.lastIndexOf("/") + 1);
				intent.setData(Uri.parse("http://instagram.com/_u/" + userName));
				intent.setPackage("com.instagram.android");
				return intent;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		intent.setData(Uri.parse(url));
		return intent;
	}

	/**
	 * Creates the speech engine and, once it reports success, queues the congratulations phrase
	 * once. The phrase is spoken in the device's speech locale when that locale is available, else
	 * in English with the English text.
	 */
	private void initTts() {
		// onInit runs later, possibly after onDestroy has shut tts down and cleared it, so tts is
		// checked again inside the callback.
		tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					if (tts != null) {
						Locale loc = AppUtils.getTtsLocale(getContext());
						String text;
						// Return codes of LANG_AVAILABLE or higher (language, country or variant
						// match) mean the locale can be spoken; negative codes mean missing data
						// or no support.
						if (tts.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE) {
							// preferred language available
							text = getString(R.string.tts_congrats);
						} else {
							// fallback to en
							loc = Locale.ENGLISH;
							text = AppUtils.getEnglishString(getContext(), R.string.tts_congrats);
						}
						try {
							tts.setLanguage(loc);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// QUEUE_ADD appends after any speech already queued instead of cutting it
						// off.
						tts.speak(text, TextToSpeech.QUEUE_ADD, null);
					}
				}
			}
		});
	}

	/**
	 * Turns the view's rating into a skill change and applies it starting from originalSkill. For
	 * example, rating 1 gives +2 and rating 4 gives -1.
	 */
	private void rateDifficulty(int rating) {
		int difficulty = -rating + 3; // negative == too hard; 0 == just right; positive == too easy

		// Resetting first makes each call adjust from the same start. With originalSkill 5, rating
		// 2 and then rating 4 leave one adjustment of -1 from 5, not two adjustments stacked.
		skillManager.setSkill(exerciseSet.getId(), originalSkill);
		int updatedSkill = skillManager.adjustSkill(exerciseSet.getId(), difficulty);

		int messageRes;
		// A negative value announces easier workouts and a positive one announces harder workouts.
		if (difficulty < 0) {
			messageRes = R.string.difficulty_msg_easier;
		} else if (difficulty > 0) {
			messageRes = R.string.difficulty_msg_harder;
		} else {
			messageRes = R.string.difficulty_msg_same;
		}
		Snackbar.make(getView(), messageRes, Snackbar.LENGTH_LONG).show();

		Bundle event = new Bundle();
		event.putInt("rating", difficulty);
		event.putInt("original_skill", originalSkill);
		event.putInt("updated_skill", updatedSkill);
		analytics.logEvent("rate_difficulty", event);

		// Each number is sent twice, once as a number and once as a string under the matching
		// "Nominal" name.
		Answers.getInstance().logCustom(new CustomEvent("Difficulty Rated")
				.putCustomAttribute("Rating", difficulty)
				.putCustomAttribute("Rating Nominal", String.valueOf(difficulty))
				.putCustomAttribute("Original Skill", originalSkill)
				.putCustomAttribute("Original Skill Nominal", String.valueOf(originalSkill))
				.putCustomAttribute("Updated Skill", updatedSkill)
				.putCustomAttribute("Updated Skill Nominal", String.valueOf(updatedSkill)));
	}

	/**
	 * Progress advances only when this day directly follows the stored progress. With stored 2,
	 * day 3 sets 3, while replaying day 2 or jumping to day 5 leaves it at 2.
	 */
	private void updateChallengeProgress(Challenge c, int day) {
		if (skillManager.getChallengeProgress(c.challengeId) == day - 1) {
			skillManager.setChallengeProgress(c.challengeId, day);
		}
	}

	/**
	 * Only one of set, custom workout or challenge fills in the title and image columns, in that
	 * order of precedence. Resource names are stored rather than ids, since ids can change between
	 * builds. challengeDay is not used here.
	 */
	private void logWorkoutRecord(ExerciseSet set, CustomWorkout w, Challenge ch, int challengeDay, int duration) {
		final ContentValues values = new ContentValues();
		// Time of completion in epoch milliseconds.
		values.put("datetime", new Date().getTime());
		if (set != null) {
			values.put("titleRes", getResources().getResourceEntryName(set.getTitleRes()));
			values.put("imageRes", getResources().getResourceEntryName(set.getImageRes()));
		} else if (w != null) {
			// Custom workouts have no title resource, so the user's own title text goes into the
			// title column.
			values.put("titleRes", "");
			values.put("title", w.title);
			values.put("imageRes", getResources().getResourceEntryName(R.drawable.wsetimg_custom));
		} else if (ch != null) {
			values.put("titleRes", getResources().getResourceEntryName(ch.titleRes));
			values.put("imageRes", getResources().getResourceEntryName(ch.imageRes));
		}
		values.put("duration", duration);
		values.put("calories", calculateCalories());
		// The insert runs on AsyncTask's background executor so the database write stays off the
		// main thread; values is fully built before the task is queued.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				// insert returns the new row id, or -1 when the row could not be written; the
				// result is only logged.
				long result = database.getWritableDatabase().insert("workout_records", null, values);
				Log.d("CongratulationsFragment", "workout record inserted: " + result);
			}
		});
	}

	private void logCrossSellClick(AppInfo app) {
		Bundle event = new Bundle();
		event.putString("title", app.title);
		event.putBoolean("premium", premiumManager.isPremium());
		analytics.logEvent("click_cross_sell", event);

		Answers.getInstance().logCustom(new CustomEvent("Cross-sell Clicked")
				.putCustomAttribute("Title", app.title)
				.putCustomAttribute("Premium", String.valueOf(premiumManager.isPremium())));
	}

	private void logSocialClick(String network) {
		Bundle event = new Bundle();
		event.putString("network", network);
		event.putBoolean("premium", premiumManager.isPremium());
		analytics.logEvent("click_social_icon", event);

		Answers.getInstance().logCustom(new CustomEvent("Social Icon Clicked")
				.putCustomAttribute("Network", network)
				.putCustomAttribute("Premium", String.valueOf(premiumManager.isPremium())));
	}

	/**
	 * Calories are weight × 0.14 × minutes × intensity, truncated to an int. For example, weight
	 * 70, 20 minutes and intensity 1 give 70 × 0.14 × 20 = 196. Custom workouts and challenges use
	 * intensity 1.
	 */
	private int calculateCalories() {
		final float weight = AppPreferences.getWeight(getContext());
		float intensity = (exerciseSet != null) ? exerciseSet.getIntensity() : 1f;
		return (int) (weight * 0.14 * duration * intensity);
	}

	private void openPlayStore(String packageName) {
		// The referrer value is already percent-encoded (%3D for '=', %26 for '&'), so it travels
		// as a single query parameter of the store link.
		String campaign = "utm_source%3Ddemostudio%26utm_medium%3D" + getString(R.string.app_codename) + "%26utm_campaign%3Dcongrats";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=" + campaign)));
	}

	/**
	 * The site's address is the "site_url" setting, so a run can point the app at a local
	 * replacement; by default it is the maker's site.
	 */
	private String getSiteUrl() {
		return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("site_url", "https://demostudio.example");
	}

	/**
	 * Reads the "apps" array into AppInfo objects, leaving out the entry whose packageName equals
	 * this app's own. A JSONException, such as a missing field, stops parsing and returns whatever
	 * was read before it, possibly nothing.
	 */
	private List<AppInfo> parseApps(String data, String packageName) {
		List<AppInfo> apps = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray arr = jsonObject.getJSONArray("apps");
			for (int i = 0; i < arr.length(); i++) {
				AppInfo app = new AppInfo();
				JSONObject appJson = arr.getJSONObject(i);
				app.title = appJson.getString("title");
				app.subtitle = appJson.getString("subtitle");
				app.iconUrl = appJson.getString("icon");
				app.packageName = appJson.getString("packageName");
				if (!app.packageName.equals(packageName)) {
					apps.add(app);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}

	private void shareWorkout() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		String workoutTitle = getWorkoutTitle();
		String appName = getString(R.string.app_name);
		// Joins duration, workout title, app name and the site address into one shareable
		// sentence.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "I just completed " + duration + " minutes of " + workoutTitle + " Workout with " + appName + " by @DemoStudio " + getSiteUrl());
		shareIntent.setType("text/plain");
		startActivity(shareIntent);

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Workout Summary");
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
		analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
		Answers.getInstance().logShare(new ShareEvent().putContentName("Workout Summary"));
	}

	private void logWorkoutFinished() {
		Bundle event = new Bundle();
		event.putString("workout_title", getSetTitle());
		event.putInt("workout_duration", duration);
		event.putBoolean("premium", premiumManager.isPremium());
		analytics.logEvent("finish_workout", event);

		Answers.getInstance().logCustom(new CustomEvent("Workout Finished")
				.putCustomAttribute("Set Title", getSetTitle())
				.putCustomAttribute("Duration", duration)
				.putCustomAttribute("Duration Nominal", String.valueOf(duration))
				.putCustomAttribute("Premium", String.valueOf(premiumManager.isPremium())));
	}

	/**
	 * Title in the user's language, for sharing and Google Fit. It checks custom workout, then
	 * exercise set, then challenge, and returns null when none is set.
	 */
	private String getWorkoutTitle() {
		String workoutTitle;
		if (customWorkout != null) {
			workoutTitle = customWorkout.title;
		} else if (exerciseSet != null) {
			workoutTitle = getResources().getString(exerciseSet.getTitleRes());
		} else if (challenge != null) {
			workoutTitle = getResources().getString(challenge.titleRes);
		} else {
			workoutTitle = null;
		}
		return workoutTitle;
	}

	/**
	 * Title for analytics, taken as the English text of the title resource so events match across
	 * device languages; every custom workout reports the same fixed label.
	 */
	private String getSetTitle() {
		if (customWorkout != null) {
			return "Custom Workout";
		} else if (exerciseSet != null) {
			return AppUtils.getEnglishString(getContext(), exerciseSet.getTitleRes());
		} else if (challenge != null) {
			return AppUtils.getEnglishString(getContext(), challenge.titleRes);
		} else {
			return null;
		}
	}

	/**
	 * Removing first keeps at most one pending advance, so each page change restarts the
	 * five-second wait instead of adding another timer.
	 */
	private void scheduleBannerRotation() {
		pager.removeCallbacks(autoScrollRunnable);
		pager.postDelayed(autoScrollRunnable, 5000);
	}

	private void fetchApps() {
		// Read here on the main thread: the fragment may be detached while the response is parsed.
		final String packageName = getContext().getPackageName();
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url(getSiteUrl() + "/api/apps_v2.json")
				.build();
		// enqueue runs the request on OkHttp's threads, so both callbacks arrive off the main
		// thread. A failure is only printed and apps stays unchanged, so a later onStart fetches
		// again while the list is empty.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Without a context or a pager the list cannot be shown; closing the response
				// releases its connection.
				if (getContext() == null || pager == null) {
					response.close();
					return;
				}

				// string() reads the whole body, and parsing runs on this network thread; only the
				// view update is posted to the main thread.
				final String data = response.body().string();
				apps = parseApps(data, packageName);
				// Posting through the pager runs showApps on the main thread, where views may be
				// changed.
				pager.post(new Runnable() {
					@Override
					public void run() {
						showApps();
					}
				});
			}
		});
	}

	/**
	 * Gives the current list to the adapter and sets the adapter again so the pager and indicator
	 * rebuild their pages, then starts the rotation. It runs after each fetch and on later starts.
	 */
	private void showApps() {
		if (pager != null) {
			adapter.setApps(apps);
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			scheduleBannerRotation();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, or with none of the three workout kinds, there is nothing to show, so
		// the activity is closed.
		if (getArguments() == null) {
			getActivity().finish();
			return;
		}
		setRetainInstance(true);

		exerciseSet = (ExerciseSet) getArguments().getSerializable("exercise_set");
		customWorkout = (CustomWorkout) getArguments().getSerializable("custom_workout");
		duration = getArguments().getInt("duration");
		ttsEnabled = getArguments().getBoolean("tts_enabled");
		challenge = (Challenge) getArguments().getSerializable("challenge");
		challengeDay = getArguments().getInt("challenge_day");
		if (AppUtils.isDemoMode()) {
			duration = 5;
		}
		if (exerciseSet == null && customWorkout == null && challenge == null) {
			getActivity().finish();
			return;
		}
		if (ttsEnabled) {
			initTts();
		}

		analytics = FirebaseAnalytics.getInstance(getContext());
		database = AppDatabase.getInstance(getContext());
		premiumManager = new PremiumManager(getContext());
		skillManager = new AppPreferences(getContext());
		provider = ExerciseSetProvider.getInstance(getContext());
		if (exerciseSet != null) {
			// Skill is captured before any rating is made, so rateDifficulty can always restart
			// from this value; a recreated screen takes it back from its saved state.
			originalSkill = savedInstanceState != null ? savedInstanceState.getInt("skill") : skillManager.getSkill(exerciseSet.getId());
		}
		// These two calls run on every onCreate, including when the screen is recreated from saved
		// state.
		logWorkoutFinished();
		new AppPreferences(getContext()).onWorkoutCompleted();
		// Zero-minute workouts are not recorded. A recreated screen (non-null saved state) skips
		// this block, so the record, progress and Google Fit entry are written once per finish.
		if (duration > 0 && savedInstanceState == null) {
			// save in database
			logWorkoutRecord(exerciseSet, customWorkout, challenge, challengeDay, duration);

			// update challenge progress
			if (challenge != null) {
				updateChallengeProgress(challenge, challengeDay);
			}

			// update GoogleFit data
			if (skillManager.isGoogleFitEnabled()) {
				googleFitHelper = new GoogleFitHelper();
				// The listener is set before connect, so logWorkout runs from onConnected once the
				// helper has connected.
				googleFitHelper.setListener(new GoogleFitHelper.Listener() {
					@Override
					public void onConnected() {
						googleFitHelper.logWorkout(getWorkoutTitle(), duration, provider.getWorkoutType());
					}
				});
				googleFitHelper.connect(getActivity());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_congratulation, container, false);
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			try {
				tts.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tts = null;
		}
		if (pager != null) {
			pager.removeCallbacks(autoScrollRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("skill", originalSkill);
		outState.putInt("difficulty_rating", difficultyRating);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (apps.size() == 0) {
			fetchApps();
		} else {
			showApps();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView imageView = view.findViewById(R.id.image);
		TextView txtCongrats = view.findViewById(R.id.congrats);
		TextView txtTitle = view.findViewById(R.id.set_title);
		TextView txtCalories = view.findViewById(R.id.calories);
		TextView txtDuration = view.findViewById(R.id.duration);
		View banner = view.findViewById(R.id.banner);
		pager = view.findViewById(R.id.pager);
		indicator = view.findViewById(R.id.indicator);
		DifficultyRatingView ratingView = view.findViewById(R.id.difficulty_rating);

		if (exerciseSet != null) {
			imageView.setImageResource(exerciseSet.getImageRes());
			txtTitle.setText(exerciseSet.getTitleRes());
		} else if (customWorkout != null) {
			imageView.setImageResource(R.drawable.wsetimg_custom);
			txtTitle.setText(customWorkout.title);
		} else if (challenge != null) {
			imageView.setImageResource(challenge.imageRes);
			// Challenge titles add the day, as the title, a dash and day_x formatted with
			// challengeDay.
			txtTitle.setText(getString(challenge.titleRes) + " – " + getString(R.string.day_x, challengeDay));
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Screen height in dp: 1920 px at density 3.0 gives 640, so the congrats text shows; below
		// 360 dp it is hidden.
		float h = metrics.heightPixels / metrics.density;
		if (txtCongrats != null) {
			txtCongrats.setVisibility(h >= 360 ? View.VISIBLE : View.GONE);
		}
		txtCalories.setText(getString(R.string.x_calories, calculateCalories()));
		txtDuration.setText(getString(R.string.x_minutes, duration));

		Button btnMenu = view.findViewById(R.id.btn_menu);
		Button btnShare = view.findViewById(R.id.btn_share);
		if (btnMenu != null) {
			btnMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		if (btnShare != null) {
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareWorkout();
				}
			});
		}

		if (ratingView != null) {
			// Shows the rating chosen earlier, kept in the retained field, on a newly created
			// view.
			ratingView.setRating(difficultyRating);
			// Rating only applies to exercise sets whose plan follows the skill level (the PRIORITY
			// scheduler), and rateDifficulty needs exerciseSet.
			ratingView.setVisibility(exerciseSet != null && exerciseSet.getSchedulerType() == ExerciseSet.SchedulerType.PRIORITY ? View.VISIBLE : View.GONE);
			ratingView.setOnRatingChangeListener(new DifficultyRatingView.RatingListener() {
				@Override
				public void onRatingChanged(int rating) {
					difficultyRating = rating;
					rateDifficulty(rating);
				}
			});
		}

		if (pager != null) {
			// Each new view gets a new adapter; showApps later fills it with the list.
			adapter = new AppsPagerAdapter();
			adapter.setListener(new AppsPagerAdapter.Listener() {
				@Override
				public void onAppClick(AppInfo app) {
					logCrossSellClick(app);
					openPlayStore(app.packageName);
				}

				@Override
				public void onFacebookClick() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/demostudio/"));
					startActivity(intent);
					logSocialClick("Facebook");
				}

				@Override
				public void onInstagramClick() {
					Intent intent = createInstagramIntent(getContext().getPackageManager(), INSTAGRAM_URL);
					startActivity(intent);
					logSocialClick("Instagram");
				}

				@Override
				public void onTwitterClick() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/DemoStudio"));
					startActivity(intent);
					logSocialClick("Twitter");
				}
			});
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					scheduleBannerRotation();
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}

		if (banner != null) {
			// The banner is hidden in demo mode and in landscape.
			boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			banner.setVisibility(!AppUtils.isDemoMode() && !isLandscape ? View.VISIBLE : View.GONE);
		}
	}
}
