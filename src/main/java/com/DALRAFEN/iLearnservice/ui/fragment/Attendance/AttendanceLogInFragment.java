/*
 * Shows the attendance log-in screen by inflating its layout; it holds no state and has no logic
 * of its own.
 */
package com.DALRAFEN.iLearnservice.ui.fragment.Attendance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.R;

public class AttendanceLogInFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to container itself.
        return inflater.inflate(R.layout.fragment_attendance_log_in, container, false);
    }
}
