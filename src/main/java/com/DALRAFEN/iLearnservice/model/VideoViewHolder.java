/*
 * Extends the audio row holder with the row's root view and a thumbnail image, and makes a tap
 * anywhere on the row call the given listener.
 */
package com.DALRAFEN.iLearnservice.model;

import android.view.View;
import android.widget.ImageView;

import com.DALRAFEN.iLearnservice.R;

public class VideoViewHolder extends AudioViewHolder {

    public View view;
    public ImageView ivThumbnail;

    public VideoViewHolder(View itemView, View.OnClickListener l1) {
        super(itemView, l1);
        itemView.setOnClickListener(l1);
        view=itemView;
        ivThumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
    }
}
