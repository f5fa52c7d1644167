/*
 * Draws one blank of a cloze passage in place of the original bracket text. It reports a width big
 * enough for the wider of its text and a reference string, then centres the text over an
 * underline. SpanController creates these spans, updates mText and finds where they sit.
 */
package com.ixneren.dxkt.modules.discovery.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * 完形填空文章里的一个空：画成带下划线的空位，显示空号或用户选的选项
 */
public class ReplaceSpan extends ReplacementSpan {

    /**
     * Callback for a tap on a blank. It gets the TextView, the id of the tapped view, the span and
     * its position.
     */
    public interface OnClick {
        void OnClick(TextView v, int id, ReplaceSpan span, int position);
    }

    /**
     * 空的下标，从 0 开始
     */
    public final int position;
    /**
     * 空里显示的文字
     */
    public String mText;
    /**
     * 空的最小宽度按这段文字量
     */
    private final String widthStr;

    public ReplaceSpan(int position, String text, String widthStr) {
        this.position = position;
        this.mText = text;
        // A null becomes "", which measures 0, so the width then follows mText alone.
        this.widthStr = widthStr == null ? "" : widthStr;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the wider of the two texts plus 20 pixels. For example, with widths 60 and 45
        // it returns 80. Because it reads mText each time, a change shows only after the text is
        // laid out again.
        return (int) Math.max(paint.measureText(widthStr), paint.measureText(mText)) + 20;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float width = getSize(paint, text, start, end, null);
        // Centres the text within the blank. With width 80 and text 45 wide, it starts 17.5 px
        // from x.
        canvas.drawText(mText, x + (width - paint.measureText(mText)) / 2, y, paint);
        // Draws the underline 4 px below the baseline across the whole width, using the same paint
        // as the text.
        canvas.drawLine(x, y + 4, x + width, y + 4, paint);
    }
}
