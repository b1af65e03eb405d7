/*
 * Moves the wave offset to each animated float and schedules a redraw with postInvalidate, which
 * works off the UI thread.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.solvetix.clear.people.view.WaveProgress;

/**
 * 波浪更新偏移量
 */
public class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    public final WaveProgress progress;

    public WaveUpdateListener(WaveProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        progress.waveOffset = (float)animation.getAnimatedValue();
        progress.postInvalidate();
    }
}
