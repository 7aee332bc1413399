/*
 * Shows knowledge-centre tabs loaded through RoboSpice, with one pager page per tab and each page
 * a CourseAssessmentFragment given its tab. onCreate sets up the drawer and an initially empty
 * pager and tab strip, then requests the tab list, which is served from the cache while it is
 * still fresh. The success callback rebuilds the tabs and pages from the response. onInteraction
 * routes drawer choices to other screens and hands list types to CustomListActivity along with
 * their type.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ViewPagerAdapter;
import com.DALRAFEN.iLearnservice.api.request.KnowledgeCentreTabRequest;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreTabResponse;
import com.DALRAFEN.iLearnservice.ui.fragment.CourseAssessmentFragment;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class KnowledgeCentreActivity extends NavDrawerActivity {

    /**
     * Log tag holding the fully qualified class name.
     */
    public static final String TAG = KnowledgeCentreActivity.class.getName();
    private ViewPagerAdapter mAdapter;
    private TabLayout tabLayout;
    private List<KnowledgeCentreTabResponse> dataset;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_centre);

        setUpToolbar(R.id.toolbar);
        setUpNavigationDrawer(R.id.drawer_layout, R.id.toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Set MODE_SCROLLABLE tab mode
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter starts empty; pages are added only when the tab request succeeds.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);
        // Links the tab strip to the pager so that selecting a tab and swiping stay in step.
        tabLayout.setupWithViewPager(viewPager);

        // The progress bar stays visible until one of the request callbacks runs.
        progressBar = findViewById(R.id.progress_bar);

        KnowledgeCentreTabRequest knowledgeCentreTabRequest = new KnowledgeCentreTabRequest();
        // cache key 16, cached for one minute
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(knowledgeCentreTabRequest,
                Type.KNOWLEDGE_CENTER_TAB, Value.CACHE_EXPIRATION_PERIOD, new RequestListener<KnowledgeCentreTabResponse.List>() {
                    @Override
                    public void onRequestSuccess(KnowledgeCentreTabResponse.List knowledgeCentreTabResponses) {

                        // The progress bar is hidden even for a null response, and on failure.
                        progressBar.setVisibility(View.GONE);
                        // A null response leaves any previous tabs and pages as they were.
                        if (knowledgeCentreTabResponses == null) {
                            return;
                        }

                        dataset = knowledgeCentreTabResponses;

                        // Tabs and fragments are both cleared before the loop, so the two lists
                        // keep the same length and order. For example, a response with tabs named
                        // A and B yields two tabs titled A and B, backed by two fragments in that
                        // order.
                        tabLayout.removeAllTabs();
                        mAdapter.clearFragments();
                        for (KnowledgeCentreTabResponse response : knowledgeCentreTabResponses) {
                            tabLayout.addTab(tabLayout.newTab().setText(response.tab.name));
                            // Each page gets a new fragment that carries its tab parcelable under
                            // the argument key "tab", and it uses the tab's name as its page
                            // title.
                            Fragment fragment = new CourseAssessmentFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("tab", response.tab);
                            fragment.setArguments(args);
                            mAdapter.addFragment(fragment, response.tab.name);
                        }
                        // Tells the pager that the set of pages has changed so that it refreshes
                        // them.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        progressBar.setVisibility(View.GONE);
                    }
                });



    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the home drawer item every time this screen returns to the front, not only on
        // creation.
        setNavDrawerSelectedItem(R.id.v_home);
    }

    @Override
    public void onClick(int testid) {

    }

    /**
     * Every type closes the drawer first. LOGOUT only writes a log line, and the four list types
     * open CustomListActivity with the same type. A type with no case here, such as
     * KNOWLEDGE_CENTER, does nothing further and keeps this screen.
     */
    @Override
    public void onInteraction(int type, Bundle args) {

        getDrawerLayout().closeDrawers();

        switch (type)
        {

            case Type.PROFILE:

                Router.startProfileActivity(this);

                return;



            case Type.LOGOUT:

                Log.d(TAG,"going to logout from home activity");

                return;

            case Type.PERFORMANCE:

                Router.startPerformanceActivity(this);

                return;

            case Type.AUDIO_VIDEO:

                Router.startAudioVideoActivity(this);

                return;

            case Type.ASSESSMENTS:

            case Type.ILTTRAININGS:

            case Type.COURSES:

            case Type.NOTIFICATION:

                Router.startCustomListActivity(this,type);

                return;


            // In this screen, CERTIFICATION opens the poll activity instead of a list.
            case Type.CERTIFICATION:

                Router.startPollActivity(this);

                return;


            case Type.HOME:

                Router.startHomeActivity(this);

                return;

        }

    }

}
