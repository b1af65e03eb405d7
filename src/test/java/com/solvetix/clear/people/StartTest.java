/*
 * Launches the app under Robolectric from the splash activity, follows the intent it starts into
 * MainActivity, and checks that the splash finishes and the first tab is selected. It then prints
 * the visible texts of the home screen, and of a dialog if one is showing, and renders the decor
 * view to target/start.png. After that it recreates the home activity and exercises the double
 * back press. tearDown stops the global Koin context so each test begins without one.
 */
package com.solvetix.clear.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetix.clear.people.ui.MainActivity;
import com.solvetix.clear.people.ui.home.HomeQFragment;
import com.solvetix.clear.people.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The app from its launcher: the splash opens the home screen and is finished; back twice leaves.
 * Also the README's start command: prints the texts of the screen reached and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void launcherReachesHome() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // This is the intent the splash handed to startActivity. It is null if none was started,
        // and then the next line fails with a NullPointerException rather than an assertion.
        android.content.Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the captured intent gives it the extras the splash put there.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = home.get();
        // the update check answers from the backend on another thread, when one runs
        Thread.sleep(1000);
        // Runs the tasks posted to the main looper during setup, or by the background answer,
        // before anything is asserted.
        ShadowLooper.idleMainLooper();

        assertTrue(splash.get().isFinishing());
        assertTrue(main.findViewById(R.id.ll_one).isSelected());
        assertEquals("开始扫描", ((TextView) main.findViewById(R.id.iv_now_clear)).getText().toString());

        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("SCREEN " + main.getClass().getSimpleName() + ":" + texts);
        // The latest dialog may be one that was already dismissed, so it is only printed while
        // isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("DIALOG:" + dialogTexts);
        }
        // An explicit EXACTLY measure and layout sizes the capture at 1080x1920 whatever the
        // emulated display is, so it matches the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes this
        // throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // recreated (a rotation), home takes back its restored screen and adds no second one
        main = home.recreate().get();
        // recreate destroys and rebuilds the activity with its saved state, so a count of 2 would
        // mean a fresh fragment was added on top of the restored one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeQFragment).count());
        assertTrue(main.findViewById(R.id.ll_one).isSelected());

        // back once asks again, back twice within 2 s leaves
        main.onBackPressed();
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press follows at once, well inside the 2 s window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Walks the tree depth-first, visiting children in index order. A view that is not VISIBLE is
     * skipped together with everything under it. Each TextView with non-empty text, including
     * subclasses such as Button, adds " | " and its text; for a layout holding "A" and an empty
     * label the result is " | A".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
