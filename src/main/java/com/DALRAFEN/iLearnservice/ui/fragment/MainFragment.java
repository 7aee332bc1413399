/*
 * Runs a two-step sign-in screen: the user enters an MSPIN and asks for an OTP, then types the OTP
 * into four one-digit boxes and logs in. Both steps send GET requests through GetRequest with this
 * fragment as listener, and success() tells them apart by request code 1 (OTP) or 2 (login). A
 * good OTP reply hides the MSPIN layout and shows the OTP layout; a login reply with a token saves
 * the session and opens HomeActivity. On creation it also checks Play Services and, if they are
 * available, subscribes to a messaging topic and saves the device token.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.ValidationHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainFragment extends BaseFragment implements View.OnClickListener, IResponse {

    /**
     * etOne to etFour each hold one OTP digit and etMSpin holds the MSPIN that is sent as the user
     * name in both requests.
     */
    EditText etOne, etTwo, etThree, etFour, etMSpin;
    /**
     * Underline views for the four digit boxes, recoloured by GenericTextWatcher as each box fills
     * or empties.
     */
    View viewOne, viewTwo, viewThree, viewFour;
    View rootView;
    /**
     * tvOTPLength receives the joined four digits so that ValidationHelper can check them as one
     * value.
     */
    TextView tvOTPLength, tvSupport;
    /**
     * Only one of these layouts is meant to be visible at a time; success() switches from the send
     * layout to the match layout.
     */
    RelativeLayout rlSendOTP, rlMatchOTP;
    Button btnSendOTP, btnMatchOTP;
    TextView tvResendOTP;

    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Must run before the watchers are attached, because the EditText fields stay null until
        // initialize() looks them up.
        initialize();
        etOne.addTextChangedListener(new GenericTextWatcher(etOne));
        etTwo.addTextChangedListener(new GenericTextWatcher(etTwo));
        etThree.addTextChangedListener(new GenericTextWatcher(etThree));
        etFour.addTextChangedListener(new GenericTextWatcher(etFour));

        // When Play Services are missing, the topic subscription and device token step is skipped,
        // and checkPlayServices has already shown a dialog or closed the activity.
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            // getToken can return null while Firebase is still generating the token, so the stored
            // value may be null.
            String device_token = FirebaseInstanceId.getInstance().getToken();

            PreferenceHandler.getInstance(getActivity()).putString("GCM_ID", device_token);
        }

        return rootView;
    }

    void initialize() {
        etOne = (EditText) rootView.findViewById(R.id.et_one);
        etTwo = (EditText) rootView.findViewById(R.id.et_two);
        etThree = (EditText) rootView.findViewById(R.id.et_three);
        etFour = (EditText) rootView.findViewById(R.id.et_four);
        viewOne = rootView.findViewById(R.id.view_one);
        viewTwo = rootView.findViewById(R.id.view_two);
        viewThree = rootView.findViewById(R.id.view_three);
        viewFour = rootView.findViewById(R.id.view_four);
        tvOTPLength = (TextView) rootView.findViewById(R.id.tv_otp_length);
        rlSendOTP = (RelativeLayout) rootView.findViewById(R.id.rl_send_otp);
        etMSpin = (EditText) rootView.findViewById(R.id.et_mspin);
        btnSendOTP = (Button) rootView.findViewById(R.id.btn_send_otp);
        tvSupport = (TextView) rootView.findViewById(R.id.tv_support);
        rlMatchOTP = (RelativeLayout) rootView.findViewById(R.id.rl_match_otp);
        btnMatchOTP = (Button) rootView.findViewById(R.id.btn_match_otp);
        tvResendOTP = (TextView) rootView.findViewById(R.id.tv_resend_otp);

        // PrefUtils is set up here, before success() calls PrefUtils.setToken after a login.
        PrefUtils.init(getActivity());

        btnSendOTP.setOnClickListener(this);
        btnMatchOTP.setOnClickListener(this);
        tvResendOTP.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_otp:
                // isBlank is given the error text to show; when it reports the MSPIN as blank, no
                // OTP request is sent.
                if (ValidationHelper.isBlank(etMSpin, "MSPIN Should not be empty"))
                    return;
                getOTP();
                break;
            // Resend skips the MSPIN check, since it is only reachable after an OTP was sent.
            case R.id.tv_resend_otp:
                getOTP();
                break;
            case R.id.btn_match_otp:
                // Joins the four boxes in order, so digits 1, 2, 3 and 4 become "1234"; an empty
                // box just shortens the string.
                tvOTPLength.setText(etOne.getText().toString() + etTwo.getText().toString() + etThree.getText().toString() + etFour.getText().toString());
                if (ValidationHelper.isOtpValid(tvOTPLength)) {
                    loginApi();
                } else {
                    Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(int id) {
    }

    //OTP
    private void getOTP() {
        showProgress("Please wait...");
        // Request code 1 sends the reply to the OTP branch of success().
        GetRequest getRequest = new GetRequest(getActivity(), "https://learning-portal.example/login/otp.php?mspin=" + etMSpin.getText().toString());
        getRequest.setResponseListener(this);
        getRequest.request(1);
    }
    //ILearn Login
    private void loginApi() {
        showProgress("Please wait...");
        // Rebuilds the OTP from the boxes rather than reading tvOTPLength, with the MSPIN as user
        // name.
        GetRequest getRequest = new GetRequest(getActivity(), "https://learning-portal.example/login/token.php?username=" + etMSpin.getText().toString() + "&otp=" + etOne.getText().toString() + etTwo.getText().toString() + etThree.getText().toString() + etFour.getText().toString()
                + "&devicetoken=testtoken&ostype=ANDROID&service=moodle_mobile_app");
        getRequest.setResponseListener(this);
        // Request code 2 sends the reply to the login branch of success().
        getRequest.request(2);
    }

    /**
     * Moves focus between the digit boxes and colours their underlines as the user types or
     * deletes.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        public GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // A length of exactly 1 means a digit was entered; an empty box, or more than one
            // character, takes the else branch.
            String text = editable.toString();
            switch (view.getId()) {
                // Typing "7" into the first box moves focus to the second and darkens viewOne;
                // clearing it keeps focus on the first box and restores the text colour.
                case R.id.et_one:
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
                        // The last box keeps focus when filled, since there is no next box.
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

    @Override
    public void success(ApiResponse response) {
        // The reply can come back after the fragment has left its activity; touching views or
        // context then would fail, so it is dropped.
        if (getActivity() == null) return;
        hideProgress();
        if (response.requestCode == 1) {
            // The status text is compared ignoring case, so "true" and "TRUE" both count as
            // success.
            if (response.getString("status").equalsIgnoreCase("TRUE")) {
                rlSendOTP.setVisibility(View.GONE);
                // Switches the screen to OTP entry only after the server confirms that the OTP was
                // sent.
                rlMatchOTP.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("OTP has been sent")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // On failure the layouts stay as they are and the server's error text is shown in
                // a dialog that must be dismissed with OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("" + response.getString("error"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        if (response.requestCode == 2) {
            // A login counts as successful only when the reply contains a token; otherwise the
            // error text is shown.
            if (response.getString("token") != null) {
                // Stores the login day as day, short month name and year for later display.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                PreferenceHandler.getInstance(getActivity()).putString("TOKEN", response.getString("token"));
                PreferenceHandler.getInstance(getActivity()).putString("last_login", currentDateandTime);
                // Saves the token, last login day and login flag in preferences, and also hands
                // the token to PrefUtils.
                PreferenceHandler.getInstance(getActivity()).putBoolean("isLogin", true);
                PrefUtils.setToken(response.getString("token"));
                startActivity(new Intent(getActivity(), HomeActivity.class));
                // Finishing the host activity keeps Back from returning to this login screen.
                getActivity().finish();
            } else {
                showMessage(response.getString("error"));
                hideProgress();
            }
        }
    }

    @Override
    public void error() {
        // Same detach guard as in success(), so no Toast is shown on a dead context.
        if (getActivity() == null) return;
        hideProgress();
        Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        // Any result other than SUCCESS blocks the Firebase setup in onCreateView.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // A resolvable problem shows Google's dialog, which can lead the user to install
                // or update Play Services.
                apiAvailability.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                // An unresolvable problem closes the host activity, so the screen cannot be used
                // without Play Services.
                getActivity().finish();
            }
            return false;
        }
        return true;
    }
}
