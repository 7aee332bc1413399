/*
 * Shows two performance charts, one for courses and one for assessments, as items in a
 * RecyclerView. onCreate secures the window and picks a status-bar color from preferences. It then
 * sets up an adapter over a two-slot ChartItem array, and performanceCourse fires two RoboSpice
 * requests, each reusing a cached result for up to one minute. Each success callback builds
 * grouped bars plus a percentage line, fills its own slot, and pushes both slots and GraphColumn
 * to the adapter. GraphColumn is the larger of the two per-chart maxima kept in shared fields, so
 * whichever callback finishes second passes the maximum over both charts.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ChartAdapter;
import com.DALRAFEN.iLearnservice.api.request.PerformanceInAssessmentsRequest;
import com.DALRAFEN.iLearnservice.api.request.PerformanceInCoursesRequest;
import com.DALRAFEN.iLearnservice.base.BaseActivity;
import com.DALRAFEN.iLearnservice.model.ChartItem;
import com.DALRAFEN.iLearnservice.model.ChartViewHolder;
import com.DALRAFEN.iLearnservice.model.response.PerformanceAssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.PerformanceCoursesResponse;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PerformanceActivity extends BaseActivity {

    public static final String TAG = "com.DALRAFEN.iLearnservice.ui.activity.PerformanceActivity";

    /**
     * Slot 0 holds the course chart and slot 1 the assessment chart. A slot stays null until its
     * request succeeds, and every adapter update passes both slots, including any still null.
     */
    private ChartItem[] dataset;
    private CombinedChart chart;
    private ChartAdapter mAdapter;
    private View progressBar;
    /**
     * The larger of CloumnCourse and CloumnAssessment, recomputed by each success callback and
     * passed to the adapter with the dataset.
     */
    private int GraphColumn;
    /**
     * The largest numcourses in the latest course response, or 0 before that response arrives or
     * when it is empty.
     */
    private int CloumnCourse=0;
    /**
     * The largest allotted assessment count in the latest assessment response, or 0 before it
     * arrives or when it is empty.
     */
    private int CloumnAssessment=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_performance);

        progressBar = findViewById(R.id.progress_bar);

        chart = (CombinedChart)findViewById(R.id.bar_chart);


        // setStatusBarColor only takes effect with system bar backgrounds drawn and the
        // translucent status flag cleared, so both flags are set first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (PreferenceHandler.getInstance(this).getBoolean("isfromnexa")) {
            window.setStatusBarColor(getResources().getColor(R.color.colorNexa));
        } else {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // This check runs after the nexa check, so when both preferences are true the truevalue
        // color wins.
        boolean truevalue = PreferenceHandler.getInstance(this).getBoolean("isfromtruevalue");
        if( truevalue ) {
            window.setStatusBarColor(getResources().getColor(R.color.truevalue));
        }

        setTitle(R.string.my_performance);

        PrefUtils.init(this);

        // Slot 0: course chart, slot 1: assessment chart
        dataset = new ChartItem[2];
        // The adapter starts with a list of two null entries, which the callbacks later replace.
        mAdapter = new ChartAdapter(new ArrayList<ChartItem>(Arrays.asList(dataset)), this);
        setUpRecyclerView(R.id.recycler_view, mAdapter);



        // Both requests are started here; their callbacks can arrive in either order.
        performanceCourse();
    }


    /**
     * Uses a vertical LinearLayoutManager; setHasFixedSize tells the RecyclerView that adapter
     * changes do not alter its own size.
     */
    private void setUpRecyclerView(int rvId, RecyclerView.Adapter<ChartViewHolder> adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(rvId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void performanceCourse() {
        Log.d(TAG, "Dataset Size: " + dataset.length);
        PerformanceInCoursesRequest request = new PerformanceInCoursesRequest();

        // The result is cached under the resource id as key. A cached copy younger than one minute
        // is returned instead of a network call.
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(request,
                R.string.online_course_performance, DurationInMillis.ONE_MINUTE,
                new RequestListener<PerformanceCoursesResponse.List>() {

                    @Override
                    public void onRequestSuccess(PerformanceCoursesResponse.List performanceCoursesResponses) {
                        progressBar.setVisibility(View.GONE);
                        // Parallel lists filled by index i: x-axis labels, total-course bars,
                        // completed bars, the completion-rate line, and raw course counts for the
                        // maximum.
                        ArrayList<String> xVals = new ArrayList<>();
                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<BarEntry> yVals2 = new ArrayList<>();
                        ArrayList<Entry> yVals3 = new ArrayList<>();
                        ArrayList<Integer> yVals4 = new ArrayList<>();
                        int i = 0;
                        for (PerformanceCoursesResponse listItem : performanceCoursesResponses) {

                            xVals.add(listItem.time);
                            // Completion percentage as a float. For example, 3 completed out of 4
                            // courses gives 75.0. The second argument is the x index, shared with
                            // the bar entries and xVals. A month with no courses has no rate.
                            if (listItem.numcourses != 0)
                                yVals3.add(new Entry((listItem.completed * 100.0f / listItem.numcourses), i));
                            yVals1.add(new BarEntry(listItem.numcourses, i));
                            yVals2.add(new BarEntry(listItem.completed, i));
                            yVals4.add(listItem.numcourses);
                            i = i+1;
                        }
                        // Collections.max throws on an empty list, so an empty response gives 0
                        // instead.
                        CloumnCourse=yVals4.isEmpty() ? 0 : Collections.max(yVals4);
                        // For example, a course maximum of 5 against an assessment maximum of 8
                        // sets GraphColumn to 8. If the assessment response has not arrived yet,
                        // its maximum is still 0 and the course value wins.
                        if(CloumnCourse>CloumnAssessment)
                        {
                            GraphColumn=CloumnCourse;
                        }
                        else
                        {
                            GraphColumn=CloumnAssessment;
                        }

                        BarDataSet set1 = new BarDataSet(yVals1, "Number of Courses");
                        set1.setColor(Color.parseColor("#5B9BD5"));
                        // Both bar sets use 20 percent spacing so the grouped bars line up.
                        set1.setBarSpacePercent(20f);
                        BarDataSet set2 = new BarDataSet(yVals2, "Completed");
                        set2.setColor(Color.parseColor("#02B050"));
                        set2.setBarSpacePercent(20f);

                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);
                        dataSets.add(set2);

                        // The bars and the line share the same xVals labels, so entries with the
                        // same index i fall on the same month.
                        BarData barData = new BarData(xVals, dataSets);

                        LineDataSet set = new LineDataSet(yVals3, "Completion Rate");
                        set.setColor(Color.parseColor("#ADADAD"));
                        set.setLineWidth(2.5f);
                        set.setDrawValues(true);
                        set.setValueTextSize(14f);
                        set.setCircleRadius(0f);
                        set.setValueTextColor(Color.BLACK);

                        LineData lineData =  new LineData(xVals, set);

                        // Fills slot 0 and hands the adapter a fresh list of both slots, so slot 1
                        // may still be null here.
                        dataset[0] = new ChartItem(R.string.online_course_performance, barData,lineData);
                        mAdapter.setDataset(new ArrayList<ChartItem>(Arrays.asList(dataset)),GraphColumn);
                        Log.d(TAG, "Dataset Size: " + dataset.length);
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // On failure only the spinner is hidden; slot 0 stays null.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        PerformanceInAssessmentsRequest assessmentsRequest = new PerformanceInAssessmentsRequest();
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(assessmentsRequest, R.string.assessment_performance, DurationInMillis.ONE_MINUTE, new RequestListener<PerformanceAssessmentsResponse.List>() {

            @Override
            public void onRequestSuccess(PerformanceAssessmentsResponse.List responses) {
                progressBar.setVisibility(View.GONE);

                // Parallel lists by index i: labels, allotted, appeared and passed bars, the
                // pass-rate line, and allotted counts for the maximum.
                ArrayList<String> xVals = new ArrayList<>();
                ArrayList<BarEntry> yVals1 = new ArrayList<>();
                ArrayList<BarEntry> yVals2 = new ArrayList<>();
                ArrayList<BarEntry> yVals3 = new ArrayList<>();
                ArrayList<Entry> yVals4 = new ArrayList<>();
                ArrayList<Integer> yVals5 = new ArrayList<>();
                int i = 0;
                for (PerformanceAssessmentsResponse listItem : responses) {
                    xVals.add(listItem.time);
                    // The counts arrive as strings; a null counts as 0, and a non-numeric string
                    // makes Integer.parseInt throw NumberFormatException inside this callback.
                    int passedCount = listItem.passed == null ? 0 : Integer.parseInt(listItem.passed);
                    int appearedCount = listItem.appeared == null ? 0 : Integer.parseInt(listItem.appeared);
                    int allottedCount = listItem.numassessments == null ? 0 : Integer.parseInt(listItem.numassessments);
                    // Pass rate is passed over appeared. For example, 6 passed out of 8 appeared
                    // gives 75.0. A month nobody appeared in has no rate.
                    if (appearedCount != 0)
                        yVals4.add(new Entry((passedCount * 100.0f / appearedCount), i));
                    yVals1.add(new BarEntry(allottedCount, i));
                    yVals2.add(new BarEntry(appearedCount, i));
                    yVals3.add(new BarEntry(passedCount, i));
                    yVals5.add(allottedCount);
                    i = i+1;
                }
                // Same empty-list guard as the course side: an empty response yields 0.
                CloumnAssessment=yVals5.isEmpty() ? 0 : Collections.max(yVals5);
                // Mirror of the course comparison, except that a tie keeps CloumnCourse, which is
                // the same value anyway.
                if(CloumnAssessment>CloumnCourse)
                {
                    GraphColumn=CloumnAssessment;
                }
                else
                {
                    GraphColumn=CloumnCourse;
                }

                // Bars within each group appear in the order the sets are added: appeared,
                // allotted, then passed.
                BarDataSet set1 = new BarDataSet(yVals2, "Appeared");
                set1.setBarSpacePercent(20f);
                set1.setColor(Color.parseColor("#5B9BD5"));
                BarDataSet set2 = new BarDataSet(yVals1, "No. of assessments alloted");
                set2.setBarSpacePercent(20f);
                set2.setColor(Color.parseColor("#ED7D31"));
                BarDataSet set3 = new BarDataSet(yVals3, "Pass");
                set3.setBarSpacePercent(20f);
                set3.setColor(Color.parseColor("#A5A5A5"));

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                dataSets.add(set2);
                dataSets.add(set3);


                BarData barData = new BarData(xVals, dataSets);

                // Yellow line of pass percentages, drawn over the assessment bars with black value
                // labels.
                LineDataSet set = new LineDataSet(yVals4, "Pass Rate");
                set.setColor(Color.parseColor("#FFC41A"));
                set.setLineWidth(2.5f);
                set.setDrawValues(true);
                set.setCircleRadius(0f);
                set.setValueTextSize(14f);
                set.setValueTextColor(Color.BLACK);


                LineData lineData = new LineData(xVals, set);


                // Fills slot 1 and pushes both slots again, so the course chart (if loaded) stays
                // in the list.
                dataset[1] = new ChartItem(R.string.assessment_performance, barData,lineData);
                mAdapter.setDataset(new ArrayList<ChartItem>(Arrays.asList(dataset)),GraphColumn);
                Log.d(TAG, "Dataset Size: " + dataset.length);
            }

            // Failure leaves slot 1 null and leaves the progress view as it is.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }
        });
    }

    @Override
    public void onClick(int id) {
    }
}
