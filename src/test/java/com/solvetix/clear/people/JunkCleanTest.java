/*
 * Exercises junk cleaning on real files. junk writes files under external storage's
 * Android/data/<package>/cache, and the tests drive the home quick scan and clean, the deep scan,
 * the WeQChatClearActivity flow and ClearQActivity. Scans run on worker threads, so the helpers
 * join the scan threads or poll, idling the main looper. They wait until TrashManager holds
 * results or a screen starts the next one, then build that screen from its intent. setUp resets
 * TrashManager.instance and SPUtils, tearDown stops Koin, and NullScanEngine replaces the engine's
 * scans in one test.
 */
package com.solvetix.clear.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.solvetix.clear.people.ui.MainActivity;
import com.solvetix.clear.people.ui.home.ClearQActivity;
import com.solvetix.clear.people.ui.home.DeepQClearActivity;
import com.solvetix.clear.people.ui.home.DeepscanQActivity;
import com.solvetix.clear.people.ui.home.FinishActivity;
import com.solvetix.clear.people.ui.home.WeQChatAnimActivity;
import com.solvetix.clear.people.ui.home.WeQChatClearActivity;
import com.solvetix.clear.people.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.trash.TrashManager;

/**
 * Junk cleaning on real files under external storage: home quick scan and clean, deep scan, WeChat
 * clean, ClearQActivity, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /** Both are statics that outlive a test; SPUtils caches the first test's preferences. */
    @Before
    public void setUp() {
        TrashManager.instance = null;
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void homeQuickScanCleansTwoApps() throws Exception {
        // 1536 + 2048 = 3584 bytes, which is 3.50 KB. kept.bin resolves into files/, beside the
        // cache folder, so it is outside the scan.
        File a = junk("com.tencent.mobileqq", "a.bin", 1536);
        File b = junk("com.autonavi.minimap", "img/b.bin", 2048);
        File kept = junk("com.autonavi.minimap", "../files/kept.bin", 100);
        MainActivity main = quickScan();
        // Size and unit sit in separate views: 3.50 and KB.
        assertEquals("3.50", text(main, R.id.tv_mian_clear_size));
        assertEquals("KB", text(main, R.id.tv_main_clear_gb));
        // Written after the scan, so the clean, which works from the scan's results, must leave
        // it.
        File late = junk("com.tencent.mobileqq", "late.bin", 10);

        // The clean is followed to result 3, the quick-clean status.
        Activity finish = follow(quickClean(main), FinishActivity.class, 3);
        assertFalse(a.exists() || b.exists());
        assertTrue(kept.exists() && late.exists());
        assertEquals("共清理了3.50 KB垃圾", text(finish, R.id.tv_style_ok));
        // 600 ms of looper time later, the home shows its cleaned state.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("已清理垃圾", text(main, R.id.tv_mian_text1));
    }

    @Test
    public void deepScanCleansEveryApp() throws Exception {
        // 1024 + 1024 + 2048 = 4096 bytes, or 4.00 KB, spread over three packages, all found by
        // the whole-device scan.
        File a = junk("org.example.one", "a.bin", 1024);
        File b = junk("org.example.two", "x/b.bin", 1024);
        File c = junk("com.tencent.mm", "c.bin", 2048);
        MainActivity main = home(true);
        main.findViewById(R.id.ll_main1).performClick();
        Activity scan = follow(main, DeepscanQActivity.class, -1);
        // trashSet is filled when the whole-device scan finishes, and the size text is read only
        // after that.
        poll(() -> TrashManager.getInstance().trashSet != null);
        assertEquals("4.00", text(scan, R.id.tv_cache_size));
        assertEquals("KB", text(scan, R.id.tv_cacahe_unit));
        // Three seconds of looper time, after which the scan screen moves on to the clean screen.
        shadowOf(scan.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // −1 skips the from_statu check, since only the result screen carries one.
        Activity clean = follow(scan, DeepQClearActivity.class, -1);
        // Result 4 is the deep-clean status, and every scanned file is gone.
        Activity finish = follow(clean, FinishActivity.class, 4);
        assertFalse(a.exists() || b.exists() || c.exists());
        assertEquals("共清理了4.00 KB垃圾", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void weChatCleanCountsDownAndCleans() throws Exception {
        File a = junk("com.tencent.mm", "a.bin", 5 * 1024);
        File other = junk("com.tencent.mobileqq", "b.bin", 100);
        MainActivity main = home(true);
        // left during the scan: nothing opens when its result is in
        main.findViewById(R.id.ll_main2).performClick();
        Activity left = follow(main, WeQChatClearActivity.class, -1);
        // The back button leaves the screen while the scan is still running.
        left.findViewById(R.id.rl_deep_back).performClick();
        poll(() -> TrashManager.getInstance().appTrash != null);
        shadowOf(left.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peekNextStartedActivity leaves the intent in place; nothing is there three seconds after
        // the result arrived.
        assertNull(shadowOf(left).peekNextStartedActivity());
        assertTrue(a.exists());
        // Clears the stored time and the previous result so the second run starts outside the
        // wx_time window and the poll waits for a new appTrash.
        SPUtils.getInstance().remove("wx_time");
        TrashManager.getInstance().appTrash = null;

        main.findViewById(R.id.ll_main2).performClick();
        Activity scan = follow(main, WeQChatClearActivity.class, -1);
        poll(() -> TrashManager.getInstance().appTrash != null);
        // 5 × 1024 bytes from that one package; the other package's 100 bytes are not counted.
        assertEquals("5.00", text(scan, R.id.tv_wc_size));
        assertEquals("KB", text(scan, R.id.tv_wc_unit));
        shadowOf(scan.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity anim = follow(scan, WeQChatAnimActivity.class, -1);
        shadowOf(anim.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The counter has run down to "0" before the result opens.
        assertEquals("0", text(anim, R.id.natv));
        // Result 5 is this clean's status; only the scanned package's file is removed.
        Activity finish = follow(anim, FinishActivity.class, 5);
        assertFalse(a.exists());
        assertTrue(other.exists());
        assertEquals("共清理了5.00 KB垃圾", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void clearScreenCountsTotalDown() {
        // ClearQActivity takes its figure from totalSize as a string, so no scan is needed.
        TrashManager.getInstance().totalSize = "12.50 MB";
        Activity clear = Robolectric.buildActivity(ClearQActivity.class).setup().get();
        shadowOf(clear.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("正在清理...", text(clear, R.id.tv_hint_statu));
        // Within two seconds the hint changes and the counter reaches "0".
        assertEquals("0", text(clear, R.id.natv));
        Activity finish = follow(clear, FinishActivity.class, 3);
        // The result repeats totalSize unchanged.
        assertEquals("共清理了12.50 MB垃圾", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void fiveMinuteWindowsSkipStraightToResult() throws Exception {
        File qq = junk("com.tencent.mobileqq", "a.bin", 1024);
        long now = System.currentTimeMillis();
        MainActivity main = quickScan();
        // 4 minutes ago is inside the window, so the clean screen goes straight to result 3 and
        // the file survives.
        SPUtils.getInstance().put("clear_time", now - 4 * 60 * 1000);
        Activity skipped = quickClean(main);
        assertEquals(3, shadowOf(skipped).getNextStartedActivity().getIntExtra("from_statu", 0));
        assertTrue(skipped.isFinishing() && qq.exists());

        // 5 minutes and 1 second ago is just outside the window, so this clean runs for real.
        SPUtils.getInstance().put("clear_time", now - 5 * 60 * 1000 - 1000);
        Activity clean = quickClean(main);
        // Nothing has started yet, because the clean runs before the result opens.
        assertNull(shadowOf(clean).peekNextStartedActivity());
        follow(clean, FinishActivity.class, 3);
        assertFalse(qq.exists());
        // Written after the clean; none of the skipped screens below may remove it.
        File mm = junk("com.tencent.mm", "b.bin", 1024);

        // the clean just done opens the next window for ClearQActivity too
        Intent guided = new Intent().putExtra("isGuide", true);
        Activity clear = Robolectric.buildActivity(ClearQActivity.class, guided).setup().get();
        Intent result = shadowOf(clear).getNextStartedActivity();
        assertEquals(3, result.getIntExtra("from_statu", 0));
        // isGuide is passed on to the result screen.
        assertTrue(result.getBooleanExtra("isGuide", false));
        // Skipping leaves the hint at its starting text.
        assertEquals("准备清理...", text(clear, R.id.tv_hint_statu));

        // One minute ago is inside both windows: the deep scan goes to result 4 and
        // WeQChatClearActivity to result 5.
        SPUtils.getInstance().put("deepscan_time", now - 60 * 1000);
        Activity deep = Robolectric.buildActivity(DeepscanQActivity.class).setup().get();
        assertEquals(4, shadowOf(deep).getNextStartedActivity().getIntExtra("from_statu", 0));
        SPUtils.getInstance().put("wx_time", now - 60 * 1000);
        Activity wx = Robolectric.buildActivity(WeQChatClearActivity.class).setup().get();
        assertEquals(5, shadowOf(wx).getNextStartedActivity().getIntExtra("from_statu", 0));
        // Gives background work time to post, then checks that none ran. The file stays, and
        // neither trashSet nor appTrash is filled.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(mm.exists());
        assertNull(TrashManager.getInstance().trashSet);
        assertNull(TrashManager.getInstance().appTrash);
    }

    @Test
    public void nothingToCleanGoesStraightToResult() throws Exception {
        MainActivity main = quickScan();
        // With no junk files the total is formatted as "0 B".
        assertEquals("0 B", TrashManager.getInstance().totalSize);
        Activity clean = quickClean(main);
        // With nothing to clean, the clean screen finishes at once and opens the result.
        assertTrue(clean.isFinishing());
        Activity finish = follow(clean, FinishActivity.class, 3);
        assertEquals("共清理了0 B垃圾", text(finish, R.id.tv_style_ok));

        main.findViewById(R.id.ll_main2).performClick();
        Activity scan = follow(main, WeQChatClearActivity.class, -1);
        poll(() -> TrashManager.getInstance().appTrash != null);
        // An empty result shows as "0" alone, then goes to result 5 with 0 B cleaned.
        assertEquals("0", text(scan, R.id.tv_wc_size));
        shadowOf(scan.getMainLooper()).idleFor(Duration.ofSeconds(3));
        finish = follow(scan, FinishActivity.class, 5);
        assertEquals("共清理了0 B垃圾", text(finish, R.id.tv_style_ok));
    }

    @Test
    public void storageDeniedShowsToastAndOpensNothing() throws Exception {
        File qq = junk("com.tencent.mobileqq", "a.bin", 1024);
        MainActivity main = home(false);
        // The deep-scan row, the WeQChat row and the scan button all refuse in the same way.
        for (int id : new int[] {R.id.ll_main1, R.id.ll_main2, R.id.iv_now_clear}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            // This toast ends with a full-width exclamation mark, unlike the one from the result
            // screen's cards in FeatureScreensTest.
            assertEquals("您还未授予存储权限，该功能无法使用！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Waits and idles so that any scan started by mistake would show. The button keeps its
        // scan label and trashList stays empty.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("开始扫描", text(main, R.id.iv_now_clear));
        assertTrue(TrashManager.getInstance().trashList.isEmpty() && qq.exists());
    }

    /** The engine answers null for WeChat and for the whole-device scan; other apps scan for real. */
    @Test
    @Config(shadows = NullScanEngine.class)
    public void nullScanResultsCountAsNothing() throws Exception {
        File qq = junk("com.tencent.mobileqq", "a.bin", 2048);
        MainActivity main = quickScan();
        // The null answer is kept as an entry in trashList and adds nothing, so the total is the
        // 2048-byte file alone.
        assertTrue(TrashManager.getInstance().trashList.contains(null));
        assertEquals("2.00 KB", TrashManager.getInstance().totalSize);
        follow(quickClean(main), FinishActivity.class, 3);
        assertFalse(qq.exists());

        main.findViewById(R.id.ll_main2).performClick();
        Activity wx = follow(main, WeQChatClearActivity.class, -1);
        assertEquals("0", text(wx, R.id.tv_wc_size));
        // A null result is shown as 0 with unit B.
        assertEquals("B", text(wx, R.id.tv_wc_unit));
        shadowOf(wx.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("共清理了0 B垃圾", text(follow(wx, FinishActivity.class, 5), R.id.tv_style_ok));

        main.findViewById(R.id.ll_main1).performClick();
        Activity deep = follow(main, DeepscanQActivity.class, -1);
        shadowOf(deep.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity finish = follow(follow(deep, DeepQClearActivity.class, -1), FinishActivity.class, 4);
        assertEquals("共清理了0 B垃圾", text(finish, R.id.tv_style_ok));
        // With a null trashSet the deep clean logs "failed" under the tag "deep clear ", whose
        // trailing space is part of the tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("deep clear ");
        assertEquals("failed", logs.get(logs.size() - 1).msg);
    }

    @Implements(AVLTurbojetEngine.class)
    public static class NullScanEngine {
        @Implementation
        protected static void scanAppTrash(String pkg, AVLTrashScanListener<AVLAppTrashInfo> listener) {
            if ("com.tencent.mm".equals(pkg)) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onScanFinish(0, null));
            } else {
                // Every other package goes to the real scanAppTrash through the reflector, so its
                // files are really scanned.
                reflector(Engine.class).scanAppTrash(pkg, listener);
            }
        }

        @Implementation
        protected static void scanTrash(AVLTrashScanListener<AVLTrashSet> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onScanFinish(0, null));
        }
    }

    @ForType(AVLTurbojetEngine.class)
    interface Engine {
        @Static
        @Direct
        void scanAppTrash(String pkg, AVLTrashScanListener<AVLAppTrashInfo> listener);
    }

    // ---- helpers ----

    private static File junk(String pkg, String name, int bytes) throws IOException {
        // getCanonicalFile resolves "../" segments, so a name like ../files/kept.bin lands beside
        // the cache folder.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/" + name)
                .getCanonicalFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero-filled; only its length counts toward the scanned sizes.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The app from its launcher, with or without the storage permission. */
    private static MainActivity home(boolean storage) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the grant the storage features refuse with a toast (see
        // storageDeniedShowsToastAndOpensNothing).
        if (storage) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Home quick scan of the seven apps, until every scan has finished; only then is the clean offered. */
    private static MainActivity quickScan() throws InterruptedException {
        MainActivity main = home(true);
        main.findViewById(R.id.iv_now_clear).performClick();
        // Joins each thread named AVLScanApp that is alive at this moment, waiting for scans
        // already running.
        for (Thread scan : Thread.getAllStackTraces().keySet()) {
            if ("AVLScanApp".equals(scan.getName())) scan.join();
        }
        // Each finished app scan adds one entry to trashList through the main looper. Running one
        // task at a time checks that the clean button is not offered before all seven entries are
        // in.
        while (TrashManager.getInstance().trashList.size() < 7) {
            assertNotEquals("立即清理", text(main, R.id.iv_now_clear));
            shadowOf(main.getMainLooper()).runOneTask();
        }
        assertEquals("立即清理", text(main, R.id.iv_now_clear));
        return main;
    }

    /** Taps "立即清理" and starts the clean screen it opens. */
    private static Activity quickClean(MainActivity main) {
        main.findViewById(R.id.iv_now_clear).performClick();
        Intent clean = shadowOf(main).getNextStartedActivity();
        // clean_type 1 marks the quick clean for DeepQClearActivity.
        assertEquals(1, clean.getIntExtra("clean_type", 0));
        return start(clean, DeepQClearActivity.class);
    }

    /** Starts the screen the intent names, after checking it is the expected one. */
    private static <T extends Activity> T start(Intent next, Class<T> cls) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits for the screen to start the next one (work may run on a thread), checks it and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls, int fromStatu) {
        // peek keeps the intent, so getNextStartedActivity below takes it.
        poll(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // A negative fromStatu skips the status check, for steps that are not the result screen.
        if (fromStatu >= 0) assertEquals(fromStatu, next.getIntExtra("from_statu", -1));
        return start(next, cls);
    }

    private static void poll(BooleanSupplier done) {
        // An 8-second wall-clock limit. Each round sleeps 20 ms to let worker threads progress,
        // then runs the main-looper tasks that are due.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // Fails with "timed out" if the condition still does not hold after the limit.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
