package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseActivity;
import com.DALRAFEN.iLearnservice.ui.listner.NavDrawerInteractionListener;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;

/**
 * Base of the screens with a drawer. The subclass sets its layout, then calls setUpToolbar and
 * setUpNavigationDrawer; the NavDrawerFragment placed in that layout reports the chosen item
 * through onInteraction.
 */
public abstract class NavDrawerActivity extends BaseActivity implements NavDrawerInteractionListener {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NavDrawerFragment shows PrefUtils' user name, and the robospice requests of these
        // screens send PrefUtils' token.
        PrefUtils.init(this);
    }

    protected void setUpToolbar(int toolbarId) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
    }

    protected void setUpNavigationDrawer(int drawerLayoutId, int toolbarId) {
        mDrawerLayout = (DrawerLayout) findViewById(drawerLayoutId);
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Null until setUpNavigationDrawer has run.
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Asks NavDrawerFragment to highlight the drawer item with this view id. The fragment only
     * listens while it is started.
     */
    public void setNavDrawerSelectedItem(int viewId) {
        Intent intent = new Intent(getString(R.string.intent_filter_nav_drawer_set_element));
        intent.putExtra("view_id", viewId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
