/*
 * Control runs from onCreate, or from the permission answer, into markAttendance, and from the
 * Retrofit callback into showAnswer. Location permission must be granted before markAttendance
 * runs; if it is refused, or no fix exists, the screen closes without sending anything. The shown
 * distance and the posted coordinates come from the same Location object, and subclasses change
 * only the mark type and heading.
 */
package com.DALRAFEN.iLearnservice.ui.activity.Attendance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.model.AttendanceSubmitResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Marks attendance where the device is: shows the distance to the office position and range that
 * the menu (or the splash prompt) stored, sends the last known GPS or network fix with the mark
 * type, shows the server's answer and returns Home. The server judges the range. PunchOutActivity
 * is the same screen with the "logout" mark type.
 */
public class PunchInActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; any other code there is ignored.
     */
    static final int LOCATION = 1;
    DataHandler datHandler;
    TextView txt_heading, txt_distance, txt_message;

    /**
     * Sent as the mark type; PunchOutActivity returns "logout" instead.
     */
    protected String getMarkType() {
        return "login";
    }

    protected String getHeading() {
        return "Punch In";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch);
        datHandler = new DataHandler(this);
        txt_heading = (TextView) findViewById(R.id.txt_heading);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_heading.setText(getHeading());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            markAttendance();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
        }
    }

    /**
     * An empty grantResults, as when the dialog is dismissed, counts as a refusal and closes the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                markAttendance();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Called only after ACCESS_FINE_LOCATION is granted, which is why the permission lint warning
     * is suppressed here.
     */
    @SuppressWarnings("MissingPermission")
    public void markAttendance() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getLastKnownLocation returns a cached fix without requesting a new one; the network
        // provider is tried only when GPS has none.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Unable to get your location. Please turn on GPS and try again.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The office values are strings from the server; they are only shown here.
        try {
            float[] distance = new float[1];
            // distanceBetween writes metres into distance[0]; for example 123.6 is shown as 124 m
            // by Math.round. Stored text that does not parse as a number falls to the catch, which
            // shows only the range.
            Location.distanceBetween(Double.parseDouble(datHandler.getData("latitude")), Double.parseDouble(datHandler.getData("longitude")),
                    location.getLatitude(), location.getLongitude(), distance);
            txt_distance.setText("Distance from office : " + Math.round(distance[0]) + " m, office range : " + datHandler.getData("outlet_range"));
        } catch (NumberFormatException e) {
            txt_distance.setText("Office range : " + datHandler.getData("outlet_range"));
        }
        txt_message.setText("Marking your attendance...");

        // A new adapter per call; Retrofit 1 delivers the callback on the main thread, so
        // showAnswer can touch views.
        ApiService service = new RestAdapter.Builder().setEndpoint("https://service.example").build().create(ApiService.class);
        // The arguments are positional and must stay in the parameter order of
        // mobile_webservices_mark_attendance in ApiService: token, method name, latitude, mark
        // type, longitude, format.
        service.mobile_webservices_mark_attendance(datHandler.getData("token"), "mobile_webservices_mark_attendance",
                String.valueOf(location.getLatitude()), getMarkType(), String.valueOf(location.getLongitude()), "json",
                new Callback<AttendanceSubmitResponse>() {
                    @Override
                    public void success(AttendanceSubmitResponse attendanceSubmitResponse, Response response) {
                        showAnswer(attendanceSubmitResponse.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure gets a fixed message and still leads to Home,
                        // so the user punches again from there.
                        showAnswer("Your attendance could not be marked, please try again.");
                    }
                });
    }

    /**
     * The toast carries the message, because the activity finishes right after setting txt_message
     * and that text is barely seen.
     */
    void showAnswer(String message) {
        txt_message.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
