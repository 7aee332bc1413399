package com.DALRAFEN.iLearnservice.api;

import com.DALRAFEN.iLearnservice.model.Attendance.Check_Attendance;
import com.DALRAFEN.iLearnservice.model.AttendanceSubmitResponse;
import com.DALRAFEN.iLearnservice.model.Expression.CategoryaMain;
import com.DALRAFEN.iLearnservice.model.Expression.QuesOfDay;
import com.DALRAFEN.iLearnservice.model.Expression.QuestionList;
import com.DALRAFEN.iLearnservice.model.Expression.SubCategoryMain;
import com.DALRAFEN.iLearnservice.model.ImageResponse;
import com.DALRAFEN.iLearnservice.model.SendBodyImage;
import com.DALRAFEN.iLearnservice.model.TriggerAssesment;
import com.DALRAFEN.iLearnservice.model.UpdateVersionResponse;
import com.DALRAFEN.iLearnservice.model.Updateresponse;
import com.DALRAFEN.iLearnservice.model.UserPerformance;
import com.DALRAFEN.iLearnservice.model.ViewAttandanceLog;
import com.DALRAFEN.iLearnservice.model.response.GenralResponse;
import com.DALRAFEN.iLearnservice.model.response.UserDeviceResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Asynchronous Retrofit 1 interface: methods return void and deliver the parsed reply or error to
 * the trailing Callback. On Android, Retrofit 1 runs those callbacks on the main thread. The
 * /login and /import_user_data paths are separate scripts chosen by URL, not by wsfunction.
 */
public interface ApiService {

    @GET("/login/update_notification_cnt.php")
    void update_notification_cnt(@Query("mspin") String mspin,
                                 @Query("notificationid") int notificationid,
                                 Callback<GenralResponse> callback);

    @GET("/login/get_unread_notification_cnt.php")
    void get_unread_notification_cnt(@Query("mspin") String mspin,
                                     Callback<GenralResponse> callback);


    /**
     * Every argument is sent as a query value. Retrofit URL-encodes the values, so free text such
     * as the model name may contain spaces.
     */
    @GET("/login/update_user_mobileinfo.php")
    void update_user_mobileinfo(@Query("devicetoken") String devicetoken,
                                @Query("ostype") String ostype,
                                @Query("userid") String userid,
                                @Query("fcmid") String fcmid,
                                @Query("mobilemodelname") String mobilemodelname,
                                @Query("mobileosname") String mobileosname,
                                @Query("currentappversion") String currentappversion,
                                @Query("macid") String macid,
                                @Query("extraparam1") String extraparam1,
                                @Query("extraparam2") String extraparam2,
                                Callback<UserDeviceResponse> callback);

    /**
     * Latitude and longitude are passed as strings, and attendance_mark_type selects the kind of
     * mark.
     */
    @GET("/webservice/rest/server.php")
    void mobile_webservices_mark_attendance(@Query("wstoken") String wstoken,
                                            @Query("wsfunction") String wsfunction,
                                            @Query("latitude") String lat,
                                            @Query("attendance_mark_type") String atndtype,
                                            @Query("longitude") String longt,
                                            @Query("moodlewsrestformat") String moodlewsrestformat,
                                            Callback<AttendanceSubmitResponse> callback);

    @GET("/webservice/rest/server.php")
    void mobile_webservices_mark_attendance_first(@Query("wstoken") String wstoken,
                                                  @Query("wsfunction") String wsfunction,
                                                  @Query("moodlewsrestformat") String moodlewsrestformat,
                                                  Callback<Check_Attendance> callback);

    /**
     * The reply is a JSON array mapped to a list of log entries.
     */
    @GET("/webservice/rest/server.php")
    void mobile_webservices_get_mark_attendence(@Query("wstoken") String wstoken,
                                                @Query("wsfunction") String wsfunction,
                                                @Query("datefrom") String datefrom,
                                                @Query("dateto") String dateto,
                                                @Query("moodlewsrestformat") String moodlewsrestformat,
                                                Callback<List<ViewAttandanceLog>> callback);

    /**
     * The key here is upper-case MSPIN, unlike the lower-case mspin used by the /login scripts.
     * The last parameter is the result callback.
     */
    @GET("/webservice/rest/server.php")
    void CheckStstus(@Query("wstoken") String wstoken,
                     @Query("wsfunction") String wsfunction,
                     @Query("MSPIN") String MSPIN,
                     @Query("moodlewsrestformat") String moodlewsrestformat,
                     Callback<QuestionList> callback);

    /**
     * Has the same signature as mobile_webservices_fetch_status, so only wsfunction distinguishes
     * triggering from fetching status.
     */
    @GET("/webservice/rest/server.php")
    void mobile_webservices_face_trigger(@Query("wstoken") String wstoken,
                                         @Query("wsfunction") String wsfunction,
                                         @Query("moodlewsrestformat") String moodlewsrestformat,
                                         @Query("assessment_id") String assessment_id,
                                         @Query("activity_type") String activity_type,
                                         Callback<TriggerAssesment> callback);

    @GET("/webservice/rest/server.php")
    void mobile_webservices_fetch_status(@Query("wstoken") String wstoken,
                                         @Query("wsfunction") String wsfunction,
                                         @Query("moodlewsrestformat") String moodlewsrestformat,
                                         @Query("assessment_id") String assessment_id,
                                         @Query("activity_type") String activity_type,
                                         Callback<TriggerAssesment> callback);


    @GET("/webservice/rest/server.php")
    void Get_SubCategory(@Query("wstoken") String wstoken,
                         @Query("wsfunction") String wsfunction,
                         @Query("id") int id,
                         @Query("moodlewsrestformat") String moodlewsrestformat,
                         Callback<SubCategoryMain> callback);

    /**
     * catid and subcatid are ints. The feedback text travels URL-encoded in the query string.
     */
    @GET("/webservice/rest/server.php")
    void SendFeedback(@Query("wstoken") String wstoken,
                      @Query("wsfunction") String wsfunction,
                      @Query("catid") int id,
                      @Query("subcatid") int subid,
                      @Query("feedback") String feedback,
                      @Query("moodlewsrestformat") String moodlewsrestformat,
                      Callback<UserDeviceResponse> callback);

    @GET("/webservice/rest/server.php")
    void UserPerformance(@Query("wstoken") String wstoken,
                         @Query("wsfunction") String wsfunction,
                         @Query("moodlewsrestformat") String moodlewsrestformat,
                         Callback<UserPerformance> callback);

    @GET("/webservice/rest/server.php")
    void Get_CategoryMain(@Query("wstoken") String wstoken,
                          @Query("wsfunction") String wsfunction,
                          @Query("moodlewsrestformat") String moodlewsrestformat,
                          Callback<CategoryaMain> callback);

    @GET("/webservice/rest/server.php")
    void QuestionOFtheDay(@Query("wstoken") String wstoken,
                          @Query("wsfunction") String wsfunction,
                          @Query("moodlewsrestformat") String moodlewsrestformat,
                          Callback<QuesOfDay> quesOfDayCallback);

    /**
     * questionid is an int while answerid is a String, so several ids can travel in one value if
     * the server accepts that.
     */
    @GET("/webservice/rest/server.php")
    void AnswerOfTheQuestion(@Query("wstoken") String wstoken,
                             @Query("wsfunction") String wsfunction,
                             @Query("questionid") int questionid,
                             @Query("answerid") String answerid,
                             @Query("moodlewsrestformat") String moodlewsrestformat,
                             Callback<QuesOfDay> quesOfDayCallback);

    @GET("/import_user_data/check_version.php")
    void check_version(@Query("platform") String platform,
                       Callback<UpdateVersionResponse> callback);


    /**
     * The version and mspin are sent with the platform so the server can decide on a forced
     * update.
     */
    @GET("/import_user_data/force_update.php")
    void force_update(@Query("platform") String platform,
                      @Query("version") String version,
                      @Query("mspin") String mspin,
                      Callback<Updateresponse> callback);

    /**
     * The only POST: the body object is serialized by the RestAdapter's converter, and the path
     * has no .php suffix.
     */
    @POST("/quiz_course_face_verify")
    void quiz_course_face_verify(@Body SendBodyImage body,
                                 Callback<ImageResponse> callback);


}
