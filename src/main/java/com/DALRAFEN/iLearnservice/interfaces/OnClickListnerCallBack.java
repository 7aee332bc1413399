/*
 * Callback that hands a single int id to a click handler.
 */
package com.DALRAFEN.iLearnservice.interfaces;

public interface OnClickListnerCallBack {
	void onClick(int id);
}
