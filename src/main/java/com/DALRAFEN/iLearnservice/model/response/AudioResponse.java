/*
 * Gson-mapped media entry with name, file name, URL and duration, all as strings.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioResponse extends Base {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("filename")
    public String filename;
    @Expose
    @SerializedName("mediaurl")
    public String mediaurl;
    @Expose
    @SerializedName("duration")
    public String duration;

    /**
     * Default tag is 10.
     */
    public AudioResponse() {
        this(10);
    }

    /**
     * Lets subclasses pass their own tag, as VideoResponse does with 11.
     */
    public AudioResponse(int type) {
        super(type);
    }

    public static class List extends ArrayList<AudioResponse> {
    }
}
