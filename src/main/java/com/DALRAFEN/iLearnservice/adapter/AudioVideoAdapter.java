package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewClickListner;
import com.DALRAFEN.iLearnservice.model.SubFolderData;

import java.util.ArrayList;

/**
 * The subfolders of the audio or of the video folders, by name. A tap hands the listener the
 * subfolder shown in that row (after filtering too), with its location and whether the list is
 * the audio one.
 */
public class AudioVideoAdapter extends RecyclerView.Adapter<AudioVideoAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<SubFolderData> dataset;
    private ArrayList<SubFolderData> filtered;
    private boolean isAudio;
    private OnRecyclerViewClickListner listener;

    public AudioVideoAdapter(Context context, ArrayList<SubFolderData> dataset, boolean isAudio) {
        this.context = context;
        this.dataset = dataset;
        this.filtered = dataset;
        this.isAudio = isAudio;
    }

    public void setOnViewClickListner(OnRecyclerViewClickListner listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(filtered.get(position).subfoldername);
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * Keeps the subfolders whose name holds the text, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<SubFolderData> matching = new ArrayList<>();
                for (SubFolderData item : dataset) {
                    if (item.subfoldername != null && item.subfoldername.toLowerCase().contains(text)) {
                        matching.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matching;
                results.count = matching.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtered = (ArrayList<SubFolderData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SubFolderData item = filtered.get(getAdapterPosition());
            listener.setOnItemClickListner(isAudio, item.id, item.latitude, item.longitude);
        }
    }
}
