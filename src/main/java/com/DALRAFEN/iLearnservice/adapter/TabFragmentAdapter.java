package com.DALRAFEN.iLearnservice.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The same titled pager as ViewPagerAdapter, under the name the attendance tabs use.
 */
public class TabFragmentAdapter extends ViewPagerAdapter {

    public TabFragmentAdapter(FragmentManager manager) {
        super(manager);
    }
}
