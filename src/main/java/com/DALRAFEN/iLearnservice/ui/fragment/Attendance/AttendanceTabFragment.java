/*
 * Builds a two-tab attendance screen. A ViewPager holds the mark-attendance and view-attendance
 * fragments, a TabLayout is linked to it, and a separate indicator view is sized to one tab and
 * slid along as pages scroll. onCreate strips the saved child-fragment state before the superclass
 * restores it, so onCreateView builds the tab fragments fresh. MSPIN and token are read from
 * DataHandler when the view is created.
 */
package com.DALRAFEN.iLearnservice.ui.fragment.Attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ViewPagerAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;

import java.util.List;

public class AttendanceTabFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    Context context;
    View mIndicator;
    TabLayout mTabs;
    ViewPager mViewPager;
    private TabLayout tab;
    private ViewPager viewPager;
    /**
     * Width of one tab in pixels, set after layout and used as the unit for the indicator's left
     * margin.
     */
    private int indicatorWidth;

    String CurrentDate = "", currentTime = "", DeviceID = "", pStrStoreCode = "", lStrFromValDate = "", lStrToDate = "";





    private int mYear, mMonth;
    private int mHour, mMinute, msec;
    private int mDay;
    private ProgressDialog Ppdialog;
    private List<String> result_array = null;
    private String lStrMSPIN = "";
    private String UrlNamee = "";
    private String token = "";

    private DataHandler datHandler;
    AttendanceMenuFragment summary_tabFragment, attendanceMenuFragment;
    ViewAttendanceFragment viewAttendanceFragment, newPerScreenFragment;

    ConnectionDetector connectionDetector;
    Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_attendance_tab, container, false);
        datHandler = new DataHandler(getActivity());
        lStrMSPIN = datHandler.getData("Mspin");
        connectionDetector = new ConnectionDetector(getActivity());
        token = datHandler.getData("Token");

        mTabs = (TabLayout) rootView.findViewById(R.id.tab);
        mIndicator = rootView.findViewById(R.id.indicator);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both attached, so switching tabs does not
        // destroy the menu page's view and send its status request again.
        mViewPager.setOffscreenPageLimit(2);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        attendanceMenuFragment=new AttendanceMenuFragment();
        viewAttendanceFragment = new ViewAttendanceFragment();

        adapter.addFragment(attendanceMenuFragment, "Mark Attendance");
        adapter.addFragment(viewAttendanceFragment, "View Attendance");
        mViewPager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewPager);
        // Posted so it runs after layout; before that getWidth returns 0 and the indicator would
        // get zero width. For example, a 1080 px tab bar with two tabs gives 540.
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = mTabs.getWidth() / mTabs.getTabCount();

                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();


                // The margin follows the swipe continuously: at position 0 with offset 0.5 and a
                // width of 540, it is (0.5 + 0) * 540 = 270 px, halfway to the second tab.
                params.leftMargin = (int) ((positionOffset + position) * indicatorWidth);
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Must run before super.onCreate, which is where the support FragmentManager restores
        // children from this key; removing the key stops it from restoring the earlier tab
        // fragments.
        if (savedState != null) {
            // Remove the default FragmentManager saved state.
            savedState.remove("android:support:fragments");
        }
        super.onCreate(savedState);
        savedInstanceState = savedState;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity().getApplicationContext();

        if (savedInstanceState == null) {

            attendanceMenuFragment = new AttendanceMenuFragment();
            viewAttendanceFragment = new ViewAttendanceFragment();

        }

    }

    @Override
    public void onClick(int position) {
    }


    @Override
    public void onClick(View view) {
    }
}
