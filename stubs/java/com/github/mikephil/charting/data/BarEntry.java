/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
