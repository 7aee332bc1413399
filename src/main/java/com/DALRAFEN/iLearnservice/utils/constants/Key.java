/*
 * Gathers fixed string constants used as names for stored preferences, request parameters and
 * passed values; the class holds no state and no methods. Each is public static final with a
 * literal value, so the compiler copies it into every caller, and a changed value only takes
 * effect in code that is recompiled.
 */
package com.DALRAFEN.iLearnservice.utils.constants;

public class Key {

    public static final String APP_PREFS = "hgooals_prefs";
    public static final String TOKEN = "token";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String PLATFORM = "platform";
    /**
     * GCMID and FCM have different values, so something read under one key never returns what was
     * stored under the other.
     */
    public static final String GCMID = "gcm";
    public static final String FCM = "fcmid";
    public static final String SERVICE = "service";
    /**
     * The value "barData" does not echo the constant's name, so search for this literal when
     * tracing stored entries.
     */
    public static final String DATA = "barData";
    public static final String ERROR = "error";
    public static final String ERROR_CODE = "error_code";
    public static final String MESSAGE = "message";
    public static final String OTP = "otp";
    public static final String PHONE_NUMBER = "phone";
    public static final String OPTION = "option";
    public static final String CHOICE_ID = "choiceid";
    public static final String STATUS = "status";
    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String SERVICE_TYPE = "service_type";
    public static final String TAB_NAME = "tab";
    public static final String URL = "media_url";
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String PROFILE_PICTURE = "picture";
    public static final String VIEW_ID = "view_id";
    public static final String DISPLAY_RESULT = "displayresult";
    public static final String WS_FUNCTION = "wsfunction";
    public static final String WS_TOKEN = "wstoken";
    public static final String WS_FORMAT = "moodlewsrestformat";
    public static final String PARCELABLE_ARRAYLIST = "parcelable_arraylist";
    public static final String VERSION = "version";
}
