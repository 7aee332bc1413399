/*
 * Callback that hands over the position of a tapped list item.
 */
package com.DALRAFEN.iLearnservice.interfaces;

public interface OnRecyclerViewItemClickListner {
	void setOnItemClickListner(int position);
}
