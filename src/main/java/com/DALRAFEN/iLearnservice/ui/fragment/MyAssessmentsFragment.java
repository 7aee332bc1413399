/*
 * Shows the user's assessments as two lists, pending and history, which it fetches from the server
 * and splits on the device. onCreateView inflates the layout, reads the channel id from
 * DataHandler and wires views and click handlers through initialize. onResume then selects the
 * pending tab, styles the screen for the channel and calls getAssessments. Each response rebuilds
 * dataset and pastDataset, and a new adapter shows whichever list isPendingTab selects; tapping an
 * item opens CourseAssessmentDetailsFragment. Taps on the other bottom tabs are broadcast locally
 * so the host can switch screens, and the DataHandler key "assessment" records whether this tab
 * was the last one chosen.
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

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CustomListAdapter;
import com.DALRAFEN.iLearnservice.api.request.AssessmentRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.AssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.Timestamp;
import java.util.ArrayList;

public class MyAssessmentsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyAssessmentsFragment.class.getName();

    /**
     * dataset holds the pending items and pastDataset holds the history items. Both are created
     * once in initialize, emptied at the start of every response or failure, and then refilled, so
     * an adapter built on them sees the change after notifyDataSetChanged.
     */
    private ArrayList<Base> dataset;
    private ArrayList<Base> pastDataset;
    private CustomListAdapter mAdapter;

    private TextView emptyText;
    private View progressBar;
    CoordinatorLayout mRoot;
    private TextView tvCount, tvStatus;
    RelativeLayout rlPending, rlHistory, rlTop;
    TextView tvHistory, tvPending, tvCourses, tvAssessments, tvAudioVideo, tvKnowledge;
    ImageView ivCourses, ivAssessments, ivAudioVideo, ivKnowledge;
    LinearLayout llCourses, llAssessments, llAudioVideo, llKnowledge;

    /**
     * Epoch-second values used only while one response item is being sorted. They are ints, so a
     * date string above Integer.MAX_VALUE makes parseInt throw, and that item is dropped.
     */
    int CourseEnroldate=0,IntTimeStamp=0,CourseEndate=0;

    private DataHandler datHandler;
    View rootView;

    /**
     * Read when a response arrives, not when the request is sent, so the tab selected at that
     * moment decides which list is shown.
     */
    boolean isPendingTab = true;

    /**
     * "1" selects getAssessments(false) and colorPrimary. "2" and every other value select
     * getAssessments(true); "2" also gets the custom fonts and colorNexa, and any other value gets
     * truevalue.
     */
    String Channel_id = "";

    public static MyAssessmentsFragment newInstance() {
        return new MyAssessmentsFragment();
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_assessments, container, false);
        // The host activity's currentFragment field receives a separate new instance of this
        // class, not the instance whose view is being built here.
        HomeActivity.currentFragment = new MyAssessmentsFragment();

        datHandler = new DataHandler(getActivity());
        // Read once per view creation, so a later change to "channels_id" takes effect only when
        // the view is rebuilt.
        Channel_id = datHandler.getData("channels_id");
        // Must run before onResume, which uses every view found here; the fragment lifecycle calls
        // onCreateView first.
        initialize();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets the screen to the pending tab, so a history selection is not kept
        // after the user leaves and comes back.
        rlPending.setBackground(getActivity().getResources()
                .getDrawable(R.drawable.rounded_border_view_white));
        rlHistory.setBackground(getActivity().getResources()
                .getDrawable(R.drawable.rounded_border_view_transparent));

        // Both typefaces are loaded from assets on every resume, but only the channel "2" branch
        // applies them.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
        Typeface tb = Typeface.createFromAsset(getActivity().getAssets(), "KeplerStd-Capt.otf");
        isPendingTab = true;

        // Each branch highlights the assessments tab in the channel colour and then starts a fresh
        // request for pending items, because isPendingTab was just set to true.
        if(Channel_id.equalsIgnoreCase("1")){
            tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getAssessments(false);
        } else if(Channel_id.equalsIgnoreCase("2")){
            tvPending.setTypeface(tf);
            tvHistory.setTypeface(tf);
            tvStatus.setTypeface(tb);
            tvCount.setTypeface(tb);
            tvCourses.setTypeface(tf);
            tvAssessments.setTypeface(tf);
            tvAudioVideo.setTypeface(tf);
            tvKnowledge.setTypeface(tf);
            emptyText.setTypeface(tf);
            tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
            ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            getAssessments(true);
        } else{
            tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
            ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
            getAssessments(true);
        }
    }

    void initialize() {
        // The four bottom-tab views are searched inside the tab_bar container; every other view is
        // searched from the root view.
        View llTabs = rootView.findViewById(R.id.tab_bar);

        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        rlPending = (RelativeLayout) rootView.findViewById(R.id.rl_pending);
        rlHistory = (RelativeLayout) rootView.findViewById(R.id.rl_history);

        llCourses = (LinearLayout) llTabs.findViewById(R.id.ll_courses);
        llAssessments = (LinearLayout) llTabs.findViewById(R.id.ll_assessments);
        llAudioVideo = (LinearLayout) llTabs.findViewById(R.id.ll_audio_video);
        llKnowledge = (LinearLayout) llTabs.findViewById(R.id.ll_knowledge_center);

        ivCourses = (ImageView) llTabs.findViewById(R.id.iv_courses);
        ivAssessments = (ImageView) llTabs.findViewById(R.id.iv_assessments);
        ivAudioVideo = (ImageView) llTabs.findViewById(R.id.iv_audio_video);
        ivKnowledge = (ImageView) llTabs.findViewById(R.id.iv_knowledge_center);

        tvCourses = (TextView) llTabs.findViewById(R.id.tv_courses);
        tvAssessments = (TextView) llTabs.findViewById(R.id.tv_assessments);
        tvAudioVideo = (TextView) llTabs.findViewById(R.id.tv_audio_video);
        tvKnowledge = (TextView) llTabs.findViewById(R.id.tv_knowledge_center);

        tvPending = (TextView) rootView.findViewById(R.id.tv_pending);
        tvHistory = (TextView) rootView.findViewById(R.id.tv_history);

        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        PrefUtils.init(getActivity());

        dataset = new ArrayList<>();
        pastDataset = new ArrayList<>();

        // All six clickable areas share this fragment as their listener, and onClick(View) tells
        // them apart by view id.
        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);

        rlPending.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The courses, audio-video and knowledge tabs clear the "assessment" flag and broadcast
        // their name so that whatever handles the broadcast can switch screens. The assessments
        // tab only sets the flag and recolours the bar.
        switch (v.getId()) {
            case R.id.ll_courses:
                datHandler.addData("assessment","no");
                sendMessage("myCoursesTabClick");
                break;

            case R.id.ll_assessments:

                // This tab sends no broadcast. It highlights its own icon and label in the channel
                // colour and resets the other three to colorText.
                datHandler.addData("assessment","yes");

                if(Channel_id.equalsIgnoreCase("1")){
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else if(Channel_id.equalsIgnoreCase("2")){
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else{
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                }

                break;

            case R.id.ll_audio_video:
                datHandler.addData("assessment","no");
                sendMessage("audioVideoHubTabClick");
                break;

            case R.id.ll_knowledge_center:
                datHandler.addData("assessment","no");
                sendMessage("knowledgeCenterTabClick");
                break;

            // Switching tabs always sends a new request rather than reusing the lists already
            // loaded. Both tabs send the same request, and only isPendingTab decides which list is
            // displayed when the result comes back.
            case R.id.rl_pending:
                rlPending.setBackground(getActivity().getResources()
                        .getDrawable(R.drawable.rounded_border_view_white));
                rlHistory.setBackground(getActivity().getResources()
                        .getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab = true;

                if(Channel_id.equalsIgnoreCase("1")){
                    getAssessments(false);
                } else if(Channel_id.equalsIgnoreCase("2")){
                    getAssessments(true);
                }  else{
                    getAssessments(true);
                }

                break;

            case R.id.rl_history:
                // This mirrors the pending case: the history background becomes white, the pending
                // background becomes transparent, and the request flag follows the same channel
                // rule.
                rlHistory.setBackground(getActivity().getResources()
                        .getDrawable(R.drawable.rounded_border_view_white));
                rlPending.setBackground(getActivity().getResources()
                        .getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab = false;

                if(Channel_id.equalsIgnoreCase("1")){
                    getAssessments(false);
                } else if(Channel_id.equalsIgnoreCase("2")){
                    getAssessments(true);
                } else {
                    getAssessments(true);
                }

                break;
        }
    }

    /**
     * Sends a local broadcast with action "custom-event-name" and the text under the extra
     * "message". Only receivers registered with LocalBroadcastManager inside this app receive it.
     */
    private void sendMessage(String msg) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public void getAssessments(boolean isFromNexa) {
        // When the network check fails, the method returns before the progress bar is shown. The
        // lists and the displayed count then keep their previous contents.
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity()))
            return;
        progressBar.setVisibility(View.VISIBLE);
        Log.d(TAG, "making request");
        AssessmentRequest request = new AssessmentRequest(isFromNexa);
        // The listener callbacks run after the request finishes and update the same fields that
        // onClick and onResume use.
        getSpiceManager().execute(request, new RequestListener<AssessmentsResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // On failure both lists are emptied and the count shows 0. The status label, empty
                // text and list visibility keep whatever the last success set.
                progressBar.setVisibility(View.GONE);
                dataset.clear();
                pastDataset.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                tvCount.setText("0");
            }

            @Override
            public void onRequestSuccess(AssessmentsResponse.List assessmentsResponses) {
                progressBar.setVisibility(View.GONE);
                dataset.clear();
                pastDataset.clear();
                // Each response item is copied into a new AssessmentsResponse with only the fields
                // this screen uses. Longitude is copied only when latitude is non-null, so the two
                // fields are present or absent together.
                for (int i = 0; i < assessmentsResponses.size(); i++) {
                    AssessmentsResponse response = new AssessmentsResponse();
                    response.id = assessmentsResponses.get(i).id;
                    response.startdate = assessmentsResponses.get(i).startdate;
                    response.enddate = assessmentsResponses.get(i).enddate;
                    response.enroldate = assessmentsResponses.get(i).enroldate;
                    response.fullname = assessmentsResponses.get(i).fullname;
                    response.url = assessmentsResponses.get(i).url;
                    response.progress = assessmentsResponses.get(i).progress;

                    if(assessmentsResponses.get(i).latitude!=null) {
                        response.latitude=assessmentsResponses.get(i).latitude;
                        response.longitude=assessmentsResponses.get(i).longitude;
                    }
                    // The same key is written once per item, so after the loop it holds the
                    // course_duration of the last item in the response.
                    datHandler.addData("course_duration", assessmentsResponses.get(i).course_duration);

                    // Only assessments with an end date are listed; completed or expired ones go to history
                    if(assessmentsResponses.get(i).enddate!=null&&!assessmentsResponses.get(i).enddate.trim().isEmpty()&&!assessmentsResponses.get(i).enddate.equals("null")){
                        try{
                            // A Completed item goes to history whatever its dates. A null progress
                            // throws here, the catch block swallows the exception, and the item
                            // appears in neither list.
                            if(response.progress.equalsIgnoreCase("Completed")) {
                                pastDataset.add(response);
                            } else{
                                // The current time in epoch seconds is compared against the item's
                                // enrol date and end date, which are parsed as epoch-second
                                // strings below.
                                long millis = System.currentTimeMillis();
                                Timestamp ts = new Timestamp(millis);
                                CharSequence cs1 = ts.toString();
                                Long l = System.currentTimeMillis() / 1000;
                                String timestamp= l.toString();
                                IntTimeStamp = Integer.parseInt(timestamp);
                                // Both dates start at 0 for each item; the checks below read
                                // them, and an empty or null date stays 0.
                                CourseEnroldate = 0;
                                CourseEndate = 0;

                                if(response.enddate!=null) {
                                    if(response.enddate.equalsIgnoreCase("")) {
                                        CourseEndate=0;
                                    } else {
                                        // A non-numeric end date such as "abc" makes parseInt
                                        // throw, and the catch block drops the item before it is
                                        // added to either list.
                                        CourseEndate = Integer.parseInt(response.enddate);
                                    }
                                }
                                if(response.enroldate!=null){
                                    if(response.enroldate.equalsIgnoreCase("")) {
                                        CourseEnroldate=0;
                                    } else {
                                        CourseEnroldate = Integer.parseInt(response.enroldate);
                                    }
                                }

                                // Example with now = 1000: enrol 500 and end 800 gives history.
                                // Enrol 500 and end 0 takes the inner else branch; progress is not
                                // Completed on this path, so the item becomes pending. Enrol 500
                                // and end 1200 fails the outer test and also becomes pending.
                                if(CourseEnroldate<IntTimeStamp && CourseEndate<IntTimeStamp) {
                                    if(CourseEnroldate!=0 && CourseEndate!=0){
                                        pastDataset.add(response);
                                    }else {
                                        if(response.progress.equalsIgnoreCase("Completed")) {
                                            pastDataset.add(response);
                                        } else {
                                            dataset.add(response);
                                        }

                                    }
                                } else {
                                    dataset.add(response);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A new adapter is built on every response, bound to dataset for the pending tab
                // or pastDataset for history, and the header count shows that list's size.
                if (isPendingTab) {
                    if (getActivity() != null) {
                        if (dataset != null) {
                            tvCount.setText(String.valueOf(dataset.size()));
                            tvStatus.setText("Pending");
                        }
                        // Each item's click handler reads the item's position from the view tag,
                        // so the adapter must tag each item view with its index in dataset.
                        mAdapter = new CustomListAdapter(getActivity(),
                                dataset, Type.ASSESSMENTS, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = (Integer) view.getTag();
                                AssessmentsResponse courseCardsResponse = (AssessmentsResponse) dataset.get(index);
                                Log.d(TAG,courseCardsResponse.url);

                                CourseAssessmentDetailsFragment courseCardDetails = new CourseAssessmentDetailsFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString("course_id", String.valueOf(courseCardsResponse.id));
                                bundle.putString("from_where","fromAssessment");
                                // The location is passed to the details screen through
                                // DataHandler, not the bundle. When latitude is absent, empty
                                // strings overwrite the values stored by an earlier tap.
                                if(courseCardsResponse.latitude!=null) {
                                    datHandler.addData("latitude", courseCardsResponse.latitude);
                                    datHandler.addData("longitude", courseCardsResponse.longitude);

                                } else {
                                    datHandler.addData("latitude","");
                                    datHandler.addData("longitude","");
                                }
                                courseCardDetails.setArguments(bundle);
                                // The details fragment replaces the content of containerView and
                                // is added to the back stack, so pressing back returns to this
                                // list.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, courseCardDetails)
                                        .addToBackStack(null).commit();
                            }
                        });
                        setUpRecyclerView(rootView, R.id.rv_assessment, mAdapter);

                        mAdapter.notifyDataSetChanged();
                        emptyText.setText(R.string.message_empty_assessments);
                        // The empty message and the list are shown in opposite states: an empty
                        // dataset shows the message and hides the list.
                        emptyText.setVisibility(dataset == null || dataset.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(dataset == null || dataset.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        if (pastDataset != null) {
                            tvCount.setText(String.valueOf(pastDataset.size()));
                            tvStatus.setText("History");
                        }
                        mAdapter = new CustomListAdapter(getActivity(),
                                pastDataset, Type.ASSESSMENTS, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = (Integer) view.getTag();
                                // The index comes from the view tag, as in the pending handler,
                                // but here it points into pastDataset.
                                AssessmentsResponse courseCardsResponse = (AssessmentsResponse) pastDataset.get(index);
                                // A history item opens only when its enddate (epoch seconds) is
                                // at or after now. Otherwise the tap does nothing. A non-numeric
                                // enddate throws here, because nothing catches it.
                                long validPast = Long.parseLong(courseCardsResponse.enddate);
                                long currentTimeStamp = System.currentTimeMillis() / 1000;
                                // Example with now = 1000: an enddate of 1200 opens the details
                                // screen, while 900 does nothing, even for an item listed as
                                // Completed.
                                if (validPast >= currentTimeStamp) {
                                    Log.d(TAG,courseCardsResponse.url);

                                    CourseAssessmentDetailsFragment courseCardDetails = new CourseAssessmentDetailsFragment();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("course_id", String.valueOf(courseCardsResponse.id));
                                    // Longitude is guarded by the latitude null check as well,
                                    // which matches the copy step where both fields are set
                                    // together.
                                    datHandler.addData("latitude", courseCardsResponse.latitude != null ? courseCardsResponse.latitude : "");
                                    datHandler.addData("longitude", courseCardsResponse.latitude != null ? courseCardsResponse.longitude : "");
                                    courseCardDetails.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, courseCardDetails)
                                            .addToBackStack(null).commit();
                                    // After the transaction commits, the course's full name is
                                    // broadcast on the same action that the tab clicks use.
                                    sendMessage(courseCardsResponse.fullname);
                                }
                            }
                        });
                        setUpRecyclerView(rootView, R.id.rv_assessment, mAdapter);

                        mAdapter.notifyDataSetChanged();
                        emptyText.setText(R.string.message_empty_assessments);
                        // These use the same visibility rule as the pending branch, applied to
                        // pastDataset.
                        emptyText.setVisibility(pastDataset == null || pastDataset.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(pastDataset == null || pastDataset.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }

}
