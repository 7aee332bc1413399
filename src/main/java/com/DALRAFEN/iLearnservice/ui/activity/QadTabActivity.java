/*
 * Shows two tabs in a TabHost, each running its own activity. The first tab runs
 * QuestionDayActivity for the current question and the second runs PrevQadActivity for the
 * previous one. Each tab's label is a custom view built by createTabView.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;

public class QadTabActivity extends TabActivity {
    TabHost tabHost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qad_tab);
        TabHost tabHost = getTabHost();
        // Tab content is given as an Intent, so the TabHost starts that activity inside the tab
        // instead of showing a plain view.
        Intent tab1Intent = new Intent().setClass(this,QuestionDayActivity.class);
        View tabview = createTabView(this, "Question Of the Day");
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("tab1")
                .setIndicator(tabview)
                .setContent(tab1Intent);
        tabHost.addTab(tabSpec1);
        View tabview2 = createTabView(this, "Previous Question Of the Day");
        Intent tab2Intent = new Intent().setClass(this, PrevQadActivity.class);
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("tab2")
                .setIndicator(tabview2)
                .setContent(tab2Intent);

        tabHost.addTab(tabSpec2);
    }

    /**
     * Inflates qad_custom_tab with no parent and attachToRoot false, so the view returns
     * unattached and TabHost can place it as the indicator.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.qad_custom_tab, null,
                false);
        TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
        tv.setText(text);
        return view;
    }
}
