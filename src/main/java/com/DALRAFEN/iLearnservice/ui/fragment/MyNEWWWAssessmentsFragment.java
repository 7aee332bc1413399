/*
 * Fetches the user's assessments and shows them as a pending list or a history list, refetching
 * each time the screen resumes or either list tab is tapped. onCreateView inflates the layout and
 * initialize binds the views and creates both lists before onResume styles the screen and calls
 * getAssessments. getAssessments runs an AssessmentRequest through the inherited spice manager.
 * Its success callback sorts each item into dataset or pastDataset by progress and by enrol and
 * end dates in epoch seconds, then shows whichever list isPendingTab selects. The other three
 * tab-bar entries are handed off as local broadcasts.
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

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CustomListAdapter;
import com.DALRAFEN.iLearnservice.api.request.AssessmentRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.AssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Acts as the click listener for the four tab-bar entries and the two list tabs registered in
 * initialize.
 */
public class MyNEWWWAssessmentsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyAssessmentsFragment.class.getName();
    View rootView;
    CoordinatorLayout mRoot;
    TextView tvCourses, tvAssessments, tvAudioVideo, tvKnowledge, tvPending, tvHistory;
    RelativeLayout rlTop, rlPending, rlHistory;
    LinearLayout llCourses, llAssessments, llAudioVideo, llKnowledge;
    ImageView ivCourses, ivAssessments, ivAudioVideo, ivKnowledge;
    private CustomListAdapter mAdapter;
    /**
     * Pending items; cleared and refilled on every successful response, and read by the pending
     * adapter's row clicks to find the tapped item.
     */
    private ArrayList<Base> dataset;
    /**
     * History items; cleared and refilled alongside dataset, and read by the history adapter's row
     * clicks.
     */
    private ArrayList<Base> pastDataset;
    private View progressBar;
    private TextView emptyText;
    /**
     * These three hold per-item values during sorting and are reset or overwritten for each item,
     * so they carry no meaning between responses.
     */
    int CourseEnroldate = 0;
    int IntTimeStamp = 0;
    int CourseEndate = 0;
    private TextView tvStatus,tvCount;

    /**
     * Read only when a response arrives, not when the request is sent, so the list shown is the
     * tab selected at that moment.
     */
    boolean isPendingTab=true;

    public MyNEWWWAssessmentsFragment() {
        // Required empty public constructor
    }

    public static MyNEWWWAssessmentsFragment newInstance() {
        return new MyNEWWWAssessmentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_assessments, container, false);

        // Stores a new MyAssessmentsFragment instance, not this object, in HomeActivity's static
        // currentFragment.
        HomeActivity.currentFragment = new MyAssessmentsFragment();
        // Must run before onResume, which reads the views and lists that initialize sets up.
        initialize();

        return rootView;
    }

    /**
     * Every resume resets the screen to the pending tab and fetches again, so a history tab chosen
     * earlier is not kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
        rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
        // Both fonts are loaded from assets on every resume, but they are applied only in the
        // "isfromnexa" branch.
        Typeface tfTextRegular = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
        Typeface tfTextMedium = Typeface.createFromAsset(getActivity().getAssets(), "KeplerStd-Capt.otf");
        isPendingTab=true;
        // The same preference picks the highlight colour and the flag passed on to the request.
        if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")){
            tvPending.setTypeface(tfTextRegular);
            tvHistory.setTypeface(tfTextRegular);
            tvStatus.setTypeface(tfTextMedium);
            tvCount.setTypeface(tfTextMedium);

            tvCourses.setTypeface(tfTextRegular);
            tvAssessments.setTypeface(tfTextRegular);
            tvAudioVideo.setTypeface(tfTextRegular);
            tvKnowledge.setTypeface(tfTextRegular);
            emptyText.setTypeface(tfTextRegular);

            tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
            ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));

            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            getAssessments(true);
        }else {
            tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getAssessments(false);
        }
    }

    void initialize() {
        // The four tab-bar entries are looked up inside the tab_bar view; the remaining views are
        // looked up in rootView.
        View view = rootView.findViewById(R.id.tab_bar);

        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        rlPending = (RelativeLayout) rootView.findViewById(R.id.rl_pending);
        rlHistory = (RelativeLayout) rootView.findViewById(R.id.rl_history);

        llCourses = (LinearLayout) view.findViewById(R.id.ll_courses);
        llAssessments = (LinearLayout) view.findViewById(R.id.ll_assessments);
        llAudioVideo = (LinearLayout) view.findViewById(R.id.ll_audio_video);
        llKnowledge = (LinearLayout) view.findViewById(R.id.ll_knowledge_center);

        ivCourses = (ImageView) view.findViewById(R.id.iv_courses);
        ivAssessments = (ImageView) view.findViewById(R.id.iv_assessments);
        ivAudioVideo = (ImageView) view.findViewById(R.id.iv_audio_video);
        ivKnowledge = (ImageView) view.findViewById(R.id.iv_knowledge_center);

        tvCourses = (TextView) view.findViewById(R.id.tv_courses);
        tvAssessments = (TextView) view.findViewById(R.id.tv_assessments);
        tvAudioVideo = (TextView) view.findViewById(R.id.tv_audio_video);
        tvKnowledge = (TextView) view.findViewById(R.id.tv_knowledge_center);
        tvPending = (TextView) rootView.findViewById(R.id.tv_pending);
        tvHistory = (TextView) rootView.findViewById(R.id.tv_history);

        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);

        PrefUtils.init(getActivity());
        // Created here once, so later requests clear and refill these same list objects instead of
        // replacing them.
        dataset = new ArrayList<>();
        pastDataset = new ArrayList<>();

        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
        rlPending.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Three of the tab-bar entries only broadcast a message and leave the switch to
            // whatever receives it; this fragment does not change its own views for them.
            case R.id.ll_courses:
                sendMessage("myCoursesTabClick");
                break;
            case R.id.ll_assessments:
                // Re-highlights the assessments entry and greys the other three, without fetching
                // again.
                if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")){
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                }else {
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                }

                break;
            case R.id.ll_audio_video:
                sendMessage("audioVideoHubTabClick");
                break;
            case R.id.ll_knowledge_center:
                sendMessage("knowledgeCenterTabClick");
                break;
            // The tab backgrounds and isPendingTab are set before the fetch, because the response
            // callback reads isPendingTab to decide which list to show.
            case R.id.rl_pending:
                rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab=true;
                if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
                    getAssessments(true);
                }else {
                    getAssessments(false);
                }
                break;
            case R.id.rl_history:
                rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab=false;
                if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
                    getAssessments(true);
                }else {
                    getAssessments(false);
                }
                break;

        }
    }

    /**
     * Sends a local broadcast with action "custom-event-name" and the text in the "message" extra;
     * only receivers registered with LocalBroadcastManager in this app get it.
     */
    private void sendMessage(String message) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * The flag is passed straight to AssessmentRequest; when the network check fails the method
     * returns before the progress bar is shown, leaving both lists and the screen as they were.
     */
    public void getAssessments(boolean isfromNexa) {
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity())) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Log.d(TAG, "making request");
        AssessmentRequest mRequest = new AssessmentRequest(isfromNexa);
        getSpiceManager().execute(mRequest, new RequestListener<AssessmentsResponse.List>() {

            // On failure both lists are emptied and the adapter is told, so no stale row stays to
            // be tapped, and the count shows none; the empty text is left as it was.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                progressBar.setVisibility(View.GONE);
                dataset.clear();
                pastDataset.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                tvCount.setText("0");
            }

            @Override
            public void onRequestSuccess(AssessmentsResponse.List response) {
                progressBar.setVisibility(View.GONE);
                // Clearing first keeps repeated fetches from piling duplicate rows into the lists.
                dataset.clear();
                pastDataset.clear();
                for (int i = 0; i < response.size(); i++) {

                    // Each item is copied field by field into a new AssessmentsResponse, and only
                    // these seven fields are carried over.
                    AssessmentsResponse temp = new AssessmentsResponse();
                    temp.id = response.get(i).id;
                    temp.startdate = response.get(i).startdate;
                    temp.enddate = response.get(i).enddate;
                    temp.enroldate = response.get(i).enroldate;
                    temp.fullname = response.get(i).fullname;
                    temp.url = response.get(i).url;
                    temp.progress = response.get(i).progress;
                    // An item whose enddate is null, blank or the text "null" is dropped and goes
                    // into neither list.
                    if (response.get(i).enddate != null && !response.get(i).enddate.trim().isEmpty() && !response.get(i).enddate.equals("null")) {
                        // A non-numeric or out-of-int-range date makes Integer.parseInt throw, as
                        // does a null progress; the exception is caught, so that one item is
                        // skipped and the loop goes on.
                        try {
                            // A completed item goes to history whatever its dates are.
                            if (temp.progress.equalsIgnoreCase("Completed")) {
                                pastDataset.add(temp);
                            } else {
                                long dt = System.currentTimeMillis();
                                int dateInMillisec = (int) dt;
                                Timestamp timestamp = new Timestamp(dateInMillisec);
                                String alphaDate = timestamp.toString();
                                // Current time in whole seconds, to compare with the dates, which
                                // are parsed as epoch seconds.
                                IntTimeStamp = (int) (dt / 1000);

                                // Reset for every item, so a null enroldate counts as 0 and does
                                // not reuse the previous item's value.
                                CourseEnroldate = 0;
                                CourseEndate = 0;

                                if (temp.enddate != null) {
                                    if (temp.enddate.equalsIgnoreCase("")) {
                                        CourseEndate = 0;
                                    } else {
                                        CourseEndate = Integer.parseInt(temp.enddate);
                                    }
                                }
                                if (temp.enroldate != null) {
                                    if (temp.enroldate.equalsIgnoreCase("")) {
                                        CourseEnroldate = 0;
                                    } else {
                                        CourseEnroldate = Integer.parseInt(temp.enroldate);
                                    }
                                }
                                // Example: with now at 1700000000, an enroldate of 1600000000 and
                                // an enddate of 1650000000 are both earlier, so the item goes to
                                // history; an enddate of 1800000000 fails this test and the item
                                // stays pending.
                                if ((CourseEnroldate < IntTimeStamp) && (CourseEndate < IntTimeStamp)) {
                                    // Both dates are 0 only when enddate is "0" and enroldate is
                                    // null, empty or "0"; an unfinished item like that is kept as
                                    // pending instead of history.
                                    if (CourseEnroldate == 0 && CourseEndate == 0) {
                                        if (temp.progress.equalsIgnoreCase("Completed")) {
                                            pastDataset.add(temp);
                                        } else {
                                            dataset.add(temp);
                                        }
                                    } else {
                                        pastDataset.add(temp);
                                    }

                                } else {
                                    // The item stays pending when either date is at or after the
                                    // current second.
                                    dataset.add(temp);
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                if(isPendingTab) {
                    // If the fragment is no longer attached, the callback stops here before
                    // touching views or building an adapter that needs the Activity.
                    if (getActivity() == null)
                        return;
                    // The tab counter shows the size of the list being displayed, not the total of
                    // both lists.
                    if (dataset != null) {
                        tvCount.setText(String.valueOf(dataset.size()));
                        tvStatus.setText("Pending");
                    }

                    // A new adapter is built on every response; the row listener casts the view's
                    // tag to int, so each row's tag must hold its Integer position in dataset.
                    mAdapter = new CustomListAdapter(getActivity(), dataset, Type.ASSESSMENTS, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            AssessmentsResponse temp = (AssessmentsResponse) dataset.get(position);
                            Log.d(TAG, temp.url);

                            CourseAssessmentDetailsFragment courseAssessmentDetailsFragment = new CourseAssessmentDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("course_id", String.valueOf(temp.id));
                            // Only the pending path adds from_where; history rows send course_id
                            // alone.
                            bundle.putString("from_where","fromAssessment");
                            courseAssessmentDetailsFragment.setArguments(bundle);
                            // Replacing containerView and adding to the back stack lets Back
                            // return to this list.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, courseAssessmentDetailsFragment).addToBackStack(null).commit();
                            // The course name is broadcast as the message, on the same channel as
                            // the tab-bar clicks.
                            sendMessage(temp.fullname);
                        }
                    });

                    // setUpRecyclerView is handed the new adapter each time, so the list shows the
                    // freshly sorted items.
                    setUpRecyclerView(rootView, R.id.rv_assessment, mAdapter);
                    mAdapter.notifyDataSetChanged();

                    emptyText.setText(R.string.message_empty_assessments);
                    // Exactly one of the empty text and the list is visible: the text when the
                    // list is empty, the list otherwise.
                    emptyText.setVisibility(dataset != null && !dataset.isEmpty() ? View.GONE : View.VISIBLE);
                    recyclerView.setVisibility(dataset != null && !dataset.isEmpty() ? View.VISIBLE : View.GONE);
                }else {
                    if (getActivity() == null)
                        return;
                    // Mirrors the pending branch, with the counter and status showing history
                    // instead.
                    if (pastDataset != null) {
                        tvCount.setText(String.valueOf(pastDataset.size()));
                        tvStatus.setText("History");
                    }
                    // A history row's tag must likewise hold its Integer position, here an index
                    // into pastDataset.
                    mAdapter = new CustomListAdapter(getActivity(), pastDataset, Type.ASSESSMENTS, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            AssessmentsResponse temp = (AssessmentsResponse) pastDataset.get(position);
                            // A history item opens only while its enddate, read as epoch
                            // seconds, is not earlier than now. Tapping an item whose end has
                            // passed does nothing.
                            if (Long.parseLong(temp.enddate) >= System.currentTimeMillis() / 1000) {
                                Log.d(TAG, temp.url);
                                CourseAssessmentDetailsFragment courseAssessmentDetailsFragment = new CourseAssessmentDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("course_id", String.valueOf(temp.id));
                                // Unlike the pending path, the bundle carries no from_where value.
                                courseAssessmentDetailsFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, courseAssessmentDetailsFragment).addToBackStack(null).commit();
                                sendMessage(temp.fullname);
                            }
                        }
                    });

                    setUpRecyclerView(rootView, R.id.rv_assessment, mAdapter);
                    mAdapter.notifyDataSetChanged();

                    emptyText.setText(R.string.message_empty_assessments);
                    // As on the pending tab, an empty history shows only the text and a non-empty
                    // one shows only the list.
                    emptyText.setVisibility(pastDataset != null && !pastDataset.isEmpty() ? View.GONE : View.VISIBLE);
                    recyclerView.setVisibility(pastDataset != null && !pastDataset.isEmpty() ? View.VISIBLE : View.GONE);
                }

            }
        });
    }
}
