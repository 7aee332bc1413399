/*
 * Gson-mapped course summary with a time string and int counts of courses and completions, which
 * stay 0 when their keys are absent; it has no type tag.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PerformanceCoursesResponse {
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("numcourses")
    public int numcourses;
    @Expose
    @SerializedName("completed")
    public int completed;

    public static class List extends ArrayList<PerformanceCoursesResponse> {
    }
}
