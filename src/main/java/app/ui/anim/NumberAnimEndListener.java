/*
 * When the animation ends, replaces the last intermediate number with the view's exact final text
 * between its prefix and suffix, then notifies an optional end listener.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvetix.clear.people.view.NumberAnimTextView;

public class NumberAnimEndListener extends AnimatorListenerAdapter {

    public final NumberAnimTextView view;

    public NumberAnimEndListener(NumberAnimTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setText(view.prefix + view.finalText + view.suffix);
        // The end callback is optional, so null is skipped.
        if (view.listener != null) view.listener.onEndListener();
    }

}
