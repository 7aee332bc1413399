/*
 * Notification record tagged type 5, with name, description and date mapped from JSON keys.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationResponse extends Base {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("date")
    public String date;
    /**
     * These three fields carry no Gson annotations, so whether Gson fills them depends on how the
     * Gson instance is built.
     */
    public String urlname;
    public int urltype;
    public int notifid;

    public NotificationResponse() {
        super(5);
    }

    public static class List extends ArrayList<NotificationResponse> {
    }
}
