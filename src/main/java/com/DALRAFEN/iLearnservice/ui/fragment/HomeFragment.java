/*
 * Builds the dashboard from values stored in DataHandler: it colours the header by channel id,
 * labels one tile by the Expression flag, and shows the unread count as a badge. The menu icon and
 * every tile share one click handler. It maps the view id to a message string and sends that as a
 * local broadcast. Five tiles first pass isAvailable, which stops designation STR with a toast.
 * Most values are read once when the view is created; the count is read again on each resume.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;

/**
 * The dashboard HomeActivity shows first. It has its own header, because HomeActivity hides the
 * toolbar while it is shown. The drawer button and the tiles are sent to HomeActivity as local
 * broadcasts "custom-event-name" with the "message" extra HomeActivity switches on.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private DataHandler datHandler;
    private TextView tvNotificationCount;

    /**
     * Every view listed here gets this fragment as its click listener. An id added here also needs
     * a case in onClick, or its click does nothing.
     */
    private int[] ids = new int[]{
            R.id.iv_menu,
            R.id.tile_profile,
            R.id.tile_performance,
            R.id.tile_certificates,
            R.id.tile_courses,
            R.id.tile_assessments,
            R.id.tile_audio_video,
            R.id.tile_knowledge_center,
            R.id.tile_notifications,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        datHandler = new DataHandler(getActivity());

        // The header takes the channel colour, as the toolbar does on the other screens.
        String Channel_id = datHandler.getData("channels_id");
        RelativeLayout rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        // Any other id falls to the last colour, including an unset one, which DataHandler gives
        // as an empty string.
        if (Channel_id.equalsIgnoreCase("1")) {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } else if (Channel_id.equalsIgnoreCase("2")) {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
        } else {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
        }

        // One tile serves Expressions or Mark Attendance, as the drawer item does.
        TextView tvCertificates = (TextView) rootView.findViewById(R.id.tile_certificates);
        // Any value other than "Yes" (in any case) gives Mark Attendance.
        if (datHandler.getData("is_Expression").equalsIgnoreCase("Yes")) {
            tvCertificates.setText("Expressions");
        } else {
            tvCertificates.setText("Mark Attendance");
        }

        tvNotificationCount = (TextView) rootView.findViewById(R.id.tv_notification_count);

        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is stored as "Count" at sign-in and by HomeActivity's unread check.
        String count = datHandler.getData("Count");
        tvNotificationCount.setText(count);
        // "" and "0" hide the badge, and any other text such as "3" shows it.
        tvNotificationCount.setVisibility(count.equals("") || count.equals("0") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // There is no default, so an id not listed in a case is ignored.
        switch (view.getId()) {
            case R.id.iv_menu:
                sendMessage("fromNavigationDrawerClick");
                break;
            case R.id.tile_profile:
                sendMessage("myProfileTabClick");
                break;
            case R.id.tile_performance:
                if (isAvailable())
                    sendMessage("myPerformanceTabClick");
                break;
            case R.id.tile_certificates:
                if (isAvailable())
                    sendMessage("myCertificatesTabClick");
                break;
            case R.id.tile_courses:
                sendMessage("myCoursesTabClick");
                break;
            case R.id.tile_assessments:
                if (isAvailable())
                    sendMessage("myAssessmentsTabClick");
                break;
            case R.id.tile_audio_video:
                if (isAvailable())
                    sendMessage("audioVideoHubTabClick");
                break;
            case R.id.tile_knowledge_center:
                if (isAvailable())
                    sendMessage("knowledgeCenterTabClick");
                break;
            case R.id.tile_notifications:
                sendMessage("myNotificationTabClick");
                break;
        }
    }

    /**
     * Designation "STR" is kept from the same screens as in HomeActivity's drawer.
     */
    private boolean isAvailable() {
        // The check ignores case, so "str" is blocked too.
        if (datHandler.getData("designation").equalsIgnoreCase("STR")) {
            Toast.makeText(getActivity(), "This feature is not available for you", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The action and the "message" extra must match what the receiver registers for, or the click
     * is lost without error.
     */
    private void sendMessage(String value) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", value);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * The int-taking onClick does nothing here; clicks arrive through onClick(View).
     */
    @Override
    public void onClick(int id) {
    }
}
