/*
 * Shows the attendance details screen by inflating its layout on creation, with no views bound and
 * no data loaded.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.DALRAFEN.iLearnservice.R;

public class AttendanceDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);
    }
}
