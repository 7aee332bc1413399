/*
 * Gson-mapped certificate record with a name and a start date, tagged type 7; the field name
 * matches its JSON key exactly as spelled.
 */
package com.DALRAFEN.iLearnservice.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CertificationResponse extends Base {
    @Expose
    @SerializedName("certifacte_name")
    public String certifacte_name;
    @Expose
    @SerializedName("startdate")
    public String startdate;

    public CertificationResponse() {
        super(7);
    }

    public static class List extends ArrayList<CertificationResponse> {
    }
}
