/*
 * Replacement span that draws a rounded coloured badge with its own text in place of the
 * characters it covers. getSize reserves the badge width plus a right gap, so the following text
 * starts after the badge. draw centres the badge and its text vertically in the line. Both build
 * their paint with labelPaint, so the measured and drawn widths agree.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字标签（如“正在直播”“最新”），画在一段文字的开头
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final String text;
    private final float textSize;
    private final int marginRight;
    private final int radius;
    private final int padding;

    public RoundBackgroundColorSpan(Context context, int bgColorRes, String text, float textSize, int textColorRes) {
        // Defaults are a 10px gap after the badge and an 8px corner radius.
        this(context, bgColorRes, text, textSize, textColorRes, 10, 8);
    }

    /**
     * @param textSize    标签字号，px
     * @param marginRight 标签与后面文字的间距，px
     * @param radius      圆角半径，px
     */
    public RoundBackgroundColorSpan(Context context, int bgColorRes, String text, float textSize, int textColorRes, int marginRight, int radius) {
        this.bgColor = ContextCompat.getColor(context, bgColorRes);
        this.textColor = ContextCompat.getColor(context, textColorRes);
        this.text = text;
        this.textSize = textSize;
        this.marginRight = marginRight;
        this.radius = radius;
        // The horizontal inner padding is a third of the label size; for example, textSize 30
        // gives 10px on each side.
        this.padding = (int) (textSize / 3);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the line height comes from the surrounding text, not from the
        // badge.
        return (int) (labelPaint(paint).measureText(text)) + padding * 2 + marginRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint label = labelPaint(paint);
        Paint.FontMetrics metrics = label.getFontMetrics();
        float width = label.measureText(text) + padding * 2;
        float centerY = (top + bottom) / 2f;
        // The badge height is the label font's span from ascent to descent.
        float height = metrics.descent - metrics.ascent;
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, centerY - height / 2, x + width, centerY + height / 2), radius, radius, bg);
        label.setColor(textColor);
        // Shifting the baseline by half of ascent plus descent centres the glyphs on centerY.
        canvas.drawText(text, x + padding, centerY - (metrics.ascent + metrics.descent) / 2, label);
    }

    private Paint labelPaint(Paint paint) {
        // A copy of the host paint with the label size, so drawing never changes the paint used
        // for the rest of the text.
        Paint label = new Paint(paint);
        label.setTextSize(textSize);
        return label;
    }
}
