/*
 * Gson-mapped course record tagged type 6, with the same fields as AssessmentsResponse plus
 * scorm_duration. Its one helper turns an epoch timestamp into local wall-clock text.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CourseResponse extends Base implements Serializable {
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

    @Expose
    @SerializedName("scorm_duration")
    public String scorm_duration;

    public CourseResponse() {
        super(6);
    }


    /**
     * Takes seconds since the epoch and returns "yyyy-MM-dd HH:mm:ss" in the device's default
     * zone, for example 0 in a -05:00 zone gives an offset of -18,000,000 ms and so "1969-12-31
     * 19:00:00".
     */
    public String getDateCurrentTimeZone(long timestamp) {
        try {

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            // The input must be in seconds; the factor of 1000 turns it into the milliseconds
            // Calendar expects.
            calendar.setTimeInMillis(timestamp * 1000);
            // Adds the default zone's offset at that instant before formatting, for example
            // 19,800,000 ms for a +05:30 zone; the result is formatted as UTC, so the offset
            // counts once.
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currenTimeZone = calendar.getTime();
            return sdf.format(currenTimeZone);

        } catch (Exception e) {
        }
        // Any exception is swallowed and this empty string is returned instead, so callers must
        // treat "" as a failed conversion.
        return "";
    }

    public static class List extends ArrayList<CourseResponse> {
    }
}
