package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.ChartItem;
import com.DALRAFEN.iLearnservice.model.ChartViewHolder;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * One combined bar-and-line chart per loaded ChartItem, in slot order. Slots still null (their
 * request has not answered yet) get no row. Every chart's bars run on the left axis from 0 to the
 * shared bar scale given with the dataset, so the charts can be compared; its rate line, a
 * percentage, runs on the right axis from 0 to 100.
 */
public class ChartAdapter extends RecyclerView.Adapter<ChartViewHolder> {

    private ArrayList<ChartItem> dataset = new ArrayList<>();
    private Context context;
    private int graphColumn;

    public ChartAdapter(ArrayList<ChartItem> dataset, Context context) {
        this.context = context;
        setItems(dataset);
    }

    public void setDataset(ArrayList<ChartItem> dataset, int graphColumn) {
        this.graphColumn = graphColumn;
        setItems(dataset);
        notifyDataSetChanged();
    }

    private void setItems(ArrayList<ChartItem> items) {
        dataset.clear();
        for (ChartItem item : items) {
            if (item != null) {
                dataset.add(item);
            }
        }
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart, parent, false);
        return new ChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        ChartItem item = dataset.get(position);
        holder.title.setText(item.title);

        CombinedData data = new CombinedData(item.barData.getXVals());
        data.setData(item.barData);
        data.setData(item.lineData);

        holder.chart.setDescription("");
        holder.chart.getAxisLeft().setAxisMinValue(0f);
        holder.chart.getAxisLeft().setAxisMaxValue(graphColumn);
        for (LineDataSet set : item.lineData.getDataSets()) {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        holder.chart.getAxisRight().setAxisMinValue(0f);
        holder.chart.getAxisRight().setAxisMaxValue(100f);
        holder.chart.setData(data);
        holder.chart.invalidate();
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
