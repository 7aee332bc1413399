/*
 * Shows the profile_expanded layout and does nothing else: it binds no views and loads no data.
 */
package com.DALRAFEN.iLearnservice.ui.activity.Attendance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.DALRAFEN.iLearnservice.R;

public class TestingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_expanded);


    }
}
