/*
 * The punch-in flow with only the heading and the sent mark type replaced.
 */
package com.DALRAFEN.iLearnservice.ui.activity.Attendance;

/**
 * PunchInActivity with the "logout" mark type.
 */
public class PunchOutActivity extends PunchInActivity {

    @Override
    protected String getMarkType() {
        return "logout";
    }

    @Override
    protected String getHeading() {
        return "Punch Out";
    }
}
