/*
 * Shared string values: the platform name, a preference label, a font asset file name, server base
 * addresses and paths, and short type labels for courses, assessments and attendance.
 */
package com.DALRAFEN.iLearnservice.utils;

public class Constants {


    public static final String OS = "android";

    public static final String FIREBASE_TOKEN = "firebase token";



    public static final String Dosis_Medium = "KeplerStd-Capt.otf";
    public static final String FILE_UPLOAD_URL = "https://203.0.113.10/add_face";
    /**
     * All three base addresses hold the same value, but each is a separate constant, so changing
     * one does not change the others.
     */
    public static final String  BASE_URL="https://training-portal.example";
    public static final String  Nexa_BASE_URL="https://training-portal.example";
    public static final String  TRUEVALUE_BASE_URL="https://training-portal.example";
    public static final String knc_pdf="knc";
    public static final String video_course="video";
    /**
     * Starts with a slash, unlike the bare labels, so it is a path rather than a type label.
     */
    public static final String quiz_course_face_verify="/import_user_data/quiz_course_face_verify.php";

    public static final String  Image_Course="course";
    public static final String  Image_Assessment="assessment";
    public static final String  attendance="attendance";
    public static final String  SPECIAL_Assessment="special_assessment";
    public static final String  FILE_Verify_URL= "https://203.0.113.10/verify";

}
