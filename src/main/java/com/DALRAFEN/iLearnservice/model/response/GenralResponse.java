package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_unread_notification_cnt.php and update_notification_cnt.php.
 */
public class GenralResponse {
    /**
     * Unread notification count as text; callers parse it as an int when it is not empty.
     */
    @Expose
    @SerializedName("unreadcnt")
    private String unreadcnt;
    @Expose
    @SerializedName("designation")
    private String designation;
    /**
     * 1 means the account was switched off and the app logs out.
     */
    @Expose
    @SerializedName("is_active")
    private int is_active;
    @Expose
    @SerializedName("message")
    private String message;

    public String getUnreadcnt() {
        return unreadcnt;
    }

    public String getDesignation() {
        return designation;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getMessage() {
        return message;
    }
}
