package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewItemClickListner;
import com.DALRAFEN.iLearnservice.model.SubFolderData;

import java.util.ArrayList;

/**
 * The files of one subfolder: the video name for audio and video ("fromAudio", "fromVideo"), the
 * file name for the knowledge centre. A tap hands the row's position to the listener, which
 * indexes the same list.
 */
public class AudioVideoDetailsAdapter extends RecyclerView.Adapter<AudioVideoDetailsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SubFolderData> dataset;
    private String fromWhere;
    private OnRecyclerViewItemClickListner listener;

    public AudioVideoDetailsAdapter(Context context, ArrayList<SubFolderData> dataset, String fromWhere) {
        this.context = context;
        this.dataset = dataset;
        this.fromWhere = fromWhere;
    }

    public void setOnViewItemClickListner(OnRecyclerViewItemClickListner listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubFolderData item = dataset.get(position);
        if (fromWhere.equalsIgnoreCase("fromAudio") || fromWhere.equalsIgnoreCase("fromVideo")) {
            holder.tvName.setText(item.videoname);
        } else {
            holder.tvName.setText(item.filename);
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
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
            listener.setOnItemClickListner(getAdapterPosition());
        }
    }
}
