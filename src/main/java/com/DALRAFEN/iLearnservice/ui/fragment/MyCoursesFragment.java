/*
 * Shows a list of courses split into pending and history, fetched from the server each time the
 * screen resumes or a pending/history pill is tapped. onCreateView binds the views and reads the
 * stored designation and channel id. onResume uses the channel id to pick colours, fonts and the
 * flag passed to CoursesRequest. getCourse runs the request through the base fragment's spice
 * manager, and its success callback splits the response into dataset and pastDataset. It then
 * builds an adapter over whichever list isPendingTab selects. Taps on the other bottom tabs become
 * local broadcasts, and a tapped course opens CourseAssessmentDetailsFragment after its
 * coordinates are written to DataHandler.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CustomListAdapter;
import com.DALRAFEN.iLearnservice.api.request.CoursesRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Serves as the click listener for the four bottom tab items and the two pending/history pills,
 * all routed through the single onClick(View) by view id.
 */
public class MyCoursesFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyCoursesFragment.class.getName();

    CoordinatorLayout mRoot;

    /**
     * Pending list: courses not marked Completed whose enrol or end time has not yet passed, or
     * whose enrol or end value is zero; cleared and refilled on every successful response.
     */
    private ArrayList<Base> dataset;
    /**
     * History list: courses marked Completed, plus those whose enrol and end times are both
     * nonzero and already passed; cleared and refilled together with dataset.
     */
    private ArrayList<Base> pastDataset;
    /**
     * Replaced by a new adapter on every successful response; it stays null until the first one,
     * which is why the failure path checks it before notifying.
     */
    private CustomListAdapter mAdapter;
    /**
     * Made visible when a request starts and hidden again in both callbacks; a request skipped for
     * lack of network never shows it.
     */
    private View progressBar;

    private TextView emptyText;
    View rootView;

    private TextView tvCount, tvStatus;

    /**
     * Takes no arguments; all state is loaded from DataHandler and the server once the view
     * exists.
     */
    public static MyCoursesFragment newInstance() {
        return new MyCoursesFragment();
    }

    /**
     * Scratch values for the classification loop in getCourse, rewritten for each course; both
     * dates and the current time are whole seconds compared directly against each other.
     */
    int CourseEnroldate = 0;
    int IntTimeStamp = 0;
    int CourseEndate = 0;
    RelativeLayout rlTop;
    RelativeLayout rlPending, rlHistory;
    /**
     * Selects which list getCourse displays; it is read when the response arrives, not when the
     * request is sent, so a response always fills the pill selected at that moment.
     */
    boolean isPendingTab = true;
    /**
     * Loaded from DataHandler in onCreateView; "STR", in any case, blocks the assessments,
     * audio/video and knowledge tabs in onClick.
     */
    String lSrdesignation = "";
    /**
     * Loaded from DataHandler in onCreateView; "1" selects colorPrimary and getCourse(false), "2"
     * the colorNexa theme with custom fonts and getCourse(true), and anything else truevalue and
     * getCourse(true).
     */
    String Channel_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_my_courses, container,
                false);

        HomeActivity.currentFragment = new MyCoursesFragment();

        // initialize must run first: it finds every view and creates both lists, which onResume
        // and the request callbacks use.
        initialize();
        // datHandler is created only here, so onClick and the row listeners depend on onCreateView
        // having run; the two values read next stay fixed until the view is recreated.
        datHandler = new DataHandler(getActivity());
        lSrdesignation = datHandler.getData("designation");
        Channel_id = datHandler.getData("channels_id");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets the screen to the pending pill, whatever pill was selected before
        // leaving, and then refetches below.
        rlPending.setBackground(getActivity().getResources().getDrawable(
                R.drawable.rounded_border_view_white));
        rlHistory.setBackground(getActivity().getResources().getDrawable(
                R.drawable.rounded_border_view_transparent));

        isPendingTab = true;

        // Both fonts are loaded from assets on every resume but applied only in the channel "2"
        // branch.
        Typeface firaSansRegular = Typeface.createFromAsset(
                getActivity().getAssets(), "FiraSans-Regular.ttf");
        Typeface keplerStd = Typeface.createFromAsset(getActivity().getAssets(),
                "KeplerStd-Capt.otf");

        // Each branch tints the courses tab and top bar and then fetches; the branches differ only
        // in colour, fonts and the isFromNexa flag.
        if (Channel_id.equalsIgnoreCase("1")) {
            tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getCourse(false);

        } else if (Channel_id.equalsIgnoreCase("2")) {
            tvPending.setTypeface(firaSansRegular);
            tvHistory.setTypeface(firaSansRegular);
            tvStatus.setTypeface(keplerStd);
            tvCount.setTypeface(keplerStd);

            tvCourses.setTypeface(firaSansRegular);
            tvAssessments.setTypeface(firaSansRegular);
            tvAudioVideo.setTypeface(firaSansRegular);
            tvKnowledge.setTypeface(firaSansRegular);
            emptyText.setTypeface(firaSansRegular);

            tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
            ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            getCourse(true);


        } else {
            tvCourses.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
            ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
            getCourse(true);
        }
    }

    /**
     * Tab-bar views, found inside the tab_bar view rather than directly in the root view.
     */
    ImageView ivCourses, ivAssessments, ivAudioVideo, ivKnowledge;
    TextView tvCourses, tvAssessments, tvAudioVideo, tvKnowledge;
    TextView tvPending, tvHistory;
    LinearLayout llCourses, llAssessments, llAudioVideo, llKnowledge;

    /**
     * Binds all views from rootView, so it must run after inflation. It also sets the empty-list
     * text, initializes PrefUtils and creates both lists, then registers this fragment as the
     * click listener for four tabs and two pills.
     */
    void initialize() {
        View tabBar = rootView.findViewById(R.id.tab_bar);
        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);

        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        rlPending = (RelativeLayout) rootView.findViewById(R.id.rl_pending);
        rlHistory = (RelativeLayout) rootView.findViewById(R.id.rl_history);

        llCourses = (LinearLayout) tabBar.findViewById(R.id.ll_courses);
        llAssessments = (LinearLayout) tabBar.findViewById(R.id.ll_assessments);
        llAudioVideo = (LinearLayout) tabBar.findViewById(R.id.ll_audio_video);
        llKnowledge = (LinearLayout) tabBar.findViewById(R.id.ll_knowledge_center);

        ivCourses = (ImageView) tabBar.findViewById(R.id.iv_courses);
        ivAssessments = (ImageView) tabBar.findViewById(R.id.iv_assessments);
        ivAudioVideo = (ImageView) tabBar.findViewById(R.id.iv_audio_video);
        ivKnowledge = (ImageView) tabBar.findViewById(R.id.iv_knowledge_center);

        tvCourses = (TextView) tabBar.findViewById(R.id.tv_courses);
        tvAssessments = (TextView) tabBar.findViewById(R.id.tv_assessments);
        tvAudioVideo = (TextView) tabBar.findViewById(R.id.tv_audio_video);
        tvKnowledge = (TextView) tabBar.findViewById(R.id.tv_knowledge_center);

        tvPending = (TextView) rootView.findViewById(R.id.tv_pending);
        tvHistory = (TextView) rootView.findViewById(R.id.tv_history);

        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        emptyText.setText(R.string.message_empty_courses);

        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);

        // initialize sharedpref
        PrefUtils.init(getActivity());

        // initialize dataset
        dataset = new ArrayList<>();
        // Created once per view; getCourse only clears and refills these, so each new adapter and
        // row listener refers to the same list objects.
        pastDataset = new ArrayList<>();

        // set on click listeners
        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);

        rlPending.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Courses only recolours the tabs, and the other three broadcast a key unless blocked; the
        // pills swap styling, set isPendingTab and refetch.
        switch (view.getId()) {
            case R.id.ll_courses:
                // Stores "no" under the assessment key, as audio/video and knowledge do; only the
                // assessments tab stores "yes".
                datHandler.addData("assessment", "no");
                // No fetch happens here, so the list already on screen stays; the active tab gets
                // the channel colour and the other three get colorText.
                if (Channel_id.equalsIgnoreCase("1")) {
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else {
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                }
                break;
            case R.id.ll_assessments:
                // Compared ignoring case, so "str" blocks as well; a blocked user gets only a
                // toast and the stored assessment flag is left unchanged.
                if (lSrdesignation.equalsIgnoreCase("STR")) {
                    Toast.makeText(getActivity(),"This feature is not available for you",Toast.LENGTH_SHORT).show();
                }else {
                    datHandler.addData("assessment", "yes");
                    // Only a broadcast is sent; this fragment does not change screens itself.
                    sendMessage("myAssessmentsTabClick");
                }
                break;
            case R.id.ll_audio_video:
                if (lSrdesignation.equalsIgnoreCase("STR")) {
                    Toast.makeText(getActivity(),"This feature is not available for you",Toast.LENGTH_SHORT).show();
                }else {
                    datHandler.addData("assessment", "no");
                    sendMessage("audioVideoHubTabClick");
                }
                break;
            case R.id.ll_knowledge_center:
                if (lSrdesignation.equalsIgnoreCase("STR")) {
                    Toast.makeText(getActivity(),"This feature is not available for you",Toast.LENGTH_SHORT).show();
                }else {
                    datHandler.addData("assessment", "no");
                    sendMessage("knowledgeCenterTabClick");
                }
                break;
            // Same styling and fetch as onResume, so tapping the already selected pill still
            // refetches.
            case R.id.rl_pending:
                rlPending.setBackground(getActivity().getResources().getDrawable(
                        R.drawable.rounded_border_view_white));
                rlHistory.setBackground(getActivity().getResources().getDrawable(
                        R.drawable.rounded_border_view_transparent));
                isPendingTab = true;
                if (Channel_id.equalsIgnoreCase("1")) {
                    getCourse(false);
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    getCourse(true);
                } else {
                    getCourse(true);
                }
                break;
            case R.id.rl_history:
                rlHistory.setBackground(getActivity().getResources().getDrawable(
                        R.drawable.rounded_border_view_white));
                rlPending.setBackground(getActivity().getResources().getDrawable(
                        R.drawable.rounded_border_view_transparent));
                // History styling mirrors the pending pill, and the fetch flag follows the same
                // channel rule; both pills request the same data and differ only in which list is
                // shown.
                isPendingTab = false;
                if (Channel_id.equalsIgnoreCase("1")) {
                    getCourse(false);
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    getCourse(true);
                } else {
                    getCourse(true);
                }
                break;
        }
    }

    @Override
    public void onClick(int position) {
    }

    /**
     * Sends an in-process broadcast with action "custom-event-name" and the text under the
     * "message" extra; only receivers registered with LocalBroadcastManager for that action get
     * it.
     */
    private void sendMessage(String title) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", title);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private DataHandler datHandler;

    /**
     * isFromNexa is passed straight to CoursesRequest; the callers in this class pass false only
     * for channel "1".
     */
    public void getCourse(final boolean isFromNexa) {

        // With no network the method returns before touching the progress bar or the lists, so the
        // previous list stays on screen.
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this,  getActivity()))
            return;
        progressBar.setVisibility(View.VISIBLE);

        Log.d(TAG, "making request");

        CoursesRequest request = new CoursesRequest(isFromNexa);
        // The anonymous listener reads this fragment's fields, so results go to this instance's
        // lists and views.
        getSpiceManager().execute(request, new RequestListener<CourseResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // release progressbar
                progressBar.setVisibility(View.GONE);
                // After a failure both lists are empty; the adapter is told, so no stale row stays
                // on screen to be tapped, and the count shows none.
                dataset.clear();
                pastDataset.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                tvCount.setText("0");
            }

            @Override
            public void onRequestSuccess(CourseResponse.List courses) {
                // release progressbar
                progressBar.setVisibility(View.GONE);

                // Both lists are emptied before the loop, so each response replaces the previous
                // split rather than appending to it.
                dataset.clear();
                pastDataset.clear();

                for (int i = 0; i < courses.size(); i++) {
                    // Each course is copied into a fresh object with only these fields; nothing
                    // else on the response item is carried into the lists.
                    CourseResponse course = new CourseResponse();
                    course.id = courses.get(i).id;
                    course.startdate = courses.get(i).startdate;
                    course.enddate = courses.get(i).enddate;
                    course.enroldate = courses.get(i).enroldate;
                    course.fullname = courses.get(i).fullname;
                    course.url = courses.get(i).url;
                    course.progress = courses.get(i).progress;

                    // Coordinates are copied only when latitude is present; otherwise both keep
                    // the new object's defaults, and longitude is never checked on its own.
                    if(courses.get(i).latitude != null){
                        course.latitude = courses.get(i).latitude;
                        course.longitude = courses.get(i).longitude;
                    }

                    // Written for every course into one key, including courses skipped below, so
                    // after the loop it holds the last course's value; an empty response writes
                    // nothing.
                    datHandler.addData("course_duration",courses.get(i).course_duration);

                    // A course whose end value is null, blank or the text "null" is left out of
                    // both lists and never shown.
                    if (courses.get(i).enddate != null
                            && !courses.get(i).enddate.trim().isEmpty()
                            && !courses.get(i).enddate.equals("null")) {

                        // Any exception while classifying one course, such as a value
                        // Integer.parseInt cannot read or a null progress, is caught here; that
                        // course lands in neither list and the loop goes on.
                        try {
                            // Completed courses go to history regardless of their dates.
                            if (course.progress.equalsIgnoreCase("Completed")) {
                                pastDataset.add(course);
                            } else {

                                long millis = System.currentTimeMillis();
                                Timestamp timestamp = new Timestamp(millis);
                                String d = timestamp.toString();
                                // Current time in whole seconds since the epoch, turned into a
                                // string and parsed back to int; the enrol and end values are
                                // compared against it in that unit.
                                String unixSeconds = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                                IntTimeStamp = Integer.parseInt(unixSeconds);

                                // Both dates start at 0 for each course; the checks below read
                                // them, and an empty or null date stays 0.
                                CourseEnroldate = 0;
                                CourseEndate = 0;

                                // enddate is already known to be non-null and non-blank here, so
                                // the parse branch is the one taken; a value with surrounding
                                // spaces passes the check above but fails parseInt.
                                if (course.enddate != null) {
                                    if (course.enddate.equalsIgnoreCase("")) {
                                        CourseEndate = 0;
                                    } else {
                                        CourseEndate = Integer.parseInt(course.enddate);
                                    }
                                }
                                // A null or empty enrol value stays 0. That counts as already
                                // passed in the comparison below, but it then sends the course to
                                // the zero-value branch.
                                if (course.enroldate != null) {
                                    if (course.enroldate.equalsIgnoreCase("")) {
                                        CourseEnroldate = 0;
                                    } else {
                                        CourseEnroldate = Integer.parseInt(course.enroldate);
                                    }
                                }

                                // courses whose enrol and end dates both lie in the past go to history
                                if (CourseEnroldate < IntTimeStamp && CourseEndate < IntTimeStamp) {
                                    // Example with now = 1700000000: enrol 1600000000 and end
                                    // 1650000000 are both past and nonzero, so the course goes to
                                    // history. Enrol 0 with the same end passes the first test but
                                    // not this one, and the course ends in pending because it is
                                    // not Completed.
                                    if (CourseEnroldate != 0 && CourseEndate != 0) {
                                        pastDataset.add(course);
                                    } else {
                                        if (course.progress.equalsIgnoreCase("Completed")) {
                                            pastDataset.add(course);
                                        } else {
                                            dataset.add(course);
                                        }
                                    }
                                } else {
                                    // Example with now = 1700000000: end 1800000000 has not
                                    // passed, so the course stays pending even if enrolment is
                                    // long past.
                                    dataset.add(course);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the list for the currently selected pill is bound, and tvCount and tvStatus
                // report that list's size and label. The getActivity checks below skip all view
                // updates if the fragment is detached when the response arrives.
                if (isPendingTab) {
                    // set adapter
                    if (getActivity() != null) {
                        if (dataset != null) {
                            tvCount.setText(String.valueOf(dataset.size()));
                            tvStatus.setText("Pending");
                        }

                        // A new adapter is built over the same dataset object on each response,
                        // and its row listener looks items up in that list by position.
                        mAdapter = new CustomListAdapter(getActivity(),
                                dataset, Type.COURSES,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // getting selected course
                                        int pos = (int) view.getTag();
                                        // The row view's tag is cast to int and used as an index
                                        // into dataset, so it must carry the row's position in
                                        // that list.
                                        CourseResponse course = (CourseResponse) dataset.get(pos);

                                        Log.d(TAG, course.url);

                                        CourseAssessmentDetailsFragment checkSelectedCourse = new CourseAssessmentDetailsFragment();
                                        Bundle bundle = new Bundle();
                                        // The detail fragment receives the id as a string and
                                        // "fromCourse" as its origin.
                                        bundle.putString("course_id", String.valueOf(course.id));
                                        bundle.putString("from_where", "fromCourse");

                                        // Coordinates are written to DataHandler before
                                        // navigating, or blanked when absent, so each tap
                                        // overwrites the previous course's values.
                                        if(course.latitude != null){
                                            datHandler.addData("latitude",course.latitude);
                                            datHandler.addData("longitude",course.longitude);
                                        }else {
                                            datHandler.addData("latitude","");
                                            datHandler.addData("longitude","");
                                        }
                                        checkSelectedCourse.setArguments(bundle);
                                        // Replacing the container with a back-stack entry means
                                        // back returns here, and onResume then resets to pending
                                        // and refetches.
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, checkSelectedCourse).addToBackStack(null).commit();
                                    }
                                });
                        // Called with the new adapter on each response so the list view shows the
                        // latest split.
                        setUpRecyclerView(rootView, R.id.recycler_view, mAdapter);

                        //notify change
                        mAdapter.notifyDataSetChanged();

                        emptyText.setText(R.string.message_empty_courses);
                        // Exactly one of the empty message and the list is visible: the message
                        // when the list is empty, the list otherwise.
                        emptyText.setVisibility(dataset == null || dataset.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(dataset != null && !dataset.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // set adapter
                    if (getActivity() != null) {
                        // Mirrors the pending branch, using pastDataset and the "History" label.
                        if (pastDataset != null) {
                            tvCount.setText(String.valueOf(pastDataset.size()));
                            tvStatus.setText("History");
                        }

                        mAdapter = new CustomListAdapter(getActivity(),
                                pastDataset, Type.COURSES,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // getting selected course
                                        int pos = (int) view.getTag();
                                        // History clicks store the coordinates as pending clicks
                                        // do. The course name is broadcast afterwards on the same
                                        // action that carries the tab keys.
                                        CourseResponse course = (CourseResponse) pastDataset.get(pos);

                                        Log.d(TAG, course.url);

                                        CourseAssessmentDetailsFragment checkSelectedCourse = new CourseAssessmentDetailsFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("course_id", String.valueOf(course.id));
                                        bundle.putString("from_where", "fromCourse");
                                        // Both writes test latitude, matching the copy rule in the
                                        // loop, so longitude is stored only when latitude is
                                        // present.
                                        datHandler.addData("latitude", course.latitude != null ? course.latitude : "");
                                        datHandler.addData("longitude", course.latitude != null ? course.longitude : "");
                                        checkSelectedCourse.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, checkSelectedCourse).addToBackStack(null).commit();

                                        sendMessage(course.fullname);
                                    }
                                });

                        setUpRecyclerView(rootView, R.id.recycler_view, mAdapter);

                        //notify change
                        mAdapter.notifyDataSetChanged();

                        emptyText.setText(R.string.message_empty_courses);
                        emptyText.setVisibility(pastDataset == null || pastDataset.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(pastDataset != null && !pastDataset.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }
}
