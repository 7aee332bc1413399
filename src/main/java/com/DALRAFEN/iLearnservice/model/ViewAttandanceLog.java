package com.DALRAFEN.iLearnservice.model;

/**
 * One day of the mobile_webservices_get_mark_attendence reply (a JSON array). All values are
 * text as the server sends them; the keys are those of Check_Attendance.
 */
public class ViewAttandanceLog {

    private String logindate;
    private String timein;
    private String timeout;
    private String distance;

    public String getLogindate() {
        return logindate;
    }

    public String getTimein() {
        return timein;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getDistance() {
        return distance;
    }
}
