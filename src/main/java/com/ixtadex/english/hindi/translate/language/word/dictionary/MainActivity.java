/*
 * Hosts the app's home screen: a two-page ViewPager with a bottom navigation bar, plus the Play
 * in-app update flow, the notification permission prompt and the routing of notification launches.
 * onCreate reads the launch extras, starts the update check and the permission check, and then
 * builds the pager. The permission check ends in openNotificationTarget, which uses the extras
 * stored in fields to open a browser, a store page or one of the feature activities. The
 * install-state listener is registered in onCreate and onResume and unregistered in onStop.
 * onResume also re-registers this activity as the remote-config callback, so onConfigLoaded can
 * show the update, migrate and maintenance dialogs.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.ViewPagerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.fragments.EmptyFragment;
import com.ixtadex.english.hindi.translate.language.word.dictionary.fragments.HomeScreenFragment;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ServerMaintenanceNotifier;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.ExitAdBottomSheet;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.ScanTranslateActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.CounterConstants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class MainActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener, GlobalReferenceEngine.Callback, InstallStateUpdatedListener {

    /**
     * Counts how many times the exit bottom sheet has been shown in this activity instance. It is
     * not persisted, so it starts again at 0 whenever the activity is recreated.
     */
    private int exitCounter = 0;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private BottomNavigationView navView;
    /**
     * The bottom navigation item last checked by a page swipe. It is null until the first
     * onPageSelected call.
     */
    private MenuItem prevMenuItem;
    private InitDataResponse initDataResponse;
    private AppUpdateManager appUpdateManager;
    /**
     * Notification launch extras kept in fields so openNotificationTarget can read them later,
     * after the permission check.
     */
    String appVersion, type, link, activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These extras come from a notification launch. On a normal launch they are all null, so
        // openNotificationTarget does nothing.
        appVersion = getIntent().getStringExtra("APP_VERSION");
        type = getIntent().getStringExtra("TYPE");
        link = getIntent().getStringExtra("LINK");
        activityName = getIntent().getStringExtra("ACTIVITY_NAME");

        // Init data passed by the launching screen wins. Only when it is absent does the copy
        // saved in preferences get used, and that copy is then handed to the home fragment.
        initDataResponse = (InitDataResponse) getIntent().getSerializableExtra("INIT_DATA_RESPONSE");
        if (initDataResponse == null) {
            initDataResponse = PreferencesHelper.getInitDataResponse();
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle(getString(R.string.app_name));

        // The manager must exist before checkInAppUpdate and registerListener use it.
        // onStateUpdate and the snackbar action also test it for null.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkInAppUpdate();
        appUpdateManager.registerListener(this);

        // The permission check runs before the pager is built. openNotificationTarget is reached
        // from here only when no permission dialog is needed.
        checkPermission();

        navView = findViewById(R.id.bottomNavigationView);
        navView.setOnItemSelectedListener(this);
        navView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        Utils.apply(MainActivity.this, navView, "regular");

        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new CustomOnPageChangeListener());

        setupViewPager();
    }

    private void setTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(title);
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(HomeScreenFragment.newInstance(initDataResponse));
        adapter.addFragment(new EmptyFragment());

        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates the home fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    private void checkInAppUpdate() {
        // A downloaded update offers the restart prompt first. Otherwise, when an update is
        // available, a flexible update is tried first and an immediate one only if flexible is
        // not allowed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // A download finished in an earlier session is offered for restart first, before any
            // new update flow is started.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // Request code 700 is shared with the immediate flow and is matched in
                    // onActivityResult. Exceptions from starting the flow are only reported, so
                    // the app keeps running on the current version.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, 700);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startImmediateUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startImmediateUpdateFlow(appUpdateInfo);
            } else {
                Log.i("MainActivity", "checkInAppUpdate() with " + appUpdateInfo.updateAvailability() + " " + appUpdateInfo.installStatus());
            }
        });
    }

    private void startImmediateUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 700);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts. RESTART calls
        // completeUpdate, which installs the downloaded update and restarts the app.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.container), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> {
            if (appUpdateManager != null) appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        snackbar.show();
    }

    private void checkPermission() {
        // When the permission is already granted, the notification target opens at once and no
        // dialog is shown.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            openNotificationTarget();
            return;
        }
        // Only API 33 and above ask at runtime. On older versions the notification target opens
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1002);
        } else {
            openNotificationTarget();
        }
    }

    private void openNotificationTarget() {
        // Nothing opens when there is no type, or when a target version is given and differs from
        // the installed version code. For example, APP_VERSION "42" on an install whose version
        // code is 41 returns here.
        if (Utils.isNullOrEmpty(type) || (!Utils.isNullOrEmpty(appVersion) && Integer.parseInt(appVersion) != Utils.getAppVersionCode(MainActivity.this))) {
            return;
        }
        // The three browser-like types are treated the same, and they need a non-empty link.
        if ((type.equalsIgnoreCase("BROWSER") || type.equalsIgnoreCase("LINK") || type.equalsIgnoreCase("URL")) && !Utils.isNullOrEmpty(link)) {
            Utils.openBrowserTabWithCustomFallback(MainActivity.this, link);
        } else if (type.equalsIgnoreCase("PLAY_STORE")) {
            Utils.openWebPage(MainActivity.this, link);
        } else if (type.equalsIgnoreCase("ACTIVITY") && !Utils.isNullOrEmpty(activityName)) {
            if (activityName.equalsIgnoreCase("TRANSLATOR")) {
                startActivity(new Intent(MainActivity.this, TranslatorActivity.class));
            } else if (activityName.equalsIgnoreCase("OFFLINE_DICTIONARY")) {
                startActivity(new Intent(MainActivity.this, OfflineDictionaryActivity.class));
            } else if (activityName.equalsIgnoreCase("ONLINE_DICTIONARY")) {
                startActivity(new Intent(MainActivity.this, OnlineDictionaryActivity.class));
            } else if (activityName.equalsIgnoreCase("VOCABULARY")) {
                startActivity(new Intent(MainActivity.this, VocabularyActivity.class));
            } else if (activityName.equalsIgnoreCase("CONVERSATION_LIST")) {
                startActivity(new Intent(MainActivity.this, ConversationListActivity.class));
            } else if (activityName.equalsIgnoreCase("SCRABBLE_GAME")) {
                startActivity(new Intent(MainActivity.this, ScrabbleGameActivity.class));
            } else if (activityName.equalsIgnoreCase("JUMBLE_SENTENCE")) {
                startActivity(new Intent(MainActivity.this, JumbleSentenceActivity.class));
            } else if (activityName.equalsIgnoreCase("PRONUNCIATION")) {
                startActivity(new Intent(MainActivity.this, PronunciationActivity.class));
            } else if (activityName.equalsIgnoreCase("PRACTICE_WORD")) {
                startActivity(new Intent(MainActivity.this, PracticeWordActivity.class));
            } else if (activityName.equalsIgnoreCase("PRACTICE_SENTENCE")) {
                startActivity(new Intent(MainActivity.this, PracticeSentenceActivity.class));
            } else if (activityName.equalsIgnoreCase("SPEAK_LEARN")) {
                startActivity(new Intent(MainActivity.this, SpeakLearnActivity.class));
            } else if (activityName.equalsIgnoreCase("SCAN_TRANSLATE")) {
                startActivity(new Intent(MainActivity.this, ScanTranslateActivity.class));
            } else if (activityName.equalsIgnoreCase("PHRASES")) {
                startActivity(new Intent(MainActivity.this, PhrasesListActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial. In that case only a toast is shown and the notification target is not
            // opened.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showToast(MainActivity.this, "Notification permission is necessary to see app notifications.", true);
            } else {
                // When permission is granted, checkPermission runs again. It now sees the
                // permission granted and goes on to openNotificationTarget.
                checkPermission();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_home) {
            setTitle(getString(R.string.app_name));
            viewPager.setCurrentItem(0);
        } else if (itemId == R.id.navigation_games) {
            // Clearing the last-closed marker stops onResume from forcing the home tab when the
            // user comes back from the games page.
            PreferencesHelper.setLastClosedActivity("");
            GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("GAMES");
            // Games opens an external tab only when a URL has been loaded from config. The pager
            // stays on its current page either way.
            if (!Utils.isNullOrEmpty(GlobalReferenceEngine.playGameUrl))
                Utils.openBrowserTabWithCustomFallback(MainActivity.this, GlobalReferenceEngine.playGameUrl);
        }
        // Returning true lets the bottom bar show the tapped item as selected.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 700, from either update flow, are handled here.
        if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("MainActivity", "Updated successfully! Result Code: " + resultCode);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("MainActivity", "Updated cancelled! Result Code: " + resultCode);
            } else {
                Log.i("MainActivity", "Updated flow failed! Result Code: " + resultCode);
                // Any result other than OK or CANCELED counts as a failure, and the update check
                // runs again.
                checkInAppUpdate();
            }
        }
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        // Fires while a flexible update downloads. On DOWNLOADED the restart snackbar is shown,
        // the same one checkInAppUpdate shows at startup.
        if (installState.installStatus() == InstallStatus.DOWNLOADED)
            popupSnackBarForCompleteUpdate();
        else if (installState.installStatus() == InstallStatus.INSTALLED) {
            if (appUpdateManager != null) {
                // Once the update is installed, no more install states are needed, so the listener
                // is removed.
                appUpdateManager.unregisterListener(this);
            }
        } else {
            Log.i("MainActivity", "onStateUpdate: state: " + installState.installStatus());
        }
    }

    @Override
    public void onBackPressed() {
        // When any tab other than home is selected, Back first returns to home instead of leaving
        // the app.
        if (navView.getSelectedItemId() != R.id.navigation_home) {
            navView.findViewById(R.id.navigation_home).performClick();
        } else {
            // Counter values 0 through 6 show the exit sheet, so the first seven Back presses on
            // home show it. Only the eighth and later presses reach the exit logic below.
            if (exitCounter <= 6) {
                new ExitAdBottomSheet().showNow(getSupportFragmentManager(), "ExitAdBottomSheet");
                exitCounter++;
            } else {
                if (GlobalReferenceEngine.showRatingDialog) {
                    // The count read here is the value before the increment. With the constant N,
                    // stored counts 0, N, 2N and so on show the rating dialog instead of exiting,
                    // and every other count exits.
                    int count = PreferencesHelper.getExitHomePageRatingDialogCount();
                    PreferencesHelper.setExitHomePageRatingDialogCount(count + 1);
                    if (count % CounterConstants.HOME_PAGE_RATING_DIALOG_SHOW_COUNT == 0) {
                        DialogHelper.rateUsDialog(MainActivity.this);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigLoaded() {
        Log.i("MainActivity", "on Config loaded");
        // Runs when remote config finishes loading. The update and migrate dialogs are asked for
        // every time, and the maintenance dialog is shown or hidden according to the current flag.
        GlobalReferenceEngine.showAppUpdateDialog(MainActivity.this);
        GlobalReferenceEngine.showAppMigrateDialog(MainActivity.this);
        if (GlobalReferenceEngine.serverUnderMaintenance)
            ServerMaintenanceNotifier.showDialog(MainActivity.this);
        else
            ServerMaintenanceNotifier.hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set again on each resume so that onConfigLoaded reaches the activity now
        // in front. The config refresh that follows can then trigger it.
        GlobalReferenceEngine.setCallback(MainActivity.this);
        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());
        // onStop unregisters the install-state listener, so it is registered again here.
        appUpdateManager.registerListener(this);
        // Only an update already in progress is resumed here. New updates are offered only by
        // checkInAppUpdate in onCreate.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                startImmediateUpdateFlow(appUpdateInfo);
                            }
                        });

        // A non-empty last-closed marker means the user came back from another screen. The pager
        // and the bottom bar are both reset to home.
        if (!Utils.isNullOrEmpty(PreferencesHelper.getLastClosedActivity())) {
            viewPager.setCurrentItem(0);
            navView.findViewById(R.id.navigation_home).performClick();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    /**
     * Keeps the bottom bar in step with swipes. Each selected page checks the menu item at the
     * same index and unchecks the item checked before.
     */
    class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (prevMenuItem != null) {
                prevMenuItem.setChecked(false);
            } else {
                // Before the first swipe nothing has been recorded yet, so the home item at index
                // 0 is the one assumed checked.
                navView.getMenu().getItem(0).setChecked(false);
            }
            navView.getMenu().getItem(position).setChecked(true);
            prevMenuItem = navView.getMenu().getItem(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
