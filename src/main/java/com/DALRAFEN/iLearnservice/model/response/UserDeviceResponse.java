/*
 * Gson fills these two fields from the islogout and status keys of the reply; when islogout is
 * absent it stays 0, the int default.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of update_user_mobileinfo.php and of the expression feedback call.
 */
public class UserDeviceResponse {
    @Expose
    @SerializedName("islogout")
    private int islogout;
    @Expose
    @SerializedName("status")
    private String status;

    public int getIslogout() {
        return islogout;
    }

    public String getStatus() {
        return status;
    }
}
