/*
 * Hosts four fixed tabs (courses, assessments, audio and video hub, knowledge center) in a
 * ViewPager whose FragmentPagerAdapter lives in this fragment's child fragment manager. The
 * adapter creates each page and returns its tab title by position, and the TabLayout is bound to
 * the pager after layout.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.R;

public class TabFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Must match the cases in getItem and getPageTitle; positions 0 to 3 are the only ones that
     * return a page and a title.
     */
    int int_items = 4 ;
    View rootView;

    public TabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.tab_layout, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager)rootView. findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments children of this fragment, so they
        // are kept and restored with it.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Bind the tabs to the pager once the TabLayout has been laid out
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The tabs are rebuilt from the adapter's getCount and getPageTitle at this point.
                tabLayout.setupWithViewPager(viewPager);
            }
        });



        return rootView;


    }



    /**
     * A FragmentPagerAdapter keeps each page it creates in the fragment manager and calls getItem
     * only when no fragment exists yet for that position.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position)
            {
                case 0 : { return new MyCoursesFragment();}

                case 1 : { return new MyAssessmentsFragment();}

                case 2 : { return new AudioVideoHubFragment();}
                case 3 : { return new KnowledgeCenterFragment();}
            }
            // getCount limits positions to 0 to 3, so this null is reached only if int_items grows
            // without a matching case.
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position order as getItem, for example position 2 is the
            // audio and video hub, titled "Audio Video".
            switch (position){

                case 0 :
                    return "Courses";

                case 1 :
                    return "Assessments";

                case 2 :
                    return "Audio Video";
                case 3 :
                    return "Knowledge";
            }
            return null;

        }
    }
    }
