package com.DALRAFEN.iLearnservice.api;

import com.DALRAFEN.iLearnservice.model.response.AssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.AudioResponse;
import com.DALRAFEN.iLearnservice.model.response.CertificationResponse;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.model.response.ILTTrainingsResponse;
import com.DALRAFEN.iLearnservice.model.response.NotificationResponse;
import com.DALRAFEN.iLearnservice.model.response.PerformanceAssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.PerformanceCoursesResponse;
import com.DALRAFEN.iLearnservice.model.response.VideoResponse;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Synchronous Retrofit 1 interface: each method blocks the calling thread until the reply arrives.
 * Android rejects network calls on the main thread, so callers must run these in the background.
 * Every method hits the same path, and the wsfunction value picks the server operation. wstoken
 * and moodlewsrestformat go with each call.
 */
public interface APIInterface {

    /**
     * Methods returning Response leave parsing of the raw body to the caller.
     */
    @GET("/webservice/rest/server.php")
    Response getServerResponse(@Query("wstoken") String wstoken,
                               @Query("wsfunction") String wsfunction,
                               @Query("moodlewsrestformat") String moodlewsrestformat);

    /**
     * Same call as above plus a tab query parameter. The overload is chosen by argument count.
     */
    @GET("/webservice/rest/server.php")
    Response getServerResponse(@Query("wstoken") String wstoken,
                               @Query("wsfunction") String wsfunction,
                               @Query("tab") String tab,
                               @Query("moodlewsrestformat") String moodlewsrestformat);

    /**
     * Has the same signature as verifyPhone, so only the wsfunction value passed tells the two
     * calls apart.
     */
    @GET("/webservice/rest/server.php")
    Response generateOTP(@Query("wstoken") String wstoken,
                         @Query("wsfunction") String wsfunction,
                         @Query("moodlewsrestformat") String moodlewsrestformat,
                         @Query("phone") String phone);


    @GET("/webservice/rest/server.php")
    Response verifyPhone(@Query("wstoken") String wstoken,
                         @Query("wsfunction") String wsfunction,
                         @Query("moodlewsrestformat") String moodlewsrestformat,
                         @Query("phone") String phone);

    /**
     * Sends the phone together with the otp the user entered.
     */
    @GET("/webservice/rest/server.php")
    Response updatePhone(@Query("wstoken") String wstoken,
                         @Query("wsfunction") String wsfunction,
                         @Query("moodlewsrestformat") String moodlewsrestformat,
                         @Query("phone") String phone,
                         @Query("otp") String otp);

    /**
     * getCertification and getAchievedCertification share a return type, so the list that comes
     * back depends on wsfunction.
     */
    @GET("/webservice/rest/server.php")
    CertificationResponse.List getCertification(@Query("wstoken") String wstoken,
                                                @Query("wsfunction") String wsfunction,
                                                @Query("moodlewsrestformat") String moodlewsrestformat);


    @GET("/webservice/rest/server.php")
    CertificationResponse.List getAchievedCertification(@Query("wstoken") String wstoken,
                                                        @Query("wsfunction") String wsfunction,
                                                        @Query("moodlewsrestformat") String moodlewsrestformat);


    /**
     * The three course-list methods differ only in name. The server decides the contents from
     * wsfunction.
     */
    @GET("/webservice/rest/server.php")
    CourseResponse.List getCoursesList(@Query("wstoken") String wstoken,
                                       @Query("wsfunction") String wsfunction,
                                       @Query("moodlewsrestformat") String moodlewsrestformat);


    @GET("/webservice/rest/server.php")
    CourseResponse.List getTruevalueCoursesList(@Query("wstoken") String wstoken,
                                                @Query("wsfunction") String wsfunction,
                                                @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    CourseResponse.List getNexaCoursesList(@Query("wstoken") String wstoken,
                                           @Query("wsfunction") String wsfunction,
                                           @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    ILTTrainingsResponse.List getTrainingsList(@Query("wstoken") String wstoken,
                                               @Query("wsfunction") String wsfunction,
                                               @Query("moodlewsrestformat") String moodlewsrestformat);


    /**
     * As with the course lists, the three assessment methods are told apart only by wsfunction.
     */
    @GET("/webservice/rest/server.php")
    AssessmentsResponse.List getAssessmentList(@Query("wstoken") String wstoken,
                                               @Query("wsfunction") String wsfunction,
                                               @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    AssessmentsResponse.List getTrueValueAssessmentList(@Query("wstoken") String wstoken,
                                                        @Query("wsfunction") String wsfunction,
                                                        @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    AssessmentsResponse.List getNexaAssessmentList(@Query("wstoken") String wstoken,
                                                   @Query("wsfunction") String wsfunction,
                                                   @Query("moodlewsrestformat") String moodlewsrestformat);

    /**
     * As with the course lists, the three notification methods are told apart only by wsfunction.
     */
    @GET("/webservice/rest/server.php")
    NotificationResponse.List getNotificationList(@Query("wstoken") String wstoken,
                                                  @Query("wsfunction") String wsfunction,
                                                  @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    NotificationResponse.List getNexaNotificationList(@Query("wstoken") String wstoken,
                                                      @Query("wsfunction") String wsfunction,
                                                      @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    NotificationResponse.List getTrueValueNotificationList(@Query("wstoken") String wstoken,
                                                           @Query("wsfunction") String wsfunction,
                                                           @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    AudioResponse.List getAudioList(@Query("wstoken") String wstoken,
                                    @Query("wsfunction") String wsfunction,
                                    @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    VideoResponse.List getVideoList(@Query("wstoken") String wstoken,
                                    @Query("wsfunction") String wsfunction,
                                    @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    Response updateFCM(@Query("wstoken") String wstoken,
                       @Query("wsfunction") String wsfunction,
                       @Query("moodlewsrestformat") String moodlewsrestformat,
                       @Query("fcmid") String fcmid);

    @FormUrlEncoded
    @POST("/webservice/rest/server.php")
    Response updatePassword(@Query("wstoken") String wstoken,
                            @Query("wsfunction") String wsfunction,
                            @Query("moodlewsrestformat") String moodlewsrestformat,
                            @Field("password") String password);

    @GET("/webservice/rest/server.php")
    PerformanceCoursesResponse.List getPerformanceInCourses(@Query("wstoken") String wstoken,
                                                            @Query("wsfunction") String wsfunction,
                                                            @Query("moodlewsrestformat") String moodlewsrestformat);

    @GET("/webservice/rest/server.php")
    PerformanceAssessmentsResponse.List getPerformanceInAssessments(@Query("wstoken") String wstoken,
                                                                    @Query("wsfunction") String wsfunction,
                                                                    @Query("moodlewsrestformat") String moodlewsrestformat);

    /**
     * choiceid and option are ints and go out as decimal text in the query string.
     */
    @GET("/webservice/rest/server.php")
    Response submitThePoll(@Query("wstoken") String wstoken,
                           @Query("wsfunction") String wsfunction,
                           @Query("moodlewsrestformat") String moodlewsrestformat,
                           @Query("choiceid") int choiceid,
                           @Query("option") int option);

    /**
     * Sends the app version and platform strings for the server to compare.
     */
    @GET("/webservice/rest/server.php")
    Response verifyVersion(@Query("wstoken") String wstoken,
                           @Query("wsfunction") String wsfunction,
                           @Query("moodlewsrestformat") String moodlewsrestformat,
                           @Query("version") String version,
                           @Query("platform") String platform);

}
