/*
 * Draws a score ring: a white filled disc, a circular arc split into a theme-coloured part for the
 * score and a grey remainder, and two centred lines of text, a label and the score. onSizeChanged
 * derives the ring thickness, stroke width and arc bounds from the view size, and onDraw relies on
 * them, so drawing depends on layout having run first. setPercent and setTotalPercent store the
 * score and its maximum and request a redraw; the swept fraction of the ring is their ratio.
 */
package com.ixneren.dxkt.component.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.doxue.R;

import java.text.DecimalFormat;

public class TikuScoreView extends View {
    private float mPercent = 0;
    private float totalPercent = 100f;


    private final Paint mSkinPaint;
    private final Paint mHeartPaint;
    private final TextPaint mTextPaint;
    private ObjectAnimator mArrivePercentAnimator;

    /**
     * Ring thickness as a percentage of the outer radius; onSizeChanged turns it into pixels in
     * mSkinRawDepth.
     */
    private int mSkinDepth = 10;
    private int mSkinRawDepth;

    /**
     * Arc rectangle, inset by half the stroke width so the stroked ring stays inside the outer
     * radius.
     */
    private RectF mBounds;

    private final DecimalFormat mPercentFormat  = new DecimalFormat("0.0");

    private Context context;

    public TikuScoreView(Context context) {
        this(context, null);
    }

    public TikuScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikuScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.RED);


        mHeartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeartPaint.setColor(Color.WHITE);
        mHeartPaint.setStyle(Paint.Style.FILL);

        mSkinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSkinPaint.setColor(ContextCompat.getColor(context, R.color.theme));
        mSkinPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mXCenter = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        int mYCenter = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        float radianAngle  = 0f;


        // The disc fills the inside of the ring: for a 400x400 view with no padding the centre is
        // 200 and the ring is 20 thick, so the disc radius is 180.
        final int mHeartRadius = Math.min(mXCenter - getPaddingLeft() - mSkinRawDepth , mYCenter - getPaddingTop() - mSkinRawDepth);
        canvas.drawCircle(mXCenter , mYCenter , mHeartRadius , mHeartPaint);

        // A negative score skips the arcs and text, leaving only the white disc.
        if (Float.compare(mPercent, 0f) >= 0) {
            // Sweep in degrees starting from 12 o'clock (-90): a score of 75 out of 100 gives 270,
            // and the grey arc covers the remaining 90.
            radianAngle = (mPercent / totalPercent) * 360f;
            mSkinPaint.setColor(ContextCompat.getColor(context, R.color.theme));
            canvas.drawArc(mBounds, -90f, radianAngle, false, mSkinPaint);
            mSkinPaint.setColor(ContextCompat.getColor(context, R.color.color_eb));
            canvas.drawArc(mBounds, -90f + radianAngle, 360f - radianAngle, false, mSkinPaint);


            // 绘制文字
            String percentText;
            // Whole scores print with no decimals (80 gives "80"); others go through the
            // one-decimal format, so 87.5 gives "87.5".
            if (mPercent - ((int)mPercent) == 0){
                percentText = ""+ (int)mPercent;
            }else{
                percentText = mPercentFormat.format(mPercent);
            }
            // Both lines are measured at their own sizes before drawing, because the paint is
            // shared and its current size decides the measured width and height.
            setRawTextSize(72f);
            float mTxtWidth = mTextPaint.measureText(percentText, 0, percentText.length());

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            setRawTextSize(28f);
            float mTxtWidth2 = mTextPaint.measureText("你的得分", 0, "你的得分".length());
            fontMetrics = mTextPaint.getFontMetrics();
            float mTxtHeight2 = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);


            // 绘制第一行文字

            setRawTextSize(28f);
            mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_66));
            canvas.drawText("你的得分",
                    (mXCenter - mTxtWidth2 / 2f),
                    (mYCenter - mTxtHeight2 / 2f - 10),
                    mTextPaint);

            // 绘制第二行文字

            setRawTextSize(72f);
            // The bold typeface stays on the shared paint, so the label is also measured and drawn
            // bold on later redraws.
            mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_33));
            canvas.drawText(percentText,
                    (mXCenter - mTxtWidth / 2f),
                    (mYCenter + mTxtHeight / 2f ),
                    mTextPaint);
        }
    }

    /**
     * Sizes are raw pixels, not scaled by screen density; the paint is only changed when the size
     * differs from its current one.
     */
    private void setRawTextSize(float size) {
        if(Float.compare(size , mTextPaint.getTextSize()) != 0) {
            mTextPaint.setTextSize(size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mXCenter = (getPaddingLeft() + w - getPaddingRight()) / 2;
        int mYCenter = (getPaddingTop() + h - getPaddingBottom()) / 2;
        final int mRadius = Math.min(mXCenter - getPaddingLeft() , mYCenter - getPaddingTop());
        // Ring depth is mSkinDepth percent of the radius, truncated to an int: a radius of 200
        // gives 20 pixels.
        mSkinRawDepth = (int) (mSkinDepth / 100.0 * mRadius);
        mSkinPaint.setStrokeWidth(mSkinRawDepth);
        mBounds = new RectF(
                mXCenter - mRadius + mSkinRawDepth / 2,
                mYCenter - mRadius + mSkinRawDepth / 2,
                mXCenter + mRadius - mSkinRawDepth / 2,
                mYCenter + mRadius - mSkinRawDepth / 2);
    }


    @SuppressLint("NewApi")
    public void setPercent(float percent) {

        this.mPercent = percent;
        invalidate();
    }

    @SuppressLint("NewApi")
    public void setTotalPercent(float percent) {
        totalPercent = percent;
        invalidate();
    }
}
