/*
 * Drives the app end to end under Robolectric: each test launches MainActivity through
 * AppLauncher, or builds ProfileActivity from the intent its profile menu starts, then feeds it a
 * remote config, a push message or an install state and checks the intents, dialogs, toasts and
 * log lines that follow. Remote config is shared process state. config writes JSON to a fresh temp
 * file, points the remoteconfig.file system property at it and reloads, so each test sets only the
 * keys it needs. tearDown loads neutral update and migrate values and restores the property. The
 * static GlobalReferenceEngine callback is cleared before and after every test, and the helpers
 * idle the launcher before looking up fragments by tag.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DeviceTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Error;
import com.ixtadex.english.hindi.translate.language.word.dictionary.service.ExtendedFirebaseMessagingService;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The shell's own jobs, run from the launcher: profile, push, remote-config reactions, exit,
 * error broadcast and the ad paths after the stand-in's failed loads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * System property that config points at its temp JSON file; the value from before each test is
     * kept so tearDown can put it back.
     */
    private static final String CONFIG_FILE = "remoteconfig.file";
    /**
     * Null when the property was unset, in which case tearDown clears the property instead of
     * setting it.
     */
    private String savedConfigFile;

    @Before
    public void setUp() {
        // Read before any test calls config, which overwrites the property.
        savedConfigFile = System.getProperty(CONFIG_FILE);
        // Notifications were allowed before (the push test takes this back).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The config callback may still be a MainActivity of an earlier test.
        GlobalReferenceEngine.setCallback(null);
    }

    @After
    public void tearDown() throws IOException {
        // Cleared again so the activity of this test does not receive the config reloads below.
        GlobalReferenceEngine.setCallback(null);
        // updateConfig keeps a JSON config until another one replaces it: leave neutral ones.
        config("{\"update_app_config\":" + update(0, 0, "") + ","
                + "\"migrate_app_config\":{\"migrate_package_name\":\"\",\"migrate_enabled\":false}}");
        // Restores the property exactly: cleared if it was absent, otherwise set back to the saved
        // path.
        if (savedConfigFile == null) {
            System.clearProperty(CONFIG_FILE);
        } else {
            System.setProperty(CONFIG_FILE, savedConfigFile);
        }
        // Reloads from the restored property; the neutral update and migrate values loaded just
        // above stay in place unless that source replaces them.
        AppLauncher.loadRemoteConfig();
    }

    @Test
    public void profileRowsRateShareMoreAppsAndContact() {
        // openProfile clicks the profile menu item on the launched main screen and builds
        // ProfileActivity from the intent that click started.
        ProfileActivity profile = openProfile(AppLauncher.launch());
        String pkg = profile.getPackageName();
        // The rate row opens the store page built from the app's own package name.
        assertEquals("market://details?id=" + pkg, clickRow(profile, R.id.menu1).getDataString());
        Intent chooser = clickRow(profile, R.id.menu2);
        // The share row starts a chooser, so the actual ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked: it must finish with this app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
        // While online, More apps opens the fixed store link from Constants.
        assertEquals(Constants.APP_STORE_LINK, clickRow(profile, R.id.menu3).getDataString());
        Intent mail = clickRow(profile, R.id.menu4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Offline, More apps says so instead of opening the store.
        shadowOf(profile.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Second click on More apps, now with no active network.
        profile.findViewById(R.id.menu3).performClick();
        // Nothing is started, and the latest dialog carries the no-internet message instead.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals(profile.getString(R.string.app_internet_msg),
                AppLauncher.text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void pushNotificationOpensTheSplashAndThenTheNamedScreenOnceNotificationsAreAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
        // Denied first, so the screen opened from the notification has to ask for the permission.
        shadowOf(app).denyPermissions(permissions);
        // Carries a title and body, appVersionV2 "1" and an ACTIVITY type naming vocabulary; the
        // next test shows that "2" in the same key posts nothing.
        Notification notification = push(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Word of the day")
                .addData("gcm.n.body", "Ten new words").addData("appVersionV2", "1")
                .addData("type", "ACTIVITY").addData("activityName", "vocabulary").build());
        assertEquals("Word of the day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Firing the notification's PendingIntent starts the splash screen and carries
        // activityName through.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("vocabulary", tapped.getStringExtra("activityName"));
        // The app is launched with the tapped intent, as the splash would hand it on.
        MainActivity main = AppLauncher.launch(tapped);

        // Android 13+: the target waits for the notification permission.
        assertEquals(1002, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // A denied result gives a toast and starts no screen.
        main.onRequestPermissionsResult(1002, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notification permission is necessary to see app notifications.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Granted in the shadow as well, so the permission state matches the granted result
        // delivered next.
        shadowOf(app).grantPermissions(permissions);
        main.onRequestPermissionsResult(1002, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does the screen named by activityName open.
        assertEquals(VocabularyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushForANewerVersionOrWithoutANotificationShowsNothing() {
        // push returns null here: nothing was posted under the id it reads.
        assertNull(push(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "New").addData("appVersionV2", "2").build()));
        // A data-only message with a type and screen name but no notification title also posts
        // nothing.
        assertNull(push(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("type", "ACTIVITY").addData("activityName", "TRANSLATOR").build()));
    }

    @Test
    public void updateDialogIsRequiredBelowTheMinimumAndOptionalWithChangeLogOneVersionBehind() throws IOException {
        // Minimum and new version both 2; the required dialog below appears only because the
        // running build is below 2.
        config("{\"update_app_config\":" + update(2, 2, "") + "}");
        MainActivity main = AppLauncher.launch();
        AlertDialog required = latestAlert();
        assertEquals("Update required", shadowOf(required).getTitle().toString());
        assertEquals("This version of " + main.getString(R.string.app_name) + " is no longer supported.",
                shadowOf(required).getMessage().toString());
        // Not cancelable, so the required dialog can only be left through its button.
        assertFalse(shadowOf(required).isCancelable());
        required.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the store intent started by the click is recorded before it is read.
        AppLauncher.idle();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        // A later config (as onResume loads it) makes it optional: Later, and the change log.
        config("{\"update_app_config\":" + update(0, 2, "Faster search.") + "}");
        AlertDialog optional = latestAlert();
        assertEquals("Update available", shadowOf(optional).getTitle().toString());
        // The change log follows a blank line because update() set update_has_change_log to true
        // for the non-empty text.
        assertTrue(shadowOf(optional).getMessage().toString().endsWith("available.\n\nFaster search."));
        assertEquals("Later", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(optional).isCancelable());
    }

    @Test
    public void migrateDialogReplacesTheUpdateDialogAndOpensTheNewAppsStorePage() throws IOException {
        // The migrate flag is on alongside a required update, so the two dialogs compete.
        config("{\"update_app_config\":" + update(2, 2, "") + ",\"migrate_app_config\":"
                + "{\"migrate_package_name\":\"com.example.newapp\",\"migrate_enabled\":true}}");
        MainActivity main = AppLauncher.launch();
        AlertDialog migrate = latestAlert();
        assertEquals("We have moved", shadowOf(migrate).getTitle().toString());
        // Every shown AlertDialog is checked, proving the required-update dialog never appeared at
        // all; String.valueOf handles a dialog without a title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                assertNotEquals("Update required", String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            }
        }
        migrate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        // The button opens the store page of the package named in migrate_package_name, not this
        // app's.
        assertEquals("market://details?id=com.example.newapp", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void maintenanceDialogFollowsTheFlagAndExitLeaves() throws IOException {
        config("{\"server_under_maintenance\":true}");
        MainActivity main = AppLauncher.launch();
        AlertDialog dialog = maintenanceDialog(main);
        assertEquals("Under maintenance", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // Turning the flag off dismisses the dialog already showing.
        config("{\"server_under_maintenance\":false}");
        assertFalse(dialog.isShowing());
        // Turning it on again shows a new dialog fragment, which maintenanceDialog finds by tag.
        config("{\"server_under_maintenance\":true}");
        maintenanceDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle();
        // The exit button finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadedPlayUpdateOffersARestart() {
        MainActivity main = AppLauncher.launch();
        // As the app update library reports Play's install state to the listener MainActivity
        // registered (its registry is process-wide, bound to the first test's application).
        main.onStateUpdate(new InstallState() {
            public int installErrorCode() { return 0; }
            public int installStatus() { return InstallStatus.DOWNLOADED; }
            public long bytesDownloaded() { return 1; }
            public long totalBytesToDownload() { return 1; }
            public String packageName() { return main.getPackageName(); }
        });
        AppLauncher.idle();
        View decor = main.getWindow().getDecorView();
        assertEquals("An update has just been downloaded.",
                AppLauncher.text(decor, R.id.snackbar_text));
        TextView restart = decor.findViewById(R.id.snackbar_action);
        assertEquals("RESTART", restart.getText().toString());
        // After the restart click nothing is asserted: it only has to run without throwing.
        restart.performClick();
        AppLauncher.idle();
    }

    @Test
    public void backOnAnotherTabGoesHomeThenShowsTheExitSheetWhoseExitLeaves() {
        MainActivity main = AppLauncher.launch();
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        // The games tab opens the play-game URL in another activity.
        main.findViewById(R.id.navigation_games).performClick();
        assertEquals(GlobalReferenceEngine.playGameUrl, shadowOf(main).getNextStartedActivity().getDataString());
        // Back while another tab is selected returns to home and does not yet show the exit sheet.
        main.onBackPressed();
        AppLauncher.idle();
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ExitAdBottomSheet"));

        // A second back, now on home, shows the exit sheet.
        View sheet = exitSheet(main);
        // The sheet's ad failed to load: its holder stays hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.adHolder).getVisibility());
        // The sheet's back button dismisses it and leaves the activity running.
        sheet.findViewById(R.id.back).performClick();
        AppLauncher.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ExitAdBottomSheet"));
        assertFalse(main.isFinishing());
        // Exit on a freshly shown sheet finishes the activity.
        exitSheet(main).findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterSevenExitSheetsBackAsksForARatingEveryFourthTimeWhenTheFlagIsOn() throws IOException {
        config("{\"show_rating_dialog\":true}");
        MainActivity main = AppLauncher.launch();
        // Seven exit sheets, each dismissed with its back button.
        for (int i = 0; i < 7; i++) {
            exitSheet(main).findViewById(R.id.back).performClick();
            AppLauncher.idle();
        }
        // The eighth back shows the rating dialog instead of the sheet while show_rating_dialog is
        // true.
        main.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertTrue(AppLauncher.text(rating, android.R.id.message).startsWith("Hope we helped you"));
        assertFalse(main.isFinishing());
        // Back again while the rating dialog is showing finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void errorBroadcastShowsItsFirstMessageOnTheForegroundScreen() {
        MainActivity main = AppLauncher.launch();
        // The profile intent is only captured, and main is then paused so ProfileActivity is the
        // foreground screen when the error arrives.
        Intent toProfile = profileIntent(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();

        // Two messages are given; only the first appears in the dialog.
        DeviceTracker.showErrorDialog(profile, new Error(Arrays.asList("Daily limit reached.", "Second")));
        AppLauncher.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Daily limit reached.", AppLauncher.text(dialog, android.R.id.message));
        Context context = dialog.getContext();
        // Unwraps ContextWrappers until ProfileActivity is reached; if it is not in the chain, the
        // loop stops at a non-wrapper and assertSame fails.
        while (context instanceof ContextWrapper && !(context instanceof ProfileActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(profile, context);
    }

    @Test
    public void withAdsOnEveryAdPathGoesOnAfterTheStandInsFailedLoads() throws IOException {
        // Both ad flags on, so the app-open and entry-interstitial paths run.
        config("{\"show_entry_interstitial_ad\":true,\"show_app_open_ad\":true}");
        // Cleared so the check below sees only log lines from this launch.
        ShadowLog.clear();
        MainActivity main = AppLauncher.launch();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> l.msg.equals("Failed to load")));

        // The home ad row stays hidden; a gated tile opens its screen as after a closed ad.
        View translator = AppLauncher.tiles(main).get(0);
        AppLauncher.idle();
        assertEquals(View.GONE, main.findViewById(R.id.betweenAdContainer).getVisibility());
        translator.performClick();
        AppLauncher.idle();
        // The first started screen carries AD_SHOWN true, as if an ad had been closed.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("AD_SHOWN", false));
        // Exactly one screen was started by the click.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Profile's banner stays hidden, and back leaves with no interstitial loaded.
        ProfileActivity profile = openProfile(main);
        AppLauncher.idle();
        // The banner is searched for inside the profile's fragment container.
        AdView banner = AppLauncher.find(profile.findViewById(R.id.fragment_container), AdView.class);
        assertEquals(View.GONE, banner.getVisibility());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    /**
     * Creates the messaging service and delivers the message straight to onMessageReceived, then
     * returns the notification posted under 1001, or null if none was posted.
     */
    private static Notification push(RemoteMessage message) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ExtendedFirebaseMessagingService.class).create().get().onMessageReceived(message);
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
    }

    /**
     * Clicks the profile menu item and returns the intent it started without launching
     * ProfileActivity.
     */
    private static Intent profileIntent(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_profile);
        return shadowOf(main).getNextStartedActivity();
    }

    private static ProfileActivity openProfile(MainActivity main) {
        return Robolectric.buildActivity(ProfileActivity.class, profileIntent(main)).setup().get();
    }

    /**
     * Returns the intent started by the row click, or null when the click started nothing.
     */
    private static Intent clickRow(ProfileActivity profile, int row) {
        profile.findViewById(row).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    /**
     * Presses back and returns the exit sheet's view; if no sheet was added, the lookup yields
     * null and the test fails with a NullPointerException.
     */
    private static View exitSheet(MainActivity main) {
        main.onBackPressed();
        AppLauncher.idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitAdBottomSheet");
        assertTrue(sheet.getDialog().isShowing());
        return sheet.requireView();
    }

    /**
     * Idles first so a dialog fragment added by a config reload is in the fragment manager before
     * the tag lookup.
     */
    private static AlertDialog maintenanceDialog(MainActivity main) {
        AppLauncher.idle();
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("ServerMaintenanceDialog");
        assertTrue(fragment.getDialog().isShowing());
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Casts the latest dialog, so a non-alert dialog fails with ClassCastException; the dialog
     * must still be showing.
     */
    private static AlertDialog latestAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * update_has_change_log is derived from the text: "" gives false, "Faster search." gives true;
     * the text is inserted without escaping, so it must contain no quotes or backslashes.
     */
    private static String update(int minVersion, int newVersion, String changeLog) {
        return "{\"update_min_version\":" + minVersion + ",\"update_new_version\":" + newVersion
                + ",\"update_has_change_log\":" + !changeLog.isEmpty() + ",\"update_change_log\":\""
                + changeLog + "\",\"update_bad_versions\":{\"versions\":[]}}";
    }

    /**
     * Writes the remote-config stand-in's file and loads it, as the app does on resume.
     */
    private static void config(String json) throws IOException {
        // A new temp file on every call, removed when the JVM exits; the property is repointed to
        // it and loaded at once.
        File file = File.createTempFile("shell-config-", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(CONFIG_FILE, file.getAbsolutePath());
        AppLauncher.loadRemoteConfig();
    }
}
