/*
 * Gson-mapped assessment record whose fields are matched to JSON keys through @SerializedName. The
 * JSON key enrolenddate fills the field enddate. The no-arg constructor tags it with type 6, the
 * same tag CourseResponse uses, so mType alone does not separate the two.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessmentsResponse extends Base implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("fullname")
    public String fullname;
    @Expose
    @SerializedName("latitude")
    public String latitude;
    @Expose
    @SerializedName("longitude")
    public String longitude;
    @Expose
    @SerializedName("category")
    public String category;
    @Expose
    @SerializedName("startdate")
    public String startdate;
    @Expose
    @SerializedName("enrolenddate")
    public String enddate;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("enroldate")
    public String enroldate;
    @Expose
    @SerializedName("progress")
    public String progress;
    @Expose
    @SerializedName("course_duration")
    public String course_duration;

    /**
     * Gson can build the object through this constructor, so the type tag is set even for objects
     * read from JSON.
     */
    public AssessmentsResponse() {
        super(6);
    }

    /**
     * A concrete ArrayList subclass keeps its element type at runtime, so it can stand as the
     * target class when reading a JSON array.
     */
    public static class List extends ArrayList<AssessmentsResponse> {
    }
}
