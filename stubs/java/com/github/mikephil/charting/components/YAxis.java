// Stand-in for MPAndroidChart 3.0.x (YAxis): sets the vertical scale (minimum, spaces above and below the data) and
// holds limit lines, drawn only while the axis is enabled.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {
    private Float axisMinimum;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawLimitLinesBehindData = false;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The set minimum, or null to take it from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** Space above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** Space below the lowest value, in percent of the value range (unused once a minimum is set). */
    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        drawLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }
}
