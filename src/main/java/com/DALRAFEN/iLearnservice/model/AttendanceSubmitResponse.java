package com.DALRAFEN.iLearnservice.model;

/**
 * Reply of mobile_webservices_mark_attendance.
 */
public class AttendanceSubmitResponse {

    /**
     * Shown to the user as the outcome of the punch.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
