/*
 * Hosts the signed-in home screen: drawer items, and local broadcasts from other screens, swap
 * content fragments into one container, and the static currentFragment field tracks which one is
 * shown. onCreate themes the toolbar and drawer header from stored channel data and stops
 * DemoCamService if it is running. It then reports device details and, after that succeeds,
 * fetches the unread-notification count over Retrofit, and registers the broadcast receiver that
 * onDestroy removes. Each onResume logs out once the stored last-login date is seven or more days
 * old, then reloads the profile. Profile and logout replies both reach success, told apart by the
 * request code passed to GetRequest.request.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.BackgroundService.DemoCamService;
import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.response.GenralResponse;
import com.DALRAFEN.iLearnservice.model.response.UserDeviceResponse;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.fragment.Attendance.AttendanceMenuFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.Attendance.ViewAttendanceFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.AudioVideoHubFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.ExpressionsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.HomeFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.KnowledgeCenterFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyAssessmentsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCoursesFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyNotificationFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyPerformanceFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyProfileFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.PerformanceCourseFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.PreviuosQuestionFragment;
import com.DALRAFEN.iLearnservice.widgets.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Drawer-based home activity that also serves as the IResponse listener for its own GetRequest
 * calls, so both profile and logout results come back through success and error.
 */
@SuppressWarnings("ALL")
public class HomeActivity extends NavDrawerActivity implements IResponse {

    public static final String TAG = "com.DALRAFEN.iLearnservice.ui.activity.HomeActivity";
    ProgressDialog dialog;
    String lStrPrintLOg = "";
    private DrawerLayout drawer;
    private NavigationView navigationView;
    Toolbar mToolbar;
    RelativeLayout rlHeaderBackground;
    CircleImageView ivUser;
    TextView tvName, tvDesignation, tvLastLogin, tv_last_versioncode;
    /**
     * Static, so it can be reached without a reference to the activity; it holds the title view of
     * the most recently created HomeActivity, and every fragment switch below writes the screen
     * name into it.
     */
    public static TextView tvTitle;
    private View navHeader;
    String NewlStrMSPIN = "";

    String lStrDeviceId = "";
    private String lStrMSPIN = "";
    private String Count = "";
    private String is_current_login = "0";
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    /**
     * Shared, static record of the fragment last placed in containerView. onBackPressed picks its
     * behaviour from this field's type, and the toolbar-visibility checks read it, so every
     * fragment switch must assign it before committing.
     */
    public static Fragment currentFragment;
    /**
     * Set by the first back press on the dashboard and cleared 2000 ms later, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Copied from the notification-count reply; a value of 1 forces a logout in
     * update_notification_cnt.
     */
    int is_active = 0;
    String lStrSSStatus = "";
    private int islogout = 0;
    String Channel_id = "";
    String lStrTToken = "";
    String lStrNewtoken = "";
    String AndroidlStrDeviceId = "";

    String is_Expression = "";
    String is_Bestpractice = "";
    String devicetoken = "";
    String NewNewlStrMSPIN = "";

    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    /**
     * Designation read from DataHandler at startup; "STR", compared ignoring case, blocks several
     * drawer items with a toast instead of opening them.
     */
    String lSrdesignation = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * One drawer entry with two roles: titled "Expression" when the stored is_Expression flag is
     * "Yes" and "Mark Attendance" otherwise, and opening the matching fragment when tapped.
     */
    MenuItem navExpressionOrAttendance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is first measured without
        // the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        // Read once here and later sent as the device id in update_user_mobileinfo.
        AndroidlStrDeviceId =
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        connectionDetector = new ConnectionDetector(getApplicationContext());

        Window window = this.getWindow();

        datHandler = new DataHandler(getApplicationContext());
        // Clears per-session DataHandler keys on every entry to the home screen, so values left by
        // an earlier screen visit don't carry over.
        datHandler.addData("proctoring", "");

        Channel_id = datHandler.getData("channels_id");
        lSrdesignation = datHandler.getData("designation");
        devicetoken = datHandler.getData("token");
        lStrTToken = PreferenceHandler.getInstance(this).getString("TOKEN");
        lStrNewtoken = datHandler.getData("token");
        datHandler.addData("assessment_type", "");
        datHandler.addData("redirection_assessment_type", "");

        // The drawer header is a separate view, so its name, designation, login and version labels
        // must be looked up through it rather than through the activity layout.
        navHeader = navigationView.getHeaderView(0);

        // View Initialisation
        rlHeaderBackground = (RelativeLayout) navHeader.findViewById(R.id.rl_header_background);
        ivUser = (CircleImageView) navHeader.findViewById(R.id.iv_user);
        tvName = (TextView) navHeader.findViewById(R.id.tv_name);
        tvDesignation = (TextView) navHeader.findViewById(R.id.tv_designation);
        tvLastLogin = (TextView) navHeader.findViewById(R.id.tv_last_login);
        tv_last_versioncode = (TextView) navHeader.findViewById(R.id.tv_last_versioncode);
        NewNewlStrMSPIN = datHandler.getData("MSPIN");
        try {
            // Shows only the first two dot-separated parts of versionName, so "2.5.1" is displayed
            // as "App Version:-2.5". The tokenizer expects at least two parts.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            StringTokenizer stringTokenizer = new StringTokenizer(version, ".");
            String major = stringTokenizer.nextToken();
            String minor = stringTokenizer.nextToken();

            tv_last_versioncode.setText("App Version:-" + major + "." + minor);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Any DemoCamService instance still running is stopped as soon as the home screen opens.
        if (isMyServiceRunning(DemoCamService.class)) {
            Intent intentservice = new Intent(HomeActivity.this, DemoCamService.class);
            stopService(intentservice);
        }

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "KeplerStd-Capt.otf");
        Typeface custom_nexa_font = Typeface.createFromAsset(getAssets(), "FiraSans-Regular.ttf");
        TextView txt = (TextView) findViewById(R.id.txtview);

        // Rotated MSPIN overlay
        txt.setText(NewNewlStrMSPIN);
        txt.setTypeface(custom_font);
        // The stored MSPIN is drawn as text tilted by -60 degrees over the layout, in the first
        // asset font.
        txt.setRotation(-60);

        // Theme is chosen by the stored channel id: "1" uses colorPrimary, "2" uses colorNexa plus
        // the asset fonts and spaced capital title, and any other value, including an empty one,
        // uses truevalue. The same colour is applied to the toolbar, the header and the status
        // bar.
        if (Channel_id.equalsIgnoreCase("1")) {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rlHeaderBackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        } else if (Channel_id.equalsIgnoreCase("2")) {
            tvTitle.setTypeface(custom_font);
            tvTitle.setAllCaps(true);
            tvTitle.setLetterSpacing(0.2f);
            tvName.setTypeface(custom_nexa_font);
            tvDesignation.setTypeface(custom_nexa_font);
            tvLastLogin.setTypeface(custom_nexa_font);

            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_nexa_nav));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorNexa));
            rlHeaderBackground.setBackgroundColor(getResources().getColor(R.color.colorNexa));
            window.setStatusBarColor(getResources().getColor(R.color.colorNexa));

        } else {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.truevalue));
            rlHeaderBackground.setBackgroundColor(getResources().getColor(R.color.truevalue));
            window.setStatusBarColor(getResources().getColor(R.color.truevalue));
        }

        // The dashboard is the first content shown. It goes on the back stack and is committed
        // allowing state loss, so the commit cannot fail if state was already saved.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        currentFragment = new HomeFragment();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.containerView, currentFragment).addToBackStack(null).commitAllowingStateLoss();

        // Toolbar rule used throughout the class: hidden while HomeFragment is shown, visible for
        // every other fragment.
        if (currentFragment instanceof HomeFragment) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        navExpressionOrAttendance = navigationView.getMenu().findItem(R.id.nav_item_my_certificates);

        // The title is set from whatever flag was stored by an earlier session; the profile reply
        // in success sets it again once fresh data arrives.
        is_Expression = datHandler.getData("is_Expression");
        if (is_Expression.equalsIgnoreCase("Yes")) {
            navExpressionOrAttendance.setTitle("Expression");
        } else {
            navExpressionOrAttendance.setTitle("Mark Attendance");
        }

        // Adding Listener
        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Each selection closes the drawer first, then replaces containerView
                        // without adding to the back stack. Back navigation is handled by
                        // onBackPressed, not by the fragment back stack.
                        drawer.closeDrawers();

                        is_Expression.equalsIgnoreCase("Yes");

                        if (menuItem.getItemId() == R.id.nav_item_home) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                            currentFragment = new HomeFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_profile) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                            currentFragment = new MyProfileFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                            tvTitle.setText("My Profile");
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_performance) {
                            // For the "STR" designation only a toast is shown and currentFragment
                            // stays as it was.
                            if (lSrdesignation.equalsIgnoreCase("STR")) {
                                Toast.makeText(HomeActivity.this, "This feature is not available for you", Toast.LENGTH_SHORT).show();
                            } else {

                                // Clears the "assessment" flag before opening the performance
                                // list.
                                datHandler.addData("assessment", "no");
                                tvTitle.setText("Performance");
                                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                currentFragment = new PerformanceCourseFragment();
                                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                            }
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_courses) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();

                            currentFragment = new MyCoursesFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                            tvTitle.setText("My Courses");
                            // Sets the "my_courses" DataHandler flag to "yes" when the courses
                            // list is opened from the drawer.
                            datHandler.addData("my_courses", "yes");
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_assessments) {
                            if (lSrdesignation.equalsIgnoreCase("STR")) {
                                Toast.makeText(HomeActivity.this, "This feature is not available for you", Toast.LENGTH_SHORT).show();
                            } else {
                                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                currentFragment = new MyAssessmentsFragment();
                                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                                tvTitle.setText("My Assessments");
                            }
                            datHandler.addData("my_assessments", "yes");
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_certificates) {
                            if (lSrdesignation.equalsIgnoreCase("STR")) {
                                Toast.makeText(HomeActivity.this, "This feature is not available for you", Toast.LENGTH_SHORT).show();

                            } else {

                                // The flag is re-read at tap time, so a value stored by a profile
                                // reply since startup decides between ExpressionsFragment and
                                // AttendanceMenuFragment.
                                is_Expression = datHandler.getData("is_Expression");
                                if (is_Expression.equalsIgnoreCase("Yes")) {
                                    tvTitle.setText("Expressions");
                                    FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                    currentFragment = new ExpressionsFragment();
                                    mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                                } else {
                                    tvTitle.setText("Mark Attendance");
                                    FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                    currentFragment = new AttendanceMenuFragment();
                                    mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                                }
                            }
                        }
                        if (menuItem.getItemId() == R.id.nav_item_my_attendance) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                            currentFragment = new ViewAttendanceFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();

                            tvTitle.setText("View  Attendance");
                        }
                        if (menuItem.getItemId() == R.id.nav_item_audio_video_hub) {
                            if (lSrdesignation.equalsIgnoreCase("STR")) {
                                Toast.makeText(HomeActivity.this, "This feature is not available for you", Toast.LENGTH_SHORT).show();

                            } else {
                                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                currentFragment = new AudioVideoHubFragment();
                                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                                tvTitle.setText("Audio Video Hub");
                            }
                        }
                        if (menuItem.getItemId() == R.id.nav_item_knowledge_center) {
                            if (lSrdesignation.equalsIgnoreCase("STR")) {
                                Toast.makeText(HomeActivity.this, "This feature is not available for you", Toast.LENGTH_SHORT).show();
                            } else {
                                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                                currentFragment = new KnowledgeCenterFragment();
                                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                                tvTitle.setText("Knowledge Center");
                            }
                        }
                        if (menuItem.getItemId() == R.id.nav_item_notifications) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                            currentFragment = new MyNotificationFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                            tvTitle.setText("Notifications");
                        }

                        if (menuItem.getItemId() == R.id.nav_Previous_Question_Of_The_Day) {
                            FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                            currentFragment = new PreviuosQuestionFragment();
                            mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                            tvTitle.setText("QoD: Previous day");
                        }

                        // Logout first asks for confirmation; only the positive button calls
                        // getLogout, and the negative button just closes the dialog.
                        if (menuItem.getItemId() == R.id.nav_item_logout) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            getLogout();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            builder.setMessage("Are you sure you want to logout?")
                                    .setPositiveButton("Yes", dialogClickListener)
                                    .setNegativeButton("No", dialogClickListener).show();
                        }
                        // Runs after every branch, so a blocked item or the logout dialog leaves
                        // the toolbar matching the fragment that is still shown.
                        if (currentFragment instanceof HomeFragment) {
                            mToolbar.setVisibility(View.GONE);
                        } else {
                            mToolbar.setVisibility(View.VISIBLE);
                        }
                        // Returning false tells NavigationView not to mark the tapped item as
                        // selected.
                        return false;
                    }
                });

        // Navigation Drawer
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(this, drawer, mToolbar,
                R.string.app_name, R.string.app_name);
        // Syncs the drawer indicator with the drawer's current open or closed state.
        abdt.syncState();


        // Runs after the channel theming, so this preference decides the final navigation icon
        // whatever the channel id.
        if (PreferenceHandler.getInstance(this).getBoolean("isfromnexa")) {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_nexa_nav));

        } else {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu));
        }
        // Header labels start from values cached in preferences; a later profile reply replaces
        // name and designation.
        tvName.setText(PreferenceHandler.getInstance(this).getString("name"));
        tvDesignation.setText(PreferenceHandler.getInstance(this).getString("designation"));
        tvLastLogin.setText("Last Login: " + PreferenceHandler.getInstance(this).getString("last_login"));


        try {
            // Reads Build.SERIAL by reflection and logs it; a missing or inaccessible field only
            // prints a stack trace.
            Log.d("Android", "Android ID : " + android.os.Build.class.getField("SERIAL").get(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        // Device details are reported only while connected; offline, a no-internet toast is shown
        // and neither the device report nor the chained notification-count request runs.
        if (connectionDetector.isConnectingToInternet()) {
            update_user_mobileinfo();
        } else {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


        if (!connectionDetector.isConnectingToInternet()) {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // Registered once here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));
        // A "message" extra (Router.startProfileActivity, startAudioVideoActivity) opens that screen.
        if (getIntent().getStringExtra("message") != null) mMessageReceiver.onReceive(this, getIntent());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // last_login is expected in "dd MMM, yyyy" form. Today's date is formatted and parsed back
        // with the same pattern, dropping the time of day, so both dates are compared at midnight.
        SimpleDateFormat df =
                new SimpleDateFormat("dd MMM, yyyy");
        try {
            Date startDate = df.parse(PreferenceHandler.getInstance(this).getString("last_login"));
            String newDateString = df.format(Calendar.getInstance().getTime());
            Date enddateused = df.parse(newDateString);
            long difference = enddateused.getTime() - startDate.getTime();
            // TimeUnit.DAYS.convert truncates, so a stored date 7 days back gives exactly 7 and
            // triggers logout, while 6 days gives 6 and does not. An empty or unparsable
            // last_login, such as after logout clears it, throws ParseException and skips the
            // check.
            if(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)>=7)//7 represent the threshold value of the days
            {
                getLogout();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Channel id is refreshed from DataHandler on every resume, and the profile is reloaded
        // each time the screen returns to the front.
        Channel_id = datHandler.getData("channels_id");
        getUserProfile("https://ilearn.example/webservice/rest/server.php?");
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver stops getting events once the
        // activity is gone.
        LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Created as a field initialiser, so it already exists when onCreate registers it and when
     * onCreate calls it directly with the launch intent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        private static final long serialVersionUID = 1L;

        // This method is called when the BroadcastReceiver is receiving
        // an Intent broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every sender must supply a "message" extra; the direct call in onCreate checks for
            // it before calling.
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);

            // Known messages open the drawer or switch to the matching fragment, and always show
            // the toolbar. Unlike the drawer, no designation check is made here.
            if (message.equalsIgnoreCase("fromNavigationDrawerClick")) {
                drawer.openDrawer(Gravity.LEFT);
            } else if (message.equalsIgnoreCase("myProfileTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new MyProfileFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("My Profile");
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("myPerformanceTabClick")) {
                tvTitle.setText("Performance");
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new PerformanceCourseFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("myCertificatesTabClick")) {
                // Uses the stored is_Expression flag read at delivery time, the same rule as the
                // drawer item.
                is_Expression = datHandler.getData("is_Expression");
                if (is_Expression.equalsIgnoreCase("Yes")) {
                    tvTitle.setText("Expressions");
                    FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                    currentFragment = new ExpressionsFragment();
                    mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                } else {
                    tvTitle.setText("Mark Attendance");
                    FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                    currentFragment = new AttendanceMenuFragment();
                    mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                }
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("myCoursesTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new MyCoursesFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("My Courses");
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("myAssessmentsTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new MyAssessmentsFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("My Assessments");
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("audioVideoHubTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new AudioVideoHubFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("Audio Video Hub");
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("knowledgeCenterTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new KnowledgeCenterFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("Knowledge Center");
                mToolbar.setVisibility(View.VISIBLE);
            } else if (message.equalsIgnoreCase("myNotificationTabClick")) {
                FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
                currentFragment = new MyNotificationFragment();
                mFragmentTransaction1.replace(R.id.containerView, currentFragment).commitAllowingStateLoss();
                tvTitle.setText("Notifications");
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                // Any unrecognised message becomes the toolbar title text without changing the
                // fragment.
                tvTitle.setText(message);
                mToolbar.setVisibility(View.VISIBLE);
            }
        }
    }; // mMessageReceiver

    @Override
    public void onBackPressed() {
        // On the dashboard, a first back press shows a toast and arms the flag. For example, a
        // press at 0 ms then another at 1500 ms exits, but a second press at 2500 ms only shows
        // the toast again.
        if (currentFragment instanceof HomeFragment) {
            if (doubleBackToExitPressedOnce) {
                // The second press runs the default back handling and then finishes the activity.
                super.onBackPressed();
                finish();
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The posted runnable clears the flag after 2000 ms, closing the window for the exit
            // press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else if (currentFragment instanceof MyProfileFragment) {
            // Each fragment listed in this chain returns to the dashboard instead of leaving the
            // screen.
            showDashboard();
        } else if (currentFragment instanceof MyPerformanceFragment) {
            showDashboard();
        } else if (currentFragment instanceof AttendanceMenuFragment) {
            showDashboard();
        } else if (currentFragment instanceof PreviuosQuestionFragment) {
            showDashboard();
        } else if (currentFragment instanceof ExpressionsFragment) {
            showDashboard();
        } else if (currentFragment instanceof MyCoursesFragment) {
            showDashboard();
        } else if (currentFragment instanceof MyAssessmentsFragment) {
            showDashboard();
        } else if (currentFragment instanceof AudioVideoHubFragment) {
            showDashboard();
        } else if (currentFragment instanceof KnowledgeCenterFragment) {
            showDashboard();
        } else if (currentFragment instanceof MyNotificationFragment) {
            showDashboard();
        } else if (currentFragment instanceof PerformanceCourseFragment) {
            showDashboard();
        } else if (currentFragment instanceof ViewAttendanceFragment) {
            showDashboard();
        } else {
            // Fragments not listed get the default back behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Switches back to a new HomeFragment, adds it to the back stack, commits it with commit(),
     * and hides the toolbar to match the dashboard rule.
     */
    private void showDashboard() {
        FragmentTransaction mFragmentTransaction1 = mFragmentManager.beginTransaction();
        currentFragment = new HomeFragment();
        mFragmentTransaction1.replace(R.id.containerView, currentFragment).addToBackStack(null).commit();
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * IResponse callback left empty here; this activity acts only on success and error.
     */
    @Override
    public void onClick(int pId) {
    }

    @Override
    public void onInteraction(int pType, Bundle pData) {
    }

    private void getUserProfile(String pWebServiceUrl) {
        // Appends the session token, the profile function name and the JSON format flag to the
        // base URL, which must end in "?". The log line below leaves out the token.
        GetRequest getrequest = new GetRequest(getApplicationContext(), pWebServiceUrl + "wstoken=" + PreferenceHandler.getInstance(this).getString("TOKEN") + "&wsfunction=" + "mobile_webservices_get_myprofile&moodlewsrestformat=json");
        getrequest.setResponseListener(this);
        Log.e("ProfileRequest:", pWebServiceUrl + "wsfunction=" + "mobile_webservices_get_myprofile&moodlewsrestformat=json");
        // Request code 1 marks the reply as a profile response in success.
        getrequest.request(1);
    }


    private void getLogout() {
        Channel_id = datHandler.getData("channels_id");
        // Request code 2 marks the reply as a logout response. The session is cleared only when
        // success receives that code, so a failed logout leaves the user signed in.
        GetRequest getrequest = new GetRequest(getApplicationContext(), "https://ilearn.example/webservice/rest/server.php?wstoken=" + PreferenceHandler.getInstance(this).getString("TOKEN") + "&wsfunction=" + "mobile_webservices_logout&moodlewsrestformat=json");
        getrequest.setResponseListener(this);
        getrequest.request(2);
    }


    @Override
    public void success(ApiResponse pApiResponse) {
        // Code 1 is the profile reply. Its raw body is parsed once here only to check for an
        // "exception" key; the fields themselves are read through ApiResponse.getString.
        if (pApiResponse.requestCode == 1) {
            try {
                JSONObject jResponse = new JSONObject(pApiResponse.rawResponse);

                if (!jResponse.has("exception")) {
                    // A field counts as present only when it is non-null, non-empty and not the
                    // literal text "null". MSPIN is stored from "empcode" only when a usable name
                    // is present.
                    if (pApiResponse.getString("name") != null && !pApiResponse.getString("name").isEmpty() && !pApiResponse.getString("name").equals("null")) {
                        tvName.setText(pApiResponse.getString("name"));
                        lStrMSPIN = pApiResponse.getString("empcode");
                        datHandler.addData("MSPIN", lStrMSPIN);
                    }
                    if (pApiResponse.getString("designation") != null && !pApiResponse.getString("designation").isEmpty() && !pApiResponse.getString("designation").equals("null")) {
                        tvDesignation.setText(pApiResponse.getString("designation"));
                        datHandler.addData("designation", pApiResponse.getString("designation"));
                    }
                    // A missing is_Expression or is_Bestpractice value is stored as "NO", so later
                    // reads never find an empty flag.
                    if (pApiResponse.getString("is_Expression") != null && !pApiResponse.getString("is_Expression").isEmpty() &&
                            !pApiResponse.getString("is_Expression").equals("null")) {
                        is_Expression = pApiResponse.getString("is_Expression");
                        datHandler.addData("is_Expression", is_Expression);
                    } else {
                        datHandler.addData("is_Expression", "NO");
                    }
                    if (pApiResponse.getString("is_Bestpractice") != null && !pApiResponse.getString("is_Bestpractice").isEmpty() &&
                            !pApiResponse.getString("is_Bestpractice").equals("null")) {
                        is_Bestpractice = pApiResponse.getString("is_Bestpractice");
                        datHandler.addData("is_Bestpractice", is_Bestpractice);
                    } else {
                        datHandler.addData("is_Bestpractice", "NO");
                    }

                    // Reads the flag back and stores anything other than "Yes", ignoring case, as
                    // "No". The shared drawer item is then retitled to match.
                    is_Expression = datHandler.getData("is_Expression");
                    if (is_Expression.equalsIgnoreCase("Yes")) {
                        navExpressionOrAttendance.setTitle("Expression");
                    } else {
                        datHandler.addData("is_Expression", "No");
                        navExpressionOrAttendance.setTitle("Mark Attendance");
                    }


                    // Both coordinates are stored only when both are non-null and not "null";
                    // empty strings pass this check, unlike the fields above.
                    if (pApiResponse.getString("latitude") != null && !pApiResponse.getString("latitude").equals("null") &&
                            pApiResponse.getString("longitude") != null && !pApiResponse.getString("longitude").equals("null")) {

                        datHandler.addData("Attendance_latitude", pApiResponse.getString("latitude"));
                        datHandler.addData("Attendance_longitude", pApiResponse.getString("longitude"));
                    }

                } else {
                    // An error reply shows its message in a dialog that cannot be cancelled; its
                    // only button logs out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage(jResponse.getString("message")).setCancelable(false).setPositiveButton("Logout",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getLogout();
                                }
                            }
                    );

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Code 2 is a completed logout: it clears the login flag, the last-login date and the
        // token, then opens LoginActivity and finishes this screen.
        if(pApiResponse.requestCode==2){
            PreferenceHandler.getInstance(HomeActivity.this).putBoolean("isLogin", false);
            PreferenceHandler.getInstance(HomeActivity.this).putString("last_login", "");
            PreferenceHandler.getInstance(HomeActivity.this).putString("TOKEN", "");
            Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
            HomeActivity.this.startActivity(loginIntent);
            HomeActivity.this.finish();
        }

    }

    @Override
    public void error() {
        // One generic toast for any failed GetRequest, whether profile or logout.
        Toast.makeText(getApplicationContext(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the stored token, user id, push registration id and device details to the device-info
     * endpoint. A non-null reply then triggers the unread-count request, so the two calls always
     * run in that order.
     */
    public void update_user_mobileinfo() {
        String lStrchannel_id = datHandler.getData("channels_id");

        String mstoken = datHandler.getData("token");
        String muserid = datHandler.getData("userid");
        String lStrDevice_tocken = datHandler.getData("regId");
        String mdevice_tocken = "";
        String mplatform = "android";


        // An empty stored "regId" is replaced by a fixed placeholder message, so the server always
        // receives non-empty text for the device token.
        if (lStrDevice_tocken.equalsIgnoreCase("")) {
            mdevice_tocken = "FCM ID NOT FOUND FOR THIS DEVICE";
        } else {
            mdevice_tocken = lStrDevice_tocken;
        }

        String mtablet_model_name = "";
        String madroid_version = "";
        String model = "";
        String manufacturer = "";
        String appVersion = "";

        // A failure while reading device details skips the remaining steps and sends an empty app version
        try {

            if (android.os.Build.VERSION.RELEASE != null) {
                String baseOs = android.os.Build.VERSION.RELEASE;
            }
            if (android.os.Build.SERIAL != null) {
                String serial = android.os.Build.SERIAL;
            }
            // Each Build field falls back to an empty string when null, so no request parameter is
            // null.
            if (android.os.Build.BRAND != null) {
                mtablet_model_name = android.os.Build.BRAND;
            } else {
                mtablet_model_name = "";
            }


            String androd_baseos = "";
            if (android.os.Build.VERSION.RELEASE != null) {
                androd_baseos = android.os.Build.VERSION.RELEASE;
            } else {
                androd_baseos = "";
            }
            // The SDK level is used when positive and 0 otherwise.
            int apiLevel = Build.VERSION.SDK_INT > 0 ? Build.VERSION.SDK_INT : 0;
            if (android.os.Build.MANUFACTURER != null) {
                manufacturer = android.os.Build.MANUFACTURER;
            } else {
                manufacturer = "";
            }
            if (android.os.Build.MODEL != null) {
                model = android.os.Build.MODEL;
            } else {
                model = "";
            }

            // Combines the release string and the API level as "android : <release> sdk=<level>".
            madroid_version = "android" + " : " + androd_baseos + " sdk=" + apiLevel;

            try {

                // A null versionName, or any error while reading it, leaves appVersion empty.
                if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName != null) {
                    appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } else {
                    appVersion = "";
                }


            } catch (Exception e) {
                appVersion = "";
                e.printStackTrace();
            }

        } catch (Exception e) {
            appVersion = "";
            e.printStackTrace();
        }

        String URL = "https://ilearn.example";
        // A separate Retrofit adapter is built for this call, with its request logging turned off.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(URL)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        ApiService restService = restAdapter.create(ApiService.class);
        // Arguments are passed in the order the ApiService method declares, ending with the
        // ANDROID_ID read in onCreate, then model, then manufacturer.
        restService.update_user_mobileinfo(mstoken, mplatform, muserid, mdevice_tocken, mtablet_model_name, madroid_version, appVersion, AndroidlStrDeviceId, model, manufacturer, new retrofit.Callback<UserDeviceResponse>() {
            @Override
            public void success(UserDeviceResponse userDeviceResponse, Response response) {
                // A null body is ignored; islogout and the status are stored, and the count
                // request is chained, only when a body arrives.
                if (userDeviceResponse != null) {

                    islogout = userDeviceResponse.getIslogout();

                    lStrSSStatus = userDeviceResponse.getStatus();

                    update_notification_cnt();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("DevUser", "Login fail::" + error.toString());
            }
        });


    } //update_user_mobileinfo method

    /**
     * Asks for the unread-notification count for the MSPIN stored at call time and caches a
     * non-negative count under the DataHandler key "Count".
     */
    public void update_notification_cnt() {
        String lStrChannelId = datHandler.getData("channels_id");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://ilearn.example")
                .build();
        NewlStrMSPIN = datHandler.getData("MSPIN");
        ApiService restService = restAdapter.create(ApiService.class);
        restService.get_unread_notification_cnt(NewlStrMSPIN, new retrofit.Callback<GenralResponse>() {
            @Override
            public void success(GenralResponse genralResponse, Response response) {
                if (genralResponse != null) {

                    // A null count is stored as "0".
                    if (genralResponse.getUnreadcnt() != null) {

                        Count = genralResponse.getUnreadcnt();
                        is_active = genralResponse.getIs_active();
                        // An is_active value of 1 shows the server message if there is one and
                        // starts a logout; the count below is still stored.
                        if (is_active == 1) {

                            if (genralResponse.getMessage() != null) {

                                Toast.makeText(HomeActivity.this, genralResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            getLogout();
                        }

                        // Count is expected to be empty or a decimal integer: "" and "-3" are both
                        // stored as "0", while "5" is stored as "5".
                        if (Count.equalsIgnoreCase("")) {
                            datHandler.addData("Count", "" + 0);
                        } else {
                            if (Integer.parseInt(Count) <= 0) {
                                datHandler.addData("Count", "" + 0);
                            } else {
                                datHandler.addData("Count", Count);
                            }
                        }


                    } else {
                        datHandler.addData("Count", "" + 0);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("DevUser", "Login fail::" + error.toString());
            }
        });
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every service the ActivityManager reports
        // as running, returning on the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
