/*
 * Drives the mark-attendance tab. When its view is created, it fetches the user's attendance
 * status from a web service using the stored token, and the two punch rows act on that reply. The
 * async callback fills checkAttendance, which is the one piece of state shared with the tap
 * handlers. Before the reply arrives, the handlers read the blank object set in onCreateView;
 * after a failure they read null. A tap that passes the checks writes the office latitude,
 * longitude, range and a menu tag into DataHandler, then opens either the punch-in screen or the
 * eye verification screen.
 */
package com.DALRAFEN.iLearnservice.ui.fragment.Attendance;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.Attendance.Check_Attendance;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchInActivity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceMenuFragment extends BaseFragment implements View.OnClickListener {


    TextView textview, txt_Punch_out, txt_Punch_desc, txt_Punch_out_desc, txt_Punch_in, txt_name;
    View rootView;
    /**
     * Read once in onCreateView and sent as the first argument of the status request.
     */
    String lStrTToken = "";
    Context context;
    Intent intent1;
    LocationManager locationManager;
    boolean GpsStatus;
    ProgressDialog progressDialog;
    /**
     * Set to an empty object in onCreateView, replaced by a non-null reply, and set to null when
     * the request fails; both tap handlers branch on it.
     */
    Check_Attendance checkAttendance;
    RelativeLayout ryt_Punch_in, ryt_Punch_out;
    private DataHandler datHandler;
    /**
     * Overwritten from checkAttendance on every tap rather than kept from an earlier one.
     */
    private String action_type = "";
    private String verification_skip = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attendance_menu, container, false);

        lStrTToken = PreferenceHandler.getInstance(getActivity()).getString("TOKEN");
        datHandler = new DataHandler(getActivity());
        // Created before the listeners and the request so that a tap made while the reply is
        // pending finds a non-null object.
        checkAttendance=new Check_Attendance();

        txt_Punch_in = (TextView) rootView.findViewById(R.id.txt_Punch_in);
        txt_Punch_desc = (TextView) rootView.findViewById(R.id.txt_Punch_desc);
        txt_Punch_out_desc = (TextView) rootView.findViewById(R.id.txt_Punch_out_desc);
        txt_Punch_out = (TextView) rootView.findViewById(R.id.txt_Punch_out);
        txt_name = (TextView) rootView.findViewById(R.id.txt_name);

        ryt_Punch_in = (RelativeLayout) rootView.findViewById(R.id.ryt_Punch_in);
        ryt_Punch_out = (RelativeLayout) rootView.findViewById(R.id.ryt_Punch_out);


        txt_name.setText("Mark Your Attendance "+datHandler.getData("name"));

        // Punch-in goes ahead only when isapplicable equals "yes" and action_type equals "login",
        // both ignoring case. For example, "YES", "Login" and verification_skip "no" store menu
        // "Punchin" and open CommonVerificationEyesActivity, while verification_skip "Yes" opens
        // PunchInActivity directly.
        ryt_Punch_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAttendance!=null) {

                    action_type = checkAttendance.getAction_type();
                    if(checkAttendance!=null)
                    {
                        action_type = checkAttendance.getAction_type();
                        // Any other isapplicable value, including an empty string, shows the
                        // not-applicable toast.
                        if (checkAttendance.getIsapplicable().equalsIgnoreCase("yes") ) {
                            if(action_type.equalsIgnoreCase("login"))
                            {
                                String office_longitude = checkAttendance.getOffice_longitude();
                                String office_lattitude = checkAttendance.getOffice_lattitude();
                                String outlet_range = checkAttendance.getOutlet_range();
                                verification_skip=checkAttendance.getVerification_skip();

                                // These four keys are written before startActivity, so they are
                                // already in DataHandler when the next screen starts; "menu"
                                // records which punch started the flow.
                                datHandler.addData("latitude", office_lattitude);
                                datHandler.addData("longitude", office_longitude);
                                datHandler.addData("outlet_range", outlet_range);
                                datHandler.addData("menu", "Punchin");

                                if(verification_skip.equalsIgnoreCase("yes"))
                                {

                                    Intent channelIntent = new Intent(getActivity(), PunchInActivity.class);
                                    AttendanceMenuFragment.this.startActivity(channelIntent);
                                }
                                else
                                {
                                    Intent channelIntent = new Intent(getActivity(), CommonVerificationEyesActivity.class);
                                    AttendanceMenuFragment.this.startActivity(channelIntent);
                                }
                            }
                            else
                            {
                                // Any action_type other than "login" lands here, for example
                                // "logout".
                                Toast.makeText(getActivity(), "You are already Login", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Toast.makeText(getActivity(), "You are not DMS Employee", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(getActivity(), "No Details Found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "No Details Found", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Punch-out mirrors punch-in but requires action_type "logout" and stores menu "Punchout".
        // It does not read verification_skip, so it always opens CommonVerificationEyesActivity.
        ryt_Punch_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAttendance!=null)
                {
                    action_type = checkAttendance.getAction_type();
                    if (checkAttendance.getIsapplicable().equalsIgnoreCase("yes") )
                    {
                        if(action_type.equalsIgnoreCase("logout"))
                        {

                            String office_longitude = checkAttendance.getOffice_longitude();
                            String office_lattitude = checkAttendance.getOffice_lattitude();
                            String outlet_range = checkAttendance.getOutlet_range();

                            datHandler.addData("latitude", office_lattitude);
                            datHandler.addData("longitude", office_longitude);
                            datHandler.addData("outlet_range", outlet_range);
                            datHandler.addData("menu", "Punchout");
                            Intent channelIntent = new Intent(getActivity(), CommonVerificationEyesActivity.class);
                            AttendanceMenuFragment.this.startActivity(channelIntent);
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "You are Already Logout", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(getActivity(), "You are not DMS Employee", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(getActivity(), "No Details Found", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mobile_webservices_mark_attendance_first();

        return rootView;
    }

    /**
     * Called once from onCreateView; each call builds a new dialog and RestAdapter, and
     * checkAttendance changes only when the callback runs.
     */
    public void mobile_webservices_mark_attendance_first() {

        /**
         * Create a new RestAdapter which point the Mywebservice endpoint.
         * This will be used to execute our request defined {@link ApiService}.
         */
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so Back cannot dismiss the dialog; only the success or failure callback
        // removes it, which keeps the punch rows covered while the request is pending.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        RestAdapter restAdapter = new RestAdapter.Builder()

                .setEndpoint("https://attendance-api.example")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        ApiService service = restAdapter.create(ApiService.class);
        // Sends the token, the operation name and the "json" format. Retrofit 1 runs the callback
        // on the main thread, so it can dismiss the dialog and set the field directly.
        service.mobile_webservices_mark_attendance_first(lStrTToken, "mobile_webservices_mark_attendance_first", "json",
                new Callback<Check_Attendance>() {
                    @Override
                    public void success(Check_Attendance attendance, Response response) {
                        progressDialog.dismiss();

                        // A null body leaves checkAttendance unchanged, so taps keep using the
                        // previous value. A failure clears it, so taps show "No Details Found".
                        if (attendance!=null) {
                            checkAttendance = attendance;

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // RetrofitError covers network, conversion and HTTP error responses alike,
                        // and every one of them clears the status.
                        progressDialog.dismiss();
                        checkAttendance = null;

                    }
                });

    }

    /**
     * Empty; the punch rows use their own anonymous listeners, so neither onClick here takes part
     * in the taps.
     */
    @Override
    public void onClick(int position) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Handles only request code 1; other codes fall through untouched. An empty grantResults
     * array, as when the request is interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checks the live fine-location permission rather than trusting
                    // grantResults[0], and only then opens the system location settings so the
                    // user can switch location on.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                        intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(intent1);
                    }


                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads whether the GPS provider is enabled, keeps the answer in GpsStatus and reports it in a
     * toast; it changes no setting.
     */
    public void CheckGpsStatus() {
        locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (GpsStatus == true) {
            Toast.makeText(getActivity(), "GPS Is Enabled",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "GPS Is Disabled",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
