/*
 * Provides numeric callback codes, a one-time-code length, and a helper that makes a ListView tall
 * enough to show every row at once. The helper measures each row the adapter produces and adds the
 * divider gaps between them.
 */
package com.DALRAFEN.iLearnservice.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AppConstant {


    /**
     * Ten distinct int codes from 1 to 10, so one listener can tell which pending action it is
     * handling.
     */
    public static final int CALLBACK_1 = 1;
    public static final int CALLBACK_2 = 2;
    public static final int CALLBACK_3 = 3;
    public static final int CALLBACK_4 = 4;
    public static final int CALLBACK_5 = 5;
    public static final int CALLBACK_6 = 6;
    public static final int CALLBACK_7 = 7;
    public static final int CALLBACK_8 = 8;
    public static final int CALLBACK_9 = 9;
    public static final int CALLBACK_10=10;

    /**
     * Number of characters expected in a one-time code.
     */
    public static final int OTP_LENGTH=4;
    /**
     * Does nothing when no adapter is set. The list's width must already be known, because a width
     * of 0 produces a zero-width measure spec.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as the convertView, so the adapter may reuse it instead
            // of inflating a new one.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows. For example, 3 rows of 50 px with a 2 px divider give 150 +
        // 2*2 = 154. Math.max keeps an empty adapter at 0 rather than a negative gap.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
