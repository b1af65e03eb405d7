/*
 * Drives a wave progress view from an animated fraction: stores it, scales the wave height by it,
 * keeps the wave moving only between the ends, and redraws.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.solvetix.clear.people.view.WaveProgress;

public class WaveProgressUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final WaveProgress progress;

    public WaveProgressUpdater(WaveProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress.fraction = (float) animation.getAnimatedValue();
        // At exactly 0 or 1 the wave stops, so empty and full levels stay still; 0.5 keeps it
        // running.
        if (progress.fraction != 0 && progress.fraction != 1) {
            progress.startWave();
        } else {
            progress.stopWave();
        }
        // For example, fraction 0.25 with maxHeight 200 gives height 50.
        progress.waveHeight = progress.fraction * progress.maxHeight;
        // 重绘
        progress.invalidate();
    }
}
