/*
 * Binds a list of brochure groups to rows of R.layout.item_name, one row per group, showing the
 * folder of the group's first brochure. Every row shares the single listener given at
 * construction, and setDataset swaps the list and redraws all rows.
 */
package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreResponse;

/**
 * One row per brochure group of a knowledge-centre tab, named by the folder of its brochures. Each
 * row carries its position as an Integer tag for the listener.
 */
public class KnowledgeCentreAdapter extends RecyclerView.Adapter<KnowledgeCentreAdapter.ViewHolder> {

    private Context context;
    private KnowledgeCentreResponse.List dataset;
    private View.OnClickListener listener;

    public KnowledgeCentreAdapter(Context context, KnowledgeCentreResponse.List dataset, View.OnClickListener listener) {
        this.context = context;
        this.dataset = dataset;
        this.listener = listener;
    }

    /**
     * A null list shows no rows.
     */
    public void setDataset(KnowledgeCentreResponse.List dataset) {
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_name, parent, false);
        // Set once when the view is inflated, not on each bind. Holders are reused, and the same
        // listener serves every row.
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no null check here. With a null list getItemCount returns 0, so no bind is ever
        // asked for.
        KnowledgeCentreResponse item = dataset.get(position);
        // Set again on every bind because a recycled view moves to a new position. A stale tag
        // would hand the listener the old index.
        holder.itemView.setTag(position);
        // A group whose brochure list is null or empty gets setText(null) and shows blank.
        // Otherwise only brochure 0's folder names the row.
        holder.tvName.setText(item.knowledgeCentreArrayList == null || item.knowledgeCentreArrayList.isEmpty()
                ? null : item.knowledgeCentreArrayList.get(0).folder);
    }

    @Override
    public int getItemCount() {
        return dataset == null ? 0 : dataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
