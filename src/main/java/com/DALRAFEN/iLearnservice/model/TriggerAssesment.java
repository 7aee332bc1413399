package com.DALRAFEN.iLearnservice.model;

/**
 * Reply of mobile_webservices_face_trigger, _exit_window and _fetch_status.
 */
public class TriggerAssesment {

    /**
     * Time left in the activity, in milliseconds; 0 or less means it may not go on.
     */
    private int activty_duration;
    private String msg;
    /**
     * false from fetch_status means the activity is still running.
     */
    private boolean status;

    public int getActivty_duration() {
        return activty_duration;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getStatus() {
        return status;
    }
}
