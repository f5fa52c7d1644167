/*
 * Draws a rounded horizontal progress bar with the whole-number percentage as text to its right.
 * setPercent clamps its value to 0–100 and redraws. animatToPercent feeds setPercent frames over
 * 600 ms. onDraw sizes the bar from whatever width is left after the text.
 */
package com.mbachina.version.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条，右侧显示百分比
 */
public class PercentLemon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    /**
     * The size is in sp; onDraw multiplies it by scaledDensity, so 12 at a scale of 2.0 draws
     * 24-pixel text.
     */
    private int rawTextSize = 12;

    public PercentLemon(Context context) {
        this(context, null);
    }

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字大小，单位sp
     */
    public void setRawTextSize(int size) {
        rawTextSize = size;
        invalidate();
    }

    public void setPercent(float percent) {
        // Clamping turns 150 into 100 and -5 into 0, so the fill never runs past the track or
        // below zero.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /**
     * 从当前进度动画到目标进度
     */
    public void animatToPercent(float target) {
        // The animation starts from the current value, and the target is clamped only as each
        // frame passes through setPercent. Animating to 120 therefore reaches 100 early and holds
        // there for the remaining frames.
        ValueAnimator animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(600);
        animator.addUpdateListener(a -> setPercent((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The int cast truncates, so 99.9 shows as 99%.
        String text = (int) percent + "%";
        paint.setTextSize(rawTextSize * getResources().getDisplayMetrics().scaledDensity);
        // An 8-pixel gap sits between the bar and the text, and drawText uses the same 8 to place
        // the text's left edge.
        float textWidth = paint.measureText(text) + 8;
        float barWidth = Math.max(0, getWidth() - textWidth);
        float h = getHeight();
        float r = h / 4;
        // The track covers the middle quarter of the height, from 3/8 to 5/8; a height of 40 gives
        // a track from 15 to 25 with a corner radius of 10.
        rect.set(0, h * 3 / 8, barWidth, h * 5 / 8);
        paint.setColor(Color.parseColor("#EAEAEA"));
        canvas.drawRoundRect(rect, r, r, paint);
        // The fill reuses the same rect with only its right edge scaled; at 50 percent on a
        // 200-pixel bar it ends at 100.
        rect.right = barWidth * percent / 100;
        paint.setColor(Color.parseColor("#2F8CFF"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.parseColor("#666666"));
        // Subtracting half of descent plus ascent centres the glyphs vertically on h/2, since
        // ascent is negative.
        canvas.drawText(text, barWidth + 8, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
