/*
 * Shows one card per UserPerformance, each card putting the user's enrolled, completed, incomplete
 * and not-started assessment totals into four text views. The list is kept as given at
 * construction. No method here replaces it or notifies the RecyclerView, so new data needs a new
 * adapter or an outside notify call.
 */
package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.UserPerformance;

import java.util.ArrayList;

/**
 * One card per performance reply, with the user's assessment counters.
 */
public class PerformanceAssessmentAdapter extends RecyclerView.Adapter<PerformanceAssessmentAdapter.ViewHolder> {

    private Context context;
    /**
     * Must not be null, since getItemCount calls size() on it without a check.
     */
    private ArrayList<UserPerformance> dataset;

    public PerformanceAssessmentAdapter(Context context, ArrayList<UserPerformance> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_performance_assessment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserPerformance performance = dataset.get(position);
        // Each counter goes through its own format string resource. The label text and where the
        // number sits come from the resources, not from code.
        holder.tvTotalEnrolled.setText(context.getString(R.string.perf_total_enrolled_count, performance.total_enrolled_assessment));
        holder.tvCompleted.setText(context.getString(R.string.perf_completed_count, performance.completed_assessment_count));
        holder.tvIncompleted.setText(context.getString(R.string.perf_incomplete_count, performance.incompleted_assessment_count));
        holder.tvNotStarted.setText(context.getString(R.string.perf_not_started_count, performance.not_started_assessment_count));
    }

    @Override
    public int getItemCount() {
        // One card per element, so an empty list shows no cards.
        return dataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder in the constructor, so each bind only sets text.
         */
        TextView tvTotalEnrolled, tvCompleted, tvIncompleted, tvNotStarted;

        ViewHolder(View itemView) {
            super(itemView);
            tvTotalEnrolled = (TextView) itemView.findViewById(R.id.tv_total_enrolled_assessment);
            tvCompleted = (TextView) itemView.findViewById(R.id.tv_completed_assessment_count);
            tvIncompleted = (TextView) itemView.findViewById(R.id.tv_incompleted_assessment_count);
            tvNotStarted = (TextView) itemView.findViewById(R.id.tv_not_started_assessment_count);
        }
    }
}
