/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Bars and a line drawn in one chart over the same x labels.
 */
public class CombinedData {

    private final List<String> xVals;
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        this.xVals = xVals;
    }

    public CombinedData(String[] xVals) {
        this(Arrays.asList(xVals));
    }

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
