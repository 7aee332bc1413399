/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.components;

/**
 * The value range of one side of the chart. A bound that is not set reads as NaN, and the chart
 * then takes it from the data.
 */
public class YAxis {

    /**
     * The side whose range a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /**
     * true fixes the bottom of the range at 0; false lets the data decide it again.
     */
    public void setStartAtZero(boolean startAtZero) {
        axisMinValue = startAtZero ? 0f : Float.NaN;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
