/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Bar sets over the x labels xVals; the bars of the same x index are drawn side by side in the
 * order of the sets.
 */
public class BarData {

    private final List<String> xVals;
    private final List<IBarDataSet> dataSets;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }
}
