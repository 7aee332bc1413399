package com.DALRAFEN.iLearnservice.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder for an audio item; a tap on the row goes to the given listener.
 */
public class AudioViewHolder extends RecyclerView.ViewHolder {

    public AudioViewHolder(View itemView, View.OnClickListener l1) {
        super(itemView);
        itemView.setOnClickListener(l1);
    }
}
