/*
 * Adds a thumbnail field to the audio fields and tags itself type 11 through AudioResponse's int
 * constructor instead of the default 10.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponse extends AudioResponse {
    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    public VideoResponse() {
        super(11);
    }

    public static class List extends ArrayList<VideoResponse> {
    }
}
