/*
 * Hosts a list fragment chosen by an int type taken from the launching Intent, inside a screen
 * with a toolbar and a navigation drawer. onCreate routes that type through onInteraction, which
 * also handles drawer selections. For each type, the method starts another activity, does nothing,
 * or shows a fragment in containerView. It tracks the shown type in currentFragmentType so that
 * repeating the same type is ignored.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.ui.fragment.CourseAssessmentFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyAssessmentsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCertificatesFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCoursesFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyNotificationFragment;
import com.DALRAFEN.iLearnservice.utils.constants.Type;

public class CustomListActivity extends NavDrawerActivity{

    /**
     * Type of the fragment now shown; it stays NONE until the first fragment, and it decides
     * between add and replace below.
     */
    private int currentFragmentType = Type.NONE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_custom_list);

        // Both setup calls pass ids from the layout set just above, so they must follow
        // setContentView.
        setUpToolbar(R.id.toolbar);
        setUpNavigationDrawer(R.id.drawer_layout, R.id.toolbar);

        Intent data = getIntent();
        // A missing extra gives Type.NONE, which goes through onInteraction like any other type.
        int fragmentType = data.getIntExtra("fragment_type", Type.NONE);
        onInteraction(fragmentType, null);
    }

    @Override
    public void onClick(int testid) {

    }

    @Override
    public void onInteraction(int type, Bundle args) {
        // The drawer is closed for every type, even one that ends up doing nothing.
        getDrawerLayout().closeDrawers();
        BaseFragment fragment = null;
        Log.d(CourseAssessmentFragment.TAG, "type != currentFragmentType "
                + (type != currentFragmentType));
        // type 3 is always handled again, even when it is already shown
        if (type != currentFragmentType || type == Type.KNOWLEDGE_CENTER_BROCHURE) {
            // Of the listed types, only 4, 6, 15 and 23 reach the transaction below; the others
            // start an activity or return.
            switch (type) {

                case Type.PROFILE:
                    Router.startProfileActivity(this);
                    return;


                case Type.KNOWLEDGE_CENTER:

                    Router.startKnowledgeCentreActivity(this);

                    return;

                case Type.PERFORMANCE:
                    Router.startPerformanceActivity(this);

                   return;

                case Type.NOTIFICATION:
                    fragment = MyNotificationFragment.newInstance();
                    break;

                // logout: nothing to show here
                case Type.LOGOUT:

                    return;



                case Type.COURSES:

                    fragment = MyCoursesFragment.newInstance();
                    break;

                case Type.ASSESSMENTS:

                    fragment = MyAssessmentsFragment.newInstance();
                    break;


                case Type.AUDIO_VIDEO:

                    Router.startAudioVideoActivity(this);
                    return;


                case Type.HOME:

                    Router.startHomeActivity(this);
                    return;
                case Type.CERTIFICATION:

                    fragment = MyCertificatesFragment.newInstance();
                    break;
            }
            // Types with no list here (3 brochure, 5 trainings) show nothing.
            if (fragment == null) return;

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();



                // The first fragment is added without a back stack entry, so Back from it leaves
                // the activity; later fragments replace it and are pushed, so Back returns to the
                // previous list.
                if (currentFragmentType == Type.NONE)
                {
                    fragmentTransaction.add(R.id.containerView, fragment).commit();

                }
                else {
                    fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null)
                            .commit();

                }
                // Recorded only after a commit, so types that start an activity or return early
                // leave it unchanged.
                currentFragmentType = type;
            }
    }
}
