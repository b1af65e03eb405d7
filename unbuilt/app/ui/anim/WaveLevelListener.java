/*
 * Copies each animated float into the wave view's level and requests a redraw through
 * postInvalidate, which may be called off the UI thread.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.solvetix.clear.people.view.WaveProgress;

public class WaveLevelListener implements ValueAnimator.AnimatorUpdateListener {

    public final WaveProgress progress;

    public WaveLevelListener(WaveProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Float values, or this cast throws.
        progress.waveLevel = (float) animation.getAnimatedValue();
        progress.postInvalidate();
    }
}
