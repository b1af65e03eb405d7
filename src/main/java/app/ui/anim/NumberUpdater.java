/*
 * Rewrites a number view on each animation frame, showing the current animated value, formatted by
 * the view, between its prefix and suffix.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.solvetix.clear.people.view.NumberAnimTextView;

import java.math.BigDecimal;

/**
 * <p>
 * 数字动画更新器
 */
public class NumberUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final NumberAnimTextView view;

    public NumberUpdater(NumberAnimTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce BigDecimal values; any other type makes this cast throw
        // ClassCastException.
        BigDecimal decimal = (BigDecimal) animation.getAnimatedValue();
        view.setText(view.prefix + view.format(decimal) + view.suffix);
    }
}
