/*
 * Drives the attendance screens under Robolectric against the StandIn server. Each test signs in a
 * user from Users and reaches a screen through the drawer menu, the start-up prompt or a direct
 * build. It then checks toasts, texts, the next started activity and the values the app writes to
 * DataHandler. Punching in and out passes through the face check (CommonVerificationEyesActivity,
 * then CommonEyeVerificationSubmitionActivity), except for the STR user, whose prompt leads
 * straight to PunchInActivity. The FaceCamera shadow supplies the photo, a last known GPS location
 * set on the LocationManager shadow stands for the device position, and stored marks are read back
 * from the server's state for the MSPIN.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonEyeVerificationSubmitionActivity;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.AttendanceTabActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchInActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchOutActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LoginActivity;
import com.DALRAFEN.iLearnservice.ui.activity.SplashActivity;
import com.DALRAFEN.iLearnservice.ui.fragment.Attendance.AttendanceTabFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marking attendance, the face check, the start-up prompt and the attendance log. */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class)
public class AttendanceTest {

	/**
	 * android-all holds a few old org.apache.http classes (SSLSocketFactory among them) that clash
	 * with the HTTP client the face upload runs on; this runner takes that package from the class
	 * path only.
	 */

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's local key-value store, read here to see what the screens saved: office
	 * coordinates, outlet range, menu, session token and the last photo.
	 */
	private final DataHandler data = new DataHandler(app);

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Both permissions are granted up front, so the camera screen and the punch screens run
		// without a permission request.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Test
	public void markAttendanceStoresTheOfficeAndOpensTheFaceCheck() throws Exception {
		// CHANNEL_1 is registered and reverified, so sign-in leads straight to the home screen
		// with the drawer.
		HomeActivity home = home(Users.CHANNEL_1);
		openMenu(home, R.id.nav_item_my_certificates);
		assertEquals("Mark Attendance", text(home, R.id.tv_title));
		home.findViewById(R.id.ryt_Punch_out).performClick();
		// This user has no login mark yet, so punching out is refused with a toast before any face
		// check.
		assertEquals("You are Already Logout", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.ryt_Punch_in).performClick();
		assertEquals(CommonVerificationEyesActivity.class.getName(), StandIn.nextActivity(home).getComponent().getClassName());
		// Punch in saves the outlet's latitude and longitude (six decimals), its range and the
		// menu value "Punchin". Punch out saves "Punchout" instead, and that value is what tells
		// the two flows apart after the shared face check.
		assertEquals("28.613900/77.209000/200/Punchin", office());
	}

	@Test
	public void theStartPromptPunchesInWhereTheDeviceIs() throws Exception {
		// The STR user marks attendance without a face check, so Yes on the prompt starts
		// PunchInActivity directly and not the camera screen.
		Intent punchIn = promptPunchIn(Users.STR);
		assertEquals(PunchInActivity.class.getName(), punchIn.getComponent().getClassName());
		assertEquals("28.459500/77.026600/150/Punchin", office());

		// The device is 0.0002 degrees of latitude north of the outlet at 28.4595. That is about
		// 22.2 m, well inside the 150 m range, so the mark is "In Range".
		PunchInActivity punch = punch(PunchInActivity.class, punchIn, 28.4597, 77.0266);
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(punch).getComponent().getClassName());
		assertEquals("Punch in marked within the outlet range", ShadowToast.getTextOfLatestToast());
		// The screen rounds the distance to whole metres (22 m), while the stored mark keeps one
		// decimal (22.2).
		assertEquals("Distance from office : 22 m, office range : 150", text(punch, R.id.txt_distance));
		JSONObject mark = marks(Users.STR).getJSONObject(0);
		assertEquals("login", mark.getString("attendance_mark_type"));
		assertEquals("In Range", mark.getString("office_range_type"));
		assertEquals("22.2", mark.getString("distance"));
		assertFalse(mark.getString("timein").isEmpty());
	}

	@Test
	public void theRegisteredFaceLeadsOnToPunchIn() throws Exception {
		HomeActivity home = home(Users.CHANNEL_1);
		openMenu(home, R.id.nav_item_my_certificates);
		home.findViewById(R.id.ryt_Punch_in).performClick();
		// The photo is CHANNEL_1's own registered face, so the server reports a match and the
		// submission screen goes on to PunchInActivity.
		CommonEyeVerificationSubmitionActivity submit = faceCheck(StandIn.nextActivity(home), FaceCamera.registeredFace(Users.CHANNEL_1));
		assertEquals("iLearn Service Face Verification", text(submit, R.id.txtHeading));
		assertEquals(Users.CHANNEL_1, text(submit, R.id.txt_Mspin));
		assertEquals(PunchInActivity.class.getName(), StandIn.nextActivity(submit).getComponent().getClassName());
		assertEquals("Your face was recognised successfully :  Face matched", ShadowToast.getTextOfLatestToast());
		// The server logs each face upload per MSPIN, and this one must be logged as an attendance
		// check that matched.
		assertTrue(StandIn.lastFaceUpload(Users.CHANNEL_1).endsWith("(attendance 0): Face matched"));
	}

	@Test
	public void anotherFaceIsRejectedAndRetakenAndTheHeaderLogsOut() throws Exception {
		HomeActivity home = home(Users.CHANNEL_1);
		openMenu(home, R.id.nav_item_my_certificates);
		home.findViewById(R.id.ryt_Punch_in).performClick();
		// CHANNEL_2's face is shown to CHANNEL_1's check, so the upload must come back as a
		// mismatch.
		CommonEyeVerificationSubmitionActivity submit = faceCheck(StandIn.nextActivity(home), FaceCamera.registeredFace(Users.CHANNEL_2));
		// The error dialog only appears once the upload's reply is handled, so the test polls
		// until the dialog holds its description view.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDesc) != null);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("Face did not match the registered face", ((TextView) error.findViewById(R.id.tvDesc)).getText().toString());
		// The dialog's button sends the user back to the camera screen to retake the photo.
		error.findViewById(R.id.btReadMore).performClick();
		assertEquals(CommonVerificationEyesActivity.class.getName(), StandIn.nextActivity(submit).getComponent().getClassName());

		// The overflow icon in the header signs out: it starts LoginActivity and clears the
		// isLogin preference.
		submit.findViewById(R.id.img_Overflow).performClick();
		assertEquals(LoginActivity.class.getName(), StandIn.nextActivity(submit).getComponent().getClassName());
		assertFalse(PreferenceHandler.getInstance(app).getBoolean("isLogin"));
	}

	@Test
	public void punchingOutFollowsAPunchInAndGoesThroughTheFaceCheck() throws Exception {
		HomeActivity home = home(Users.CHANNEL_1);
		// Calling the mark-attendance web service directly with the session token records a login
		// mark at the outlet. After that, punch in is refused and punch out is allowed.
		StandIn.get("https://service.example/webservice/rest/server.php?wstoken=" + data.getData("token")
				+ "&wsfunction=mobile_webservices_mark_attendance&latitude=28.6139&longitude=77.209&attendance_mark_type=login&moodlewsrestformat=json");
		openMenu(home, R.id.nav_item_my_certificates);
		home.findViewById(R.id.ryt_Punch_in).performClick();
		assertEquals("You are already Login", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.ryt_Punch_out).performClick();
		assertEquals("28.613900/77.209000/200/Punchout", office());

		// Punch out also requires the face check, and the same registered face passes it.
		CommonEyeVerificationSubmitionActivity submit = faceCheck(StandIn.nextActivity(home), FaceCamera.registeredFace(Users.CHANNEL_1));
		Intent punchOut = StandIn.nextActivity(submit);
		assertEquals(PunchOutActivity.class.getName(), punchOut.getComponent().getClassName());
		assertTrue(StandIn.lastFaceUpload(Users.CHANNEL_1).endsWith("(attendance 0): Face matched"));

		// The device is exactly at the outlet, so the distance is 0 and the punch out falls within
		// range.
		PunchOutActivity punch = punch(PunchOutActivity.class, punchOut, 28.6139, 77.209);
		StandIn.nextActivity(punch);
		assertEquals("Punch out marked within the outlet range", text(punch, R.id.txt_message));
		JSONObject mark = marks(Users.CHANNEL_1).getJSONObject(0);
		assertEquals("logout", mark.getString("attendance_mark_type"));
		assertFalse(mark.getString("timeout").isEmpty());
	}

	@Test
	public void punchInNeedsAPositionAndTheServerJudgesTheRange() throws Exception {
		Intent punchIn = promptPunchIn(Users.STR);
		// No last known location has been set yet, and the shadow LocationManager then has no fix.
		// The screen toasts, finishes itself and stores no mark.
		PunchInActivity noFix = Robolectric.buildActivity(PunchInActivity.class, punchIn).setup().get();
		assertEquals("Unable to get your location. Please turn on GPS and try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(noFix.isFinishing());
		assertEquals(0, marks(Users.STR).length());

		// 28.4695 is 0.01 degrees of latitude (about 1.1 km) north of the outlet at 28.4595. That
		// is far beyond its 150 m range, so the stored mark is "Out of Range".
		PunchInActivity far = punch(PunchInActivity.class, punchIn, 28.4695, 77.0266);
		StandIn.nextActivity(far);
		assertEquals("Punch in marked outside the outlet range", ShadowToast.getTextOfLatestToast());
		assertEquals("Out of Range", marks(Users.STR).getJSONObject(0).getString("office_range_type"));
	}

	@Test
	public void viewAttendanceListsTheMarksOfTheDates() throws Exception {
		final HomeActivity home = home(Users.CHANNEL_1);
		StandIn.get("https://service.example/webservice/rest/server.php?wstoken=" + data.getData("token")
				+ "&wsfunction=mobile_webservices_mark_attendance&latitude=28.6139&longitude=77.209&attendance_mark_type=login&moodlewsrestformat=json");
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_my_attendance, 0);
		// The menu action only schedules the fragment change; idling the main looper applies it
		// before the title is read.
		ShadowLooper.idleMainLooper();
		assertEquals("View  Attendance", text(home, R.id.tv_title));
		home.findViewById(R.id.btn_view).performClick();
		final ListView list = (ListView) home.findViewById(R.id.lst_attendance);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		String row = list.getAdapter().getItem(0).toString();
		// A row holds the mark's date (LocalDate prints as yyyy-MM-dd), its in time, an empty out
		// time and a distance of 0.0. The login mark was sent at the outlet's own coordinates and
		// has no logout yet.
		assertTrue(row, row.startsWith(LocalDate.now() + "\nIn : ") && row.endsWith("Out : \nDistance : 0.0"));
	}

	@Test
	public void theAttendanceTabsShowTheirScreensAndRefuseANonAttendanceUser() throws Exception {
		// Robolectric's TabHost keeps the tabs' specs: each tab's label and the screen it shows.
		ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(AttendanceTabActivity.class).setup().get().getTabHost());
		assertEquals("Punch In/" + PunchInActivity.class.getName(), tab(tabs, "tab1"));
		assertEquals("Punch Out/" + PunchOutActivity.class.getName(), tab(tabs, "tab2"));

		// EXPRESSION is due for monthly re-verification, so sign-in hands back the
		// VerificationEyesActivity intent, and the home screen is reached only after the camera
		// click.
		Intent verify = StandIn.signIn(Users.EXPRESSION);
		FaceCamera.show(FaceCamera.registeredFace(Users.EXPRESSION));
		VerificationEyesActivity eyes = Robolectric.buildActivity(VerificationEyesActivity.class, verify).setup().get();
		eyes.findViewById(R.id.btnCam).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.nextActivity(eyes)).setup().get();
		// The tab fragment is placed directly with commitNow, so it is in place before its views
		// are read.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new AttendanceTabFragment()).commitNow();
		TabLayout tabLayout = (TabLayout) home.findViewById(R.id.tab);
		assertEquals("Mark Attendance", tabLayout.getTabAt(0).getText().toString());
		assertEquals("View Attendance", tabLayout.getTabAt(1).getText().toString());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
		waitForLoading(home);
		assertNotNull(home.findViewById(R.id.btn_view));
		home.findViewById(R.id.ryt_Punch_in).performClick();
		// This user records expressions rather than attendance, so both punch buttons are refused
		// with the same toast.
		assertEquals("You are not DMS Employee", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.ryt_Punch_out).performClick();
		assertEquals("You are not DMS Employee", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in, starts the app again and answers Yes to its "Mark Your Attendance" prompt. */
	private Intent promptPunchIn(String mspin) throws Exception {
		// The sign-in is stored before SplashActivity starts, so the splash sees a signed-in user
		// and asks about attendance.
		StandIn.signIn(mspin);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Sign-in leaves the Play services dialog behind: wait for the prompt itself.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Mark Your Attendance".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The Yes button starts the next screen from the splash; its intent is handed back for the
		// caller to check or build.
		return StandIn.nextActivity(splash);
	}

	private static String tab(ShadowTabHost tabs, String tag) {
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
		// Gives the tab's label and the class its content intent starts, joined as "label/class",
		// e.g. "Punch In/" followed by the PunchInActivity class name.
		return ((TextView) spec.getIndicatorAsView().findViewById(R.id.tab)).getText() + "/" + spec.getContentAsIntent().getComponent().getClassName();
	}

	private HomeActivity home(String mspin) throws Exception {
		return Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(mspin)).setup().get();
	}

	private void openMenu(HomeActivity home, int item) throws Exception {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		// Opening the mark-attendance screen shows a loading dialog while it asks the server, and
		// the buttons' toasts depend on that reply.
		waitForLoading(home);
	}

	/** Waits until the menu's "Loading..." dialog (mark_attendance_first) is gone. */
	private void waitForLoading(HomeActivity home) throws Exception {
		// The looper is idled first, so the dialog shown by the menu action exists before it is
		// captured as the latest dialog.
		ShadowLooper.idleMainLooper();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// This confirms the mark-attendance layout is on screen before waiting, so a wrong screen
		// fails here and not as a timeout.
		assertNotNull(home.findViewById(R.id.ryt_Punch_in));
		// The captured dialog object is polled, so a later dialog cannot be mistaken for it.
		StandIn.waitFor(() -> !loading.isShowing());
	}

	/** Photographs the face in CommonVerificationEyesActivity and opens the submission screen. */
	private CommonEyeVerificationSubmitionActivity faceCheck(Intent eyesIntent, byte[] face) throws Exception {
		assertEquals(CommonVerificationEyesActivity.class.getName(), eyesIntent.getComponent().getClassName());
		// The photo must be set before the camera screen is built, because the shadow camera hands
		// it out when the picture is taken.
		FaceCamera.show(face);
		CommonVerificationEyesActivity eyes = Robolectric.buildActivity(CommonVerificationEyesActivity.class, eyesIntent).setup().get();
		eyes.findViewById(R.id.btnCam).performClick();
		// A non-empty newimage shows the click stored the photo that the submission screen
		// uploads.
		assertFalse(data.getData("newimage").isEmpty());
		return Robolectric.buildActivity(CommonEyeVerificationSubmitionActivity.class, StandIn.nextActivity(eyes)).setup().get();
	}

	/** Opens the punch screen with the device at this position. */
	private <T extends Activity> T punch(Class<T> screen, Intent intent, double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The last known location is set before the screen is built, because the screen reads the
		// position while it is being set up.
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String office() {
		// Joins the stored outlet values with "/", e.g. "28.613900/77.209000/200/Punchin".
		return data.getData("latitude") + "/" + data.getData("longitude") + "/" + data.getData("outlet_range") + "/" + data.getData("menu");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static org.json.JSONArray marks(String mspin) throws Exception {
		// Fetches the StandIn server's state for this MSPIN and gives its "attendance" array of
		// stored marks.
		return new JSONObject(StandIn.get("https://service.example/stand-in/state?mspin=" + mspin)).getJSONArray("attendance");
	}
}
