/*
 * EditText that accepts up to four digits and paints them itself. onDraw skips the default text
 * drawing and draws four square boxes spread evenly across the width, with each typed digit
 * centred in its box. A text watcher compares the length before and after each edit and tells the
 * listener whether content was deleted or added.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 4 位验证码输入框，每位数字画在一个方框里
 */
public class VerificationCodeView extends AppCompatEditText {
    private static final int COUNT = 4;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at four characters, matching the number of boxes drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setGravity(Gravity.CENTER);
        // The background and cursor are hidden because onDraw supplies the whole look.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        // A 2dp border converted to pixels for the current density.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.parseColor("#D7D7D7"));
        textPaint.setColor(Color.parseColor("#151515"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before the edit, compared in afterTextChanged to tell deletions from
                // additions.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCompleteListener == null) {
                    return;
                }
                // Any edit that leaves the text as long or longer calls inputComplete, not only
                // the fourth digit. With no listener set, edits are ignored.
                if (s.length() < before) {
                    inputCompleteListener.deleteContent();
                } else {
                    inputCompleteListener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getInputContent() {
        // Never returns null, so onDraw can index into the result.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked sizes: width 400 and height 80 give cell 100, side 64, top 8 and a digit size of
        // 38.4.
        float cell = getWidth() / (float) COUNT;
        float side = Math.min(cell, getHeight()) * 0.8f;
        float top = (getHeight() - side) / 2;
        textPaint.setTextSize(side * 0.6f);
        String content = getInputContent();
        for (int i = 0; i < COUNT; i++) {
            float center = cell * i + cell / 2;
            canvas.drawRect(center - side / 2, top, center + side / 2, top + side, boxPaint);
            if (i < content.length()) {
                // Centres the glyphs on the view's vertical middle by offsetting half of ascent
                // plus descent.
                float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(content.substring(i, i + 1), center, baseline, textPaint);
            }
        }
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
