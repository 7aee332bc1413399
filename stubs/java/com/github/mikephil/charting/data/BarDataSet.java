/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> yVals;
    private int color = Color.rgb(140, 234, 255);
    private float barSpace = 0.15f;

    /**
     * The label names the set in a legend; this chart draws none.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Percent of each bar's slot left empty, e.g. 20f narrows the bar to 80% of it.
     */
    public void setBarSpacePercent(float percent) {
        barSpace = percent / 100f;
    }

    @Override
    public int getEntryCount() {
        return yVals.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getBarSpace() {
        return barSpace;
    }
}
