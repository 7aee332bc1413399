package com.DALRAFEN.iLearnservice.model;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

/**
 * One performance chart: a title string resource with the bars and the line drawn together.
 */
public class ChartItem {

    public final int title;
    public final BarData barData;
    public final LineData lineData;

    public ChartItem(int title, BarData barData, LineData lineData) {
        this.title = title;
        this.barData = barData;
        this.lineData = lineData;
    }
}
