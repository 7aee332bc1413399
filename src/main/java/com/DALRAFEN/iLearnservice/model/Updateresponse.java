/*
 * Read-only holder of the force-update reply: an upgrade status and url, the face-service base,
 * add and verify urls, a registration-skip value and three face-registration flags. The flags are
 * Boolean, not boolean, so a key missing from the reply leaves null. Callers must check for null
 * before unboxing, or they get a NullPointerException.
 */
package com.DALRAFEN.iLearnservice.model;

/**
 * Reply of force_update.php. Field names are the JSON keys.
 */
public class Updateresponse {

    /**
     * "Upgrade" when a newer version must be installed from url.
     */
    private String status;
    private String url;
    private String face_base_url;
    private String face_base_add_url;
    private String face_base_verify_url;
    private String face_quiz_verify_ios_url;
    private String registration_skip;
    private Boolean is_registered;
    private Boolean is_reverified;
    private Boolean is_month_reverified;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getFace_base_url() {
        return face_base_url;
    }

    public String getFace_base_add_url() {
        return face_base_add_url;
    }

    public String getFace_base_verify_url() {
        return face_base_verify_url;
    }

    public String getFace_quiz_verify_ios_url() {
        return face_quiz_verify_ios_url;
    }

    public String getRegistration_skip() {
        return registration_skip;
    }

    public Boolean getIs_registered() {
        return is_registered;
    }

    public Boolean getIs_reverified() {
        return is_reverified;
    }

    public Boolean getIs_month_reverified() {
        return is_month_reverified;
    }
}
