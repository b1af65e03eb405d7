/*
 * Runs the app's feature screens under Robolectric. Each test first sets the inputs the screens
 * read: SPUtils timestamps, a sticky battery broadcast, the usage-stats app-op, usage buckets,
 * installed packages and push extras. It then launches SplashActivity and follows its started
 * intent to MainActivity. From there it taps home rows and builds each started intent into its
 * screen, through to FinishActivity, asserting texts, markers, toasts and the from_statu extra.
 * setUp clears SPUtils before each test. tearDown destroys every home that launch created and
 * stops Koin, so no state carries into the next test.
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
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.solvetix.clear.people.ui.MainActivity;
import com.solvetix.clear.people.ui.home.BatteryQOptActivity;
import com.solvetix.clear.people.ui.home.DeepscanQActivity;
import com.solvetix.clear.people.ui.home.FinishActivity;
import com.solvetix.clear.people.ui.home.KillQVirusActivity;
import com.solvetix.clear.people.ui.home.PhoneQSpeedActivity;
import com.solvetix.clear.people.ui.home.WeQChatClearActivity;
import com.solvetix.clear.people.ui.splash.SplashActivity;
import com.solvetix.clear.people.ui.tool.PhoneQCoolingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.trash.TrashManager;

/** The feature screens, their result screen, the home markers and push routing. */
@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {

    /**
     * One minute in milliseconds. It is used for stored-time offsets and as the slack when
     * checking that a time was just saved.
     */
    private static final long MIN = 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every home controller that launch builds, so tearDown can destroy them. recreate()
     * keeps the same controller, so after a recreation the last entry yields the new activity.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    @Before
    public void setUp() {
        // clear(true) commits at once, so the first read in the test already sees an empty store.
        SPUtils.getInstance().clear(true); // SPUtils keeps the previous test's preferences
    }

    @After
    public void tearDown() {
        // the home fragment leaves EventBus (a JVM-wide bus) only when destroyed
        for (ActivityController<MainActivity> home : homes) home.pause().stop().destroy();
        // Stops the global Koin context so that starting it again in the next test does not find
        // one already running.
        ContextFunctionsKt.stopKoin();
    }

    /** The launcher with these extras, followed to the home screen. */
    private MainActivity launch(Intent extras) {
        // A null argument launches the way the launcher does, with a plain intent and no extras.
        Intent start = extras == null ? new Intent() : extras;
        // The home is built from the intent SplashActivity started, so extras given to launch
        // reach MainActivity only through the splash screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        homes.add(home);
        // Runs the tasks posted during setup so the caller sees the settled home screen.
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    /** Asserts the next screen started by from is the given class. */
    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Asserts the next screen started by from is the given class and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // setup() takes the screen through create, start, resume and visible, so its start-up work
        // has run before the test reads it.
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Follows from to the result screen and checks its from_statu. */
    private static FinishActivity result(Activity from, int statu) {
        FinishActivity finish = follow(from, FinishActivity.class);
        // −1 stands for a missing from_statu extra, which never matches an expected status.
        assertEquals(statu, finish.getIntent().getIntExtra("from_statu", -1));
        // Lets the result screen finish the work it posted before its texts are read.
        ShadowLooper.idleMainLooper();
        return finish;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs each delayed task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void battery(int level, int tenthsOfDegree) {
        Intent b = new Intent(Intent.ACTION_BATTERY_CHANGED);
        b.putExtra(BatteryManager.EXTRA_LEVEL, level);
        b.putExtra(BatteryManager.EXTRA_SCALE, 100);
        b.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        // The broadcast is sticky, so a receiver registered later at launch still gets it, and one
        // already registered gets it too. No plug or health extras are sent, so both read as 0.
        app.sendStickyBroadcast(b);
        ShadowLooper.idleMainLooper();
    }

    private void usageOp(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the mode that checkOpNoThrow reports for this uid's usage-stats operation in this
        // package.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static void setTime(String key, long agoMs) {
        // Stores a time agoMs in the past under key, as if the feature last ran that long ago.
        SPUtils.getInstance().put(key, System.currentTimeMillis() - agoMs);
    }

    private static void tap(Activity a, int id) {
        // performClick returns false when the view has no click listener, so this also asserts the
        // row is wired.
        assertTrue(a.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The item ids of the result screen's cards, in order, as their titles. */
    private static List<String> cards(FinishActivity finish) {
        RecyclerView list = finish.findViewById(R.id.recycle_view);
        // An exact 1080×4000 measure and layout makes the adapter bind its rows, so getChildAt can
        // find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_gl_title)).getText().toString());
        }
        return titles;
    }

    private static void tapCard(FinishActivity finish, int position) {
        // Lays the list out first so the child at position exists.
        cards(finish);
        RecyclerView list = finish.findViewById(R.id.recycle_view);
        // Clicks the card's tv_gl_scan button at that position.
        assertTrue(list.getChildAt(position).findViewById(R.id.tv_gl_scan).performClick());
        ShadowLooper.idleMainLooper();
    }

    // ---- each feature, from the launcher ----

    @Test
    public void coolingReadsBatteryTemperatureAndRefreshesHome() {
        // 365 tenths is 36.5 °C. It is sent before launch so the home reads it when it starts.
        battery(80, 365);
        MainActivity home = launch(null);
        // No cooling_time is stored yet, so the home shows the cooling marker.
        assertTrue("cooling marker shows when never cooled", shown(home, R.id.tv_battery_tem));
        tap(home, R.id.ll_main3);
        PhoneQCoolingActivity cooling = follow(home, PhoneQCoolingActivity.class);
        // Exactly 36.5: the cooling screen keeps the tenth that BatteryViewModel's whole-degree
        // text drops.
        assertEquals(36.5, TrashManager.getInstance().smallThreshold, 1e-9);
        // Opening the screen stores cooling_time as now; the check allows a minute of slack.
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong("cooling_time") < MIN);
        // Lets the refresh posted when cooling starts reach the home before its marker is checked.
        ShadowLooper.idleMainLooper();
        assertFalse("\"notifi\" refreshed the home markers", shown(home, R.id.tv_battery_tem));
        // Just over three seconds of looper time passes before the cooling screen moves on to its
        // result.
        idle(3100);
        // Status 11 marks a cooling result, and the cooling screen finishes itself as it opens it.
        FinishActivity finish = result(cooling, 11);
        assertTrue(cooling.isFinishing());
        assertEquals("电池降温", text(finish, R.id.tv_common_title));
        // The result text shows the temperature with its tenth, 36.5.
        assertEquals("当前电池温度36.5°C", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void speedEndsRecentlyUsedAppsOnly() {
        long now = System.currentTimeMillis();
        // The shadow serves these daily buckets to the app's usage-stats query.
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // today's daily bucket: one app used 10 minutes ago, one used 5 hours ago
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.recent.app").setFirstTimeStamp(now - 6 * 60 * MIN)
                .setLastTimeStamp(now).setLastTimeUsed(now - 10 * MIN).build());
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.stale.app").setFirstTimeStamp(now - 6 * 60 * MIN)
                .setLastTimeStamp(now).setLastTimeUsed(now - 5 * 60 * MIN).build());
        // The op must be MODE_ALLOWED, or the speed row only shows a toast (see
        // speedNeedsUsageOpAllowedEverywhere).
        usageOp(AppOpsManager.MODE_ALLOWED);
        MainActivity home = launch(null);
        assertTrue(shown(home, R.id.tv_phone_speed));
        tap(home, R.id.ll_main4);
        PhoneQSpeedActivity speed = follow(home, PhoneQSpeedActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package passed to killBackgroundProcesses. With the count of
        // 1 below, this shows only the app used 10 minutes ago was ended and the one from 5 hours
        // ago was skipped.
        assertEquals("com.recent.app", shadowOf(am).getBackgroundPackage());
        assertEquals("正在加速，已结束1个后台应用", text(speed, R.id.tv_speed_hint));
        // Opening the speed screen stores speed_time as now.
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong("speed_time") < MIN);
        ShadowLooper.idleMainLooper();
        // The refreshed home hides the speed marker once speed_time is fresh.
        assertFalse(shown(home, R.id.tv_phone_speed));
        idle(3100);
        // Status 7 marks a speed result.
        FinishActivity finish = result(speed, 7);
        assertEquals("手机加速", text(finish, R.id.tv_common_title));
        // With one app ended, the result shows 20%.
        assertEquals("已为您成功加速20%", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void batterySaverCountsToHundredThenShowsResult() {
        // No stored times and no battery broadcast are set before this launch.
        MainActivity home = launch(null);
        tap(home, R.id.ll_main5);
        // animations run to their end as the looper idles (Robolectric advances the clock per frame)
        BatteryQOptActivity saver = follow(home, BatteryQOptActivity.class);
        // Once setup and follow's idling return, the counter animation has already reached its end
        // value.
        assertEquals("100%", text(saver, R.id.tv_per));
        assertEquals("正在处理耗电应用…", text(saver, R.id.tv_battery_text2));
        // The result follows one second after the counter ends, so nothing has started yet.
        assertNull("the result follows a second after the counter", shadowOf(saver).getNextStartedActivity());
        idle(1000);
        // The idle(1000) above releases the result, and status 2 marks battery saving.
        FinishActivity finish = result(saver, 2);
        assertEquals("超强省电", text(finish, R.id.tv_common_title));
        assertEquals("续航时间已延长30分钟", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void antivirusCountsUserInstalledApps() {
        // Counts the packages already installed without FLAG_SYSTEM, so the expected total does
        // not depend on the runner's own package list.
        int own = 0;
        for (PackageInfo p : app.getPackageManager().getInstalledPackages(0)) {
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) own++;
        }
        install("com.user.one", 0);
        install("com.user.two", 0);
        // A system package, which the scan count must leave out: the expected total is own + 2,
        // not own + 3.
        install("com.system.one", ApplicationInfo.FLAG_SYSTEM);
        MainActivity home = launch(null);
        // No antivirus_time is stored, so the warning marker is shown.
        assertTrue(shown(home, R.id.iv_kill_virus_warn));
        tap(home, R.id.ll_main6);
        KillQVirusActivity virus = follow(home, KillQVirusActivity.class);
        ShadowLooper.idleMainLooper();
        // Opening the antivirus screen stores its time, and the home hides the marker.
        assertFalse(shown(home, R.id.iv_kill_virus_warn));
        // Nothing has started after 3.9 seconds, but 0.2 seconds more brings the result, so the
        // scan's wait falls between 3.9 and 4.1 seconds of looper time.
        idle(3900);
        assertNull(shadowOf(virus).getNextStartedActivity());
        idle(200);
        // Status 1 marks an antivirus result.
        FinishActivity finish = result(virus, 1);
        assertEquals("病毒查杀", text(finish, R.id.tv_common_title));
        // The count is own + 2: the apps found before plus the two user packages installed here.
        assertEquals("共扫描" + (own + 2) + "个应用，未发现病毒", text(finish, R.id.tv_style_ok));
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void homeMarkersFollowStoredTimesAndBatteryLevel() {
        // These ages pin the markers. Antivirus 23 hours ago keeps its marker hidden, cooling 31
        // minutes ago shows one, and speed 19 minutes ago hides its marker.
        setTime("antivirus_time", 23 * 60 * MIN);
        setTime("cooling_time", 31 * MIN);
        setTime("battery_time", 41 * MIN);
        setTime("speed_time", 19 * MIN);
        // Level 30 is below half, and battery_time is 41 minutes old, so the saver marker is
        // expected.
        battery(30, 300);
        MainActivity home = launch(null);
        assertFalse(shown(home, R.id.iv_kill_virus_warn));
        assertTrue(shown(home, R.id.tv_battery_tem));
        String tem = text(home, R.id.tv_battery_tem);
        // The marker shows largeThreshold, not the 30.0 °C just sent; the test only bounds it to
        // [32.8, 40.8).
        double large = TrashManager.getInstance().largeThreshold;
        // Adding a double to a string uses Double.toString, giving text such as 35.2℃.
        assertEquals(large + "℃", tem);
        assertTrue(large >= 32.8 && large < 40.8);
        assertTrue("battery below half: saver marker", shown(home, R.id.iv_super_battery_warn));
        assertFalse(shown(home, R.id.tv_phone_speed));

        // A new sticky broadcast updates the running home without a relaunch; at level 50 the
        // saver marker goes.
        battery(50, 300);
        assertFalse("battery at half: no saver marker", shown(home, R.id.iv_super_battery_warn));
    }

    @Test
    public void resultScreenOrdersCardsAndTheirButtonsOpenFeatures() {
        // no stored order: the six defaults with the current screen last; four cards shown
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 2)).setup().get();
        // The defaults are 1,2,4,5,7,11. Moving status 2 to the end gives 1,4,5,7,11,2.
        assertEquals("1,4,5,7,11,2", SPUtils.getInstance().getString("finishitemIds"));
        // Only the first four ids become cards, so the current screen's id, stored last, is never
        // offered: ids 1,4,5,7.
        assertEquals(Arrays.asList("病毒查杀", "深度清理", "微信专清", "手机加速"), cards(finish));
        tapCard(finish, 0);
        // Opening a feature from a card also finishes the result screen.
        assertTrue(finish.isFinishing());
        next(finish, KillQVirusActivity.class);

        // a stored order of five or more is kept, the current screen moved last
        SPUtils.getInstance().put("finishitemIds", "11,7,5,4,1");
        finish = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 7)).setup().get();
        // The stored order 11,7,5,4,1 is kept, and moving 7 to the end gives 11,5,4,1,7.
        assertEquals("11,5,4,1,7", SPUtils.getInstance().getString("finishitemIds"));
        assertEquals(Arrays.asList("电池降温", "微信专清", "深度清理", "病毒查杀"), cards(finish));
        tapCard(finish, 0);
        // The first card is id 11, cooling.
        next(finish, PhoneQCoolingActivity.class);

        // a shorter stored order is reset to the defaults
        SPUtils.getInstance().put("finishitemIds", "4,5");
        finish = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 4)).setup().get();
        // Two ids are too few, so the six defaults are used with 4 moved last: 1,2,5,7,11,4.
        assertEquals("1,2,5,7,11,4", SPUtils.getInstance().getString("finishitemIds"));
        assertEquals(Arrays.asList("病毒查杀", "超强省电", "微信专清", "手机加速"), cards(finish));
        tapCard(finish, 1);
        // Cards are 1,2,5,7, so position 1 is id 2, battery saving.
        next(finish, BatteryQOptActivity.class);

        // storage cards need the permission: toast and stay, then open once granted
        finish = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 3)).setup().get();
        assertEquals("an id not in the order leaves it as it is", "1,2,5,7,11,4", SPUtils.getInstance().getString("finishitemIds"));
        // Position 2 is id 5. Without WRITE_EXTERNAL_STORAGE the tap only shows a toast, and the
        // screen stays and starts nothing.
        tapCard(finish, 2);
        assertEquals("您还未授予存储权限，该功能无法使用", ShadowToast.getTextOfLatestToast());
        assertFalse(finish.isFinishing());
        assertNull(shadowOf(finish).getNextStartedActivity());
        // Granting at runtime is enough: the same screen opens the feature on the next tap.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapCard(finish, 2);
        next(finish, WeQChatClearActivity.class);
    }

    @Test
    public void pushExtrasOpenTheirScreens() {
        // Both storage actions are tried before the permission is granted, and each one only shows
        // the storage toast.
        for (String storage : new String[]{"desspscan", "wechartclear"}) {
            ShadowToast.reset();
            MainActivity home = launch(new Intent().putExtra("intent", storage));
            assertEquals("您还未授予存储权限，该功能无法使用", ShadowToast.getTextOfLatestToast());
            assertNull(storage, shadowOf(home).getNextStartedActivity());
        }
        // Allows the usage op and grants storage, so that every action below can start its screen.
        usageOp(AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // actions[i] is expected to start screens[i].
        String[] actions = {"charge", "desspscan", "wechartclear", "phonecool", "antivirus", "speed"};
        Class<?>[] screens = {BatteryQOptActivity.class, DeepscanQActivity.class,
                WeQChatClearActivity.class, PhoneQCoolingActivity.class, KillQVirusActivity.class,
                PhoneQSpeedActivity.class};
        for (int i = 0; i < actions.length; i++) {
            MainActivity home = launch(new Intent().putExtra("intent", actions[i]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(actions[i], next);
            assertEquals(actions[i], screens[i].getName(), next.getComponent().getClassName());
            // recreated (a rotation), home does not open that screen again
            home = homes.get(homes.size() - 1).recreate().get();
            // The recreated home starts nothing, so the push extra is acted on only once.
            assertNull(actions[i], shadowOf(home).getNextStartedActivity());
        }

        // a push reaching the running home (singleTask) is routed too
        homes.get(homes.size() - 1).newIntent(new Intent().putExtra("intent", "antivirus"));
        next(homes.get(homes.size() - 1).get(), KillQVirusActivity.class);
    }

    @Test
    public void pushIndexShowsDialogWhoseButtonTapsThatHomeRow() {
        // Index 6 matches row ll_main6, so the dialog's button is expected to open the same screen
        // that row opens, KillQVirusActivity.
        MainActivity home = launch(new Intent().putExtra("index", 6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("试试病毒查杀", ((TextView) dialog.findViewById(R.id.tv_index_title)).getText().toString());
        // The button both closes the dialog and performs that row's click.
        assertTrue(dialog.findViewById(R.id.tv_index_go).performClick());
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        next(home, KillQVirusActivity.class);
    }

    // ---- rules the features rest on ----

    @Test
    public void speedNeedsUsageOpAllowedEverywhere() {
        // MODE_DEFAULT is not MODE_ALLOWED, so speed is refused even though the op is not denied
        // outright.
        usageOp(AppOpsManager.MODE_DEFAULT);
        MainActivity home = launch(null);
        tap(home, R.id.ll_main4);
        assertEquals("您还未授予权限，该功能无法使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowToast.reset();

        // The push route for speed applies the same check and shows the same toast.
        home = launch(new Intent().putExtra("intent", "speed"));
        assertEquals("您还未授予权限，该功能无法使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowToast.reset();

        // Status 1 gives the order 2,4,5,7,11,1.
        FinishActivity denied = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 1)).setup().get();
        tapCard(denied, 3); // "2,4,5,7,11,1": the fourth card is speed
        assertEquals("您还未授予权限，该功能无法使用", ShadowToast.getTextOfLatestToast());
        // After the refusal the result screen stays up.
        assertFalse(denied.isFinishing());
        usageOp(AppOpsManager.MODE_ALLOWED);
        // A fresh result screen, built after the op is allowed; its fourth card, id 7, now opens
        // speed.
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("from_statu", 1)).setup().get();
        tapCard(finish, 3);
        next(finish, PhoneQSpeedActivity.class);
    }

    @Test
    public void withinFiveMinutesEachFeatureGoesStraightToItsResult() {
        // Each row holds a screen, the key of its stored time, and the from_statu of its result.
        Object[][] features = {{PhoneQCoolingActivity.class, "cooling_time", 11},
                {PhoneQSpeedActivity.class, "speed_time", 7},
                {BatteryQOptActivity.class, "battery_time", 2},
                {KillQVirusActivity.class, "antivirus_time", 1}};
        for (Object[] f : features) {
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) f[0];
            // 4 minutes ago is inside the window: the screen finishes during setup and starts its
            // result at once.
            setTime((String) f[1], 4 * MIN);
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertTrue(screen.getSimpleName(), a.isFinishing());
            result(a, (Integer) f[2]);

            // 6 minutes ago is outside the window: the screen stays and starts nothing during
            // setup.
            setTime((String) f[1], 6 * MIN);
            a = Robolectric.buildActivity(screen).setup().get();
            assertFalse(screen.getSimpleName(), a.isFinishing());
            assertNull(screen.getSimpleName(), shadowOf(a).getNextStartedActivity());
        }
    }
}
