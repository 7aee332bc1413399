/*
 * Lets the user set a from date and a to date with date pickers, then fetches the attendance logs
 * for that range from the web service. The two Calendar fields are the state the pickers and the
 * request share, so the request sends exactly the days the labels show. Each returned log becomes
 * one three-line text row in the ListView. An empty list or a failed call shows a toast instead.
 */
package com.DALRAFEN.iLearnservice.ui.fragment.Attendance;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.model.ViewAttandanceLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the user's attendance marks between two dates the user picks (both today at first). The
 * dates travel as yyyy-MM-dd.
 */
public class ViewAttendanceFragment extends Fragment {

    View rootView;
    TextView txt_from_date, txt_to_date;
    Button btn_view;
    ListView lst_attendance;
    ProgressDialog progressDialog;
    private DataHandler datHandler;
    /**
     * Both start at the moment the fragment is created. Only the date part is ever sent, through
     * dateFormat, so the time of day never matters. No check keeps the from date before the to
     * date.
     */
    private final Calendar fromDate = Calendar.getInstance();
    private final Calendar toDate = Calendar.getInstance();
    /**
     * Locale.US keeps the year, month and day in ASCII digits whatever the device's locale is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_attendance, container, false);
        datHandler = new DataHandler(getActivity());
        txt_from_date = (TextView) rootView.findViewById(R.id.txt_from_date);
        txt_to_date = (TextView) rootView.findViewById(R.id.txt_to_date);
        btn_view = (Button) rootView.findViewById(R.id.btn_view);
        lst_attendance = (ListView) rootView.findViewById(R.id.lst_attendance);

        // The labels show the starting value before any pick.
        txt_from_date.setText(dateFormat.format(fromDate.getTime()));
        txt_to_date.setText(dateFormat.format(toDate.getTime()));
        txt_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(fromDate, txt_from_date);
            }
        });
        txt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(toDate, txt_to_date);
            }
        });
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobile_webservices_get_mark_attendence();
            }
        });
        return rootView;
    }

    /**
     * The dialog opens on the day the given Calendar holds. On set, it changes that same Calendar
     * in place, which is why the final fields can be passed in. Calendar and DatePicker both count
     * months from zero, so the month passes through unchanged.
     */
    private void pickDate(final Calendar date, final TextView txtDate) {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                date.set(year, month, day);
                txtDate.setText(dateFormat.format(date.getTime()));
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void mobile_webservices_get_mark_attendence() {
        // A new non-cancelable dialog is made on each press, so the user cannot start a second
        // request while one is running. Both callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiService service = new RestAdapter.Builder().setEndpoint("https://service.example").build().create(ApiService.class);
        // The sign-in token is read from DataHandler under "token" at each press. Retrofit 1 runs
        // these callbacks on the main thread, so they may touch views.
        service.mobile_webservices_get_mark_attendence(datHandler.getData("token"), "mobile_webservices_get_mark_attendence",
                dateFormat.format(fromDate.getTime()), dateFormat.format(toDate.getTime()), "json",
                new Callback<List<ViewAttandanceLog>>() {
                    @Override
                    public void success(List<ViewAttandanceLog> logs, Response response) {
                        progressDialog.dismiss();
                        // The dialog is dismissed before this check so it never outlives the
                        // request. The check matters because getActivity() gives null once the
                        // fragment is detached.
                        if (!isAdded()) {
                            return;
                        }
                        List<String> rows = new ArrayList<String>();
                        for (ViewAttandanceLog log : logs) {
                            // For example, timein 09:00, timeout 18:00 and distance 1.2 give the
                            // login date, then "In : 09:00    Out : 18:00", then "Distance : 1.2".
                            rows.add(log.getLogindate() + "\nIn : " + log.getTimein() + "    Out : " + log.getTimeout()
                                    + "\nDistance : " + log.getDistance());
                        }
                        // A new adapter replaces the old one, so an empty result also clears the
                        // rows of an earlier search.
                        lst_attendance.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                        if (rows.isEmpty()) {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // A failed call shows the same message as an empty result.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
