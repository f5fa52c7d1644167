// Stand-in for MPAndroidChart 3.0.x (LineChart): holds its LineData and draws it plainly: per data set a polyline over the
// entries, optional fill below it, dots and value texts; the x labels below; limit lines of an enabled left axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws its LineData straight onto a plain View. The legend, the right axis and all y-axis labels
 * and grid lines are never drawn, though MPAndroidChart draws them by default. The x labels always
 * go below the plot, where the library's default x-axis position is the top.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Description description = new Description();
    private LineData data;
    private boolean drawBorders = false;
    private boolean touchEnabled = true;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Held only: the stand-in reacts to no touch. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** No animation: the data is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null || data.getDataSets() == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!((LineDataSet) set).getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hasEntries()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges();
        float pad = 16 * density;
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * density * 1.6f : 0;
        RectF content = viewPortHandler.getContentRect();
        content.set(pad, pad, getWidth() - pad, getHeight() - pad - labelHeight);

        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content);
        }
        int index = 0;
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, content, (LineDataSet) set, index++);
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, content);
        }
        drawXAxis(canvas, content);
        paint.setStyle(Paint.Style.STROKE);
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(density);
            canvas.drawRect(content, paint);
        }
        if (description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(8 * density);
            paint.setTextAlign(description.getTextAlign());
            canvas.drawText(description.getText(), getWidth() - pad, getHeight() - pad / 2, paint);
        }
    }

    private void computeRanges() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : ((LineDataSet) set).getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // A flat series (every y equal) takes max(1, |y|) as its range here, so y = 5 with 10%
        // space top and bottom spans 4.5 to 5.5; the library's YAxis instead widens such a range
        // by one on each side.
        float range = maxY - minY == 0 ? Math.max(1f, Math.abs(maxY)) : maxY - minY;
        Float axisMin = axisLeft.getAxisMinimum();
        minY = axisMin != null ? axisMin : minY - range * axisLeft.getSpaceBottom() / 100f;
        maxY = maxY + range * axisLeft.getSpaceTop() / 100f;
        if (maxY <= minY) {
            maxY = minY + 1;
        }
    }

    private float px(RectF content, float x) {
        return maxX == minX ? content.centerX() : content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(RectF content, float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    private void drawDataSet(Canvas canvas, RectF content, LineDataSet set, int index) {
        if (set.getEntries().isEmpty()) {
            return;
        }
        Path line = new Path();
        for (Entry e : set.getEntries()) {
            if (line.isEmpty()) {
                line.moveTo(px(content, e.getX()), py(content, e.getY()));
            } else {
                line.lineTo(px(content, e.getX()), py(content, e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(content, set.getEntries().get(set.getEntries().size() - 1).getX()), content.bottom);
            fill.lineTo(px(content, set.getEntries().get(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill colour is used as it is; the library blends it at a fill alpha of 85 by
            // default.
            paint.setColor(set.getFillColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * density);
        for (Entry e : set.getEntries()) {
            float x = px(content, e.getX());
            float y = py(content, e.getY());
            paint.setColor(set.getCircleColor());
            // Dots are solid here; by default the library draws each circle with a hole.
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler) : String.valueOf(e.getY());
                paint.setColor(set.getValueTextColor());
                canvas.drawText(text, x, y - set.getCircleRadius() * density - 4 * density, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, RectF content) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine limit : axisLeft.getLimitLines()) {
            float y = py(content, limit.getLimit());
            paint.setColor(limit.getLineColor());
            paint.setStrokeWidth(limit.getLineWidth() * density);
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (limit.getLabel() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(10 * density);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(limit.getLabel(), content.right, y - paint.getStrokeWidth() - 2 * density, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        int count = Math.max(1, xAxis.getLabelCount());
        for (int i = 0; i <= count; i++) {
            // Labels fall at count + 1 evenly spaced values, not at the library's rounded steps: a
            // count of 4 over x 0..8 gives 0, 2, 4, 6, 8.
            float value = maxX == minX ? minX : minX + i * (maxX - minX) / count;
            float x = px(content, value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(xAxis.getFormattedLabel(value), x, content.bottom + xAxis.getTextSize() * density * 1.3f, paint);
            }
        }
    }
}
