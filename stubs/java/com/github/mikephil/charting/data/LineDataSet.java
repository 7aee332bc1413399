/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {

    private final List<Entry> yVals;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private float circleRadius = 8f;
    private int valueTextColor = Color.BLACK;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * The label names the set in a legend; this chart draws none.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public Entry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * Size in dp.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Radius in dp of the dot drawn at each point; 0 draws none.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * The axis whose range this line is drawn against; LEFT unless set.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
