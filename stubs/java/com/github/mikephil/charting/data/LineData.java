/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/**
 * One line set over the x labels xVals.
 */
public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSets = Collections.singletonList(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
