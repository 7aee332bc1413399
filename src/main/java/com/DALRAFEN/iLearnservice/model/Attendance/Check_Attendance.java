/*
 * Plain data holder for one attendance record: user identifiers and name, an action type, an
 * applicability flag, the user's and the office's coordinates, range and distance values, login
 * and logout times and dates, a message and creation and update stamps. Every field is a public
 * String, so callers can read or write it directly or through the matching getter and setter,
 * which do nothing but return or assign it. No value is parsed, checked or derived here, so
 * callers must convert coordinates, distances and dates themselves and must handle null for any
 * field never set.
 */
package com.DALRAFEN.iLearnservice.model.Attendance;

public class Check_Attendance {

    public String user_id;

    public String getVerification_skip() {
        return verification_skip;
    }

    public void setVerification_skip(String verification_skip) {
        this.verification_skip = verification_skip;
    }

    /**
     * Held as text like every other field; whatever meaning the value carries must be parsed by
     * the code that reads it.
     */
    public String verification_skip;
    public String mspin;
    public String fullname;
    public String action_type;
    public String isapplicable;
    public String outlet_range;

    /**
     * The accessors keep the field's spelling lattitude, so callers must use getLattitude and
     * setLattitude; these four coordinate accessors sit above the fields they touch.
     */
    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getOffice_lattitude() {
        return office_lattitude;
    }

    public void setOffice_lattitude(String office_lattitude) {
        this.office_lattitude = office_lattitude;
    }

    public String getOffice_longitude() {
        return office_longitude;
    }

    public void setOffice_longitude(String office_longitude) {
        this.office_longitude = office_longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Office and user coordinates sit side by side as strings; this class never converts them or
     * works out a distance from them, so distance holds only what a caller sets.
     */
    public String office_lattitude;
    public String office_longitude;
    public String lattitude;
    public String longitude;
    /**
     * Login and logout each split into separate time and date strings with no format imposed here;
     * an unset one stays null.
     */
    public String timein;
    public String logindate;
    public String timeout;
    public String logoutdate;
    public String office_range_type;
    public String distance;
    public String attendance_mark_type;
    public String message;
    /**
     * Nothing here changes updated_at when another field is set; both stamps hold only what
     * callers assign.
     */
    public String created_at;
    public String updated_at;

    public String getMspin() {
        return mspin;
    }

    public void setMspin(String mspin) {
        this.mspin = mspin;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getIsapplicable() {
        return isapplicable;
    }

    public void setIsapplicable(String isapplicable) {
        this.isapplicable = isapplicable;
    }

    public String getOutlet_range() {
        return outlet_range;
    }

    public void setOutlet_range(String outlet_range) {
        this.outlet_range = outlet_range;
    }

    public String getTimein() {
        return timein;
    }

    public void setTimein(String timein) {
        this.timein = timein;
    }

    public String getLogindate() {
        return logindate;
    }

    public void setLogindate(String logindate) {
        this.logindate = logindate;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getLogoutdate() {
        return logoutdate;
    }

    public void setLogoutdate(String logoutdate) {
        this.logoutdate = logoutdate;
    }

    public String getOffice_range_type() {
        return office_range_type;
    }

    public void setOffice_range_type(String office_range_type) {
        this.office_range_type = office_range_type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAttendance_mark_type() {
        return attendance_mark_type;
    }

    public void setAttendance_mark_type(String attendance_mark_type) {
        this.attendance_mark_type = attendance_mark_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

}
