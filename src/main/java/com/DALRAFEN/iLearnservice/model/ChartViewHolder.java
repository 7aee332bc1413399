/*
 * Holds the title view and the CombinedChart of one chart row. Both are looked up once when the
 * holder is made, so binding a chart only has to set text and data.
 */
package com.DALRAFEN.iLearnservice.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Row holder of R.layout.item_chart: the chart title and the chart itself.
 */
public class ChartViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public CombinedChart chart;

    public ChartViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_chart_title);
        chart = (CombinedChart) itemView.findViewById(R.id.chart);
    }
}
