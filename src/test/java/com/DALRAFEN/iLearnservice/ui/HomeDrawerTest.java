/*
 * Signs users in through StandIn and runs HomeActivity through Robolectric: its drawer and Home
 * tiles, the checks it makes on resume, logout, profile and notifications. It also runs
 * CustomListActivity and two activities opened straight from their intents. The SCREENS table
 * drives the navigation tests. open() keeps the activity controller and the activity in fields so
 * a test can pause and resume the same Home, while shown() and the other helpers idle the main
 * looper before reading the fragment in containerView. What the server side saw is checked through
 * StandIn replies, the line indices of its log file, PreferenceHandler and DataHandler.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.adapter.NotificationAdapter;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.*;
import com.DALRAFEN.iLearnservice.ui.fragment.Attendance.AttendanceMenuFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.Attendance.ViewAttendanceFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, its drawer, the session checks, logout, profile, notifications and the
 * NavDrawerActivity screens, from sign-in against the stand-in.
 */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class)
public class HomeDrawerTest {

	/** Drawer item, Home tile (0: none), screen, title, kept from designation STR. */
	private static final Object[][] SCREENS = {
			{R.id.nav_item_my_profile, R.id.tile_profile, MyProfileFragment.class, "My Profile", false},
			{R.id.nav_item_my_performance, R.id.tile_performance, PerformanceCourseFragment.class, "Performance", true},
			{R.id.nav_item_my_courses, R.id.tile_courses, MyCoursesFragment.class, "My Courses", false},
			{R.id.nav_item_my_assessments, R.id.tile_assessments, MyAssessmentsFragment.class, "My Assessments", true},
			{R.id.nav_item_my_certificates, R.id.tile_certificates, AttendanceMenuFragment.class, "Mark Attendance", true},
			{R.id.nav_item_my_attendance, 0, ViewAttendanceFragment.class, "View  Attendance", false},
			{R.id.nav_item_audio_video_hub, R.id.tile_audio_video, AudioVideoHubFragment.class, "Audio Video Hub", true},
			{R.id.nav_item_knowledge_center, R.id.tile_knowledge_center, KnowledgeCenterFragment.class, "Knowledge Center", true},
			{R.id.nav_item_notifications, R.id.tile_notifications, MyNotificationFragment.class, "Notifications", false},
			{R.id.nav_Previous_Question_Of_The_Day, 0, PreviuosQuestionFragment.class, "QoD: Previous day", false}};

	/**
	 * Set by open() so tests can pause and resume Home to run its resume-time checks again; tests
	 * that build Home themselves assign only home.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Every drawer item must show its fragment, with its title and a visible toolbar, and back
	 * must return to HomeFragment with the toolbar hidden. The last steps check that the Home item
	 * also returns from another screen.
	 */
	@Test
	public void homeShowsFirstAndEveryDrawerItemOpensItsScreenAndBackReturnsHome() throws Exception {
		open(Users.CHANNEL_1);
		assertHome();
		for (Object[] screen : SCREENS) {
			drawer((Integer) screen[0]);
			assertShows(screen);
			home.onBackPressed();
			assertHome();
		}
		drawer(R.id.nav_item_notifications);
		drawer(R.id.nav_item_home);
		assertHome();
	}

	@Test
	public void theDrawerButtonAndTheTilesOpenTheScreensThroughTheBroadcast() throws Exception {
		open(Users.CHANNEL_1);
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// The menu button opens the drawer from HomeFragment's own view.
		tap(R.id.iv_menu);
		// The open animation runs in computeScroll, which nothing draws under Robolectric.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Calling computeScroll by hand after a second of idling lets the drawer finish opening,
		// so isDrawerOpen can be checked.
		drawer.computeScroll();
		ShadowLooper.idleMainLooper();
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		for (Object[] screen : SCREENS) {
			// Rows with tile 0 (View Attendance and the previous question) have no Home tile and
			// are skipped.
			if ((Integer) screen[1] != 0) {
				tap((Integer) screen[1]);
				assertShows(screen);
				home.onBackPressed();
			}
		}
	}

	/**
	 * Each of channels 1 to 3 must colour the top bar, toolbar, drawer header and status bar with
	 * its own colour. Index i maps to channel i + 1, so i = 1 is channel 2, the only channel with
	 * an all-caps title and a visible dealer-city row on My Profile.
	 */
	@Test
	public void theScreensAreThemedByChannel() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		// Sign-in goes on only for channel 1 (LoginActivity); a channel 2 or other session is one
		// the splash routes to Home with the channel its sign-in stored.
		int[] colours = {R.color.colorPrimary, R.color.colorNexa, R.color.truevalue};
		for (int i = 0; i < 3; i++) {
			// The channel is stored before Home is built, so each new Home picks up the channel
			// for its pass.
			new DataHandler(RuntimeEnvironment.getApplication()).addData("channels_id", String.valueOf(i + 1));
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			int colour = ContextCompat.getColor(home, colours[i]);
			assertEquals(colour, background(shown().getView().findViewById(R.id.rl_top)));
			assertEquals(colour, background(home.findViewById(R.id.toolbar)));
			assertEquals(colour, background(home.findViewById(R.id.rl_header_background)));
			assertEquals(colour, home.getWindow().getStatusBarColor());
			assertEquals(i == 1, ((TextView) home.findViewById(R.id.tv_title)).isAllCaps());
			drawer(R.id.nav_item_my_profile);
			assertEquals(colour, background(shown().getView().findViewById(R.id.rl_top)));
			assertEquals(i == 1, shown().getView().findViewById(R.id.rlDealerCity).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void designationStrIsKeptFromTheScreensTheCodeGuards() throws Exception {
		open(Users.STR);
		for (Object[] screen : SCREENS) {
			// Only rows flagged for STR are tried, once from the drawer and once from their tile.
			// Every flagged row has a non-zero tile, so way 1 never taps id 0.
			for (int way = 0; way < 2 && (Boolean) screen[4]; way++) {
				// Resetting first makes sure the toast read below came from this attempt.
				ShadowToast.reset();
				if (way == 0) {
					drawer((Integer) screen[0]);
				} else {
					tap((Integer) screen[1]);
				}
				assertEquals("This feature is not available for you", ShadowToast.getTextOfLatestToast());
				assertTrue(shown() instanceof HomeFragment);
			}
		}
		ShadowToast.reset();
		// An unflagged screen must still open for STR, with no toast.
		drawer(R.id.nav_item_my_courses);
		assertTrue(shown() instanceof MyCoursesFragment);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first back gives the toast. After 2000 ms the window has closed, so the second back only
	 * toasts again. The third back comes 1900 ms after that, inside the window, so Home finishes.
	 */
	@Test
	public void onHomeASecondBackWithinTwoSecondsLeaves() throws Exception {
		open(Users.CHANNEL_1);
		home.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		ShadowToast.reset();
		home.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/**
	 * For the Expression user the resume-time profile check must fill the drawer header and rename
	 * the certificates item "Expression"; the last-login line is today's date in day()'s format.
	 */
	@Test
	public void theProfileCheckOnResumeFillsTheDrawerHeaderAndNamesTheSharedItem() throws Exception {
		open(Users.EXPRESSION);
		StandIn.waitFor(() -> "Meena Iyer".equals(text(home, R.id.tv_name)));
		assertEquals("Team Leader", text(home, R.id.tv_designation));
		assertEquals("Last Login: " + day(0), text(home, R.id.tv_last_login));
		assertEquals("Expression", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
				.findItem(R.id.nav_item_my_certificates).getTitle().toString());
	}

	/**
	 * Ending the token on the server first makes the next resume-time profile check get an
	 * exception reply. The alert must show that reply's message, and its Logout button must sign
	 * the user out.
	 */
	@Test
	public void anExceptionReplyToTheProfileCheckShowsItsMessageAndLogsOut() throws Exception {
		open(Users.CHANNEL_1);
		String token = token();
		StandIn.get(ws(token, "mobile_webservices_logout"));
		controller.pause().resume();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Invalid token - token not found", text(dialog.getWindow().getDecorView(), android.R.id.message));
		assertEquals("Logout", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSignedOut(token);
	}

	/**
	 * A last_login six days back still lets the resumed Home load the profile without starting
	 * anything. Seven days back signs the user out, with exactly one logout request in the log.
	 */
	@Test
	public void aLastLoginSevenDaysOldLogsOutOnResumeAndSixDaysDoesNot() throws Exception {
		open(Users.CHANNEL_1);
		String token = token();
		PreferenceHandler.getInstance(home).putString("last_login", day(-6));
		((TextView) home.findViewById(R.id.tv_name)).setText("");
		controller.pause().resume();
		StandIn.waitFor(() -> "Ravi Kumar".equals(text(home, R.id.tv_name)));
		assertNull(shadowOf(home).getNextStartedActivity());
		PreferenceHandler.getInstance(home).putString("last_login", day(-7));
		controller.pause().resume();
		assertSignedOut(token);
		assertEquals(1, logged("wstoken=" + token + "&wsfunction=mobile_webservices_logout").length);
	}

	/**
	 * After sign-in, Home must report the device and then store the unread count in DataHandler.
	 * The count is 2 here because one notification was already read elsewhere. The Home tile must
	 * show it after a visit to Notifications and back.
	 */
	@Test
	public void theDeviceIsReportedThenTheUnreadCountIsStoredForHome() throws Exception {
		Intent next = StandIn.signIn(Users.CHANNEL_1);
		// Another device reads a notification after this sign-in.
		StandIn.get("https://api.example/login/update_notification_cnt.php?mspin=100001&notificationid=1");
		home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		final DataHandler data = new DataHandler(home);
		StandIn.waitFor(() -> "2".equals(data.getData("Count")));
		int[] report = logged("ilearn.example/login/update_user_mobileinfo.php?devicetoken=" + token()
				+ "&ostype=android&userid=2001&fcmid=FCM+ID+NOT+FOUND+FOR+THIS+DEVICE");
		int[] count = logged("ilearn.example/login/get_unread_notification_cnt.php?mspin=100001");
		// The device report must appear once, and the last unread-count request must sit later in
		// the log than that report.
		assertTrue(report.length == 1 && count[count.length - 1] > report[0]);
		drawer(R.id.nav_item_notifications);
		home.onBackPressed();
		assertEquals("2", text(shown().getView(), R.id.tv_notification_count));
	}

	/**
	 * Signing in a deactivated user must end at LoginActivity with the server's message as a
	 * toast.
	 */
	@Test
	public void aDeactivatedUserIsLoggedOutWithTheServersMessage() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.DEACTIVATED)).setup().get();
		assertSignedOut(token());
		assertEquals("Your account has been deactivated. Please contact LMS Admin", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyUnreadCountIsStoredAsZero() throws Exception {
		open(Users.CHANNEL_1);
		final DataHandler data = new DataHandler(home);
		StandIn.waitFor(() -> "3".equals(data.getData("Count")));
		data.addData("MSPIN", Users.UNKNOWN);   // the stand-in answers "" for an MSPIN it does not know
		// Calling the update directly sends a new unread-count request with the changed MSPIN; the
		// empty reply must be stored as "0", not as "".
		home.update_notification_cnt();
		StandIn.waitFor(() -> "0".equals(data.getData("Count")));
	}

	/**
	 * Cancelling the first logout dialog must keep the session, so the following confirm is the
	 * one that ends it. After that, a fresh splash must send the user to LoginActivity.
	 */
	@Test
	public void logOutFromTheDrawerEndsTheTokenAndTheSplashThenAsksForSignIn() throws Exception {
		open(Users.CHANNEL_1);
		String token = token();
		drawer(R.id.nav_item_logout);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to logout?", text(dialog.getWindow().getDecorView(), android.R.id.message));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		drawer(R.id.nav_item_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSignedOut(token);
		assertEquals(1, logged("wstoken=" + token + "&wsfunction=mobile_webservices_logout").length);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), StandIn.nextActivity(splash).getComponent().getClassName());
	}

	@Test
	public void oneBroadcastIsHandledOnceAfterManyResumes() throws Exception {
		open(Users.CHANNEL_1);
		// Home has been resumed three times in all before the broadcast is sent.
		controller.pause().resume().pause().resume();
		final int[] created = new int[1];
		// Registered after the resumes, so only fragments created by the broadcast below are
		// counted; false leaves out fragments of child fragment managers.
		home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, android.os.Bundle state) {
				created[0] += f instanceof MyProfileFragment ? 1 : 0;
			}
		}, false);
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("custom-event-name").putExtra("message", "myProfileTabClick"));
		ShadowLooper.idleMainLooper();
		// One broadcast must create exactly one MyProfileFragment, however many times Home has
		// resumed.
		assertEquals(1, created[0]);
	}

	/**
	 * The profile fields must show the values StandIn holds for this user, in the order of ids
	 * below.
	 */
	@Test
	public void myProfileShowsTheStandInsFields() throws Exception {
		open(Users.CHANNEL_1);
		drawer(R.id.nav_item_my_profile);
		final View v = shown().getView();
		StandIn.waitFor(() -> "Ravi Kumar".equals(text(v, R.id.tv_name)));
		int[] ids = {R.id.tv_user_name, R.id.tv_phone, R.id.tv_designation, R.id.tv_team_leader, R.id.tv_outlet_code,
				R.id.tv_outlet_name, R.id.tv_parent_dealer_name, R.id.tv_mspin, R.id.tv_level, R.id.tv_outlet_city, R.id.tv_qadscore};
		assertEquals(Arrays.asList("Ravi Kumar", "9800000001", "Sales Consultant", "Anil Mehta", "OUT-101", "Arena Central",
				"Central Motors", "100001", "MSPIN: 100001", "Delhi", "QOD Score : 0"),
				Arrays.stream(ids).mapToObj(id -> text(v, id)).collect(Collectors.toList()));
	}

	@Test
	public void aProfileRequestThatFailsAfterTheScreenIsLeftOnlyClosesItsDialog() throws Exception {
		open(Users.CHANNEL_1);
		StandIn.waitFor(() -> "Ravi Kumar".equals(text(home, R.id.tv_name)));
		// A connection that trusts no server: the request fails as with no reachable server.
		SSLSocketFactory trusting = StandIn.trustNoServer();
		try {
			// Profile, then Home, in one turn of the main looper: the profile is gone before its reply.
			Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
			menu.performIdentifierAction(R.id.nav_item_my_profile, 0);
			menu.performIdentifierAction(R.id.nav_item_home, 0);
			// The wait ends once the request's ProgressDialog exists and is no longer showing,
			// which means the failure has run its handler.
			StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Puts the factory returned above back as the default, so later connections in this
			// run reach the server again.
			HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
		}
		assertHome();
	}

	/**
	 * With no active network, My Profile must offer Retry in a snackbar, leave the name blank and
	 * send no profile request for this token.
	 */
	@Test
	public void withoutANetworkMyProfileOffersRetry() throws Exception {
		open(Users.CHANNEL_1);
		shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		drawer(R.id.nav_item_my_profile);
		View v = shown().getView();
		assertEquals(home.getString(R.string.no_network), text(v, R.id.snackbar_text));
		assertEquals("Retry", text(v, R.id.snackbar_action));
		assertEquals("", text(v, R.id.tv_name));
		assertEquals(0, logged("lms.example/webservice/rest/server.php?wstoken=" + token()).length);
	}

	/**
	 * Four notifications are listed. Each link row starts NewWebViewActivity with its URL and
	 * lowers the server's unread count, from 2 after row 0 to 1 after row 1. The screen's course,
	 * assessment, audio/video and knowledge links must open SCREENS rows 2, 3, 6 and 7.
	 */
	@Test
	public void notificationsAreListedAndALinkedOneIsMarkedReadAndOpened() throws Exception {
		open(Users.CHANNEL_1);
		drawer(R.id.nav_item_notifications);
		RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.rv_notification);
		assertEquals(Arrays.asList("New model launch", "Walkaround video", "Quiz reminder", "Outlet meeting"), rows(list));
		row(list, 2).performClick();   // no link: nothing is sent or opened
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(home).getNextStartedActivity());
		// Each row gives the list position, the media_url expected in the started intent, and the
		// unread count expected afterwards.
		String[][] links = {{"0", "https://ilearn.example/news/new-model-launch.html", "2"},
				{"1", "https://ilearn.example/watch?v=Xq1nD0Ytb3k", "1"}};
		for (String[] link : links) {
			row(list, Integer.parseInt(link[0])).performClick();
			Intent next = StandIn.nextActivity(home);
			assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(link[1], next.getStringExtra("media_url"));
			assertEquals(link[2], new JSONObject(StandIn.get("https://ilearn.example/login/get_unread_notification_cnt.php?mspin="
					+ Users.CHANNEL_1)).getString("unreadcnt"));
		}
		int[][] tabs = {{R.id.ll_courses, 2}, {R.id.ll_assessments, 3}, {R.id.ll_audio_video, 6}, {R.id.ll_knowledge_center, 7}};
		for (int[] tab : tabs) {
			drawer(R.id.nav_item_notifications);
			tap(tab[0]);
			assertShows(SCREENS[tab[1]]);
		}
	}

	@Test
	public void leavingNotificationsBeforeALinksReadReplyOpensNothing() throws Exception {
		open(Users.CHANNEL_1);
		drawer(R.id.nav_item_notifications);
		RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.rv_notification);
		rows(list);
		// Tapping a linked row and then switching to My Profile at once leaves the notification
		// list before its read reply comes back.
		row(list, 0).performClick();
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_my_profile, 0);
		home.getSupportFragmentManager().executePendingTransactions();
		// A count of 2 means the server has handled the read request; the idling after it gives
		// the reply time to be delivered.
		StandIn.waitFor(() -> "2".equals(new JSONObject(StandIn.get("https://ilearn.example/login/get_unread_notification_cnt.php?mspin="
				+ Users.CHANNEL_1)).getString("unreadcnt")));
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// No web screen may start from a reply that arrives after the list is gone.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The Expression user has no notifications, so once loading ends the empty text must show and
	 * the list must be hidden.
	 */
	@Test
	public void aUserWithoutNotificationsSeesTheEmptyText() throws Exception {
		StandIn.signIn(Users.EXPRESSION);
		Activity screen = custom(23);
		StandIn.waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_list_text).getVisibility());
		assertEquals("No notifications", text(screen, R.id.empty_list_text));
		assertEquals(View.GONE, screen.findViewById(R.id.rv_notification).getVisibility());
	}

	@Test
	public void customListShowsItsTypesListWithADrawerThatReachesTheScreensAndFollowsTheHighlight() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		// Each row gives a fragment_type, the fragment it must show and that fragment's list view;
		// each list must fill with rows.
		Object[][] types = {{23, MyNotificationFragment.class, R.id.rv_notification},
				{6, MyAssessmentsFragment.class, R.id.rv_assessment}, {4, MyCoursesFragment.class, R.id.recycler_view}};
		CustomListActivity screen = null;
		for (Object[] type : types) {
			screen = custom((Integer) type[0]);
			Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.containerView);
			assertEquals(type[1], list.getClass());
			assertFalse(rows((RecyclerView) list.getView().findViewById((Integer) type[2])).isEmpty());
		}
		int selected = ContextCompat.getColor(screen, R.color.nav_drawer_item_selected);
		int unselected = ContextCompat.getColor(screen, R.color.nav_drawer_item_unselected);
		// Selecting an item must colour its text as selected and turn the previously selected item
		// back to unselected.
		screen.setNavDrawerSelectedItem(R.id.v_courses);
		ShadowLooper.idleMainLooper();
		assertEquals(selected, colour(screen, R.id.v_courses));
		screen.setNavDrawerSelectedItem(R.id.v_notifications);
		ShadowLooper.idleMainLooper();
		assertEquals(unselected, colour(screen, R.id.v_courses));
		assertEquals(selected, colour(screen, R.id.v_notifications));
		// KnowledgeCentreActivity marks Home on resume, then its tabs' fragments mark the centre.
		Activity centre = Robolectric.buildActivity(KnowledgeCentreActivity.class).setup().get();
		StandIn.waitFor(() -> colour(centre, R.id.v_knowledge_centre) == selected);
		assertEquals(unselected, colour(centre, R.id.v_home));
		// These items switch fragments inside CustomListActivity and start no activity; trainings
		// and logout show the notification list here.
		Object[][] items = {{R.id.v_assessments, MyAssessmentsFragment.class}, {R.id.v_notifications, MyNotificationFragment.class},
				{R.id.v_trainings, MyNotificationFragment.class}, {R.id.v_logout, MyNotificationFragment.class}};
		for (Object[] item : items) {
			screen.findViewById((Integer) item[0]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(item[1], screen.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// Home, profile and audio/video are HomeActivity's screens.
		Object[][] away = {{R.id.v_home, HomeFragment.class}, {R.id.v_profile, MyProfileFragment.class},
				{R.id.v_audio_video, AudioVideoHubFragment.class}, {R.id.v_knowledge_centre, KnowledgeCentreActivity.class},
				{R.id.v_performance, PerformanceActivity.class}};
		for (Object[] item : away) {
			screen.findViewById((Integer) item[0]).performClick();
			Intent next = StandIn.nextActivity(screen);
			// A fragment class means the item starts HomeActivity, and the Home built from that
			// intent must then show the fragment.
			boolean inHome = Fragment.class.isAssignableFrom((Class<?>) item[1]);
			assertEquals((inHome ? HomeActivity.class : (Class<?>) item[1]).getName(), next.getComponent().getClassName());
			if (inHome) {
				home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
				assertEquals(item[1], shown().getClass());
			}
		}
	}

	/**
	 * Tapping the first course or assessment row must show CourseAssessmentDetailsFragment in the
	 * same container with its modules. Back must restore the very same list fragment object, not a
	 * new one.
	 */
	@Test
	public void customListCourseAndAssessmentRowsOpenTheirContentsThereAndBackReturnsToTheList() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		Object[][] types = {{4, R.id.recycler_view, "Product Basics e-learning"}, {6, R.id.rv_assessment, "Product Knowledge Quiz"}};
		for (Object[] type : types) {
			CustomListActivity screen = custom((Integer) type[0]);
			FragmentManager fragments = screen.getSupportFragmentManager();
			Fragment list = fragments.findFragmentById(R.id.containerView);
			RecyclerView rows = list.getView().findViewById((Integer) type[1]);
			rows(rows);
			row(rows, 0).performClick();
			ShadowLooper.idleMainLooper();
			Fragment details = fragments.findFragmentById(R.id.containerView);
			assertTrue(details instanceof CourseAssessmentDetailsFragment);
			RecyclerView modules = details.getView().findViewById(R.id.rv_course_assessment_detail);
			StandIn.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
			assertEquals(type[2], text(row(modules, 0), R.id.tv_name));
			screen.onBackPressed();
			ShadowLooper.idleMainLooper();
			assertSame(list, fragments.findFragmentById(R.id.containerView));
		}
	}

	/**
	 * HeaderScrollableActivity must start with an empty NotificationAdapter. WebDownloadActivity
	 * must load its page and keep the progress bar visible until the web client's onPageFinished
	 * hides it.
	 */
	@Test
	public void headerScrollableAndWebDownloadOpenFromTheirIntents() throws Exception {
		Activity header = Robolectric.buildActivity(HeaderScrollableActivity.class).setup().get();
		RecyclerView list = (RecyclerView) header.findViewById(R.id.rv_notification);
		assertTrue(list.getAdapter() instanceof NotificationAdapter);
		assertEquals(0, list.getAdapter().getItemCount());

		Activity download = Robolectric.buildActivity(WebDownloadActivity.class).setup().get();
		WebView web = (WebView) download.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://appstore.example/app", url);
		assertTrue(StandIn.get(url).contains("Stand-in page for /app"));
		assertEquals(View.VISIBLE, download.findViewById(R.id.progress_bar).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, download.findViewById(R.id.progress_bar).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs the user in (through the monthly face check where the stand-in asks for it) to Home. */
	private void open(String mspin) throws Exception {
		// Only a face-check intent goes through the camera; any other sign-in intent builds Home
		// directly.
		Intent next = StandIn.signIn(mspin);
		if (next.getComponent().getClassName().equals(VerificationEyesActivity.class.getName())) {
			FaceCamera.show(FaceCamera.registeredFace(mspin));
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
			Activity check = Robolectric.buildActivity(VerificationEyesActivity.class, next).setup().get();
			check.findViewById(R.id.btnCam).performClick();
			next = StandIn.nextActivity(check);
		}
		controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		home = controller.get();
	}

	/**
	 * fragment_type selects the list that CustomListActivity shows; the tests use 23 for
	 * notifications, 6 for assessments and 4 for courses.
	 */
	private CustomListActivity custom(int type) {
		return Robolectric.buildActivity(CustomListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CustomListActivity.class).putExtra("fragment_type", type)).setup().get();
	}

	/**
	 * Idling after the menu action runs the fragment commit it queued, so the new screen is in
	 * place when the call returns.
	 */
	private void drawer(int item) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		ShadowLooper.idleMainLooper();
	}

	private void tap(int id) {
		shown().getView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Idles first so any pending commit has landed before containerView is read.
	 */
	private Fragment shown() {
		ShadowLooper.idleMainLooper();
		return home.getSupportFragmentManager().findFragmentById(R.id.containerView);
	}

	/**
	 * Takes a SCREENS row and checks its fragment class and title, plus a visible toolbar.
	 */
	private void assertShows(Object[] screen) {
		assertEquals(screen[2], shown().getClass());
		assertEquals(screen[3], text(home, R.id.tv_title));
		assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
	}

	/**
	 * Home is recognised by HomeFragment in the container together with a hidden toolbar.
	 */
	private void assertHome() {
		assertTrue(shown() instanceof HomeFragment);
		assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
	}

	/**
	 * Reads the stored session token; after sign-out it must be the empty string.
	 */
	private String token() {
		return PreferenceHandler.getInstance(RuntimeEnvironment.getApplication()).getString("TOKEN");
	}

	/** LoginActivity opens, Home closes, the session is cleared and the stand-in ended the token. */
	private void assertSignedOut(String token) throws Exception {
		assertEquals(LoginActivity.class.getName(), StandIn.nextActivity(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertFalse(PreferenceHandler.getInstance(home).getBoolean("isLogin"));
		assertEquals("", token());
		// A profile request with the old token must return invalidtoken, which shows the server
		// ended the token and the app did more than clear its own copy.
		assertTrue(StandIn.get(ws(token, "mobile_webservices_get_myprofile")).contains("invalidtoken"));
	}

	/**
	 * Builds a REST URL that calls one web-service function with the given token and asks for a
	 * JSON reply.
	 */
	private static String ws(String token, String function) {
		return "https://ilearn.example/webservice/rest/server.php?wstoken=" + token + "&wsfunction=" + function
				+ "&moodlewsrestformat=json";
	}

	/**
	 * Formats today shifted by offset days as "dd MMM, yyyy"; for example -6 gives six days before
	 * today, the form stored in last_login and shown in the header.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("dd MMM, yyyy").format(c.getTime());
	}

	/**
	 * Expects a plain colour background; any other drawable makes the cast throw.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * Reads the text colour of the first child of a drawer item, which is how the selected
	 * highlight shows.
	 */
	private static int colour(Activity activity, int item) {
		return ((TextView) ((ViewGroup) activity.findViewById(item)).getChildAt(0)).getCurrentTextColor();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The titles of the list's rows, once its first reply has filled it. */
	private static List<String> rows(final RecyclerView list) throws Exception {
		// Waits only for the first reply to give the adapter at least one item, then reads every
		// row by position.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			titles.add(text(row(list, i), R.id.tv_title));
		}
		return titles;
	}

	private static View row(RecyclerView list, int position) {
		// Measuring and laying the list out at 1080 by 4000 pixels gives every row a view holder,
		// so positions beyond the first screenful can be read.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The numbers of the stand-in's log lines holding this text. */
	private static int[] logged(String part) throws Exception {
		// The log path is relative to the working directory; the returned indices are zero-based
		// and in increasing order, so later lines always have larger numbers.
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/work/server.log"));
		return IntStream.range(0, lines.size()).filter(i -> lines.get(i).contains(part)).toArray();
	}
}
