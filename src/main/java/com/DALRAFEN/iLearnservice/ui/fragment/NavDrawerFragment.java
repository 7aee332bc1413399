/*
 * Renders the navigation drawer, passes item taps to the host activity and highlights the active
 * item on request. onAttach takes the activity as the NavDrawerInteractionListener and onDetach
 * clears it. Between onStart and onStop, a local broadcast receiver listens for the set-element
 * action and recolours items. The highlighted id is kept in currentlySelectedLayoutId, so the
 * previous item can be reset. onClick maps each item view id to a Type and hands it to the
 * listener with null data.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NavDrawerActivity;
import com.DALRAFEN.iLearnservice.ui.listner.NavDrawerInteractionListener;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;

public class NavDrawerFragment extends BaseFragment implements View.OnClickListener {

    private NavDrawerInteractionListener mListener;

    /**
     * These item container ids get this fragment as their click listener; each one must exist in
     * frag_nav_drawer, or findViewById returns null and the listener call throws.
     */
    private int[] ids = new int[]{
            R.id.v_home,
            R.id.v_profile,
            R.id.v_trainings,
            R.id.v_knowledge_centre,
            R.id.v_courses,
            R.id.v_audio_video,
            R.id.v_assessments,
            R.id.v_notifications,
            R.id.v_performance,
            R.id.v_logout,
            R.id.v_certifications,
    };
    private int itemUnselectedColor, itemSelectedColor;
    /**
     * Holds the id of the highlighted item, which stays 0 until the first broadcast; the receiver
     * reads 0 as "nothing to reset".
     */
    private int currentlySelectedLayoutId;


    public NavDrawerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_nav_drawer, container, false);
        // Both colours are resolved once here and reused by the receiver on every broadcast.
        itemUnselectedColor = getActivity().getResources().getColor(R.color.nav_drawer_item_unselected);
        itemSelectedColor = getActivity().getResources().getColor(R.color.nav_drawer_item_selected);

        // Every item in ids sends its taps to onClick.
        for (int id : ids) {
            if (id == R.id.v_logout)
                rootView.findViewById(id).setOnClickListener(this);
            else
                rootView.findViewById(id).setOnClickListener(this);
        }

        ((TextView) rootView.findViewById(R.id.tv_user_name)).setText(PrefUtils.getUsername());

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is cast to NavDrawerActivity; any other host type raises
            // ClassCastException, which is rethrown with a message.
            mListener = (NavDrawerActivity) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavDrawerInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once detached, so the fragment does not hold on to the
        // host.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(HomeActivity.TAG, "onStart of nav drawer");
        // The receiver is registered only while the fragment is started, paired with the
        // unregister in onStop, so highlight broadcasts sent while it is stopped are not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(brItemSelected, new IntentFilter(getResources().getString(R.string.intent_filter_nav_drawer_set_element)));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(HomeActivity.TAG, "onStop of nav drawer");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(brItemSelected);
    }

    // Highlights the drawer item whose id arrives in the broadcast and resets the previous one
    private BroadcastReceiver brItemSelected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(HomeActivity.TAG, "broadcast got");
            // The view_id extra carries the id of the item to highlight, and a value of -1 skips
            // the update.
            int id = intent.getIntExtra("view_id", 0);
            // getView is null before the view exists or after it is destroyed, and in that case
            // the broadcast is ignored.
            View rootView = getView();
            if (id != -1 && rootView != null) {
                // For example, with item A highlighted and a broadcast for B, A's texts switch to
                // the unselected colour and then B's to the selected colour.
                if (currentlySelectedLayoutId != 0)
                    setItemColor(rootView, currentlySelectedLayoutId, itemUnselectedColor);

                currentlySelectedLayoutId = id;

                setItemColor(rootView, currentlySelectedLayoutId, itemSelectedColor);
            }
        }
    };

    @Override
    public void onClick(View v) {
        Log.d(HomeActivity.TAG, "onclick called");
        // Each of the eleven ids in ids has a case here, and tapping does not change the highlight
        // itself; only the broadcast does.
        switch (v.getId()) {
            case R.id.v_home:
                mListener.onInteraction(Type.HOME, null);
                break;

            case R.id.v_profile:
                mListener.onInteraction(Type.PROFILE, null);
                break;

            case R.id.v_knowledge_centre:
                mListener.onInteraction(Type.KNOWLEDGE_CENTER, null);
                break;

            case R.id.v_notifications:
                mListener.onInteraction(Type.NOTIFICATION, null);
                break;

            case R.id.v_courses:
                mListener.onInteraction(Type.COURSES, null);
                break;
            case R.id.v_certifications:
                mListener.onInteraction(Type.CERTIFICATION, null);
                break;

            case R.id.v_audio_video:
                mListener.onInteraction(Type.AUDIO_VIDEO, null);
                break;

            case R.id.v_assessments:
                mListener.onInteraction(Type.ASSESSMENTS, null);
                break;
            case R.id.v_trainings:
                mListener.onInteraction(Type.ILTTRAININGS, null);
                break;

            case R.id.v_performance:
                mListener.onInteraction(Type.PERFORMANCE, null);
                break;

            case R.id.v_logout:
                Log.d(HomeActivity.TAG, "logout clicked");
                mListener.onInteraction(Type.LOGOUT, null);
                break;
        }
    }

    /**
     * Casts each direct child of the item container to TextView, so item layouts may contain only
     * TextView children, and all of them get the same colour.
     */
    private void setItemColor(View rootView, int id, int color) {
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(id);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ((TextView) viewGroup.getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    public void onClick(int id) {

    }
}
