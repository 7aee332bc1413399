/*
 * Shows the user's courses split into a pending list and a history list, fetched from the server
 * and sorted by progress and by comparing enrol and end times with the current time in seconds.
 * onCreateView inflates the layout and initialize binds the views and click listeners. Each
 * onResume resets the screen to the pending tab, applies the colour and font scheme chosen by the
 * "isfromnexa" preference, then calls getCourse. getCourse runs a CoursesRequest through the spice
 * manager; on success it rebuilds both lists and binds a new CustomListAdapter for the list that
 * isPendingTab selects. The other bottom tabs are reported through a local broadcast rather than
 * handled here.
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
import com.DALRAFEN.iLearnservice.api.request.CoursesRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.Timestamp;
import java.util.ArrayList;

public class MyNEEWWCoursesFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyCoursesFragment.class.getName();
    /**
     * Pending courses, cleared and refilled on every response; shown when isPendingTab is true.
     */
    private ArrayList<Base> dataset;
    /**
     * Finished courses, cleared and refilled on every response; shown on the history tab.
     */
    private ArrayList<Base> pastDataset;
    /**
     * Replaced by a new adapter on each successful response, so it stays null until the first one
     * arrives, which is why the failure callback checks it.
     */
    private CustomListAdapter mAdapter;
    ImageView ivCourses, ivAssessments,ivAudioVideo, ivKnowledge;
    TextView tvCourses, tvAssessments,tvAudioVideo, tvKnowledge;
    LinearLayout llCourses, llAssessments,llAudioVideo, llKnowledge;
    View rootView;
    private View progressBar;
    private TextView emptyText;
    private TextView tvCount;
    private TextView tvStatus;
    TextView tvPending,tvHistory;
    RelativeLayout rlPending,rlHistory,rlTop;
    CoordinatorLayout mRoot;
    /**
     * Scratch values reused for every course in the success loop and reset to 0 at the start of
     * each one; all three hold seconds, matching currentTimeMillis divided by 1000.
     */
    int CourseEnroldate = 0;
    int IntTimeStamp = 0;
    int CourseEndate = 0;
    /**
     * Read when a response arrives, not when the request starts, so it must be set before
     * getCourse is called; it decides which list is bound to the recycler view.
     */
    boolean isPendingTab = true;

    public static MyNEEWWCoursesFragment newInstance() {
        return new MyNEEWWCoursesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept in rootView, because initialize and the success callback both
        // look up views in it.
        rootView = inflater.inflate(R.layout.fragment_my_courses, container, false);
        HomeActivity.currentFragment = new MyCoursesFragment();
        // Must run before onResume, which uses the views and lists that initialize creates.
        initialize();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets the tabs to pending, so coming back from a course detail screen
        // always shows pending and triggers a fresh request.
        rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
        rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
        isPendingTab = true;

        // Both typefaces are loaded from the assets folder on every resume, but they are applied
        // only in the "isfromnexa" branch.
        Typeface firaSansRegular = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
        Typeface keplerStd = Typeface.createFromAsset(getActivity().getAssets(), "KeplerStd-Capt.otf");

        // The same preference picks the theme colour here and is passed to CoursesRequest, so the
        // scheme shown and the data fetched always follow the same flag.
        if(PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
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
            tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getCourse(false);
        }
    }

    /**
     * Views inside the bottom tab bar are looked up in the tab_bar subtree, and the rest in
     * rootView; the two lists start empty so the request callbacks can clear them safely.
     */
    void initialize() {
        //Tab bar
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
        PrefUtils.init(getActivity());
        dataset = new ArrayList<Base>();
        pastDataset = new ArrayList<Base>();
        // All six clickable areas are routed to onClick(View), which tells them apart by view id.
        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
        rlPending.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The courses tab is the current screen, so it only recolours the tab bar, while the other
        // three tabs hand navigation to whoever listens for the broadcast.
        switch (v.getId()) {
            case R.id.ll_courses:

                // Highlights the courses tab in the active theme colour and greys the other three;
                // the two branches differ only in that colour.
                if(PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else {
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                }
                break;
            case R.id.ll_assessments:
                sendMessage("myAssessmentsTabClick");
                break;
            case R.id.ll_audio_video:
                sendMessage("audioVideoHubTabClick");
                break;
            case R.id.ll_knowledge_center:
                sendMessage("knowledgeCenterTabClick");
                break;

            // The selected pill gets the white border and the other the transparent one;
            // isPendingTab is set before the request so its response fills the pending view.
            case R.id.rl_pending:
                rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab = true;
                if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
                    getCourse(true);
                } else {
                    getCourse(false);
                }
                break;

            // Switching to history always starts a new request instead of reusing pastDataset from
            // the last response.
            case R.id.rl_history:
                rlHistory.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlPending.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isPendingTab = false;
                if (PreferenceHandler.getInstance(getActivity()).getBoolean("isfromnexa")) {
                    getCourse(true);
                } else {
                    getCourse(false);
                }
                break;
        }
    }

    @Override
    public void onClick(int position) {

    }

    /**
     * Sends a local, in-process broadcast with action "custom-event-name" and the text in the
     * "message" extra; only receivers registered with LocalBroadcastManager for that action get
     * it.
     */
    private void sendMessage(String title) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", title);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * request data
     */
    public void getCourse(boolean isFromNexa) {

        // With no network the method returns before showing the progress bar, so the previous
        // lists and count stay on screen.
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity()))
            return;

        // Hidden again in both callbacks, so every request that starts ends with the bar gone.
        progressBar.setVisibility(View.VISIBLE);
        Log.d(TAG, "making request");
        CoursesRequest coursesRequest = new CoursesRequest(isFromNexa);
        getSpiceManager().execute(coursesRequest, new RequestListener<CourseResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // On failure both lists are emptied and the count shows 0; the empty text and
                // recycler view visibility are left as they were.
                progressBar.setVisibility(View.GONE);
                dataset.clear();
                pastDataset.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                tvCount.setText("0");
            }

            @Override
            public void onRequestSuccess(CourseResponse.List arrayList) {
                progressBar.setVisibility(View.GONE);
                // Both lists are cleared before rebuilding so repeated requests never add
                // duplicate rows.
                dataset.clear();
                pastDataset.clear();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Each item is copied field by field into a new CourseResponse, and the copy
                    // is what goes into the lists.
                    CourseResponse courseResponse = new CourseResponse();
                    courseResponse.id = arrayList.get(i).id;
                    courseResponse.startdate = arrayList.get(i).startdate;
                    courseResponse.enddate = arrayList.get(i).enddate;
                    courseResponse.enroldate = arrayList.get(i).enroldate;
                    courseResponse.fullname = arrayList.get(i).fullname;
                    courseResponse.url = arrayList.get(i).url;
                    courseResponse.progress = arrayList.get(i).progress;

                    // A course whose end date is null, blank or the literal text "null" passes
                    // this test in neither case and lands in neither list.
                    if(arrayList.get(i).enddate != null && !arrayList.get(i).enddate.trim().isEmpty() && !arrayList.get(i).enddate.equals("null")) {
                        try {
                            // A course whose progress is "Completed" goes to history whatever its
                            // dates; a null progress throws here, and the catch below drops that
                            // course.
                            if (courseResponse.progress.equalsIgnoreCase("Completed")) {

                                pastDataset.add(courseResponse);

                            } else {
                                int currentTime = (int) System.currentTimeMillis();
                                Timestamp ts = new Timestamp(currentTime);
                                String CourseTimeStamp = ts.toString();
                                // The current time in whole seconds, used in the comparison below.
                                IntTimeStamp = (int) (System.currentTimeMillis() / 1000);
                                // Reset per course so a null date field reads as 0 instead of
                                // keeping the previous course's value.
                                CourseEnroldate = 0;
                                CourseEndate = 0;
                                if (courseResponse.enddate != null) {
                                    if (courseResponse.enddate.equalsIgnoreCase("")) {
                                        CourseEndate = 0;
                                    } else {
                                        // Non-numeric text makes parseInt throw
                                        // NumberFormatException, which the catch below handles by
                                        // skipping the course.
                                        CourseEndate = Integer.parseInt(courseResponse.enddate);
                                    }
                                }
                                if (courseResponse.enroldate != null) {
                                    if (courseResponse.enroldate.equalsIgnoreCase("")) {
                                        CourseEnroldate = 0;
                                    } else {
                                        CourseEnroldate = Integer.parseInt(courseResponse.enroldate);
                                    }
                                }

                                // A course goes to history only when both times are already past.
                                // Example with now 300: enrol 100 and end 200 go to history; enrol
                                // 100 and end 500 stay pending, because the end time is not yet
                                // past.
                                if (CourseEnroldate < IntTimeStamp && CourseEndate < IntTimeStamp) {
                                    // Both times can be 0 only when the strings parse to 0, since
                                    // a blank end date never reaches this point; such a course is
                                    // kept pending, because completed ones were already sent to
                                    // history above.
                                    if (CourseEnroldate == 0 && CourseEndate == 0) {
                                        if (courseResponse.progress.equalsIgnoreCase("Completed")) {
                                            pastDataset.add(courseResponse);
                                        } else {
                                            dataset.add(courseResponse);
                                        }

                                    } else {
                                        pastDataset.add(courseResponse);
                                    }
                                } else {
                                    dataset.add(courseResponse);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while sorting one course drops only that course; the
                            // loop goes on with the rest.
                            e.printStackTrace();
                        }
                    }
                }
                // The tab chosen when the response arrives decides which list is shown, even if
                // the user switched tabs while the request was running.
                if(isPendingTab) {
                    // If the fragment has been detached before the response, nothing is shown,
                    // though both lists were still rebuilt above.
                    if (getActivity() != null) {
                        if (dataset != null) {
                            tvCount.setText(String.valueOf(dataset.size()));
                            tvStatus.setText("Pending");
                        }

                        // The row click handler casts the clicked view's tag to an int and uses it
                        // as an index into dataset, so the adapter must tag each row with its
                        // position.
                        mAdapter = new CustomListAdapter(getActivity(), dataset, Type.COURSES, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                CourseResponse courseResponse = (CourseResponse) dataset.get(position);
                                Log.d(TAG, courseResponse.url);
                                // Opens the detail screen with course_id and from_where
                                // "fromCourse", replacing containerView and adding to the back
                                // stack so Back returns here; the course name is then broadcast.
                                CourseAssessmentDetailsFragment fragment = new CourseAssessmentDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("course_id", String.valueOf(courseResponse.id));
                                bundle.putString("from_where", "fromCourse");
                                fragment.setArguments(bundle);

                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.containerView, fragment)
                                        .addToBackStack(null)
                                        .commit();
                                sendMessage(courseResponse.fullname);
                            }
                        });


                        // recyclerView, used two lines below, is not declared in this class, so it
                        // comes from BaseFragment; this call is expected to set it up with the new
                        // adapter.
                        setUpRecyclerView(rootView, R.id.recycler_view, mAdapter);
                        mAdapter.notifyDataSetChanged();
                        emptyText.setText(R.string.message_empty_courses);
                        // The empty text and the list are shown in turn: an empty pending list
                        // shows only the message.
                        emptyText.setVisibility((dataset != null && !dataset.isEmpty()) ? View.GONE : View.VISIBLE);
                        recyclerView.setVisibility((dataset != null && !dataset.isEmpty()) ? View.VISIBLE : View.GONE);
                    }

                }else {
                    // Mirrors the pending branch, using pastDataset and the "History" label.
                    if (getActivity() != null) {
                        if (pastDataset != null) {
                            tvCount.setText(String.valueOf(pastDataset.size()));
                            tvStatus.setText("History");
                        }

                        mAdapter = new CustomListAdapter(getActivity(), pastDataset, Type.COURSES, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same tag-to-position lookup as the pending handler, but indexing
                                // pastDataset.
                                int position = (int) v.getTag();
                                CourseResponse courseResponse = (CourseResponse) pastDataset.get(position);
                                Log.d(TAG, courseResponse.url);
                                // The bundle for a history course carries only course_id, with no
                                // from_where entry.
                                CourseAssessmentDetailsFragment fragment = new CourseAssessmentDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("course_id", String.valueOf(courseResponse.id));
                                fragment.setArguments(bundle);

                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.containerView, fragment)
                                        .addToBackStack(null)
                                        .commit();
                                sendMessage(courseResponse.fullname);
                            }
                        });


                        // The adapter is rebuilt over pastDataset, so the recycler view always
                        // shows the list from the most recent response.
                        setUpRecyclerView(rootView, R.id.recycler_view, mAdapter);
                        mAdapter.notifyDataSetChanged();
                        emptyText.setText(R.string.message_empty_courses);
                        // The empty text and the list are shown in turn, here decided by whether
                        // pastDataset is empty.
                        emptyText.setVisibility((pastDataset != null && !pastDataset.isEmpty()) ? View.GONE : View.VISIBLE);
                        recyclerView.setVisibility((pastDataset != null && !pastDataset.isEmpty()) ? View.VISIBLE : View.GONE);
                    }

                }
            }
        });
    }

}
