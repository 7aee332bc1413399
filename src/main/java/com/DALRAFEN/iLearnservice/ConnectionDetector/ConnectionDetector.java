package com.DALRAFEN.iLearnservice.ConnectionDetector;

import android.content.Context;

import com.DALRAFEN.iLearnservice.utils.InternetConnectionDetecter;

public class ConnectionDetector {

	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return InternetConnectionDetecter.isConnectingToInternet(context);
	}
}
