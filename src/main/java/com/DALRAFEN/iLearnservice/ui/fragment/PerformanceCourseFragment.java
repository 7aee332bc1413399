/*
 * Shows the user's course and assessment counts from the LMS performance web function.
 * onCreateView binds the count views through assignViews before UserPerformance starts the
 * Retrofit request, so the views exist when the callback runs. On success, the eight counters are
 * filled from the returned UserPerformance. On failure, the error is logged and shown in a toast
 * if the fragment is still attached.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.UserPerformance;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerformanceCourseFragment extends BaseFragment {
    View v;
    private RecyclerView cardRecyclerView;
    private List<UserPerformance> performanceList;
    String lStrToken = "", lStrUrl = "";
    private DataHandler datHandler;
    /**
     * Holds four counters for courses (not started, incomplete, completed and total enrolled) and
     * four matching ones for assessments.
     */
    private TextView notStartedCourseCount, incompletedCourseCount, completedCourseCount, totalEnrolledCourse, notStartedAssessmentCount, incompletedAssessmentCount, completedAssessmentCount, total_enrolled_assessment;
    private LinearLayout linearLayout, relativeLayout1;
    private CoordinatorLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_performance_assesment, container, false);
        assignViews(v);
        performanceList = new ArrayList<>();
        datHandler = new DataHandler(getActivity());
        // The token is read before the request starts, because UserPerformance passes it as the
        // first argument.
        lStrToken = PreferenceHandler.getInstance(getActivity()).getString("TOKEN");

        UserPerformance();
        return v;
    }

    /**
     * Only binds views; it must run on the inflated view before any counter is written.
     */
    private void assignViews(View v) {
        root = (CoordinatorLayout) v.findViewById(R.id.root);
        linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        notStartedCourseCount = (TextView) v.findViewById(R.id.not_started_course_count);
        incompletedCourseCount = (TextView) v.findViewById(R.id.incompleted_course_count);
        completedCourseCount = (TextView) v.findViewById(R.id.completed_course_count);
        totalEnrolledCourse = (TextView) v.findViewById(R.id.total_enrolled_course);
        relativeLayout1 = (LinearLayout) v.findViewById(R.id.relativeLayout1);
        notStartedAssessmentCount = (TextView) v.findViewById(R.id.not_started_assessment_count);
        incompletedAssessmentCount = (TextView) v.findViewById(R.id.incompleted_assessment_count);
        completedAssessmentCount = (TextView) v.findViewById(R.id.completed_assessment_count);
        total_enrolled_assessment = (TextView) v.findViewById(R.id.total_enrolled_assessment);
        cardRecyclerView = (RecyclerView) v.findViewById(R.id.card_recycler_view);
    }

    public void UserPerformance() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://lms.example")
                .build();

        ApiService api = restAdapter.create(ApiService.class);
        // Sends the stored token, the web function name and the response format "json" as the
        // three request values.
        api.UserPerformance(lStrToken, "mobile_webservices_get_userlmsperformance","json", new Callback<UserPerformance>() {
            @Override
            public void success(UserPerformance userPerformance, Response response) {
                performanceList.add(userPerformance);
                if (performanceList != null && performanceList.size() > 0) {
                    // Appending "" turns each count into a String, so setText shows it as text; if
                    // the counts are ints, setText(int) would instead look them up as string
                    // resource ids. A count of 3 shows "3".
                    notStartedCourseCount.setText(userPerformance.not_started_course_count + "");
                    incompletedCourseCount.setText(userPerformance.incompleted_course_count + "");
                    completedCourseCount.setText(userPerformance.completed_course_count + "");
                    totalEnrolledCourse.setText(userPerformance.total_enrolled_course + "");
                    notStartedAssessmentCount.setText(userPerformance.getNot_started_assessment_count() + "");
                    incompletedAssessmentCount.setText(userPerformance.incompleted_assessment_count + "");
                    completedAssessmentCount.setText(userPerformance.completed_assessment_count + "");
                    total_enrolled_assessment.setText(userPerformance.total_enrolled_assessment + "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Skips logging and the toast once the fragment is detached, since getActivity
                // would then return null.
                if (getActivity() == null) return;
                Log.d("Performance", "Login fail::" + error.toString());
                Toast.makeText(getActivity(), " fail!" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(int id) {

    }
}
