/*
 * Shows the user's notifications in a list and lets them open each notification's link, with a tab
 * bar that hands tab changes to other screens. onCreateView reads the channel id and MSPIN from
 * DataHandler, calls initialize() to bind views and create the shared dataset list, then picks a
 * header colour and request flag by channel and starts the notification request. The success
 * callback fills dataset, which CustomListAdapter displays. Tapping a row stores its id and link
 * in fields; update_notification_cnt sends the id with the MSPIN and, on a non-null reply, opens
 * the link in NewWebViewActivity. Tab taps become local broadcasts.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.api.request.NotificationRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.GenralResponse;
import com.DALRAFEN.iLearnservice.model.response.NotificationResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NewWebViewActivity;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tab-bar clicks arrive through onClick(View), and row taps through the adapter's own listener.
 */
public class MyNotificationFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MyNotificationFragment.class.getName();

    private TextView emptyText;
    private ArrayList<Base> dataset;
    private View progressBar;
    private CustomListAdapter mAdapter;
    View rootView;
    TextView tvCourses, tvAssessments, tvAudioVideo, tvKnowledge;
    ImageView ivCourses, ivAssessments, ivAudioVideo, ivKnowledge;
    LinearLayout llCourses, llAssessments, llAudioVideo, llKnowledge;
    RelativeLayout rlTop;
    /**
     * Read from DataHandler in onCreateView. "1", "2" and any other value each select a different
     * header colour, and only "1" requests with the flag false.
     */
    String Channel_id = "";
    private DataHandler datHandler;

    /**
     * Sent as the first argument of update_notification_cnt, alongside notificationid.
     */
    private String lStrMSPIN="";
    private String UrlNamee="";
    /**
     * Set by the row tap listener before update_notification_cnt is called. urltype 0 or 1 opens
     * the web view; any other value opens nothing.
     */
    int notificationid=0, urltype=0;
    public static MyNotificationFragment newInstance() {
        return new MyNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_notification, container, false);
        // Registers a freshly built instance, not this one, as HomeActivity's current fragment.
        HomeActivity.currentFragment = new MyNotificationFragment();

        datHandler=new DataHandler(getActivity());
        Channel_id = datHandler.getData("channels_id");
        lStrMSPIN = datHandler.getData("MSPIN");


        // Must run before getNotification and the adapter are created, since it assigns rlTop and
        // the tab views and creates the dataset list both of them use.
        initialize();
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");

        // Channel "2" also switches the tab labels and empty text to FiraSans. The other two
        // branches keep the default typeface.
        if(Channel_id.equalsIgnoreCase("1")) {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getNotification(false);
        }else if(Channel_id.equalsIgnoreCase("2")){
            tvCourses.setTypeface(myTypeface);
            tvAssessments.setTypeface(myTypeface);
            tvAudioVideo.setTypeface(myTypeface);
            tvKnowledge.setTypeface(myTypeface);
            emptyText.setTypeface(myTypeface);
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            getNotification(true);

        }else{
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
            getNotification(true);
        }

        // The adapter and the request callback hold the same dataset list, so the callback's
        // addAll plus notifyDataSetChanged is enough to show new rows.
        mAdapter = new CustomListAdapter(getActivity(), dataset, Type.NOTIFICATION, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Expects each row view's tag to be its Integer position in dataset, so the row
                // can be looked up again here.
                int itemPosition = (int) view.getTag();
                NotificationResponse notificationResponse = (NotificationResponse)dataset.get(itemPosition);
                if(notificationResponse!=null)
                {
                    // update_notification_cnt reads these fields when it sends the request, so a
                    // second tap before the reply does not change the link the first one opens.
                    // notificationid is set even when the row has no link.
                    notificationid=notificationResponse.notifid;
                    if(notificationResponse.urlname!=null)
                    {
                        urltype=notificationResponse.urltype;
                        UrlNamee=notificationResponse.urlname;
                        update_notification_cnt();
                    }
                }
            }
        });
        setUpRecyclerView(rootView,R.id.rv_notification,mAdapter);

        return rootView;
    }

    void initialize() {
        View tabBar = rootView.findViewById(R.id.tab_bar);

        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);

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

        
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        emptyText.setText(R.string.message_empty_notifications);
        // dataset is still null on the first call, because it is created a few lines below. So the
        // empty message starts visible until a successful response hides it.
        emptyText.setVisibility(dataset != null && !dataset.isEmpty() ? View.GONE : View.VISIBLE);
        progressBar = rootView.findViewById(R.id.progress_bar);

        dataset = new ArrayList<>();

        PrefUtils.init(getActivity());
        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
    }

    /**
     * Each tab maps to one fixed message string. Views with other ids fall through the switch and
     * send nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_courses:
                sendMessage("myCoursesTabClick");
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
        }
    }

    /**
     * The flag goes into NotificationRequest and is false only for channel "1". On failure only
     * the progress bar is hidden, so the empty message set in initialize stays visible.
     */
    private void getNotification(boolean isTrueValue) {
        NotificationRequest notificationRequest = new NotificationRequest(isTrueValue);
        getSpiceManager().execute(notificationRequest, new RequestListener<NotificationResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(NotificationResponse.List notificationResponseList) {
                // Appends rather than replaces, so rows build up if this callback runs more than
                // once for the same list.
                dataset.addAll(notificationResponseList);
                mAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(dataset != null && !dataset.isEmpty() ? View.GONE : View.VISIBLE);
                // recyclerView is the list set up through setUpRecyclerView with rootView, and it
                // is shown only when at least one notification arrived.
                recyclerView.setVisibility(dataset != null && !dataset.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers in this app registered for the
     * "custom-event-name" action get the tab name in the "message" extra.
     */
    private void sendMessage(String value) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        // You can also include some extra data.
        intent.putExtra("message", value);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onClick(int position) {

    }

    // Marks the notification as read, then opens its link in the matching viewer.
    public void update_notification_cnt()
    {
        datHandler.getData("channels_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://api.example").build();
        ApiService apiService = restAdapter.create(ApiService.class);
        // These locals shadow the fields inside the callback. notificationid, by contrast, is read
        // from its field when the call at the end is made.
        final int urltype = this.urltype;
        final String UrlNamee = this.UrlNamee;

        Callback<GenralResponse> callback = new Callback<GenralResponse>() {
            @Override
            public void success(GenralResponse responseObj, Response response) {
                // The reply can arrive after the fragment is detached. Without an activity,
                // starting the web view would fail, so the reply is dropped.
                if (getActivity() == null) return;

                if (responseObj != null) {

                    // Both link types open NewWebViewActivity with the link in "media_url". A null
                    // response body opens nothing.
                    if(urltype==0)
                    {
                        final Intent intent = new Intent(MyNotificationFragment.this.getContext(), NewWebViewActivity.class);

                        intent.putExtra("media_url", UrlNamee);
                        startActivity(intent);
                    }
                    else  if(urltype==1)
                    {
                        final Intent intent = new Intent(MyNotificationFragment.this.getContext(), NewWebViewActivity.class);
                        intent.putExtra("media_url", UrlNamee);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed call opens nothing and shows the error text in a short toast.
                if (getActivity() == null) return;
                Log.d("Robin", "Login fail::" + retrofitError.toString());
                Toast.makeText(getActivity(), " fail!" + retrofitError.toString(), Toast.LENGTH_SHORT).show();
            }
        };

         // Retrofit's Callback form runs the request asynchronously and delivers success or
         // failure to the callback above.
         apiService.update_notification_cnt( lStrMSPIN , notificationid ,callback);
    }
}
