package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.BackgroundService.DemoCamService;
import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseActivity;
import com.DALRAFEN.iLearnservice.model.AndroidMultiPartEntity;
import com.DALRAFEN.iLearnservice.model.ErrorResponse;
import com.DALRAFEN.iLearnservice.model.ImageResponse;
import com.DALRAFEN.iLearnservice.model.MessageEvent;
import com.DALRAFEN.iLearnservice.model.SendBodyImage;
import com.DALRAFEN.iLearnservice.model.TriggerAssesment;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.androidhiddencamera.CameraConfig;
import com.androidhiddencamera.HiddenCameraFragment;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class WithOutFaceWebActivity extends BaseActivity {

    private static final String TAG =WithOutFaceWebActivity.class.getSimpleName() ;

    ConnectionDetector connectionDetector;
    private CameraConfig mCameraConfig;
    private CountDownTimer mCountDownTimer;

    private static final int REQ_CODE_CAMERA_PERMISSION = 1253;
    private static final long TIMER_DURATION = 60000;
    private static final long TIMER_INTERVAL = 1000;

    String category = "" ,Channel_id = "" ,Orientationn = "",LstrCourseDetails = "",NewNewlStrMSPIN = "";
    String lStrMSPIN="",fromwhere = "",courseid = "",lStrCaptureImageSend = "";
    LinearLayout panelIconLeft;
    private WebView webView;
    TextView textViewUser;
    long totalSize=0;
    private View progressBar;
    private DataHandler datHandler;
    private String url;
    SendBodyImage sendBodyImage;
    boolean Appstatus;
    CountDownTimer cTimer = null;
    Handler handler = new Handler();
    Runnable runnable;
    int delay = 720000;
    String lStrCurrentTime = "",devicetoken = "";
    String lStrscorm_duration = "";
    private Timer timer;
    private TimerTask hourlyTask ;
    private HiddenCameraFragment mHiddenCameraFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        datHandler = new DataHandler(this);
        Channel_id = datHandler.getData("channels_id");
        Orientationn = datHandler.getData("assessment");
        LstrCourseDetails = datHandler.getData("from_where");
        NewNewlStrMSPIN = datHandler.getData("MSPIN");

        // Channel "2" always forces landscape. Other channels let the device decide only when
        // "assessment" is "yes", and otherwise force landscape.
        if(Channel_id.equalsIgnoreCase("2")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            if(Orientationn.equalsIgnoreCase("yes")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.course_layout_watermark);
        devicetoken = datHandler.getData("token");


        final Intent intent = getIntent();

        connectionDetector = new ConnectionDetector(this);

        fromwhere = datHandler.getData("from_where");
        sendBodyImage = new SendBodyImage();
        courseid = datHandler.getData("courseid");



        if (null != intent) {
            url = intent.getStringExtra("media_url");
            // This assumes media_url already has a query string. If the extra is missing, the
            // result is the string "null&theme=more", which has no scheme, so loadWebsite refuses
            // it.
            url=url+"&theme=more";

        }
        lStrMSPIN = datHandler.getData("MSPIN");
        lStrscorm_duration = datHandler.getData("scorm_duration");

        Typeface keplerFont = Typeface.createFromAsset(this.getAssets(),"KeplerStd-Capt.otf");
        Typeface firaSansFont = Typeface.createFromAsset(this.getAssets(),"FiraSans-Regular.ttf");


        final TextView txtview =  (TextView)findViewById(R.id.txtview);
        txtview.setText(NewNewlStrMSPIN);
        txtview.setTypeface(keplerFont);
        // The MSPIN is drawn as a rotated overlay on top of the course content.
        txtview.setRotation(-60);

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        webView.setWebViewClient(new Browser_home());
        webView.setWebChromeClient(new MyChrome());

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);


        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }


        if (Build.VERSION.SDK_INT < 16) {
            webView.setBackgroundColor(0x00000000);
        } else {
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }

        // Loads only on a fresh start. After recreation, onRestoreInstanceState restores the
        // WebView's own state instead of reloading the page. The post defers loading until the
        // view is attached.
        if (savedInstanceState == null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    loadWebsite();

                }
            });
        }
        // Runs on every create, including recreation. It sets "scorm_duration", which the resume
        // countdown depends on.
        mobile_webservices_face_trigger();
        if (datHandler.getData("proctoring").equalsIgnoreCase("yes")) startService(new Intent(this, DemoCamService.class));


    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // A countdown start still pending from onResume is dropped; the next resume posts it again.
        handler.removeCallbacks(runnable);
        // Stops the countdown while the activity is not visible. Because onTick already saved the
        // remaining time, nothing is lost, and onResume restarts from that point.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);


        lStrscorm_duration = datHandler.getData("scorm_duration");
        if(lStrscorm_duration!=null &&
                !lStrscorm_duration.equalsIgnoreCase("")) {
            if (lStrscorm_duration != null &&
                    !lStrscorm_duration.equalsIgnoreCase("")) {
                // The countdown starts 2 s after resume. It reads "scorm_duration" only then, so
                // it picks up whatever the face-trigger call or the last tick stored by that time.
                handler.postDelayed(runnable = new Runnable() {

                    @Override
                    public void run() {
                        checkservicebackgound();


                    }
                }, 2 * 1000);
            }
        }

        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's back/forward history so onRestoreInstanceState can rebuild the page
        // without reloading the URL.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    int VerifyTime = 0;
    public void checkservicebackgound() {
        lStrscorm_duration = datHandler.getData("scorm_duration");
        if (lStrscorm_duration != null && !lStrscorm_duration.equalsIgnoreCase("")) {
            if (lStrscorm_duration != null && !lStrscorm_duration.equalsIgnoreCase("")) {
                VerifyTime = Integer.parseInt(lStrscorm_duration);
            }
        }


        // VerifyTime is in milliseconds and keeps its previous value when "scorm_duration" is
        // empty. A non-numeric stored value makes parseInt throw. For example, a stored "90000"
        // gives a 90 s countdown that ticks every second.
        mCountDownTimer = new CountDownTimer(VerifyTime, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick writes the remaining milliseconds back to storage, so a pause at 30000
                // makes the next resume start a 30 s countdown instead of restarting the full
                // duration.
                datHandler.addData("scorm_duration", "" + millisUntilFinished);

            }

            @Override
            public void onFinish() {
                // Clearing the field here means a later onPause does not try to cancel a timer
                // that has already finished.
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                Validatemobile_webservices_face_trigger();


            }
        }.start();
    }

    private void loadWebsite() {
        // Only http and https are loaded, compared case-insensitively. Other schemes are logged
        // and ignored, and this matters because file access is enabled on this WebView.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        } else {
            Log.w(TAG, "Unsupported media url scheme");
        }
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * EventBus delivers the captured face image here as a Base64 string, the same form
     * DisplayErrorImage decodes. A null or empty message is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        lStrCaptureImageSend = "";
        lStrCaptureImageSend = messageEvent.getMessage();

        if(lStrCaptureImageSend!=null&&!lStrCaptureImageSend.equalsIgnoreCase("")) {
            if ((connectionDetector.isConnectingToInternet())) {
                sendBodyImage.setSource("ilearn");
                sendBodyImage.setImage(lStrCaptureImageSend);
                sendBodyImage.setMspin(lStrMSPIN);
                sendBodyImage.setQuiz_course_id(courseid);
                // Only "fromCourse" counts as a course. Any other value, including empty, is sent
                // as an assessment.
                if (fromwhere.equalsIgnoreCase("fromCourse")) {
                    sendBodyImage.setQuiz_course_type("course");
                } else {
                    sendBodyImage.setQuiz_course_type("assessment");
                }

                if (sendBodyImage != null) {
                    quiz_course_face_verify();
                }
            } else {

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * convert BitMapToString
     *
     *
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 80. Base64.DEFAULT wraps lines
        // every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG,80, baos);
        byte [] b=baos.toByteArray();
        String temp= Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }


    /**
     * this method is called quiz_course_face_verify from course id & assessment id
     *
     */
    public void quiz_course_face_verify(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://learning-api.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService apiService = restAdapter.create(ApiService.class);
        apiService.quiz_course_face_verify(sendBodyImage, new Callback<ImageResponse>() {
            @Override
            public void success(ImageResponse imageResponse, Response response) {

                // Only HTTP 200 is acted on. A status of false or null opens the blocking error
                // dialog, while true just shows a toast.
                if (response.getStatus()==200) {
                    if(imageResponse!=null) {
                        if(imageResponse.getStatus()!=null) {
                            if (imageResponse.getStatus()) {
                                if (imageResponse.getMsg() != null) {
                                    Toast.makeText(WithOutFaceWebActivity.this, imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(WithOutFaceWebActivity.this, "Your face was recognised successfully True:  " + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                if (imageResponse.getMsg() != null) {
                                    DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());
                                } else {
                                    DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());
                                }
                            }
                        }else{
                            if (imageResponse.getMsg() != null) {
                                DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());
                            } else {
                                DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());
                            }
                        }
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // network errors carry no response body
                if (error.getResponse() == null || error.getResponse().getBody() == null) {
                    Log.v("failure", error.toString());
                    return;
                }
                // This assumes the body is a TypedByteArray, as produced when the response is read
                // into memory.
                String errorMsg=new String(((TypedByteArray)error.getResponse().getBody()).getBytes());
                Log.v("failure",errorMsg);
                Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * display error msg
     *
     *
     */

    public void DisplayErrorImage(String errimage, String errmg){

        // Pauses page media while the blocking dialog is shown. The only way out is the button,
        // which leaves for HomeActivity.
        webView.onPause();
        final Dialog myDialog;
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.new_popup_error);
        final ImageView imgArticle = (ImageView) myDialog.findViewById(R.id.imgArticle);
        TextView tvDesc = (TextView) myDialog.findViewById(R.id.tvDesc);
        tvDesc.setText(errmg);
        myDialog.setCancelable(false);
        // The picture shown is decoded from the last captured image in lStrCaptureImageSend.
        byte[] decodedBytes = Base64.decode(lStrCaptureImageSend, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        imgArticle.setImageBitmap(bitmap);
        Button btaction = (Button)myDialog.findViewById(R.id.btReadMore);
        btaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

                Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();


            }
        });
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    public void LogoutButtonHandler(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("iLearn Service");
        builder.setMessage("Please hold the phone vertically and select \"validate\" for accurate face validation.");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                datHandler.addData("nav","yes");
                datHandler.addData("menu","courseasses");
                // The redirection flag is set only when an assessment type is stored.
                // LogoutNewButtonHandler sets it unconditionally.
                if(!datHandler.getData("assessment_type").equalsIgnoreCase("")){
                    datHandler.addData("redirection_assessment_type","yes");
                }
                Intent intent = new Intent(WithOutFaceWebActivity.this,CommonVerificationEyesActivity.class);
                startActivity(intent);
            }
        });

        builder.show();
    }

    public void LogoutNewButtonHandler(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("iLearn Service");
        builder.setMessage("Please keep the Phone Straight and Front Camera pointed towards your face for Validation.");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("please confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                datHandler.addData("nav","yes");
                datHandler.addData("menu","courseasses");
                datHandler.getData("assessment_type");
                datHandler.addData("redirection_assessment_type","yes");
                Intent intent = new Intent(WithOutFaceWebActivity.this,CommonVerificationEyesActivity.class);
                startActivity(intent);
            }
        });

        builder.show();
    }


    /**
     * super is never called, so Back never simply closes the screen. For "my_assessments" the
     * server status decides what happens next.
     */
    @Override
    public void onBackPressed() {

        if(datHandler.getData("my_assessments").equalsIgnoreCase("yes")){
            mobile_webservices_fetch_status();
        }else {
            Intent inte = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
            startActivity(inte);
            finish();
        }
    }

    public void BackButtonHandler(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("iLearn Service");
        builder.setMessage("Are you sure you want to exit? exit will lead to disqualification.");
        builder.setIcon(R.mipmap.ic_launcher);
        // Only the "Disqualified" choice reports the exit to the server. CANCEL just closes the
        // dialog and stays on the page.
        builder.setPositiveButton("Disqualified", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mobile_webservices_exit_window();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }



    @Override
    public void onClick(int v) {


    }

    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://learning-api.example/import_user_data/quiz_course_face_verify.php");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // totalSize is set after all parts are added and before execute.
                                // For example, 50,000 of 200,000 bytes gives 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });


                entity.addPart("quiz_course_id", new StringBody(courseid));
                if(fromwhere.equalsIgnoreCase("fromCourse")){
                    entity.addPart("quiz_course_type", new StringBody("course"));
                }else{
                    entity.addPart("quiz_course_type", new StringBody("assessment"));
                }
                entity.addPart("image", new StringBody(lStrCaptureImageSend));
                entity.addPart("source", new StringBody("ilearn"));
                entity.addPart("mspin", new StringBody(lStrMSPIN));

                // This must come after the last addPart, or the progress percentage is computed
                // against a stale size.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    // Errors are returned as plain text rather than JSON. onPostExecute then hits
                    // JSONException and treats them as a failed recognition.
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();

            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "Response from server: " + result);

            try {

                JSONObject json = new JSONObject(result);
                // If "status" is absent, Appstatus keeps whatever value it held before.
                if (json.has("status")) {
                    Appstatus = json.getBoolean("status");
                }

                if (Appstatus) {
                    Toast.makeText(WithOutFaceWebActivity.this, "Your face was recognised successfully :  True", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(WithOutFaceWebActivity.this, "Your face recognition failed  :  False", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }


            } catch (JSONException e) {
                Toast.makeText(WithOutFaceWebActivity.this, "Your face recognition failed  :  False", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            super.onPostExecute(result);
        }

    }

    class Browser_home extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The activity title follows the loaded page's title.
            setTitle(view.getTitle());

            super.onPageFinished(view, url);
        }
    }

    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }
        public Bitmap getDefaultVideoPoster()
        {
            // A poster is supplied only while a fullscreen custom view is showing.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getResources(), 2130837573);
        }

        /**
         * Restores the system UI flags and orientation saved in onShowCustomView, then tells
         * WebView the custom view is gone so it can resume inline playback.
         */
        public void onHideCustomView()
        {
            ((FrameLayout)WithOutFaceWebActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            WithOutFaceWebActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            WithOutFaceWebActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback)
        {
            // A second show request while one is already displayed hides the current view instead
            // of stacking a new one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // The current UI visibility and orientation are saved before changing them, so
            // onHideCustomView can put them back.
            this.mOriginalSystemUiVisibility = WithOutFaceWebActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = WithOutFaceWebActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout)WithOutFaceWebActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            WithOutFaceWebActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public static CountDownTimer countDownTimer;

    public void mobile_webservices_face_trigger(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://learning-api.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService apiService = restAdapter.create(ApiService.class);
        apiService.mobile_webservices_face_trigger(devicetoken,
                "mobile_webservices_face_trigger","json",
                courseid,"assessment",
                new Callback<TriggerAssesment>() {
                    @Override
                    public void success(final TriggerAssesment triggerAssesment, retrofit.client.Response response) {
                        Log.d("mobile_webservices_face_trigger",new Gson().toJson(triggerAssesment));
                        if(triggerAssesment!=null){
                            // A positive activity duration is the time until the next face check
                            // and seeds the countdown. Zero or negative sends the user home and
                            // closes this screen.
                            if(triggerAssesment.getActivty_duration()>0){
                                Log.d("scorm_duration",""+triggerAssesment.getActivty_duration()+"mobile_webservices_face_trigger");
                                datHandler.addData("scorm_duration",""+triggerAssesment.getActivty_duration());
                            }else {

                                Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    public void Validatemobile_webservices_face_trigger(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://learning-api.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService apiService = restAdapter.create(ApiService.class);
        apiService.mobile_webservices_face_trigger(devicetoken,
                "mobile_webservices_face_trigger","json",
                courseid,"assessment",
                new Callback<TriggerAssesment>() {
                    @Override
                    public void success(final TriggerAssesment triggerAssesment, retrofit.client.Response response) {
                        Log.d("Validatemobile_webservices_face_trigger",new Gson().toJson(triggerAssesment));
                        if(triggerAssesment!=null){
                            // A positive duration restarts the cycle by storing the new interval
                            // and prompting for verification. Which prompt appears depends on the
                            // "my_assessments" flag.
                            if(triggerAssesment.getActivty_duration()>0){
                                Log.d("scorm_duration",""+triggerAssesment.getActivty_duration()+"Validatemobile_webservices_face_trigger");
                                datHandler.addData("scorm_duration",""+triggerAssesment.getActivty_duration());
                                if(datHandler.getData("my_assessments").equalsIgnoreCase("yes")){
                                    LogoutNewButtonHandler();
                                }else {
                                    LogoutButtonHandler();
                                }

                            }else {
                                Toast.makeText(WithOutFaceWebActivity.this, triggerAssesment.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {
                        // getBodyAs parses the error body as ErrorResponse. A message is shown
                        // only when one is present.
                        ErrorResponse errorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                        Log.d("Alex", "Login fail::" + error.toString());
                        if(errorResponse!=null){
                            if(errorResponse.getMessage()!=null){
                                String errorMsg = errorResponse.getMessage();
                                Toast.makeText(WithOutFaceWebActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                            }


                        }

                    }
                });
    }
    public void mobile_webservices_exit_window(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://learning-api.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService apiService = restAdapter.create(ApiService.class);
        // This reuses the face-trigger endpoint, and only the method name argument differs. The
        // user is sent home only when the server returns a message.
        apiService.mobile_webservices_face_trigger(devicetoken,
                "mobile_webservices_exit_window","json",
                courseid,"assessment",
                new Callback<TriggerAssesment>() {
                    @Override
                    public void success(final TriggerAssesment triggerAssesment, retrofit.client.Response response) {
                        Log.d("mobile_webservices_exit_window",new Gson().toJson(triggerAssesment));

                        // triggerAssesment is dereferenced without a null check here, unlike the
                        // other callbacks.
                        if(triggerAssesment.getMsg()!=null){
                            Toast.makeText(WithOutFaceWebActivity.this, triggerAssesment.getMsg(), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    }


                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                        Log.d("Alex", "Login fail::" + error.toString());
                        if(errorResponse!=null){
                            if(errorResponse.getMessage()!=null){
                                String errorMsg = errorResponse.getMessage();
                                Toast.makeText(WithOutFaceWebActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                            }


                        }

                    }
                });
    }

    public void mobile_webservices_fetch_status(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://learning-api.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService apiService = restAdapter.create(ApiService.class);
        apiService.mobile_webservices_fetch_status(devicetoken,
                "mobile_webservices_fetch_status","json",
                courseid,"assessment",
                new Callback<TriggerAssesment>() {
                    @Override
                    public void success(final TriggerAssesment triggerAssesment, retrofit.client.Response response) {
                        Log.d("mobile_webservices_face_trigger",new Gson().toJson(triggerAssesment));
                        if(triggerAssesment!=null){
                            // A false status means the activity is still running, so leaving asks
                            // for confirmation of disqualification. True goes straight home.
                            if(!triggerAssesment.getStatus()){
                                BackButtonHandler();
                            }else {
                                Intent intent = new Intent(WithOutFaceWebActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {

                        ErrorResponse errorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                        Log.d("Alex", "Login fail::" + error.toString());
                        if(errorResponse!=null){
                            if(errorResponse.getMessage()!=null){
                                String errorMsg = errorResponse.getMessage();
                                Toast.makeText(WithOutFaceWebActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                            }


                        }

                    }
                });
    }




}
