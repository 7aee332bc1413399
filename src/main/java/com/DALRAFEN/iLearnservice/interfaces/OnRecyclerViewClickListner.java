/*
 * Item-click callback carrying an audio flag, an id and location text.
 */
package com.DALRAFEN.iLearnservice.interfaces;

public interface OnRecyclerViewClickListner {
	void setOnItemClickListner(boolean isAudio, String id, String latitude, String longitude);
}
