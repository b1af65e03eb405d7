/*
 * Robolectric tests for the settings screen and the screens it opens, the version check on home
 * start and from settings, feedback, account deletion and the permission rows, all talking to a
 * local BackendServer. Each test copies the backend's config and pages into its own temporary
 * folder, so a test can rewrite config.json without touching other tests. The HTTP base URL is
 * reset before and after every test. During each test the main thread's uncaught-exception handler
 * only records what reaches it, and tearDown fails the test if it recorded anything. Network
 * answers arrive off the main thread, so waitFor polls a condition while draining the main looper.
 */
package com.solvetix.clear.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import com.google.gson.JsonObject;
import com.jljz.ok.XokUtils;
import com.solvetix.clear.people.ui.MainActivity;
import com.solvetix.clear.people.ui.mine.AboutqUsActivity;
import com.solvetix.clear.people.ui.mine.FeedbackqActivity;
import com.solvetix.clear.people.ui.mine.ProtectqActivity;
import com.solvetix.clear.people.ui.mine.UsageqDialogActivity;
import com.solvetix.clear.people.ui.wb.WQAActivity3;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ui.dialog.PromptDialog;
import app.ui.dialog.UnRegistAccountDialog;
import app.ui.dialog.VersionDialog;
import backend.BackendServer;

/** Settings (ProtectqActivity), the update check and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Toast text expected whenever an update check ends without offering a version.
     */
    private static final String LATEST = "您已是最新版本";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set to null by a test that stops the backend itself, so tearDown does not stop it twice.
     */
    private BackendServer backend;
    private File data;
    /**
     * The main thread's original handler, put back in tearDown.
     */
    private Thread.UncaughtExceptionHandler handler;
    /** What would crash the app on a device: an exception that reached the main thread's handler. */
    private Throwable crash;

    @Before
    public void setUp() throws Exception {
        // Inside the TemporaryFolder rule, so it is deleted after the test.
        data = tmp.newFolder("data");
        File source = new File("stubs/backend/data");
        // Copied without replace; the folder was just created, so no file is there yet.
        Files.copy(new File(source, "config.json").toPath(), new File(data, "config.json").toPath());
        new File(data, "pages").mkdir();
        for (File page : new File(source, "pages").listFiles()) {
            Files.copy(page.toPath(), new File(data, "pages/" + page.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // other checkouts may hold the port for a moment
        for (int tries = 0; backend == null; tries++) {
            try {
                // Feedback is appended to feedback.jsonl in the temporary root, read back by the
                // feedback test.
                backend = BackendServer.start(BackendServer.PORT, data, new File(tmp.getRoot(), "feedback.jsonl"));
            } catch (BindException e) {
                if (tries > 100) throw e;
                Thread.sleep(200);
            }
        }
        // XokUtils.INSTANCE is a singleton whose base URL one test changes, so every test starts
        // from the resource value.
        XokUtils.INSTANCE.setBaseUrl(app().getString(R.string.base_url));
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Only the latest exception is kept; one is enough to fail the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    @After
    public void tearDown() {
        // Restored before the checks below, so a failure here leaves the thread as it was.
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        if (backend != null) backend.stop();
        XokUtils.INSTANCE.setBaseUrl(app().getString(R.string.base_url));
        ContextFunctionsKt.stopKoin();
        // Checked last, so the backend and Koin are stopped even when the app crashed.
        assertNull("the app crashed", crash);
    }

    // ---- features ----

    @Test
    public void homeStartOffersNewerVersion() {
        // Starting the home screen alone triggers the version check.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check answers asynchronously; waitFor allows up to 8 s.
        assertTrue(waitFor(() -> dialogOn(main, VersionDialog.class) != null));
        VersionDialog dialog = dialogOn(main, VersionDialog.class);
        assertEquals("发现新版本 V2.0.0", text(dialog.findViewById(R.id.tv_version_title)));
        assertEquals("1. 优化清理速度\n2. 修复已知问题", text(dialog.findViewById(R.id.tv_version_body)));
        dialog.findViewById(R.id.tv_version_update).performClick();
        // The download intent is read from the application's shadow.
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18090/download/app.apk", download.getDataString());
        // Pressing update also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsUpdateRowOffersNewerVersion() {
        ProtectqActivity settings = openSettings();
        click(settings, R.id.rl_update1);
        assertTrue(waitFor(() -> dialogOn(settings, VersionDialog.class) != null));
        assertEquals("发现新版本 V2.0.0", text(dialogOn(settings, VersionDialog.class).findViewById(R.id.tv_version_title)));
    }

    @Test
    public void settingsShowVersionAndOpenAbout() {
        ProtectqActivity settings = openSettings();
        // The version name is shown with a space after the V, on both screens.
        assertEquals("V 1.0.0", text(settings.findViewById(R.id.tv_version)));
        click(settings, R.id.rl_gywm);
        Activity about = follow(settings, AboutqUsActivity.class);
        assertEquals("V 1.0.0", text(about.findViewById(R.id.tv_about_version)));
    }

    @Test
    public void pushSwitchIsKeptAcrossRestarts() {
        ProtectqActivity settings = openSettings();
        View check = settings.findViewById(R.id.iv_check);
        assertFalse(check.isSelected());
        check.performClick();
        assertTrue(check.isSelected());
        // A second screen built from the same intent must read the stored switch as on.
        Activity again = Robolectric.buildActivity(ProtectqActivity.class, settings.getIntent()).setup().get();
        assertTrue(again.findViewById(R.id.iv_check).isSelected());
        again.findViewById(R.id.iv_check).performClick();
        // Turned off on the second screen, a third fresh screen reads it as off: the value is
        // stored both ways.
        assertFalse(Robolectric.buildActivity(ProtectqActivity.class).setup().get().findViewById(R.id.iv_check).isSelected());
    }

    @Test
    public void agreementPagesLoadTheirAddressesFromBackend() {
        // rows, titles and keys are index-aligned: row i opens a page titled titles[i] loading
        // keys[i].html.
        int[] rows = {R.id.rl_invite1, R.id.rl_ys, R.id.rl_sdk, R.id.rl_detailed};
        String[] titles = {"用户协议", "隐私政策", "第三方SDK列表", "收集个人信息明示清单"};
        String[] keys = {"user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement"};
        ProtectqActivity settings = openSettings();
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            Activity page = follow(settings, WQAActivity3.class);
            assertEquals(titles[i], text(page.findViewById(R.id.tv_web_title)));
            WebView web = page.findViewById(R.id.web_view);
            String url = "http://127.0.0.1:18090/pages/" + keys[i] + ".html";
            // The address is loaded only once the backend answers, so the WebView's last loaded
            // URL is polled.
            assertTrue(url, waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl())));
        }
    }

    @Test
    public void feedbackIsSentToBackendAndEmptyRefused() throws Exception {
        ProtectqActivity settings = openSettings();
        click(settings, R.id.rl_yjfk);
        Activity feedback = follow(settings, FeedbackqActivity.class);
        // Empty content: a toast is shown and nothing is sent.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("清理后还是卡");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // The screen finishes only after the backend has accepted the feedback.
        assertTrue(waitFor(feedback::isFinishing));
        // Exactly one record, so the empty submission never reached the backend.
        assertEquals(1, backend.feedback().size());
        String stored = backend.feedback().get(0);
        assertTrue(stored, stored.contains("\"content\":\"清理后还是卡\"") && stored.contains("\"contactInformation\":\"13800000000\""));
        // The file holds that single record as one JSON line ending in a newline.
        assertEquals(stored + "\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "feedback.jsonl").toPath()), StandardCharsets.UTF_8));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountDeletionConfirmsTwiceThenClosesEverything() {
        ProtectqActivity settings = openSettings();
        click(settings, R.id.rl_delete);
        // dialogOn returns the newest matching dialog, so after the first agree it finds the
        // second confirmation.
        UnRegistAccountDialog first = dialogOn(settings, UnRegistAccountDialog.class);
        assertEquals("注销账号", text(first.findViewById(R.id.tv_unregist_title)));
        first.findViewById(R.id.tv_unregist_agree).performClick();
        UnRegistAccountDialog second = dialogOn(settings, UnRegistAccountDialog.class);
        assertEquals("再次确认", text(second.findViewById(R.id.tv_unregist_title)));
        second.findViewById(R.id.tv_unregist_agree).performClick();
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        // After 2.9 s the screen is still open; after 3.1 s it has finished, so the exit is
        // delayed by 3 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(settings.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());
        // The home screen opened by openSettings closes as well.
        assertTrue(home.isFinishing());
    }

    @Test
    public void storageRowAsksAndShowsPromptWhenRefused() {
        ProtectqActivity settings = openSettings();
        settings.findViewById(R.id.pro_bz).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; the refusal leads to the prompt.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        ShadowLooper.idleMainLooper();
        PromptDialog prompt = dialogOn(settings, PromptDialog.class);
        assertNotNull(prompt);
        assertEquals("知道了", text(prompt.findViewById(R.id.tv_bz)));
        // once granted: no new request and no prompt
        prompt.dismiss();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.pro_bz).performClick();
        ShadowLooper.idleMainLooper();
        // The same request object as before, so the granted permission caused no new request.
        assertTrue(asked == shadowOf(settings).getLastRequestedPermission());
        assertNull(dialogOn(settings, PromptDialog.class));
    }

    @Test
    public void systemRowsOpenTheirScreensAndShowNewStateOnReturn() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications are switched off before the screen opens, so the row first asks for a fix.
        notifications.setNotificationsEnabled(false);
        ProtectqActivity settings = openSettings();
        TextView notifyState = settings.findViewById(R.id.tv_safe_nit);
        assertEquals("去修复", notifyState.getText().toString());
        settings.findViewById(R.id.pro_safe_notifa).performClick();
        Intent notify = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(app().getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        notifications.setNotificationsEnabled(true);
        // Delivering the result refreshes the row without recreating the screen.
        shadowOf(settings).receiveResult(notify, Activity.RESULT_OK, null);
        assertEquals("已修复", notifyState.getText().toString());
        // Once fixed, the row is disabled.
        assertFalse(settings.findViewById(R.id.pro_safe_notifa).isEnabled());

        TextView usageState = settings.findViewById(R.id.tv_bat_usage);
        assertEquals("去开启", usageState.getText().toString());
        click(settings, R.id.pro_usage);
        Intent usage = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        // 500 ms after opening usage-access settings, the floating hint screen is started.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent hint = shadowOf(settings).getNextStartedActivity();
        assertEquals(UsageqDialogActivity.class.getName(), hint.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(UsageqDialogActivity.class, hint).setup().get().getWindow().isFloating());
        // A settings screen for the usage-access intent and an allowed usage-stats app-op for this
        // app are both set before the result arrives.
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "UsageAccessSettings";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), screen);
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(settings).receiveResult(usage, Activity.RESULT_OK, null);
        assertEquals("已开启", usageState.getText().toString());
        assertFalse(settings.findViewById(R.id.pro_usage).isEnabled());

        settings.findViewById(R.id.pro_battery).performClick();
        Intent battery = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The battery request names this package as a package: URI.
        assertEquals("package:" + app().getPackageName(), battery.getDataString());
    }

    // ---- error paths ----

    @Test
    public void settingsUpdateFailuresSayLatest() throws Exception {
        // Each case is a config value and a status: the current version, a newer version with
        // status 0, an unparsable value, and no record at all.
        String[][] cases = {
                {"{\"versionId\":\"1.0.0\",\"versionBody\":\"b\",\"downloadUrl\":\"u\",\"mustUpdate\":\"0\"}", "1"},
                {"{\"versionId\":\"2.0.0\",\"versionBody\":\"b\",\"downloadUrl\":\"u\",\"mustUpdate\":\"0\"}", "0"},
                {"not a config", "1"},
                {null, "1"}};
        // The intent of the first settings screen, reused to build a fresh screen for each case.
        Intent open = openSettings().getIntent();
        for (String[] c : cases) {
            config(c[0], Integer.parseInt(c[1]));
            assertSaysLatest(open);
        }
        // no answer at all
        backend.stop();
        // Nulled so tearDown does not stop the backend a second time.
        backend = null;
        assertSaysLatest(open);
    }

    private static void assertSaysLatest(Intent open) {
        // a new screen each time: the row takes one click in 2 s
        ProtectqActivity settings = Robolectric.buildActivity(ProtectqActivity.class, open).setup().get();
        // The count before the click, so only a toast shown after it satisfies the wait.
        int toasts = ShadowToast.shownToastCount();
        click(settings, R.id.rl_update1);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals(LATEST, toast());
        assertNull(dialogOn(settings, VersionDialog.class));
    }

    @Test
    public void homeStartIgnoresFailedCheck() throws Exception {
        // A missing record, and a status 0 record with only versionId.
        String[][] cases = {{null, "1"}, {"{\"versionId\":\"2.0.0\"}", "0"}};
        for (String[] c : cases) {
            config(c[0], Integer.parseInt(c[1]));
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits 2.5 s while draining the main looper, giving the check time to answer or fail.
            pause(2500);
            assertNull(c[0], dialogOn(main, VersionDialog.class));
            // The handler installed in setUp would have recorded any exception that reached the
            // main thread.
            assertNull(c[0], crash);
        }
    }

    @Test
    public void unknownHostFallsBackToBackupUrl() {
        ProtectqActivity settings = openSettings();
        // .invalid names never resolve, so the first request fails on host lookup.
        XokUtils.INSTANCE.setBaseUrl("http://nohost.invalid:18090/");
        click(settings, R.id.rl_update1);
        assertTrue(waitFor(() -> dialogOn(settings, VersionDialog.class) != null));
        // After the failure the base URL is switched to backup_url, and the check still reaches
        // the backend since the dialog appears.
        assertEquals(app().getString(R.string.backup_url), XokUtils.INSTANCE.getBaseUrl());
    }

    // ---- helpers ----

    /** Writes the update record; a null value removes it (the backend then answers code 404). */
    private void config(String value, int status) throws Exception {
        // The whole file is replaced: it holds either the one version record or nothing.
        JsonObject all = new JsonObject();
        if (value != null) {
            JsonObject record = new JsonObject();
            record.addProperty("configKey", "version_message_info");
            record.addProperty("configValue", value);
            record.addProperty("status", status);
            all.add("version_message_info", record);
        }
        // The backend is not restarted, so the cases rely on it reading this file when answering.
        Files.write(new File(data, "config.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with its own view has no text of its own; the text is then read from its
        // android.R.id.message view.
        if (text == null && toast.getView() != null) text = text(toast.getView().findViewById(android.R.id.message));
        return text;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The home screen from the latest openSettings call, checked by the account deletion test.
     */
    private Activity home;

    private ProtectqActivity openSettings() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings screen is reached from the warning icon on the home screen.
        home.findViewById(R.id.iv_main_warn).performClick();
        return (ProtectqActivity) follow(home, ProtectqActivity.class);
    }

    private static Activity follow(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        // Fails unless the next started activity is exactly the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A throttled (RxUtils.doubleClick) row: click, then let its handler run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pause(long millis) {
        // The condition is never true, so this always waits the full time while draining the
        // looper.
        waitFor(() -> false, millis);
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 8000);
    }

    /**
     * Checks first, then sleeps 20 ms and idles the main looper, so results posted by background
     * work are handled; returns false on timeout or interrupt.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            ShadowLooper.idleMainLooper();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialogOn(Activity activity, Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps ContextWrapper layers, such as a theme wrapper, until the Activity
            // underneath is reached.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Later dialogs overwrite earlier ones, so the most recently shown match is returned.
            if (type.isInstance(dialog) && dialog.isShowing() && context == activity) found = (T) dialog;
        }
        return found;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
