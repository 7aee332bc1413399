/*
 * Shows two combined bar-and-line charts, one for course performance and one for assessment
 * performance, in a RecyclerView driven by ChartAdapter. performanceCourse first checks the
 * network through DialogUtil and, if it is available, starts both requests, each served from cache
 * for up to one minute and otherwise loaded from the network. The callbacks may finish in either
 * order. Each writes its chart into a fixed two-slot array and resubmits the whole array with
 * GraphColumn. GraphColumn is the larger of the two charts' highest allotted counts, kept in
 * CloumnCourse and CloumnAssessment, which both callbacks share.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ChartAdapter;
import com.DALRAFEN.iLearnservice.api.request.PerformanceInAssessmentsRequest;
import com.DALRAFEN.iLearnservice.api.request.PerformanceInCoursesRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.ChartItem;
import com.DALRAFEN.iLearnservice.model.ChartViewHolder;
import com.DALRAFEN.iLearnservice.model.response.PerformanceAssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.PerformanceCoursesResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.PerformanceActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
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

public class MyPerformanceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Uses PerformanceActivity's class name, so this fragment's log lines appear under that tag.
     */
    public static final String TAG = PerformanceActivity.class.getName();

    View rootView;
    CoordinatorLayout mRoot;
    private View progressBar;
    private CombinedChart chart;
    private ChartAdapter mAdapter;
    /**
     * Slot 0 holds the course chart and slot 1 the assessment chart. Each stays null until its
     * request succeeds.
     */
    private ChartItem[] dataset;
    private int CloumnCourse=0;
    private int CloumnAssessment=0;
    /**
     * The larger of CloumnCourse and CloumnAssessment, recomputed by whichever callback runs, and
     * passed to the adapter with each new dataset.
     */
    private int GraphColumn;
    String Channel_id ="";
    private DataHandler datHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_performance, container, false);
        HomeActivity.currentFragment = new MyPerformanceFragment();

        datHandler=new DataHandler(getActivity());
        Channel_id = datHandler.getData("channels_id");

        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);
        progressBar = rootView.findViewById(R.id.progress_bar);
        chart = (CombinedChart) rootView.findViewById(R.id.bar_chart);

        PrefUtils.init(getActivity());

        // The adapter starts with a list of two nulls. Each later setDataset replaces it with a
        // fresh copy of the array.
        dataset = new ChartItem[2];

        mAdapter = new ChartAdapter(new ArrayList<>(Arrays.asList(dataset)), getActivity());
        setUpRecyclerView(R.id.recycler_view, mAdapter);
        performanceCourse();

        return rootView;
    }

    /**
     * Private overload that binds a RecyclerView by id in rootView to a linear layout and the
     * given chart adapter.
     */
    private void setUpRecyclerView(int id, RecyclerView.Adapter<ChartViewHolder> adapter) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void performanceCourse() {
        // If DialogUtil reports no network, neither request is started and the charts keep their
        // null slots.
        if(!DialogUtil.isNetworkAvailable(mRoot,1,this,getActivity())) {
            return;
        }

        Log.d(TAG, "Dataset Size: " + dataset.length);
        final PerformanceInCoursesRequest performanceInCoursesRequest  = new PerformanceInCoursesRequest();
        // The string resource id doubles as the cache key. A cached result younger than one minute
        // is returned without a network call.
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(performanceInCoursesRequest, R.string.online_course_performance, DurationInMillis.ONE_MINUTE, new RequestListener<PerformanceCoursesResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failed course request only hides the progress bar, so slot 0 stays null.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(PerformanceCoursesResponse.List performanceCoursesResponseList) {
                progressBar.setVisibility(View.GONE);
                ArrayList<String> xVals = new ArrayList<String>();
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
                ArrayList<Entry> yVals3 = new ArrayList<Entry>();
                ArrayList<Integer> yValstemp = new ArrayList<Integer>();
                int i=0;
              for(PerformanceCoursesResponse performance : performanceCoursesResponseList) {
                    xVals.add(performance.time);
                    // The second argument is the x index, which ties each bar to the label at the
                    // same position in xVals.
                    yVals1.add(new BarEntry(performance.numcourses, i));
                    yVals2.add(new BarEntry(performance.completed, i));
                    // Completion rate as a percentage, e.g. completed 3 of numcourses 4 gives
                    // 3*100/4 = 75.0. A row with no courses has no rate.
                    if (performance.numcourses != 0)
                        yVals3.add(new Entry(((float) performance.completed * 100) / (float) performance.numcourses, i));
                    yValstemp.add(performance.numcourses);
                    i++;
                }
                // The highest numcourses across all rows, or 0 for an empty list, so an empty
                // response cannot make Collections.max throw.
                CloumnCourse=yValstemp.isEmpty() ? 0 : Collections.max(yValstemp);

                // If the assessment reply has not arrived yet, CloumnAssessment is still 0 and
                // this chart's own maximum wins. For example, courses at most 10 and assessments
                // at most 7 give GraphColumn 10, whichever callback runs last.
                if(CloumnCourse > CloumnAssessment)
                    GraphColumn=CloumnCourse;
                else
                    GraphColumn=CloumnAssessment;

                BarDataSet set1 = new BarDataSet(yVals1, "Number of Courses");
                set1.setColor(Color.parseColor("#5B9BD5"));
                set1.setBarSpacePercent(20f);

                BarDataSet set2 = new BarDataSet(yVals2, "Completed");
                set2.setColor(Color.parseColor("#02B050"));
                set2.setBarSpacePercent(20f);

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                dataSets.add(set2);

                BarData data = new BarData(xVals, dataSets);

                LineDataSet lineSet = new LineDataSet(yVals3, "Completion Rate");
                lineSet.setColor(Color.parseColor("#ADADAD"));
                lineSet.setLineWidth(2.5f);
                lineSet.setDrawValues(true);
                lineSet.setValueTextSize(14f);
                lineSet.setCircleRadius(0);
                lineSet.setValueTextColor(Color.BLACK);

                // The line shares the bar chart's x labels. Rows skipped for having no courses
                // leave a gap, since the remaining entries keep their own x index.
                LineData lineData = new LineData(xVals, lineSet);

                dataset[0] = new ChartItem(R.string.online_course_performance, data, lineData);
                mAdapter.setDataset(new ArrayList<>(Arrays.asList(dataset)),GraphColumn);
                Log.d(TAG, "Dataset Size: " + dataset.length);

            }
        });

        final PerformanceInAssessmentsRequest performanceInAssessmentsRequest = new PerformanceInAssessmentsRequest();
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(performanceInAssessmentsRequest, R.string.assessment_performance, DurationInMillis.ONE_MINUTE, new RequestListener<PerformanceAssessmentsResponse.List>() {
            @Override
            public void onRequestSuccess(PerformanceAssessmentsResponse.List performanceAssessmentsResponseList) {
                // Whichever request succeeds first hides the progress bar.
                progressBar.setVisibility(View.GONE);

                ArrayList<String> xVals = new ArrayList<String>();
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
                ArrayList<Entry> yVals4 = new ArrayList<Entry>();
                ArrayList<Integer> yValstemp = new ArrayList<Integer>();
                int i = 0;
                for (PerformanceAssessmentsResponse res : performanceAssessmentsResponseList) {
                    xVals.add(res.time);
                    // The counts arrive as strings, and a missing value counts as 0.
                    int CountPass = res.passed==null? 0:Integer.parseInt(res.passed);
                    int CountApp = res.appeared==null? 0:Integer.parseInt(res.appeared);
                    int CountAssessAlloted = res.numassessments==null? 0:Integer.parseInt(res.numassessments);

                    // Pass rate against appeared, not allotted. For example, passed 6 of appeared
                    // 8 gives 6*100/8 = 75.0. A row nobody appeared in has no rate.
                    if (CountApp != 0)
                        yVals4.add(new Entry(((float) CountPass * 100) / (float) CountApp, i));
                    yVals1.add(new BarEntry(CountAssessAlloted, i));
                    yVals2.add(new BarEntry(CountApp, i));
                    yVals3.add(new BarEntry(CountPass, i));
                    yValstemp.add(CountAssessAlloted);
                    i++;
                }
                // Computed the same way as CloumnCourse, but from the allotted assessment count.
                CloumnAssessment=yValstemp.isEmpty() ? 0 : Collections.max(yValstemp);

                if(CloumnAssessment>CloumnCourse)
                    GraphColumn=CloumnAssessment;
                else
                    GraphColumn=CloumnCourse;

                // Bars are added in the order appeared, allotted, pass, so each label groups them
                // that way. yVals1 holds the allotted counts even though it is listed second.
                BarDataSet appSet = new BarDataSet(yVals2, "Appeared");
                appSet.setBarSpacePercent(20f);
                appSet.setColor(Color.parseColor("#5B9BD5"));

                BarDataSet allottedSet = new BarDataSet(yVals1, "No. of assessments alloted");
                allottedSet.setBarSpacePercent(20f);
                allottedSet.setColor(Color.parseColor("#ED7D31"));

                BarDataSet passSet = new BarDataSet(yVals3, "Pass");
                passSet.setBarSpacePercent(20f);
                passSet.setColor(Color.parseColor("#A5A5A5"));

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(appSet);
                dataSets.add(allottedSet);
                dataSets.add(passSet);
                BarData data = new BarData(xVals, dataSets);

                LineDataSet passRateSet = new LineDataSet(yVals4, "Pass Rate");
                passRateSet.setColor(Color.parseColor("#FFC41A"));
                passRateSet.setLineWidth(2.5f);
                passRateSet.setDrawValues(true);
                passRateSet.setCircleRadius(0);
                passRateSet.setValueTextSize(14f);
                passRateSet.setValueTextColor(Color.BLACK);

                LineData lineData = new LineData(xVals, passRateSet);

                // Only slot 1 is replaced. Slot 0 keeps whatever the course callback stored,
                // possibly still null.
                dataset[1] = new ChartItem(R.string.assessment_performance, data, lineData);
                mAdapter.setDataset(new ArrayList<>(Arrays.asList(dataset)),GraphColumn);
                Log.d(TAG, "Dataset Size: " + dataset.length);
            }

            // A failed assessment request changes nothing: slot 1 stays null and the progress bar
            // is left as it is.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }
        });
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onClick(View view) {

    }

}
