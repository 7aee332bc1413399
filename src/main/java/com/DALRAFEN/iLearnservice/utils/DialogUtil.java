/*
 * Shows connectivity and progress feedback. isNetworkAvailable checks the connection and, when
 * offline, shows a snackbar whose Retry action hands the caller's code back to its listener so the
 * caller can repeat the work. showProgressDialog shows a blocking "please wait" dialog.
 */
package com.DALRAFEN.iLearnservice.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnClickListnerCallBack;

public class DialogUtil {

    /**
     * Returns true when connected. When offline it shows the snackbar and returns false. The view
     * supplies both the snackbar anchor and the message resources, while the context is used only
     * for the check.
     */
    public static boolean isNetworkAvailable(View view, int callBack, OnClickListnerCallBack retryListener, Context activity) {
        if (!InternetConnectionDetecter.isConnectingToInternet(activity)) {
            showRetrySnackBar(view, view.getContext().getResources().getString(R.string.no_network), callBack, retryListener);
            return false;
        } else return true;
    }

    public static Snackbar showRetrySnackBar(final View mainLayout, String message,
                                             final int callBack, final OnClickListnerCallBack retryListener) {
        try {
            // LENGTH_INDEFINITE keeps the bar visible until Retry is tapped or it is dismissed
            // elsewhere.
            final Snackbar snackbar = Snackbar.make(mainLayout, message,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            // snackbar_text is the design library's message view, recoloured white to match the
            // action text.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the dismiss and receives the caller's code.
                    retryListener.onClick(callBack);
                    snackbar.dismiss();
                }
            });

            snackbar.show();
            return snackbar;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the bar returns null, so callers must null-check the
            // result.
            return null;
        }
    }

    public static ProgressDialog showProgressDialog(Context mContext) {
        try {
            // A non-Activity context throws ClassCastException, which is caught. That case, like a
            // finishing activity, falls through to return a dialog that is not shown.
            if(mContext!=null&&!((Activity)mContext).isFinishing())
            return ProgressDialog.show(mContext, "", mContext.getString(R.string.please_wait));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The unshown dialog lets callers call dismiss without a null check. A null context still
        // yields null.
        return mContext == null ? null : new ProgressDialog(mContext);
    }
}
