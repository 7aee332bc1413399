/*
 * Builds a two-tab performance screen. onCreateView inflates the layout, binds the TabLayout to
 * the ViewPager, then calls setupViewPager, which fills a ViewPagerAdapter held by the child
 * fragment manager with a course page followed by an assessment page; the tab labels are the
 * titles passed with each page.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ViewPagerAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;

public class PerformanceTabViewFragment extends BaseFragment {

    Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    Bundle savedInstanceState;

    View v;

    PerformanceCourseFragment performanceCourseFragment;
    PerformanceAssesmentFragment performanceAssesmentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_performance_tab_view, container, false);

        // Sets HomeActivity's static currentFragment to a new instance of this class each time the
        // view is built, not to this object.
        HomeActivity.currentFragment = new PerformanceTabViewFragment();
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Keeps up to two pages on either side of the current one alive, so with only two pages
        // neither tab's fragment is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Selecting a page makes it current again without the smooth scroll animation.
                viewPager.setCurrentItem(position, false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(viewPager);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the bundle in a field, then removes the support library's saved-fragments entry
        // from it, so later readers of this bundle see no saved child fragment state.
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();

        if (savedInstanceState == null) {
            // First-time creation of the tab fragments
            performanceCourseFragment = new PerformanceCourseFragment();
            performanceAssesmentFragment = new PerformanceAssesmentFragment();
        }
    }

    @Override
    public void onClick(int id) {

    }


    private void setupViewPager(ViewPager viewPager) {
        // Using the child fragment manager makes both pages children of this fragment rather than
        // of the host activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        performanceCourseFragment = new PerformanceCourseFragment();
        performanceAssesmentFragment = new PerformanceAssesmentFragment();

        // The order of the addFragment calls is the page order: course performance is index 0 and
        // assessment performance is index 1.
        adapter.addFragment(performanceCourseFragment, "Course Performance");
        adapter.addFragment(performanceAssesmentFragment, "Assesment Performance");
        viewPager.setAdapter(adapter);
    }

}
