/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A set of bars of one colour, one bar per entry.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    /**
     * Share of a bar's slot left empty, from 0 to 1.
     */
    float getBarSpace();
}
