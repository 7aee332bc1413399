/*
 * Shows two tabs, Punch In and Punch Out, and runs a separate activity inside each one. onCreate
 * builds a TabSpec for each tab, gives it a custom indicator from createTabView and an Intent for
 * its activity, and then adds the tabs in order.
 */
package com.DALRAFEN.iLearnservice.ui.activity.Attendance;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.widgets.MontserratRegularTextView;

public class AttendanceTabActivity extends TabActivity {

    TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_tab);

        // TabActivity looks up the TabHost from the layout set just above, so that layout must
        // contain a TabHost with the standard framework ids.
        TabHost tabHost = getTabHost();

        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
        Intent tab1Intent = new Intent().setClass(this, PunchInActivity.class);
        View tab1View = createTabView(this, "Punch In");
        tab1.setIndicator(tab1View);
        tab1.setContent(tab1Intent);

        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
        View tab2View = createTabView(this, "Punch Out");
        Intent tab2Intent = new Intent().setClass(this, PunchOutActivity.class);
        tab2.setIndicator(tab2View);
        tab2.setContent(tab2Intent);

        // The tabs appear in the order they are added, and the first tab added is the one selected
        // on start.
        tabHost.addTab(tab1);
        tabHost.addTab(tab2);
    }

    private static View createTabView(final Context context, final String text) {

        // Each call inflates a new view, because one indicator view cannot be shared between tabs.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null, false);

        MontserratRegularTextView tv = (MontserratRegularTextView) view.findViewById(R.id.tab);

        tv.setText(text);

        return view;
    }


}
