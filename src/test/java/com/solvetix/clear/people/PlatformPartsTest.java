/*
 * Robolectric tests for the app's components that the system or other processes drive: the
 * notification channel read by the settings screen, the push callback service and push
 * registrations in the manifest, the news tab of the main screen, screens declared for the
 * platform to open, the step-by-step guide overlay and the prompt dialog. Each test builds its own
 * activities or services through Robolectric controllers. It then checks views, shadow logs,
 * package-manager entries or started intents. The wake test talks to a local BackendServer on its
 * fixed port, so binding is retried while another run holds it.
 */
package com.solvetix.clear.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetix.clear.people.service.GTqDealService;
import com.solvetix.clear.people.ui.MainActivity;
import com.solvetix.clear.people.ui.ManageQSpaceActivity;
import com.solvetix.clear.people.ui.content.NewsqCache;
import com.solvetix.clear.people.ui.content.NewsqFragment;
import com.solvetix.clear.people.ui.guide.GuideqView;
import com.solvetix.clear.people.ui.guide.GuideqViewHelper;
import com.solvetix.clear.people.ui.home.EmptyQActivity;
import com.solvetix.clear.people.ui.home.EmptyQActivity2;
import com.solvetix.clear.people.ui.mine.ProtectqActivity;
import com.solvetix.clear.people.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.dialog.PromptDialog;
import backend.BackendServer;

/** The parts the platform runs: notification channel, push handlers, news screen, platform-opened screens, controls. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {

    /**
     * JUnit creates a new instance for each test method, so this field always holds the
     * application Robolectric set up for the running test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops the global Koin context so that the application started for the next test does not
        // find one already running.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void applicationCreatesTheChannelTheSettingsRowChecks() {
        // setup() runs create, start and resume, so the row already shows the channel state as the
        // application left it.
        ActivityController<ProtectqActivity> settings = Robolectric.buildActivity(ProtectqActivity.class).setup();
        TextView row = settings.get().findViewById(R.id.tv_safe_nit);
        assertEquals("已修复", row.getText().toString());

        // the user turns the channel off in the system settings: the row asks again on return
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // getNotificationChannel returns null for an unknown id, so this line would throw if the
        // application had not registered the "Notifa" channel at startup.
        manager.getNotificationChannel("Notifa").setImportance(NotificationManager.IMPORTANCE_NONE);
        // Pause then resume is how a return from system settings reaches the activity; the row
        // must update without the activity being recreated.
        settings.pause().resume();
        assertEquals("去修复", row.getText().toString());
    }

    @Test
    public void getuiCallbacksReachTheDealServiceLog() {
        // Non-null only if the manifest declares GTqDealService as a service of this package.
        ResolveInfo entry = app.getPackageManager().resolveService(
                new Intent().setClassName(app, GTqDealService.class.getName()), 0);
        assertNotNull(entry);
        // Clears earlier entries so the count below covers only the four pushes sent here.
        ShadowLog.clear();
        // The client-id push carries no task or message id, which is why its log line is matched
        // exactly.
        push(new Intent().putExtra("action", "clientid").putExtra("clientid", "cid-7"));
        push(message("message").putExtra("appid", "app-1"));
        push(message("arrived").putExtra("title", "清理提醒").putExtra("content", "垃圾过多"));
        push(message("clicked").putExtra("title", "去清理"));

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GTqDealService.TAG)) logs.add(item.msg);
        // One log line per push: four starts, four entries, in the order sent.
        assertEquals(4, logs.size());
        assertEquals("onReceiveClientId -> clientid = cid-7", logs.get(0));
        // Only the prefix is fixed; the message helper supplies taskid t-3 and messageid m-5, and
        // more lines may follow.
        assertTrue(logs.get(1), logs.get(1).startsWith("onReceiveMessageData -> appid = app-1\ntaskid = t-3\nmessageid = m-5"));
        assertTrue(logs.get(2), logs.get(2).startsWith("onNotificationMessageArrived -> ")
                && logs.get(2).endsWith("\ntitle = 清理提醒\ncontent = 垃圾过多"));
        // No content extra was sent, so the service must log the missing value as "null" rather
        // than fail.
        assertTrue(logs.get(3), logs.get(3).startsWith("onNotificationMessageClicked -> ")
                && logs.get(3).endsWith("\ntitle = 去清理\ncontent = null"));
    }

    /**
     * Builds a push intent for the given action with the fixed task and message ids that the log
     * assertions expect.
     */
    private static Intent message(String action) {
        return new Intent().putExtra("action", action).putExtra("taskid", "t-3").putExtra("messageid", "m-5");
    }

    /**
     * Each push gets its own service instance, taken through create, one start (flags 0, start id
     * 1) and destroy, so nothing held in the service object carries over between pushes.
     */
    private static void push(Intent intent) {
        Robolectric.buildService(GTqDealService.class, intent).create().startCommand(0, 1).destroy();
    }

    @Test
    public void pushServicesAreRegisteredAndAWakeIsReported() throws Exception {
        PackageManager pm = app.getPackageManager();
        assertNotNull(pm.resolveService(new Intent().setClassName(app, "com.solvetix.clear.people.service.GTqPushService"), 0));
        // Restricted to this package, so the first match must be the app's own service for that
        // action.
        List<ResolveInfo> jg = pm.queryIntentServices(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals("com.solvetix.clear.people.service.JGqService", jg.get(0).serviceInfo.name);

        // Wake broadcast with wake_type 2, addressed to this package only.
        Intent wake = new Intent("cn.jpush.android.intent.WakedReceiver").setPackage(app.getPackageName()).putExtra("wake_type", 2);
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(wake, 0);
        // Exactly one receiver in the app must listen for the wake action.
        assertEquals(1, receivers.size());
        BackendServer backend = startBackend();
        try {
            // The receiver is built from the class name the manifest gives, through its
            // no-argument constructor, and called directly with the wake intent.
            android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver)
                    Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
            receiver.onReceive(app, wake);
            // The report is sent asynchronously; poll every 20 ms for up to 5 s until the backend
            // has recorded something.
            long end = System.currentTimeMillis() + 5000;
            while (backend.reports().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
            // Exactly one report with value "1": a missing or duplicate report fails.
            assertEquals(Collections.singletonList("1"), backend.reports());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            backend.stop();
        }
    }

    /** Another test run on this machine may hold the port for a while: wait for it, up to a minute. */
    private static BackendServer startBackend() throws Exception {
        // Attempts 0 to 600: the 601st failure rethrows, after 600 sleeps of 100 ms, about 60 s in
        // all.
        for (int i = 0; ; i++) {
            try {
                // Serves data from stubs/backend/data and appends any feedback to
                // target/backend/feedback-test.jsonl.
                return BackendServer.start(BackendServer.PORT, new File("stubs/backend/data"), new File("target/backend/feedback-test.jsonl"));
            } catch (BindException e) {
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void findTabShowsTheNewsWhoseTogglesLandInTheCacheAndCleanTabGoesHome() {
        // Resets the static cache so likes and favourites left by earlier tests do not count here.
        NewsqCache.sInstance = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash screen started, as on a real launch.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.ll_four).performClick();
        // Lets the posted fragment transaction for the tab run before the views are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_four).isSelected());
        assertFalse(main.findViewById(R.id.ll_one).isSelected());
        ViewGroup frame = main.findViewById(R.id.newsFrame);
        assertTrue(frame.getChildAt(0).isShown());

        // Buttons are collected depth-first in layout order, so index 1 is the second "喜欢" button
        // in the frame.
        List<Button> like = buttons(frame, "喜欢");
        List<Button> favor = buttons(frame, "收藏");
        like.get(1).performClick();
        favor.get(0).performClick();
        favor.get(2).performClick();
        // One like and two favourites; the liked item has group id 2.
        assertEquals(1, NewsqCache.getInstance().getLikeNews().size());
        assertEquals(2L, NewsqCache.getInstance().getLikeNews().get(0).getGroupId());
        assertEquals(2, NewsqCache.getInstance().getFavorNews().size());

        // Clicking the same buttons again removes those entries.
        like.get(1).performClick();
        favor.get(0).performClick();
        // Once the last like is removed, the cache returns null, not an empty list.
        assertNull(NewsqCache.getInstance().getLikeNews());
        // Of the two favourites, only the third button's item, group id 3, remains.
        assertEquals(3L, NewsqCache.getInstance().getFavorNews().get(0).getGroupId());
        assertEquals(1, NewsqCache.getInstance().getFavorNews().size());

        // recreated (a rotation) on this tab: home shows, and the restored news comes back once
        main = home.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_one).isSelected());
        assertTrue(main.findViewById(R.id.iv_now_clear).isShown());
        main.findViewById(R.id.ll_four).performClick();
        ShadowLooper.idleMainLooper();
        // The news fragment restored from saved state must be reused, not added a second time.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewsqFragment).count());
        frame = main.findViewById(R.id.newsFrame);
        assertTrue(frame.isShown());

        main.findViewById(R.id.ll_one).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.ll_one).isSelected());
        assertFalse(frame.isShown());
        assertTrue(main.findViewById(R.id.iv_now_clear).isShown());
    }

    /**
     * Recursive depth-first search; contentEquals compares characters, so a styled CharSequence
     * with the same text still matches.
     */
    private static List<Button> buttons(View view, String text) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) found.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(buttons(((ViewGroup) view).getChildAt(i), text));
        }
        return found;
    }

    @Test
    public void manageSpaceEntryOfTheManifestStarts() throws Exception {
        // The manage-space activity named in the manifest's application entry.
        String name = app.getApplicationInfo().manageSpaceActivityName;
        assertEquals(ManageQSpaceActivity.class.getName(), name);
        // getActivityInfo throws if the activity is not declared, so this checks the declaration
        // as well.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0));
        // Launched from its name alone, as the platform would start it from the storage settings.
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                new Intent().setClassName(app, name)).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("空间管理"));
    }

    /**
     * Joins every TextView's text in depth-first order, each followed by '|'; buttons count, as
     * Button extends TextView.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void emptyScreenOpensSettings() {
        EmptyQActivity screen = Robolectric.buildActivity(EmptyQActivity.class).setup().get();
        // On creation the screen starts the system settings screen and finishes itself.
        assertEquals(Settings.ACTION_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void browserScreenOpensTheBrowserOnlyWhenInstalled() {
        EmptyQActivity2 none = Robolectric.buildActivity(EmptyQActivity2.class).setup().get();
        // With no browser package installed, nothing is started but the screen still finishes.
        assertNull(Shadows.shadowOf(none).getNextStartedActivity());
        assertTrue(none.isFinishing());

        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("com.heytap.browser", "com.heytap.browser.BrowserActivity");
        // Registers the browser activity with a MAIN/LAUNCHER filter, the form of a launcher
        // entry, so the package manager now knows it.
        pm.addActivityIfNotPresent(browser);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(browser, launcher);
        EmptyQActivity2 installed = Robolectric.buildActivity(EmptyQActivity2.class).setup().get();
        Intent started = Shadows.shadowOf(installed).getNextStartedActivity();
        assertEquals(browser, started.getComponent());
        assertTrue(installed.isFinishing());
    }

    @Test
    public void guideDrawsEachStepOverItsTargetAndWalksThroughThem() {
        // Array so the dismiss lambda can count; the count is shared by all three guides in this
        // test.
        int[] dismissed = {0};
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View[] targets = hostTargets(host);
        GuideqView guide = guide(host, targets, dismissed);
        // The guide attaches itself to the host window's decor view.
        assertSame(host.getWindow().getDecorView(), guide.getParent());

        RectF step0 = drawn(guide, guide.mBitmap11);
        int[] at = new int[2];
        targets[0].getLocationInWindow(at);
        // Step 0's bitmap spans the target's width exactly and is centred on the target's vertical
        // midpoint within 1 px.
        assertEquals(at[0], step0.left, 0.5f);
        assertEquals(at[0] + targets[0].getWidth(), step0.right, 0.5f);
        assertEquals(at[1] + targets[0].getHeight() / 2f, step0.centerY(), 1f);

        // Each click advances next to the following step.
        guide.performClick();
        assertEquals(1, guide.next);
        targets[1].getLocationInWindow(at);
        assertEquals(new RectF(at[0], at[1], at[0] + targets[1].getWidth(), at[1] + targets[1].getHeight()), drawn(guide, guide.mBitmap21));
        guide.performClick();
        assertEquals(2, guide.next);
        targets[2].getLocationInWindow(at);
        // Step 2 is drawn starting 10 dp to the left of its target.
        assertEquals(at[0] - guide.toPx(10), drawn(guide, guide.mBitmap31).left, 0.5f);
        assertEquals(0, dismissed[0]);
        // A click on the last step calls the dismiss callback once and removes the guide from the
        // window.
        guide.performClick();
        assertEquals(1, dismissed[0]);
        assertNull(guide.getParent());

        // a hidden second step is skipped; with both later steps hidden the first click closes it
        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        View[] skip = hostTargets(host2);
        // A GONE target makes the first click skip step 1 and land on step 2.
        skip[1].setVisibility(View.GONE);
        GuideqView guide2 = guide(host2, skip, dismissed);
        guide2.performClick();
        assertEquals(2, guide2.next);
        Activity host3 = Robolectric.buildActivity(Activity.class).setup().get();
        View[] none = hostTargets(host3);
        none[1].setVisibility(View.GONE);
        none[2].setVisibility(View.GONE);
        GuideqView guide3 = guide(host3, none, dismissed);
        guide3.performClick();
        // The count is 2 because guide2 never dismissed; guide3 closed on its first click.
        assertEquals(2, dismissed[0]);
        assertNull(guide3.getParent());
    }

    /**
     * Three 200 by 60 views stacked vertically, so each target has its own position in the window.
     */
    private static View[] hostTargets(Activity host) {
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        View[] targets = new View[3];
        for (int i = 0; i < 3; i++) {
            targets[i] = new View(host);
            // Ids are needed because step 0 is registered by id rather than by view.
            targets[i].setId(View.generateViewId());
            column.addView(targets[i], new LinearLayout.LayoutParams(200, 60));
        }
        host.setContentView(column);
        return targets;
    }

    private static GuideqView guide(Activity host, View[] targets, int[] dismissed) {
        GuideqViewHelper helper = new GuideqViewHelper(host).addView(targets[0].getId(), 0)
                .addView(targets[1], 1).addView(targets[2], 2)
                .dismiss(() -> dismissed[0]++).listenter();
        // show() posts work to the main looper; idling runs it so the guide is attached and
        // positioned.
        helper.show();
        ShadowLooper.idleMainLooper();
        return helper.guideqView;
    }

    /** Where the guide draws the given bitmap in its next frame. */
    private static RectF drawn(GuideqView guide, Bitmap bitmap) {
        RectF[] at = {null};
        // Only the drawBitmap overload with a RectF destination is intercepted; a bitmap drawn
        // another way is not seen and the assertNotNull below fails.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap b, Rect src, RectF dst, android.graphics.Paint paint) {
                // Compared by identity; if the bitmap is drawn twice the last destination wins.
                if (b == bitmap) at[0] = new RectF(dst);
            }
        };
        // onDraw is called directly, so no layout pass or invalidate is needed to read the frame.
        guide.onDraw(canvas);
        assertNotNull(at[0]);
        return at[0];
    }

    @Test
    public void promptButtonCallsItsListenerAndCloseDoesNot() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] clicks = {0};
        PromptDialog dialog = new PromptDialog(host, 1);
        dialog.listener = () -> clicks[0]++;
        dialog.show();
        TextView button = dialog.findViewById(R.id.tv_bz);
        // The type 1 prompt shows "去设置" on its button.
        assertEquals("去设置", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks[0]);
        // The button both calls the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The same dialog is shown again; its close icon dismisses it without calling the
        // listener.
        dialog.show();
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }
}
