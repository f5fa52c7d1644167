/*
 * Spinner view that, once started, draws a 270-degree white arc and redraws itself about every
 * 16ms, moving the start angle 10 degrees each frame. stop ends the loop because onDraw then
 * returns before scheduling another frame, which leaves the view empty.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载圆弧
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int angle;
    private boolean isStart;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isStart) {
            return;
        }
        // Inset by 6px, the stroke width, so the stroke stays inside the view bounds.
        rect.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(rect, angle, 270, false, paint);
        // 36 frames make one full turn, roughly 0.6 seconds at 16ms per frame, and the modulo
        // keeps angle between 0 and 350.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }

    public boolean isStart() {
        return isStart;
    }
}
