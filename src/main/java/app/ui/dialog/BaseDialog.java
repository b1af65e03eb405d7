/*
 * Base for the app's dialogs. onCreate removes the title, inflates getLayoutId, clears the window
 * background and applies getDimAmount, and only then calls initViews, so subclasses can look up
 * their views there. onStart plays the animator from getShowAnimator, and dismiss plays the one
 * from getDismissAnimator, closing the dialog only when it ends. A subclass opts in by overriding
 * a getter; the null defaults mean no animation.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Dialog without a title on a clear window, dimmed behind: the layout, then initViews; the animators
 * run on show and dismiss when given.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Default dim behind the window, applied once in onCreate; a subclass overrides this to change
     * it.
     */
    public float getDimAmount() {
        return 0.6f;
    }

    public AnimatorSet getShowAnimator() {
        return null;
    }

    public AnimatorSet getDismissAnimator() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(getDimAmount());
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnimatorSet show = getShowAnimator();
        if (show != null) show.start();
    }

    @Override
    public void dismiss() {
        AnimatorSet hide = getDismissAnimator();
        if (hide == null) {
            super.dismiss();
            return;
        }
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // BaseDialog.super goes straight to Dialog.dismiss; calling dismiss() here would
                // re-enter this override and start the animator again.
                BaseDialog.super.dismiss();
            }
        });
        hide.start();
    }
}
