/*
 * Acts as the launch screen that decides where the user goes next. On Android 5.0 or later with a
 * connection, onCreate calls force_update. Its reply either prompts an upgrade, sends a logged-out
 * user to LoginActivity, or stores registration flags and calls
 * mobile_webservices_mark_attendance_first. That attendance reply is routed through MainScreen,
 * Pouopmessage or Nextcreen to the intro, home, punch-in or face verification screens. The flags
 * and the Check_Attendance reply are kept in fields so later callbacks and dialog buttons can read
 * them, so they must be set before those methods run. A local broadcast receiver, registered only
 * between onResume and onPause, copies the Firebase registration id into DataHandler.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.model.Attendance.Check_Attendance;
import com.DALRAFEN.iLearnservice.model.Updateresponse;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchInActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.StringTokenizer;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends AppCompatActivity{

    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private GoogleApiClient googleApiClient;
    Animation leftoright, righttoleft;
    TextView  logo,tvAppName;
    ProgressDialog progressDialog,myProgressDialog,dialog;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    Check_Attendance checkAttendance;
    String lStrCheckVersion = "", playstoreactive = "", fcmToken = "";
    /**
     * Channel_id, devicetoken and NewlStrMSPIN are read from DataHandler in onCreate, and
     * LStrVersion is derived there. The two skip fields hold yes/no text from the server replies
     * and are compared ignoring case.
     */
    String Channel_id = "",devicetoken = "", NewlStrMSPIN = "",LStrVersion = "",verification_skip = "",registration_skip ="";
    int QustionStatus = 0;
    String Updateurl = "";
    /**
     * Set from the force_update reply just before the attendance check; MainScreen and Nextcreen
     * branch on them, and until then they stay false.
     */
    private Boolean is_registered = false;
    private Boolean is_reverified = false;
    private Boolean is_month_reverified = false;
    String lStrTToken = "";
    String face_base_url = "", face_base_verify_url = "", face_quiz_verify_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature request has to come before setContentView, so it sits ahead of the
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        checkAttendance = new Check_Attendance();
        datHandler = new DataHandler(getApplicationContext());
        // Values cached by earlier runs: devicetoken is later sent as the user token for the
        // attendance check, and NewlStrMSPIN is sent with the version check.
        devicetoken = datHandler.getData("token");
        Channel_id = datHandler.getData("channels_id");
        NewlStrMSPIN = datHandler.getData("MSPIN");
        try {
            String currentAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Keeps only the first two dot-separated parts, so a version name of 2.3.1 is sent to
            // the server as 2.3.
            StringTokenizer lStrTokenizer = new StringTokenizer(currentAppVersion, ".");
            LStrVersion = lStrTokenizer.nextToken() + '.' + lStrTokenizer.nextToken();
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, LStrVersion stays empty and is still sent to
            // force_update.
            e.printStackTrace();
        }
        logo = (TextView) findViewById(R.id.logo);
        tvAppName = (TextView) findViewById(R.id.tvAppName);
        leftoright = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        righttoleft = AnimationUtils.loadAnimation(this, R.anim.righttoleft);
        logo.setAnimation(righttoleft);
        tvAppName.setAnimation(leftoright);

        fcmToken = datHandler.getData("regId");
        // Handles two local actions. registrationComplete subscribes to the global topic and
        // re-reads the stored id. pushNotification shows the message extra as a long toast. The
        // receiver is registered only in onResume, so broadcasts sent while the screen is paused
        // are not seen.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Called once here, without waiting for a broadcast, so an id already saved in ah_firebase
        // is copied into DataHandler right away.
        displayFirebaseRegId();
        // Only API 21 (Android 5.0) and up proceed; older devices get a dialog that closes the
        // screen. Without a connection only a toast is shown, and the splash stays open with no
        // retry here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(connectionDetector.isConnectingToInternet()) {
                force_update();
        }
            else
                Toast.makeText(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
        else {
            AppNotSupported();
        }
    }

    /**
     * Reads regId from the private ah_firebase shared preferences, stores it in DataHandler under
     * regId and logs whether an id has arrived yet.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
        datHandler.addData("regId",regId);
        if (!TextUtils.isEmpty(regId)) {
            Log.d(TAG, "Firebase Reg Id: " + regId);
            datHandler.addData("regId",regId);
        } else
            Log.d("", "Firebase Reg Id is not received yet!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered once per action; the single unregister call in onPause
        // removes both filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

    }

    /**
     * Shows a dialog that cannot be cancelled and has one button, which opens WebDownloadActivity
     * and finishes this screen, so the user cannot dismiss it and stay here.
     */
    public void NewAppDownload(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Nexa Aap");
        dialog.setCancelable(false);
        dialog.setMessage("This app no longer available for Nexa users.Please download new app from here \n https://appstore.example/app");
        dialog.setIcon(R.drawable.ic_file_download_red_800_48dp);
        dialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(SplashActivity.this, WebDownloadActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Sends the platform name, the major.minor version and the MSPIN, and the reply decides the
     * route. Status Upgrade with a non-empty url shows updateApp. Any other status goes to
     * LoginActivity when the user is not logged in, or stores registration flags and runs the
     * attendance check. A network failure is only logged, leaving the splash on screen.
     */
    public void force_update() {
        RestAdapter force_update_restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://service.example")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        ApiService serviceforceupdate = force_update_restAdapter.create(ApiService.class);
        serviceforceupdate.force_update("android", LStrVersion, NewlStrMSPIN, new Callback<Updateresponse>() {
            @Override
            public void success(Updateresponse updateresponse, Response response) {
                if (updateresponse != null) {
                    if (updateresponse.getStatus() != null) {
                        if (updateresponse.getStatus() != null) {
                            // When the reply carries a face base URL, three face-service URLs from
                            // it are cached in DataHandler.
                            if (updateresponse.getFace_base_url() != null) {
                                datHandler.addData("face_base_url", updateresponse.getFace_base_add_url());
                                datHandler.addData("face_base_verify_url", updateresponse.getFace_base_verify_url());
                                datHandler.addData("face_quiz_verify_url", updateresponse.getFace_quiz_verify_ios_url());
                            }
                            // The comparison ignores case, so UPGRADE also triggers the prompt. An
                            // empty url skips the prompt, and nothing further happens on this
                            // screen.
                            if (updateresponse.getStatus().equalsIgnoreCase("Upgrade")) {
                                Updateurl = updateresponse.getUrl();
                                if (!Updateurl.equalsIgnoreCase(""))
                                    updateApp();
                            } else {
                                // isLogin comes from PreferenceHandler. The connection is checked
                                // again before the second request, and without one only a toast is
                                // shown.
                                if(PreferenceHandler.getInstance(SplashActivity.this).getBoolean("isLogin")) {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        // These four values are stored before the attendance call
                                        // because its callback routes on them through MainScreen
                                        // and Nextcreen.
                                        registration_skip = updateresponse.getRegistration_skip();
                                        is_registered = updateresponse.getIs_registered();
                                        is_reverified = updateresponse.getIs_reverified();
                                        is_month_reverified = updateresponse.getIs_month_reverified();
                                        mobile_webservices_mark_attendance_first();
                                    }
                                    else
                                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("ForceUpdate", "Login fail::" + retrofitError.toString());
            }
        });
    }

    /**
     * Back and outside touches cannot cancel the dialog. OK opens Updateurl in whichever app
     * handles ACTION_VIEW, and this activity is not finished.
     */
    public void updateApp() {
        android.app.AlertDialog.Builder dialog1 = new android.app.AlertDialog.Builder(this);
        dialog1.setMessage("The current version of iLearnservice app has expired.please update the new version")
                .setCancelable(false).setTitle("Version Expired")
                .setPositiveButton("OK", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri = Uri.parse(Updateurl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
        android.app.AlertDialog alert = dialog1.create();
        alert.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled while asking the service whether attendance
     * applies, sending devicetoken, the action name and the json format.
     */
    public void mobile_webservices_mark_attendance_first() {
        progressDialog = new ProgressDialog(SplashActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://service.example").setLogLevel(RestAdapter.LogLevel.FULL).build();
        ApiService NewService = restAdapter.create(ApiService.class);
        NewService.mobile_webservices_mark_attendance_first(devicetoken,"mobile_webservices_mark_attendance_first","json",new Callback<Check_Attendance>() {
                    @Override
                    public void success(Check_Attendance checkPunchInNew, Response response) {
                        progressDialog.dismiss();
                        if (checkPunchInNew != null) {
                            // Kept in the field so MainScreen and Pouopmessage can read
                            // isapplicable and the office coordinates later.
                            checkAttendance = checkPunchInNew;
                            String action_type = checkAttendance.getAction_type();
                            verification_skip = checkAttendance.getVerification_skip();
                            // Only action_type login leads to attendance routing: isapplicable yes
                            // goes to MainScreen, anything else to Nextcreen. Any other
                            // action_type opens HomeActivity. A null reply only closes the
                            // progress dialog.
                            if(action_type.equalsIgnoreCase("login")){
                                if(checkAttendance.getIsapplicable().equalsIgnoreCase("yes")){
                                    MainScreen();
                                }
                                else{
                                    Nextcreen();
                                }
                            }
                            else{
                                progressDialog.dismiss();
                                Intent next = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(next);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        progressDialog.dismiss();
                        Intent next = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(next);
                        finish();
                    }
                });
    }

    /**
     * Routes an attendance-eligible user. Unregistered users go to HomeActivity when
     * registration_skip is yes, else to IntroActivity. Registered users with skip yes also go
     * home. Otherwise isapplicable yes shows the attendance prompt, and failing that,
     * is_month_reverified picks face verification over home. Example: registered,
     * registration_skip no and isapplicable yes leads to Pouopmessage.
     */
    public void MainScreen() {
        if (!is_registered) {
            if (registration_skip.equalsIgnoreCase("yes")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, IntroActivity.class));
                finish();
            }
        }
        else {
            if (registration_skip.equalsIgnoreCase("yes")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                if(checkAttendance.getIsapplicable().equalsIgnoreCase("yes"))
                {
                    Pouopmessage();
                }
                else {
                    if (is_month_reverified) {
                        startActivity(new Intent(this, VerificationEyesActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Asks whether to record the day's IN time. Yes caches the office latitude, longitude and
     * outlet range plus menu Punchin in DataHandler. It then opens PunchInActivity when
     * verification_skip is yes, or the common face verification screen otherwise, without
     * finishing this activity. No falls through to Nextcreen.
     */
    public void Pouopmessage(){
        android.app.AlertDialog.Builder classDialog = new android.app.AlertDialog.Builder(this);
        classDialog.setCancelable(false);
        classDialog.setTitle("Mark Your Attendance");
        classDialog.setMessage("\nDear user, would you like to record your IN time for the day? select YES to record IN time. Select NO to skip and continue using the app. (Note your attendance for the day will not be marked if you select No)");
        classDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String longitude = checkAttendance.getOffice_longitude();
                String latitude = checkAttendance.getOffice_lattitude();
                String range = checkAttendance.getOutlet_range();
                datHandler.addData("latitude",latitude);
                datHandler.addData("longitude",longitude);
                datHandler.addData("outlet_range",range);
                datHandler.addData("menu","Punchin");
                if(verification_skip.equalsIgnoreCase("yes")){
                    Intent intent = new Intent(SplashActivity.this,PunchInActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
                else {
                    Intent intent = new Intent(SplashActivity.this,CommonVerificationEyesActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        classDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Nextcreen();
            }
        });

        android.app.AlertDialog alert = classDialog.create();
        alert.show();
    }

    /**
     * Shown for devices below API 21; the dialog cannot be cancelled and its only button finishes
     * the activity.
     */
    public void AppNotSupported(){
        android.app.AlertDialog.Builder classDialog = new android.app.AlertDialog.Builder(this);
        classDialog.setCancelable(false);
        classDialog.setTitle("Device not compatible");
        classDialog.setMessage("\nYour device is not supported by the iLearn Service App.You can solve this issue if you upgrade to Android OS greater than 5.0 on your device.");
        classDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog alert = classDialog.create();
        alert.show();
    }

    /**
     * Routing used when attendance is not offered or is declined. Unregistered users go to
     * IntroActivity. Registered users go to VerificationEyesActivity when is_month_reverified is
     * true, otherwise to HomeActivity. Each branch finishes the splash.
     */
    public void Nextcreen(){
        if(!is_registered){
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        }
        else {
            if (is_month_reverified) {
                startActivity(new Intent(this, VerificationEyesActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }

    /**
     * Handles request code 1. A granted first result shows Permission Granted only if fine
     * location is indeed granted; an empty or denied result shows Permission Denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(SplashActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(SplashActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
