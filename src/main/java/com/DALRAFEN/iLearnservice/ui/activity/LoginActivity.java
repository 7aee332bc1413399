/*
 * Drives a two-step sign-in screen: the user enters an MSPIN and accepts the terms, the app looks
 * up the user's channel, asks for a one-time password, checks the four-digit code, then routes to
 * the next screen. Each network step is started by a private method, and the answer arrives in the
 * shared success callback. That callback picks the next step by request code, so the order is
 * user-type lookup, then OTP request, then login. A successful login stores the token, user id and
 * registration flags in preferences and the local DataHandler. It then fetches the
 * unread-notification count, and those flags decide between the home, intro and eye-verification
 * screens. Fields such as lStrMSPIN, registration_skip, is_registered and is_reverified are
 * written by earlier callbacks and read by update_notification_cnt, so they must be set before it
 * runs.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseActivity;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.response.GenralResponse;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.network.PostRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.ValidationHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements IResponse so every GetRequest and PostRequest started here reports back to success or
 * error. The replies are told apart by the integer given to request(): 1 for the OTP send, 2 for
 * the login, 3 for the user-type lookup.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IResponse {
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Unread-notification count as the server sends it, kept as text; update_notification_cnt
     * normalises it before storing it.
     */
    String Count = "";
    EditText etOne, etTwo, etThree, etFour, etMSpin;
    View viewOne, viewTwo, viewThree, viewFour;
    RelativeLayout rlSendOTP, rlMatchOTP, rlChkBox;
    LinearLayout llArina, llNexa;
    TextView tvOTPLength, tvResendOTP;
    TextView tvSupport;
    Button btnSendOTP, btnMatchOTP;
    TextView tv_login;
    ImageView btn_Back;
    TextView txtChkBox;
    CheckBox checkBox;
    ProgressDialog dialog;
    /**
     * Copy of the MSPIN taken when the send button passes its checks; update_notification_cnt
     * stores it under MSPIN and sends it with the count request.
     */
    String lStrMSPIN = "";
    private DataHandler datHandler;
    String lStrMainChnnel = "";

    /**
     * Device ANDROID_ID, read in onCreate and sent as the MACID parameter of the user-type lookup.
     */
    String AndroidlStrDeviceId = "";
    /**
     * Value of registration_skip from the login reply; "yes" in any case leads to HomeActivity in
     * the success routing of update_notification_cnt.
     */
    String registration_skip = "";

    /**
     * Which option panel is highlighted: onResume and the ll_arina click set it false, the ll_nexa
     * click sets it true.
     */
    boolean isNexa = false;
    /**
     * Stays -1 until a user-type reply supplies channels_id; 1 is the only value that leads on to
     * the OTP request.
     */
    int Channel_id = -1;
    /**
     * Error text from the latest user-type reply, shown when no usable channel arrives.
     */
    String ErrorMessage = "";
    /**
     * Token from the latest login reply; a non-empty value lets update_notification_cnt start and
     * lets its failure path still route the user.
     */
    String lStrNewtoken = "";
    TextView tv_last_versioncode;

    private static final int WRITE_REQUEST_CODE = 300;

    int QustionStatus = 0;

    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};// list of permissions
    boolean LBLcheckpermission = false;
    String lStrdesignation = "";

    String is_Expression = "";
    String is_Bestpractice = "";
    private Boolean is_registered = false;
    private Boolean is_reverified = false;

    String face_base_url ="";
    String face_base_verify_url ="";
    String face_quiz_verify_url = "";
    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // initialize must run before the text watchers below are attached, because it is what
        // assigns etOne to etFour and the other views.
        initialize();

        datHandler = new DataHandler(getApplicationContext());

        etOne.addTextChangedListener(new GenericTextWatcher(etOne));
        etTwo.addTextChangedListener(new GenericTextWatcher(etTwo));
        etThree.addTextChangedListener(new GenericTextWatcher(etThree));
        etFour.addTextChangedListener(new GenericTextWatcher(etFour));

        tv_last_versioncode = (TextView) findViewById(R.id.tv_last_versioncode);

        // The back arrow stays hidden on the MSPIN step until the OTP panel appears. Pressing it
        // finishes and relaunches this activity with its own intent, which rebuilds every view in
        // its first state.
        btn_Back.setVisibility(View.GONE);
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
            }
        });

        AndroidlStrDeviceId = android.provider.Settings.Secure.getString(LoginActivity.this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first two dot-separated parts of versionName are shown; for example "3.14.2"
        // becomes "App Version:-3.14".
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String appVername = pInfo.versionName;
            StringTokenizer tokkens = new StringTokenizer(appVername, ".");
            String versionMajor = tokkens.nextToken();
            String versionMinor = tokkens.nextToken();

            tv_last_versioncode.setText("App Version:-" + versionMajor + "." + versionMinor);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Firebase setup runs only when Play services report success. The current token is saved
        // under GCM_ID, which loginApi later sends as devicetoken.
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            String token = FirebaseInstanceId.getInstance().getToken();
            PreferenceHandler.getInstance(LoginActivity.this).putString("GCM_ID", token);

            Log.e("device_token$$$", PreferenceHandler.getInstance(LoginActivity.this).getString("GCM_ID"));
            Log.e("device_token$$$", PreferenceHandler.getInstance(this).getString("GCM_ID"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets the highlight to llArina and isNexa to false, so an
        // earlier ll_nexa choice is dropped.
        llArina.setBackgroundResource(R.drawable.rounded_corner_view_primary);
        llNexa.setBackgroundResource(R.drawable.rounded_corner_view_gray);
        isNexa = false;
    }

    /**
     * Binds the views and registers this activity as click listener for both buttons, the resend
     * link, both option panels, and the terms text and row. PrefUtils is initialised here too.
     */
    void initialize() {
        tv_login = (TextView) findViewById(R.id.tv_login_text);
        txtChkBox = (TextView) findViewById(R.id.txtChkBox);
        checkBox = (CheckBox) findViewById(R.id.chkBox);
        rlChkBox = (RelativeLayout) findViewById(R.id.rlChkBox);
        etOne = (EditText) findViewById(R.id.et_one);
        etTwo = (EditText) findViewById(R.id.et_two);
        etThree = (EditText) findViewById(R.id.et_three);
        etFour = (EditText) findViewById(R.id.et_four);
        viewOne = findViewById(R.id.view_one);
        viewTwo = findViewById(R.id.view_two);
        viewThree = findViewById(R.id.view_three);
        viewFour = findViewById(R.id.view_four);
        tvOTPLength = (TextView) findViewById(R.id.tv_otp_length);
        rlSendOTP = (RelativeLayout) findViewById(R.id.rl_send_otp);
        etMSpin = (EditText) findViewById(R.id.et_mspin);
        btnSendOTP = (Button) findViewById(R.id.btn_send_otp);
        tvSupport = (TextView) findViewById(R.id.tv_support);
        rlMatchOTP = (RelativeLayout) findViewById(R.id.rl_match_otp);
        btnMatchOTP = (Button) findViewById(R.id.btn_match_otp);
        btn_Back = (ImageView) findViewById(R.id.btn_Back);

        tvResendOTP = (TextView) findViewById(R.id.tv_resend_otp);
        llArina = (LinearLayout) findViewById(R.id.ll_arina);
        llNexa = (LinearLayout) findViewById(R.id.ll_nexa);
        PrefUtils.init(LoginActivity.this);
        btnSendOTP.setOnClickListener(this);
        btnMatchOTP.setOnClickListener(this);
        tvResendOTP.setOnClickListener(this);
        llArina.setOnClickListener(this);
        llNexa.setOnClickListener(this);
        txtChkBox.setOnClickListener(this);
        rlChkBox.setOnClickListener(this);
        rlChkBox.setClickable(true);
    }

    @Override
    public void onClick(int viewId) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_match_otp:
                // The four single-digit boxes are joined into tvOTPLength so ValidationHelper can
                // check the whole code at once; boxes 1, 2, 3 and 4 give "1234".
                tvOTPLength.setText(etOne.getText().toString() + etTwo.getText().toString() + etThree.getText().toString() + etFour.getText().toString());

                if (ValidationHelper.isOtpValid(tvOTPLength)) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // Starts the login with request code 2; the outcome is handled in success.
                        loginApi("https://training-app.example/login/token.php?");
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_send_otp:
                // The MSPIN check runs first, then the terms checkbox; the lookup starts only when
                // both pass.
                if (!ValidationHelper.isBlank(etMSpin, "MSPIN Should not be empty")) {
                    if (!checkBox.isChecked()) {
                        Toast.makeText(mContext, "Please accept Terms conditions", Toast.LENGTH_SHORT).show();
                    } else {
                        // Locking the checkbox, its text and its row keeps the accepted terms from
                        // being changed. Nothing in this class unlocks them; only the back arrow's
                        // relaunch rebuilds them.
                        checkBox.setClickable(false);
                        txtChkBox.setClickable(false);
                        rlChkBox.setClickable(false);
                        getUserType();
                        // getUserType reads etMSpin itself, so capturing lStrMSPIN after the
                        // request starts does not change what is sent.
                        lStrMSPIN = etMSpin.getText().toString();
                    }
                }
                break;
            case R.id.tv_resend_otp:
                if (connectionDetector.isConnectingToInternet()) {
                    // Resend uses request code 1, so its reply goes through the same success
                    // branch that reveals the OTP panel.
                    NEWWgetOTP("https://training-app.example/login/otp.php?");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.ll_arina:
                // Each panel click swaps the primary and gray backgrounds so exactly one panel
                // looks selected.
                llArina.setBackgroundResource(R.drawable.rounded_corner_view_primary);
                llNexa.setBackgroundResource(R.drawable.rounded_corner_view_gray);
                isNexa = false;
                break;
            case R.id.ll_nexa:
                llNexa.setBackgroundResource(R.drawable.rounded_corner_view_primary);
                llArina.setBackgroundResource(R.drawable.rounded_corner_view_gray);
                isNexa = true;
                break;
            case R.id.txtChkBox:
                //Open Terms And Condition here
                CopyReadPDFFromAssets();
                break;
        }
    }

    /**
     * Sends the URL-encoded MSPIN as a GET query to the user-data endpoint with request code 1;
     * the address is built here in full.
     */
    private void NEWWgetOTP(String api) {

        this.showProgress("Please wait...");
        GetRequest request = new GetRequest(this, "https://training-app.example/import_user_data/api.php?" +
                "MSPIN=" + Uri.encode(etMSpin.getText().toString()));
        request.setResponseListener(this);
        request.request(1);
        Log.d("DevLog", "OTP4::https://training-app.example/import_user_data/api.php?\" + \"MSPIN=\" + etMSpin.getText().toString()");
    }

    /**
     * Appends mspin=<encoded MSPIN> to a base address that already ends in '?', and issues it with
     * request code 1.
     */
    private void getOTP(String api) {
        this.showProgress("Please wait...");
        GetRequest request = new GetRequest(this, api + "mspin=" + Uri.encode(etMSpin.getText().toString()));
        request.setResponseListener(this);
        request.request(1);
        Log.d("DevLog", "Login3::" + api +"\"mspin=\"+etMSpin.getText().toString()");
    }

    /**
     * First network step: posts MSPIN and MACID with request code 3, and the channels_id in the
     * reply decides whether getOTP follows. The header text switches to "OTP" before any reply
     * arrives.
     */
    private void getUserType() {
        this.showProgress("Please wait...");
        tv_login.setText("OTP");
        PostRequest request = new PostRequest(this, "https://training-app.example/import_user_data/single_sign_api.php");
        request.addRequestParameter("MSPIN", etMSpin.getText().toString());
        request.addRequestParameter("MACID", AndroidlStrDeviceId);
        request.setResponseListener(this);
        request.request(3);
        Log.d("DevLog", "Login2::https://training-app.example/import_user_data/single_sign_api.php?" +
                "MSPIN=" + etMSpin.getText().toString()+"&MACID="+AndroidlStrDeviceId);
        Log.e("UserType", "https://training-app.example/import_user_data/api.php" + "MSPIN=" + etMSpin.getText().toString());
        Log.e("UserType", "https://training-app.example/import_user_data/api.php" + "MSPIN=" + etMSpin.getText().toString());
    }

    private void loginApi(String api) {
        this.showProgress("Please wait...");
        // Each value passes through Uri.encode so reserved characters cannot break the query. For
        // MSPIN A1 and boxes 1, 2, 3, 4 the query holds username=A1&otp=1234, the stored GCM_ID as
        // devicetoken, and the fixed ostype and service values.
        GetRequest request = new GetRequest(this, api + "username=" + Uri.encode(etMSpin.getText().toString()) + "&otp="
                + Uri.encode(etOne.getText().toString() + etTwo.getText().toString() +
                etThree.getText().toString() + etFour.getText().toString()) + "&devicetoken="
                + Uri.encode(PreferenceHandler.getInstance(this).getString("GCM_ID")) + "&ostype=ANDROID&service=moodle_mobile_app");
        request.setResponseListener(this);

        // The OTP is left out of the log
        Log.e("LoginRequest: ", api + "username=" + etMSpin.getText().toString() + "&devicetoken="
                + PreferenceHandler.getInstance(this).getString("GCM_ID") + "&ostype=ANDROID&service=moodle_mobile_app");
        request.request(2);

    }

    @Override
    public void success(ApiResponse response) {
        hideProgress();
        if (response.requestCode == 1) {
            // The status must equal "TRUE" in any case. Then the send panel is swapped for the OTP
            // panel, the terms controls and version text are hidden, and the back arrow is shown.
            if (response.getString("status").equalsIgnoreCase("TRUE")) {
                rlSendOTP.setVisibility(View.GONE);
                rlMatchOTP.setVisibility(View.VISIBLE);
                tv_login.setText("OTP");
                txtChkBox.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                btn_Back.setVisibility(View.VISIBLE);
                tv_last_versioncode.setVisibility(View.GONE);
            } else {
                // Otherwise the server's error text appears in a dialog that cannot be cancelled
                // by back or outside taps; its OK button only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("" + response.getString("error"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }
        if (response.requestCode == 2) {
            // A non-null token marks a successful login; without one, the error text is shown
            // instead.
            if (response.getString("token") != null) {
                // The login day is stored as text with a two-digit day, short month name and
                // four-digit year.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMM, yyyy");
                String lastlogindt = simpledateformat.format(Calendar.getInstance().getTime());

                // The token is written to three stores: PreferenceHandler under TOKEN, PrefUtils,
                // and DataHandler together with userid.
                PreferenceHandler.getInstance(LoginActivity.this).putString("TOKEN", response.getString("token"));
                PreferenceHandler.getInstance(LoginActivity.this).putString("last_login", lastlogindt);
                PreferenceHandler.getInstance(LoginActivity.this).putBoolean("isLogin", true);
                PrefUtils.setToken(response.getString("token"));

                lStrNewtoken = response.getString("token");
                datHandler.addData("token", response.getString("token"));
                datHandler.addData("userid", response.getString("userid"));
                registration_skip = response.getString("registration_skip");
                // When face_base_url is present, values from face_base_add_url,
                // face_base_verify_url and face_quiz_verify_ios_url are stored under
                // face_base_url, face_base_verify_url and face_quiz_verify_url.
                if (response.getString("face_base_url")!=null) {
                    datHandler.addData("face_base_url", response.getString("face_base_add_url"));
                    datHandler.addData("face_base_verify_url", response.getString("face_base_verify_url"));
                    datHandler.addData("face_quiz_verify_url", response.getString("face_quiz_verify_ios_url"));
                }

                // Boolean.valueOf is true only for "true" in any case, so "TRUE" gives true while
                // "1", "yes" or a missing value give false. The flags are stored back as the
                // strings "true" or "false".
                is_registered = Boolean.valueOf(response.getString("is_registered"));
                is_reverified = Boolean.valueOf(response.getString("is_reverified"));

                datHandler.addData("is_registered", "" + is_registered);
                datHandler.addData("is_reverified", "" + is_reverified);

                Log.e("is_registered: ", "" + is_registered);
                Log.e("is_reverified: ", "" + is_reverified);

                // Moving to the next screen waits for update_notification_cnt. With no network
                // only a toast appears, and the user stays here despite the stored token.
                if (!lStrNewtoken.equalsIgnoreCase("")) {
                    if (connectionDetector.isConnectingToInternet()) {
                         update_notification_cnt();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                    }
                }
            } else {
                showMessage(response.getString("error"));
                hideProgress();
            }
        }

        if (response.requestCode == 3) {
            try {
                // The raw body is parsed again because channels_id is read through JSONObject.
                // optString returns an empty string for a missing key, so every reply overwrites
                // ErrorMessage.
                JSONObject jsonObject = new JSONObject(response.rawResponse);

                if (jsonObject.optString("error") != null) {
                    ErrorMessage = jsonObject.optString("error");
                }
                // A non-empty ErrorMessage field is also shown as a long toast.
                if (response.getString("ErrorMessage") != null) {
                    String lstrError = response.getString("ErrorMessage");
                    Log.e("ErrorMessage", lstrError);
                    if (!lstrError.equalsIgnoreCase("")) {
                        Toast.makeText(this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                }

                // For example, "channels_id":"1" stores "1" in DataHandler, marks isfromnexa false
                // and requests the OTP. "-1" shows ErrorMessage. Any other number is only stored.
                if (jsonObject.has("channels_id")) {
                    Channel_id = Integer.parseInt(jsonObject.getString("channels_id"));
                    datHandler.addData("channels_id", Channel_id + "");
                    lStrMainChnnel = Channel_id + "";

                    if (Channel_id == 1) {

                        if (connectionDetector.isConnectingToInternet()) {

                            getOTP("https://training-app.example/login/otp.php?");
                            PreferenceHandler.getInstance(this).putBoolean("isfromnexa", false);
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                        }

                    }
                    if (Channel_id == -1) {
                        Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Without channels_id, the error text kept above is shown if it is not empty.
                    if (!ErrorMessage.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // This branch is the else of the requestCode == 3 test, so it runs for replies 1 and 2
            // as well. It toasts any non-empty ErrorMessage and passes any non-empty error to
            // showMessage.
            if (response.getString("error") != null) {


                if (response.getString("ErrorMessage") != null) {
                    String lstrError = response.getString("ErrorMessage");
                    Log.e("ErrorMessage", lstrError);
                    if (!lstrError.equalsIgnoreCase("")) {
                        Toast.makeText(this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                }
                if (!response.getString("error").equalsIgnoreCase("")) {
                    showMessage(response.getString("error"));
                }

            }
        }
    }


    @Override
    public void error() {
        // Any request failure closes the spinner and shows a generic toast; the screen stays on
        // its current step.
        hideProgress();
        Toast.makeText(this, "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-resolvable problem shows the Play
     * services dialog, and any other failure finishes the activity; both return false, so Firebase
     * setup is skipped.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Moves focus across the four OTP boxes. One character advances to the next box and colours
     * that box's underline; an emptied box steps back and restores the plain colour.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        public GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {

                case R.id.et_one:
                    // et_one has no earlier box, so clearing it keeps focus on itself.
                    if (text.length() == 1) {
                        etTwo.requestFocus();
                        viewOne.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        etOne.requestFocus();
                        viewOne.setBackgroundColor(getResources().getColor(R.color.colorText));
                    }

                    break;
                case R.id.et_two:
                    if (text.length() == 1) {
                        etThree.requestFocus();
                        viewTwo.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        etOne.requestFocus();
                        viewTwo.setBackgroundColor(getResources().getColor(R.color.colorText));
                    }
                    break;
                case R.id.et_three:
                    if (text.length() == 1) {
                        etFour.requestFocus();
                        viewThree.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        etTwo.requestFocus();
                        viewThree.setBackgroundColor(getResources().getColor(R.color.colorText));
                    }
                    break;
                case R.id.et_four:
                    if (text.length() == 1) {
                        // et_four is the last box, so a typed digit keeps focus there.
                        etFour.requestFocus();
                        viewFour.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        etThree.requestFocus();
                        viewFour.setBackgroundColor(getResources().getColor(R.color.colorText));
                    }
                    break;
            }
        }
    }


    /**
     * Copies the filename.pdf asset into internal storage under the same name in MODE_PRIVATE,
     * then opens the terms document from a remote address with ACTION_VIEW. Copy errors are only
     * logged, so the viewer opens whatever the copy's outcome.
     */
    private void CopyReadPDFFromAssets() {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        File file = new File(getFilesDir(), "filename.pdf");
        try {
            in = assetManager.open("filename.pdf");

            out = openFileOutput(file.getName(), Context.MODE_PRIVATE);
            copyPdfFile(in, out);
            // Each stream is set to null right after closing, so the finally block does not close
            // it a second time.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        } finally {
            // A failed copy still closes whatever was opened.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("exception", e.getMessage());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("https://training-app.example/upload/Terms%20of%20Usage%20-%20Mobile%20App.pdf"), "application/pdf");
        startActivity(intent);
    }

    /**
     * Copies in 1024-byte chunks and writes only the bytes read; a 2500-byte file goes out as
     * 1024, 1024 and 452 bytes.
     */
    private void copyPdfFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Last step of login. It builds a Retrofit RestAdapter for the call, saves lStrMSPIN under
     * MSPIN and asks for the unread count. Both callbacks end by choosing the next screen.
     */
    public void update_notification_cnt() {
        lStrMainChnnel = datHandler.getData("channels_id");
        ApiService apiService = new RestAdapter.Builder().setEndpoint("https://training-app.example").build().create(ApiService.class);
        datHandler.addData("MSPIN",lStrMSPIN);
        apiService.get_unread_notification_cnt(lStrMSPIN, new Callback<GenralResponse>() {
            @Override
            public void success(GenralResponse genralResponse, Response response) {
                if (genralResponse != null) {
                    if (genralResponse.getUnreadcnt() != null) {
                        Count = genralResponse.getUnreadcnt();
                        lStrdesignation = genralResponse.getDesignation();
                        datHandler.addData("designation", lStrdesignation);

                        // An empty or non-positive count is stored as "0" and a positive one as it
                        // is, so "5" stays "5" while "0" or "-2" become "0".
                        if (Count.equalsIgnoreCase("")) {
                            datHandler.addData("Count", "0");
                        } else {
                            if (Integer.parseInt(Count) > 0) {
                                datHandler.addData("Count", Count);
                            } else {
                                datHandler.addData("Count", "0");
                            }

                        }
                    } else {
                        datHandler.addData("Count", "0");
                    }

                }if (!is_registered) {
                    if (registration_skip.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, IntroActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if (registration_skip.equalsIgnoreCase("yes")) {
                        //is_registered is true
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {

                        if (!is_reverified) {
                            //if false
                            Intent intent = new Intent(LoginActivity.this, VerificationEyesActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            //if true
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                }


            }
            @Override
            public void failure(RetrofitError error) {
                // Routes only while a login token is held. Unlike the success path, it ignores
                // registration_skip for registered users, so a registered user who is not
                // reverified always goes to VerificationEyesActivity.
                if (!lStrNewtoken.equalsIgnoreCase("")) {
                    if (!is_registered) {
                        if (registration_skip.equalsIgnoreCase("yes")) {
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, IntroActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {

                        if (!is_reverified) {
                            //if false
                           Intent intent = new Intent(LoginActivity.this, VerificationEyesActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            //if true
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }
                Log.d("DevLog", "Login fail::" + error.toString());
            }
        });
    }


}
