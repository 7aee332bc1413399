/*
 * Shows a vertical scrolling list of notifications in a window kept out of screenshots, binding a
 * NotificationAdapter to the rv_notification RecyclerView on creation.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.NotificationAdapter;

public class HeaderScrollableActivity extends AppCompatActivity {

    NotificationAdapter notificationAdapter;
    RecyclerView rvNotification;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_header_scrollable);

        rvNotification=(RecyclerView)findViewById(R.id.rv_notification);
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not alter
        // the view's own size, so it can skip a full relayout on updates.
        rvNotification.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(mLayoutManager);
        // The adapter receives only this context; no item list is handed over here.
        notificationAdapter = new NotificationAdapter(this);
        rvNotification.setAdapter(notificationAdapter);

    }
}
