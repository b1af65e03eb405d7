/*
 * A text view that counts from one decimal to another. setNumber parses both strings, fixes the
 * shared scale, and runs a ValueAnimator over BigDecimal values. It hands this view to a
 * NumberUpdater and a NumberAnimEndListener, and format renders a value at that scale.
 */
package com.solvetix.clear.people.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.ui.anim.NumberAnimEndListener;
import app.ui.anim.NumberUpdater;

/**
 * Counts from one number to another over the duration, with as many decimals as the longer of the
 * two texts, e.g. "12.50" to "0" shows 12.50 ... 0.00, then finalText.
 */
public class NumberAnimTextView extends AppCompatTextView {

    public String prefix = "";
    public String suffix = "";
    public String finalText = "";
    public OnEndListener listener;
    /**
     * setNumber reads this when it builds the animator, so setDuration only affects calls made
     * after it.
     */
    private long duration = 1000;
    /**
     * Written by each setNumber call and read by format; it is 0 until the first call.
     */
    private int scale;

    public interface OnEndListener {
        void onEndListener();
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String suffix) {
        this.suffix = suffix;
    }

    public void setOnEndLisenter(OnEndListener listener) {
        this.listener = listener;
    }

    public void setNumber(String numberStart, String numberEnd) {
        // A string that is not a number throws NumberFormatException here, before finalText or
        // scale change.
        BigDecimal start = new BigDecimal(numberStart);
        BigDecimal end = new BigDecimal(numberEnd);
        finalText = numberEnd;
        // The scale is the larger of the two, with a floor of 0. For example "12.50" (scale 2) and
        // "0" (scale 0) give 2, and "1E+3" (scale −3) gives 0.
        scale = Math.max(0, Math.max(start.scale(), end.scale()));
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<BigDecimal>() {
            @Override
            public BigDecimal evaluate(float fraction, BigDecimal from, BigDecimal to) {
                // This is linear interpolation. Float.toString turns the fraction into its short
                // decimal form, not its exact binary value. At fraction 0.5 from 12.50 to 0 it
                // gives 12.50 + (−12.50 × 0.5) = 6.250, which format shows as 6.25.
                return from.add(to.subtract(from).multiply(new BigDecimal(Float.toString(fraction))));
            }
        }, start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new NumberUpdater(this));
        animator.addListener(new NumberAnimEndListener(this));
        animator.start();
    }

    public String format(BigDecimal decimal) {
        return decimal.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
