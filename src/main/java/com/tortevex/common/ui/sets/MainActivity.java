/*
 * Hosts the app's navigation drawer and swaps one section fragment at a time into the content
 * container. selectedItem holds the current drawer id. It is restored in onCreate from saved state
 * or the "selected_item" intent extra, and it changes on drawer taps, on back presses and in
 * onNewIntent. Each id maps to a title through getTitleForItem and to a fragment through
 * getFragmentClass or the switch in onNavigationItemSelected. PremiumManager reports premium
 * changes to a listener that updates the menu and the dashboard. A rating prompt chain (enjoying,
 * then rate or feedback) records its outcome in AppPreferences.
 */
package com.tortevex.common.ui.sets;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.common.ui.about.AboutFragment;
import com.tortevex.common.ui.alerts.AlertsFragment;
import com.tortevex.common.ui.calendar.CalendarFragment;
import com.tortevex.common.ui.challenges.ChallengeListFragment;
import com.tortevex.common.ui.custom.CustomWorkoutsFragment;
import com.tortevex.common.ui.exercises.ExerciseListFragment;
import com.tortevex.common.ui.premium.PremiumFragment;
import com.tortevex.common.ui.settings.SettingsFragment;
import com.tortevex.exercises.ExerciseSetProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Dashboard is both the starting section and the one a back press returns to.
     */
    private int selectedItem = R.id.nav_dashboard;

    private PremiumManager premiumManager;
    private ExerciseSetProvider provider;
    private FirebaseAnalytics analytics;
    private AppPreferences rateHelper;

    /**
     * Any unknown id gets the app name as its title, the same as the dashboard.
     */
    private int getTitleForItem(int item) {
        switch (item) {
            case R.id.nav_dashboard:
                return R.string.app_name;
            case R.id.nav_custom_workouts:
                return R.string.nav_custom_workouts;
            case R.id.nav_challenges:
                return R.string.nav_challenges;
            case R.id.nav_exercise_list:
                return R.string.nav_exercise_list;
            case R.id.nav_calendar:
                return R.string.nav_calendar;
            case R.id.nav_alerts:
                return R.string.nav_alerts;
            case R.id.nav_about_fitify:
                return R.string.nav_about_fitify;
            case R.id.nav_settings:
                return R.string.nav_settings;
            case R.id.nav_go_premium:
                return R.string.nav_go_premium;
            default:
                return R.string.app_name;
        }
    }

    /**
     * The transaction is not added to the back stack, so back presses are handled by
     * onBackPressed. Each call creates a new fragment instance, so the state of the section being
     * left is not kept.
     */
    private void showFragment(Class clazz) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Put a new instance of the fragment into the content container
        fragmentTransaction.replace(R.id.content, Fragment.instantiate(this, clazz.getName()));
        fragmentTransaction.commit();
    }

    /**
     * Logs the same section name to both Firebase Analytics and Answers.
     */
    private void logSectionView(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "section");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Section")
                .putContentName(value));
    }

    /**
     * Go premium is hidden once the user is premium. The challenges item follows
     * isChallengesEnabled and not the isPremium argument.
     */
    private void updateNavigationMenu(boolean isPremium) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_go_premium).setVisible(!isPremium);
        navigationView.getMenu().findItem(R.id.nav_challenges).setVisible(premiumManager.isChallengesEnabled());
    }

    /**
     * Matches the fragment choices in onNavigationItemSelected but logs no analytics. It is used
     * when a section is opened from onCreate or onNewIntent. Custom workouts go to the premium
     * screen only for a non-premium user with no free custom workouts left.
     */
    private Class getFragmentClass(int item) {
        switch (item) {
            case R.id.nav_dashboard:
                return ExerciseSetsFragment.class;
            case R.id.nav_custom_workouts:
                if (!premiumManager.isPremium() && PremiumManager.getFreeCustomWorkoutCount() <= 0) {
                    return PremiumFragment.class;
                } else {
                    return CustomWorkoutsFragment.class;
                }
            case R.id.nav_challenges:
                return ChallengeListFragment.class;
            case R.id.nav_exercise_list:
                return ExerciseListFragment.class;
            case R.id.nav_calendar:
                return CalendarFragment.class;
            case R.id.nav_alerts:
                return AlertsFragment.class;
            case R.id.nav_about_fitify:
                return AboutFragment.class;
            case R.id.nav_settings:
                return SettingsFragment.class;
            case R.id.nav_go_premium:
                return PremiumFragment.class;
            default:
                return ExerciseSetsFragment.class;
        }
    }

    /**
     * First step of the rating prompt: yes leads to the store rating dialog, and no leads to the
     * feedback dialog.
     */
    private void showEnjoyingDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.enjoying_x, getString(R.string.brand)));
        dialog.setMessage(R.string.enjoying_message);
        dialog.setPositiveButton(R.string.enjoying_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRateDialog();
            }
        });
        dialog.setNegativeButton(R.string.enjoying_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showFeedbackDialog();
            }
        });
        dialog.show();
    }

    /**
     * Only the dashboard shows premium state on its cards, so any other fragment in the container
     * is left alone.
     */
    private void refreshSetsFragment(boolean premiumUser) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof ExerciseSetsFragment)
            ((ExerciseSetsFragment) fragment).updatePremium(premiumUser);
    }

    /**
     * Opening the store counts as a completed rating, and refusing is recorded as a decline.
     */
    private void showRateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.rate_message);
        dialog.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openStore();
                rateHelper.onRatingCompleted();
            }
        });
        dialog.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateHelper.onRatingDeclined();
            }
        });
        dialog.show();

    }

    /**
     * Both buttons mark the rating as completed, whether or not feedback is sent.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.feedback_message);
        dialog.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.sendFeedbackEmail(MainActivity.this);
                rateHelper.onRatingCompleted();
            }
        });
        dialog.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateHelper.onRatingCompleted();
            }
        });
        dialog.show();
    }

    private void openStore() {
        String packageName = getApplicationContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Called after a successful purchase. Passing true hides the go-premium item right away,
     * without waiting for PremiumManager to report the change.
     */
    public void showDashboard() {
        updateNavigationMenu(true);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setCheckedItem(R.id.nav_dashboard);
        setTitle(R.string.app_name);
        showFragment(ExerciseSetsFragment.class);
        selectedItem = R.id.nav_dashboard;
    }

    /**
     * The title is set before the switch, so it changes even for ids the switch does not handle.
     * Custom workouts logs no section view when it sends the user to the premium screen. Returning
     * true keeps the tapped item shown as checked.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        selectedItem = item.getItemId();
        setTitle(getTitleForItem(item.getItemId()));

        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                showFragment(ExerciseSetsFragment.class);
                logSectionView("dashboard");
                break;
            case R.id.nav_custom_workouts:
                if (!premiumManager.isPremium() && PremiumManager.getFreeCustomWorkoutCount() <= 0) {
                    showFragment(PremiumFragment.class);
                } else {
                    showFragment(CustomWorkoutsFragment.class);
                    logSectionView("custom_workouts");
                }
                break;
            case R.id.nav_challenges:
                showFragment(ChallengeListFragment.class);
                logSectionView("challenges");
                break;
            case R.id.nav_exercise_list:
                showFragment(ExerciseListFragment.class);
                logSectionView("exercise_list");
                break;
            case R.id.nav_calendar:
                showFragment(CalendarFragment.class);
                logSectionView("calendar");
                break;
            case R.id.nav_alerts:
                showFragment(AlertsFragment.class);
                logSectionView("alerts");
                break;
            case R.id.nav_settings:
                showFragment(SettingsFragment.class);
                logSectionView("settings");
                break;
            case R.id.nav_about_fitify:
                showFragment(AboutFragment.class);
                logSectionView("about");
                break;
            case R.id.nav_go_premium:
                showFragment(PremiumFragment.class);
                logSectionView("go_premium");
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer, then returns from any other section to the dashboard. Only
     * on the dashboard does it fall through to the default behaviour, which leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (selectedItem != R.id.nav_dashboard) {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setCheckedItem(R.id.nav_dashboard);
            setTitle(R.string.app_name);
            showFragment(ExerciseSetsFragment.class);
            selectedItem = R.id.nav_dashboard;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Saved state takes priority over the intent. The extra defaults to -1, so it is used only
        // when it is present and zero or more.
        if (savedInstanceState != null) {
            selectedItem = savedInstanceState.getInt("selected_item");
        } else if (getIntent() != null && getIntent().getIntExtra("selected_item", -1) >= 0) {
            selectedItem = getIntent().getIntExtra("selected_item", 0);
        }

        setTitle(getTitleForItem(selectedItem));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(selectedItem);

        // The listener keeps the drawer menu and any visible dashboard in step with premium
        // changes reported by the manager.
        premiumManager = new PremiumManager(getApplicationContext());
        premiumManager.setListener(new PremiumManager.Listener() {
            @Override
            public void onPremiumChanged(boolean isPremium) {
                updateNavigationMenu(isPremium);
                refreshSetsFragment(isPremium);
            }
        });
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        rateHelper = new AppPreferences(getApplicationContext());
        // Runs on every onCreate, including re-creation after a configuration change.
        rateHelper.trackLaunch();

        provider = ExerciseSetProvider.getInstance(getApplicationContext());

        // The rating prompt appears only on a fresh start (no saved state), so rotating the screen
        // does not show it again. It never appears in demo mode.
        if (!AppUtils.isDemoMode() && savedInstanceState == null && rateHelper.shouldAskForRating()) {
            showEnjoyingDialog();
        }

        // Runs on every creation, so a fragment restored by the system is replaced with a new
        // instance of the selected section.
        showFragment(getFragmentClass(selectedItem));
        updateNavigationMenu(premiumManager.isPremium());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager created in onCreate.
        premiumManager.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 means the intent asks for no section, and then nothing changes. Unlike a drawer tap,
        // no section view is logged here.
        int item = intent.getIntExtra("selected_item", -1);
        Log.d("MainActivity", "onNewIntent " + item);
        if (item >= 0) {
            selectedItem = item;
            showFragment(getFragmentClass(selectedItem));
            setTitle(getTitleForItem(selectedItem));
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setCheckedItem(selectedItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again only while the user is not premium. Any change arrives through the listener
        // set in onCreate.
        if (!premiumManager.isPremium())
            premiumManager.checkPremium();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the same section is shown after re-creation.
        outState.putInt("selected_item", selectedItem);
    }

}
