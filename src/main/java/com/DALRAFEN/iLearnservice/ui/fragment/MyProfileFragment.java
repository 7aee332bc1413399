/*
 * Shows the signed-in user's profile. When the view is created, the fragment reads the stored
 * channel id, styles the header for that channel and requests the profile from the web service.
 * getUserProfile builds the request URL from the stored token and registers this fragment as the
 * response listener, so the result comes back through success or error. success copies each usable
 * field of the response into the views bound by initialize, which runs before the request so the
 * views exist when the callback fires. A progress dialog is shown before the request and hidden in
 * either callback.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.widgets.CircleImageView;

/**
 * Implements IResponse so GetRequest can deliver results to success and error; the
 * View.OnClickListener method and onClick(int) have empty bodies.
 */
public class MyProfileFragment extends BaseFragment implements View.OnClickListener, IResponse {
    View rootView;
    /**
     * The camel-case tv fields receive profile values in success, while the lower-case ones such
     * as tvusrname and tvdes only get the channel "2" typeface; tvusrname is bound to the same id
     * as tvName.
     */
    TextView tvName, tvLevel, tvUserName, tvPhone, tvDesignation, tvTeamLeader, tvOutLetCode, tvOutLetName, tvParentDealerName, tvMSPin, tvusrname, tvusrphone, tvdes, tvteamleader, tvoutletcode, tvoutletname, tvparentdealer, tvpin,outlet_city, tv_qadscore, tv_outlet_city;
    CircleImageView ivProfile;
    RelativeLayout rlDealerCity, rlTop;
    private DataHandler datHandler;
    /**
     * Holds the channel read from DataHandler under "channels_id"; it picks the header colour and
     * decides whether the dealer-city row is shown.
     */
    String Channel_id = "";
    CoordinatorLayout mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        HomeActivity.currentFragment = new MyProfileFragment();
        datHandler = new DataHandler(getActivity());
        // This value must not be null, because the branches below call equalsIgnoreCase on it.
        Channel_id = datHandler.getData("channels_id");
        // initialize has to run before the branches below, since they use rlDealerCity, rlTop and
        // the text views it binds.
        initialize();
        // The font is loaded from the app assets on every view creation, but only the channel "2"
        // branch applies it.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
        // Channel "1" hides the dealer-city row and colours the header with the primary colour.
        if (Channel_id.equalsIgnoreCase("1")) {
            rlDealerCity.setVisibility(View.GONE);
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            String mUrl = "https://lms.example/webservice/rest/server.php?";
            getUserProfile(mUrl);
        } else if (Channel_id.equalsIgnoreCase("2")) {
            rlDealerCity.setVisibility(View.VISIBLE);
            tvName.setTypeface(tf);
            tvLevel.setTypeface(tf);
            tvUserName.setTypeface(tf);
            tvPhone.setTypeface(tf);
            tvDesignation.setTypeface(tf);
            tvTeamLeader.setTypeface(tf);
            tvOutLetCode.setTypeface(tf);
            tvOutLetName.setTypeface(tf);
            tvParentDealerName.setTypeface(tf);
            tvMSPin.setTypeface(tf);


            tvusrname.setTypeface(tf);
            tvusrphone.setTypeface(tf);
            tvdes.setTypeface(tf);
            tvteamleader.setTypeface(tf);
            tvoutletcode.setTypeface(tf);
            tvoutletname.setTypeface(tf);
            tvparentdealer.setTypeface(tf);
            tvpin.setTypeface(tf);

            tv_outlet_city.setTypeface(tf);
            outlet_city.setTypeface(tf);
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));

            String mUrl = "https://lms.example/webservice/rest/server.php?";
            getUserProfile(mUrl);
        } else {
            rlDealerCity.setVisibility(View.GONE);
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
            String mUrl = "https://lms.example/webservice/rest/server.php?";
            getUserProfile(mUrl);
        }
        return rootView;
    }


    /**
     * Binds every view field from rootView, so it may only run after inflation; mRoot is needed
     * later by getUserProfile for the network check.
     */
    private void initialize() {
        outlet_city = (TextView) rootView.findViewById(R.id.outlet_city);
        rlDealerCity = (RelativeLayout) rootView.findViewById(R.id.rlDealerCity);
        tv_outlet_city = (TextView) rootView.findViewById(R.id.tv_outlet_city);
        ivProfile = (CircleImageView) rootView.findViewById(R.id.iv_profile);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvLevel = (TextView) rootView.findViewById(R.id.tv_level);
        tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        tvDesignation = (TextView) rootView.findViewById(R.id.tv_designation);
        tvTeamLeader = (TextView) rootView.findViewById(R.id.tv_team_leader);
        tvOutLetCode = (TextView) rootView.findViewById(R.id.tv_outlet_code);
        tvOutLetName = (TextView) rootView.findViewById(R.id.tv_outlet_name);
        tvParentDealerName = (TextView) rootView.findViewById(R.id.tv_parent_dealer_name);
        tvMSPin = (TextView) rootView.findViewById(R.id.tv_mspin);

        tvusrname = (TextView) rootView.findViewById(R.id.tv_name);
        tvusrphone = (TextView) rootView.findViewById(R.id.phone);
        tvdes = (TextView) rootView.findViewById(R.id.designation);
        tvteamleader = (TextView) rootView.findViewById(R.id.team_leader);
        tvoutletcode = (TextView) rootView.findViewById(R.id.outlet_code);
        tvoutletname = (TextView) rootView.findViewById(R.id.outlet_name);
        tvparentdealer = (TextView) rootView.findViewById(R.id.parent_dealer_name);
        tvpin = (TextView) rootView.findViewById(R.id.mspin);
        tv_qadscore = (TextView) rootView.findViewById(R.id.tv_qadscore);
        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);

    }

    /**
     * Sends nothing when DialogUtil reports no network; otherwise it shows the progress dialog and
     * issues request code 1, which success matches before filling the profile.
     */
    private void getUserProfile(final String mUrl) {
         if (DialogUtil.isNetworkAvailable(mRoot, 1, MyProfileFragment.this
                , getActivity())) {
            showProgress("Please wait...");
            // The URL is mUrl plus wstoken (the stored TOKEN preference), wsfunction and
            // moodlewsrestformat=json; mUrl already ends with "?", so wstoken follows it directly.
            GetRequest mGetRequest = new GetRequest(getActivity(), mUrl + "wstoken=" + PreferenceHandler.getInstance(getActivity()).getString("TOKEN") + "&wsfunction=mobile_webservices_get_myprofile&moodlewsrestformat=json");
            mGetRequest.setResponseListener(this);
            mGetRequest.request(1);
            // The logged URL leaves out the wstoken parameter.
            Log.e("Notification: ", mUrl + "wsfunction=mobile_webservices_get_myprofile&moodlewsrestformat=json");
        }
    }

    @Override
    public void onClick(int id) {

    }

    @Override
    public void success(ApiResponse response) {
        hideProgress();
        if (getActivity() != null) {
            // Only request code 1 is handled; any other code leaves the views unchanged.
            switch (response.requestCode) {
                case 1:
                    // A field is written only when its value is non-null, non-empty and not the
                    // literal text "null", so a missing value keeps the layout default; the same
                    // check repeats for each key below.
                    if (response.getString("name") != null && !response.getString("name").isEmpty() && !response.getString("name").equals("null")) {
                        tvName.setText(response.getString("name"));
                    }
                    // The name fills both the header title and the user-name row.
                    if (response.getString("name") != null && !response.getString("name").isEmpty() && !response.getString("name").equals("null")) {
                        tvUserName.setText(response.getString("name"));
                    }
                    if (response.getString("outletid") != null && !response.getString("outletid").isEmpty() && !response.getString("outletid").equals("null")) {
                        tvOutLetCode.setText(response.getString("outletid"));
                    }

                    if (response.getString("designation") != null && !response.getString("designation").isEmpty() && !response.getString("designation").equals("null")) {
                        tvDesignation.setText(response.getString("designation"));
                    }
                    if (response.getString("contactno") != null && !response.getString("contactno").isEmpty() && !response.getString("contactno").equals("null")) {
                        tvPhone.setText(response.getString("contactno"));
                    }
                    if (response.getString("empcode") != null && !response.getString("empcode").isEmpty() && !response.getString("empcode").equals("null")) {
                        tvMSPin.setText(response.getString("empcode"));
                    }
                    if (response.getString("outlet") != null && !response.getString("outlet").isEmpty() && !response.getString("outlet").equals("null")) {
                        tvOutLetName.setText(response.getString("outlet"));
                    }
                    if (response.getString("TL") != null && !response.getString("TL").isEmpty() && !response.getString("TL").equals("null")) {
                        tvTeamLeader.setText(response.getString("TL"));
                    }
                    if (response.getString("outletgroupname") != null && !response.getString("outletgroupname").isEmpty() && !response.getString("outletgroupname").equals("null")) {
                        tvParentDealerName.setText(response.getString("outletgroupname"));
                    }
                    // The check is on region, but the text shows empcode; for example, empcode
                    // "E1" with any region present gives "MSPIN: E1".
                    if (response.getString("region") != null && !response.getString("region").isEmpty() && !response.getString("region").equals("null")) {
                        tvLevel.setText("MSPIN: " + response.getString("empcode"));
                    }

                    if (response.getString("city") != null && !response.getString("city").isEmpty() && !response.getString("city").equals("null")) {
                        tv_outlet_city.setText("" + response.getString("city"));
                    }
                    // A status of "5" sets tv_qadscore to "QOD Score : 5".
                    if (response.getString("current_month_question_answer_status") != null && !response.getString("current_month_question_answer_status").isEmpty() && !response.getString("current_month_question_answer_status").equals("null")) {
                        String Qodscore = "QOD Score : " + response.getString("current_month_question_answer_status");
                        tv_qadscore.setText(Qodscore);
                    }
                    break;
            }
        }


    }

    @Override
    public void error() {
        // On any failure the dialog closes and, while the fragment is attached, a generic toast
        // appears; the fields keep their layout defaults.
        hideProgress();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
