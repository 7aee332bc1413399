/*
 * Gson-mapped training entry with name, start date, score, type, status and feedback, all as
 * strings, tagged type 5, the same tag NotificationResponse uses. The JSON key type fills a field
 * separate from the inherited mType.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ILTTrainingsResponse extends Base {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("startdate")
    public String startdate;
    @Expose
    @SerializedName("score")
    public String score;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("feedback")
    public String feedback;

    public ILTTrainingsResponse() {
        super(5);
    }

    public static class List extends ArrayList<ILTTrainingsResponse> {
    }
}
