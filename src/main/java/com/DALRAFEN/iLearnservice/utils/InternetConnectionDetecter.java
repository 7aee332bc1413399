/*
 * Reports whether the active network is connected. A missing ConnectivityManager or no active
 * network counts as offline.
 */
package com.DALRAFEN.iLearnservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionDetecter {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
