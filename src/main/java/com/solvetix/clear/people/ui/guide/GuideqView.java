/*
 * Draws a full-screen dimming overlay for a step-by-step guide. Target views are registered under
 * step keys 0, 1 and 2, and next selects the current step. onDraw reads the current target's
 * window position and measured size and draws a highlight bitmap over it plus a callout bitmap
 * above or below it. onClick advances next, skipping targets that are not visible, and after the
 * last step removes the overlay from its parent and notifies the dismiss listener. Window
 * coordinates are used directly as canvas coordinates, which lines up because GuideqViewHelper
 * adds this view to the decor view at full size.
 */
package com.solvetix.clear.people.ui.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvetix.clear.people.R;

import java.util.HashMap;
import java.util.Map;

public class GuideqView extends FrameLayout implements View.OnClickListener {

    public Path mPath;

    public Bitmap mBitmap11, mBitmap12;
    public Bitmap mBitmap21, mBitmap22;
    public Bitmap mBitmap31, mBitmap32;

    public Paint rectPaint;

    public Paint textPaint;

    public Paint rPaint;

    public int maskColor;

    /**
     * Index of the guide step being shown; onDraw draws nothing but the mask for values outside 0
     * to 2.
     */
    public int next = 0;

    /**
     * Step index to target view; a missing or null entry makes onDraw draw only the mask for that
     * step.
     */
    public Map<Integer, View> map;
    public OnDismissListener listener;

    public GuideqView(Context context) {
        this(context, null);
    }

    /**
     * Builds a filled triangle whose apex is (ex, ey), pointing along the line from (sx, sy): the
     * base centre lies height back along that line and each base corner lies bottom away on the
     * perpendicular. Example: start (0,0), end (0,10), height 4, bottom 2 gives diss 10, base
     * centre (0,6), and corners (2,6) and (-2,6).
     */
    private void drawTrangle(Canvas canvas, Paint selectedCicyclePaint, float sx, float sy, float ex, float ey, int height, int bottom) {

        float dx = ex - sx;
        float dy = ey - sy;

        double sCount = dy * dy + dx * dx;

        try {
            float diss = (float) Math.sqrt(sCount);
            float p = height / diss;
            float vx = dx * p;
            float vy = dy * p;
            float mLeft = ex - vx;
            float rLeft = ey - vy;
            mPath.reset();
            mPath.moveTo(ex, ey);
            mPath.lineTo(mLeft + (bottom / diss * dy), rLeft - (bottom / diss * dx));
            mPath.lineTo(mLeft - (bottom / diss * dy), rLeft + (bottom / diss * dx));
            mPath.close();
            canvas.drawPath(mPath, selectedCicyclePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public GuideqView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideqView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mBitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_1);
        mBitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_2);

        mBitmap21 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_red_1);
        mBitmap22 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_red_2);

        mBitmap31 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_green_1);
        mBitmap32 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_point_green_2);

        rectPaint = new Paint();
        // Alpha 170 of 255 dims the screen about two thirds; setAlpha(int) can replace it.
        maskColor = Color.argb(170, 0, 0, 0);

        map = new HashMap<>();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(70);
        textPaint.setTextAlign(Paint.Align.CENTER);

        rPaint = new Paint();
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(0xff3c7bff);
        rPaint.setAntiAlias(true);

        mPath = new Path();
        // FrameLayout skips onDraw by default, so drawing has to be enabled for the mask to
        // appear; being clickable also makes the overlay consume touches meant for the views
        // beneath it.
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Returns the bounds' bottom (the part below the baseline) plus the full bounds height, not
     * the plain text height.
     */
    public int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.bottom + rect.height();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        RectF rectF, mRectF;
        // The mask is painted first so both bitmaps land on top of it.
        canvas.drawColor(maskColor);
        if (next == 0 && map.get(0) != null) {

            int[] location = new int[2];
            map.get(0).getLocationInWindow(location);

            int meW = map.get(0).getMeasuredWidth();
            // Highlight height keeps the bitmap's aspect at the target's width; for a 600x200
            // bitmap over a 300 px wide target, meH is 100.
            int meH = meW * mBitmap11.getHeight() / mBitmap11.getWidth();

            // Half the extra height, so the highlight is centred vertically on the target; with
            // meH 100 and a 60 px target, my is 20.
            int my = (meH - map.get(0).getMeasuredHeight()) / 2;

            // Callout width follows its bitmap's aspect at a fixed height of 155 dp.
            int mW = mBitmap12.getWidth() * toPx(155) / mBitmap12.getHeight();

            Log.i("GuideView", "meH:"+meH+"="+my+getMeasuredHeight()+location[1]);

            // If the centred highlight fits above the bottom edge, the callout sits 15 to 170 dp
            // above it; otherwise the highlight is pinned 40 dp above the bottom and the callout
            // moved up with it.
            if (location[1] + (meH - my) < getMeasuredHeight()) {
                rectF = new RectF(location[0], location[1] - my, location[0] + map.get(0).getMeasuredWidth(), location[1] + (meH - my));

                mRectF = new RectF(getMeasuredWidth() / 2 - mW / 2, location[1] -my-toPx(170), getMeasuredWidth() / 2 + mW / 2, location[1] -my-toPx(15));

            } else {
                rectF = new RectF(location[0], getMeasuredHeight() - meH-toPx(40), location[0] + map.get(0).getMeasuredWidth(), getMeasuredHeight()-toPx(40));
                mRectF = new RectF(getMeasuredWidth() / 2 - mW / 2, getMeasuredHeight() - meH -toPx(210), getMeasuredWidth() / 2 + mW / 2, getMeasuredHeight() - meH -toPx(55));
            }

            Log.i("GuideView0", rectF.toString());
            canvas.drawBitmap(mBitmap11, null, rectF, rectPaint);
            canvas.drawBitmap(mBitmap12, null, mRectF, rectPaint);
        } else if (next == 1 && map.get(1) != null ) {

            // Step 1 highlights exactly the target bounds and right-aligns a 160 dp tall callout
            // 20 dp from the right edge, ending 10 dp above the target.
            int mW = mBitmap22.getWidth() * toPx(160) / mBitmap22.getHeight();

            int[] location = new int[2];
            map.get(1).getLocationInWindow(location);

            rectF = new RectF(location[0], location[1], location[0] + map.get(1).getMeasuredWidth(), location[1] + map.get(1).getMeasuredHeight());
            mRectF = new RectF(getMeasuredWidth() - mW -toPx(20), location[1]-toPx(170), getMeasuredWidth() -toPx(20), location[1] -toPx(10));

            Log.i("GuideView1", rectF.toString());
            canvas.drawBitmap(mBitmap21, null, rectF, rectPaint);
            canvas.drawBitmap(mBitmap22, null, mRectF, rectPaint);
        } else if (next == 2 && map.get(2) != null && map.get(2).getVisibility() == VISIBLE) {
            int[] location = new int[2];
            map.get(2).getLocationInWindow(location);

            // The highlight is 20 dp wider than the target, 10 dp on each side, with its height
            // again taken from the bitmap's aspect.
            int meW = map.get(2).getMeasuredWidth() + toPx(20);
            int meH = meW * mBitmap31.getHeight() / mBitmap31.getWidth();

            int my = (meH - map.get(2).getMeasuredHeight()) / 2;

            int mW = mBitmap32.getWidth() * toPx(140) / mBitmap32.getHeight();

            rectF = new RectF(location[0] - toPx(10), location[1] - my, location[0] + map.get(2).getMeasuredWidth() + toPx(10), location[1] + meH- my);
            // Callout is centred horizontally and placed 10 to 150 dp below the highlight.
            mRectF = new RectF(getMeasuredWidth() / 2 - mW / 2, location[1] + meH- my + toPx(10), getMeasuredWidth() / 2 + mW / 2, location[1] + meH- my + toPx(150));

            Log.i("GuideView2", rectF.toString());
            canvas.drawBitmap(mBitmap31, null, rectF, rectPaint);
            canvas.drawBitmap(mBitmap32, null, mRectF, rectPaint);

        }
    }


    private void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }


    /**
     * Runs only after GuideqViewHelper.listenter registers this view as its own click listener.
     */
    @Override
    public void onClick(View v) {
        switch (next) {
            case 0:
                // From step 0 the guide jumps to the first later step whose target is visible, or
                // closes when neither is.
                if (map.get(1).getVisibility() == VISIBLE) {
                    next = 1;
                    invalidate();
                } else if (map.get(2).getVisibility() == VISIBLE) {
                    next = 2;
                    invalidate();
                } else {
                    remove();
                    if (null != listener) listener.dismiss();
                }
                break;
            case 1:
                // Step 1 always moves to step 2; if that target is hidden, onDraw shows only the
                // mask and the next click closes the guide.
                next = 2;
                invalidate();
                break;
            default:
                remove();
                if (null != listener) listener.dismiss();
                break;
        }
    }

    public void setView(View view, int i) {
        map.put(i, view);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * An int overload separate from View.setAlpha(float): it changes only the mask's alpha (0 to
     * 255), not the view's opacity.
     */
    public void setAlpha(int alpha) {
        maskColor = Color.argb(alpha, 0, 0, 0);
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncation; at density 2.75, 10 dp
     * gives 27.5 + 0.5, cast to 28.
     */
    public int toPx(float i) {
        return (int) (i * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
