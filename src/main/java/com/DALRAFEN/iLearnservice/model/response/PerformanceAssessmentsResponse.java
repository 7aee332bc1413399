/*
 * Gson-mapped assessment summary under a time string, with appeared, total and passed counts kept
 * as strings that callers must parse; it does not extend Base and has no type tag.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PerformanceAssessmentsResponse {
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("appeared")
    public String appeared;
    @Expose
    @SerializedName("numassessments")
    public String numassessments;
    @Expose
    @SerializedName("passed")
    public String passed;

    public static class List extends ArrayList<PerformanceAssessmentsResponse> {
    }
}
