/*
 * Exercises the module web session WithOutFaceWebActivity and WebViewActivity under Robolectric,
 * with FaceCamera shadowing the camera, checking loaded URLs, orientation, dialogs, face checks
 * and the attempt state StandIn records. Tests reach a session either through real taps from
 * HomeActivity or through open. open writes the DataHandler values a module tap leaves, builds the
 * activity and waits for its face_trigger reply by counting log entries under that tag. Time moves
 * only through idle on the main looper, so countdowns and capture intervals run without real
 * waiting. The session field carries the current controller across helpers, so open and tearDown
 * can destroy the previous screen first.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.BackgroundService.DemoCamService;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonEyeVerificationSubmitionActivity;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithOutFaceWebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The proctored web session (WithOutFaceWebActivity) and the web view screen for modules with a
 * location, against the stand-in. Times run on Robolectric's clock; the stand-in keeps the attempt.
 */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class)
public class ProctoredWebTest {

	/**
	 * Module addresses; the token is appended with &token= before a session gets one as media_url.
	 */
	private static final String COURSE_MODULE = "https://lms.example/mod/scorm/player.php?id=101";
	private static final String QUIZ_MODULE = "https://lms.example/mod/quiz/view.php?id=201";

	/**
	 * Dialog messages matched in full by showing, so any change in wording must be made here too.
	 */
	private static final String EXIT = "Are you sure you want to exit? exit will lead to disqualification.";
	private static final String VALIDATE = "Please hold the phone vertically and select \"validate\" for accurate face validation.";
	private static final String CONFIRM = "Please keep the Phone Straight and Front Camera pointed towards your face for Validation.";

	/**
	 * Set by a test or by open after sign-in, then reused by later calls within the same test.
	 */
	private DataHandler data;
	private ActivityController<WithOutFaceWebActivity> session;
	/**
	 * Cached on the first open; null means this test has not signed in through open yet.
	 */
	private String token;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** Robolectric never pauses a screen by itself: take the session off EventBus, so it gets no later test's faces. */
	@After
	public void tearDown() {
		if (session != null) {
			session.pause().stop().destroy();
		}
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void aModuleTapOpensTheSession() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_my_courses, 0);
		// tapRow waits until the list has laid out a row with exactly this label before clicking
		// it.
		tapRow(home, R.id.recycler_view, "Product Basics");
		tapRow(home, R.id.rv_course_assessment_detail, "Product Basics e-learning");
		Intent next = StandIn.nextActivity(home);
		data = new DataHandler(home);
		assertEquals(WithOutFaceWebActivity.class.getName(), next.getComponent().getClassName());
		// The session URL is the module address plus the token stored at sign-in.
		assertEquals(COURSE_MODULE + "&token=" + data.getData("token"), next.getStringExtra("media_url"));

		session = Robolectric.buildActivity(WithOutFaceWebActivity.class, next).setup();
		WithOutFaceWebActivity web = session.get();
		// Runs the posted work so the web view has loaded before its last URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The session appends &theme=more to the URL it is given.
		assertEquals(next.getStringExtra("media_url") + "&theme=more", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
		assertEquals(Users.CHANNEL_1, ((TextView) web.findViewById(R.id.txtview)).getText().toString());
		// Waits until at least one face_trigger reply has been logged.
		waitForTrigger(1);
		assertFalse("face_trigger must name the tapped module (DataHandler courseid)", web.isFinishing());
		// The remaining duration stored after the trigger reply, in milliseconds.
		assertEquals("900000", data.getData("scorm_duration"));
		assertEquals("open", attempt("101").getString("state"));
		// not a proctored module: no background capture
		assertNull(startedService(DemoCamService.class));
	}

	@Test
	public void theCountdownAsksForAFaceCheckAndTheSessionGoesOn() throws Exception {
		open(COURSE_MODULE, "101", "fromCourse", "no", "900000");
		idle(2000 + 900000);   // the countdown starts 2 s after the screen shows
		AlertDialog dialog = waitForDialog(VALIDATE);
		assertEquals(2, attempt("101").getInt("face_checks"));
		// Not cancelable, so the user must press a button.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent check = shadowOf(session.get()).getNextStartedActivity();
		assertEquals(CommonVerificationEyesActivity.class.getName(), check.getComponent().getClassName());
		// Paused and stopped as when the check screen covers the session.
		session.pause().stop();

		// The same user's registered face, so the check succeeds.
		final Activity submission = faceCheck(check, FaceCamera.registeredFace(Users.CHANNEL_1));
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submission.isFinishing();
			}
		});
		// nav "yes": the check only closes, back onto the session
		assertNull(shadowOf(submission).getNextStartedActivity());

		// Twelve seconds pass but only nine must be counted off, leaving three seconds of slack;
		// with left at 900000 the stored value must be at most 891000.
		long left = Long.parseLong(data.getData("scorm_duration"));
		session.restart().resume();
		idle(12000);
		assertTrue(Long.parseLong(data.getData("scorm_duration")) <= left - 9000);
		assertFalse(session.get().isFinishing());
	}

	@Test
	public void aSessionPausedBeforeItsCountdownStartsRunsOneCountdownOnResumeAndNoMixedContent() throws Exception {
		open(COURSE_MODULE, "101", "fromCourse", "no", "900000");
		WebView page = (WebView) session.get().findViewById(R.id.web_view);
		// Mixed content is never allowed in the session's web view.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
		idle(1000);
		session.pause();   // within the 2 s before the countdown starts
		idle(2000 + 900000);
		// The stored duration is unchanged, so no countdown ran while paused.
		assertEquals("900000", data.getData("scorm_duration"));
		session.resume();
		idle(2000 + 900000);
		waitForDialog(VALIDATE);
		// The same count as when a countdown runs once uninterrupted.
		assertEquals(2, attempt("101").getInt("face_checks"));
	}

	@Test
	public void leavingAnOpenAssessmentDisqualifies() throws Exception {
		// A proctored quiz; unlike a course module, it leaves orientation unspecified.
		open(QUIZ_MODULE, "201", "fromAssessment", "yes", "600000");
		WithOutFaceWebActivity web = session.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, web.getRequestedOrientation());

		web.onBackPressed();
		AlertDialog dialog = waitForDialog(EXIT);
		// The negative button keeps the session and the attempt open.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(web.isFinishing());
		assertEquals("open", attempt("201").getString("state"));

		web.onBackPressed();
		// The positive button disqualifies: Home, a toast, and the attempt marked disqualified.
		click(waitForDialog(EXIT), DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(web).getComponent().getClassName());
		assertTrue(web.isFinishing());
		assertEquals("You have been disqualified from this assessment", ShadowToast.getTextOfLatestToast());
		assertEquals("disqualified", attempt("201").getString("state"));

		// opened again, the trigger's zero duration sends Home
		WithOutFaceWebActivity again = open(QUIZ_MODULE, "201", "fromAssessment", "yes", "600000").get();
		// The second open waits for a new trigger reply, whose duration now leads Home at once.
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aProctoredModuleSendsTheCapturedFaces() throws Exception {
		// Shown before the session opens, so the first capture sees the registered face.
		FaceCamera.show(FaceCamera.registeredFace(Users.CHANNEL_1));
		open(QUIZ_MODULE, "201", "fromAssessment", "yes", "600000");
		// startedService drains the started-service queue until it finds this service's intent.
		Intent camera = startedService(DemoCamService.class);
		// The service is built and started by hand with the intent the session issued, flags 0 and
		// start id 1.
		Robolectric.buildService(DemoCamService.class, camera).create().startCommand(0, 1);

		// One capture interval on the looper's clock triggers one capture.
		idle(DemoCamService.CAPTURE_INTERVAL);
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Face matched".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Another user's face makes the next capture fail to match.
		FaceCamera.show(FaceCamera.registeredFace(Users.CHANNEL_2));
		idle(DemoCamService.CAPTURE_INTERVAL);
		final Dialog[] error = new Dialog[1];
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				error[0] = ShadowDialog.getLatestDialog();
				// The wait only ends once the newest dialog is showing the custom layout that
				// contains tvDesc.
				return error[0] != null && error[0].isShowing() && error[0].findViewById(R.id.tvDesc) != null;
			}
		});
		assertEquals("Face did not match the registered face", ((TextView) error[0].findViewById(R.id.tvDesc)).getText().toString());
		// The dialog's button leaves the session for Home.
		error[0].findViewById(R.id.btReadMore).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(session.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aModuleWithALocationOpensTheWebViewScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_my_assessments, 0);
		tapRow(home, R.id.rv_assessment, "Service Process Assessment");
		tapRow(home, R.id.rv_course_assessment_detail, "Service Process Quiz");
		Intent next = StandIn.nextActivity(home);
		data = new DataHandler(home);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// Module 211 opens WebViewActivity rather than the session screen, with the token
		// appended.
		assertEquals("https://lms.example/mod/quiz/view.php?id=211&token=" + data.getData("token"), next.getStringExtra("media_url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals(next.getStringExtra("media_url") + "&theme=more", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		// FLAG_SECURE is set on the window's attributes.
		assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		web.onBackPressed();
		assertTrue(web.isFinishing());
		// Back only finishes, starting nothing, since no from_where is stored here.
		assertNull(shadowOf(web).getNextStartedActivity());

		// from a course, Back goes Home
		data.addData("from_where", "fromCourse");
		// Same intent as before; only the stored from_where differs.
		WebViewActivity course = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		course.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ trigger and status branches

	@Test
	public void anAttemptEndedOnTheServerEndsTheSession() throws Exception {
		// the countdown runs out after the attempt is over: Home with the server's message
		WithOutFaceWebActivity quiz = open("https://lms.example/mod/quiz/view.php?id=221", "221", "fromAssessment", "yes", "300000").get();
		// The attempt ends on the server before the countdown runs out.
		endAttempt("221");
		idle(2000 + 300000);
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(quiz).getComponent().getClassName());
		assertEquals("You have been disqualified from this assessment", ShadowToast.getTextOfLatestToast());
		// No face-check confirmation follows the end.
		assertFalse(showing(CONFIRM));

		// Back from an assessment whose attempt is over: Home at once, no dialog
		quiz = open(QUIZ_MODULE, "201", "fromAssessment", "yes", "600000").get();
		// Ended before Back, so Back finds the attempt over.
		endAttempt("201");
		quiz.onBackPressed();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(quiz).getComponent().getClassName());
		// Home is reached without the exit dialog being shown.
		assertFalse(showing(EXIT));

		// Back from a course: Home without asking the server
		WithOutFaceWebActivity course = open(COURSE_MODULE, "101", "fromCourse", "no", "900000").get();
		course.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Signs in and stores what the app has stored when a module opens the session: the module
	 * tap's values, the drawer's my_assessments, the face path's menu and nav for a face-checked
	 * module, and courseid (the face path stores it; the plain module tap must too, see
	 * aModuleTapOpensTheSession), then opens it by its intent.
	 */
	private ActivityController<WithOutFaceWebActivity> open(String url, String module, String fromWhere, String assessment, String duration) throws Exception {
		// The first open in a test signs in and caches the token; later opens in the same test
		// skip this.
		if (token == null) {
			StandIn.signIn(Users.CHANNEL_1);
			data = new DataHandler(RuntimeEnvironment.getApplication());
			token = data.getData("token");
		}
		// from_where and assessment are stored before the screen starts, so it reads them on
		// creation.
		data.addData("from_where", fromWhere);
		data.addData("assessment", assessment);
		data.addData("my_assessments", assessment);
		data.addData("courseid", module);
		data.addData("scorm_duration", duration);
		if (module.equals("101")) {   // no face check first
			data.addData("proctoring", "no");
			data.addData("assessment_type", "");
		} else {
			// Face-checked modules also get proctoring, a quiz type and the menu and nav values.
			data.addData("proctoring", "yes");
			data.addData("assessment_type", "quiz");
			data.addData("menu", "courseasses");
			data.addData("nav", "no");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithOutFaceWebActivity.class)
				.putExtra("media_url", url + "&token=" + token);
		if (session != null) {   // the screen before has gone
			session.pause().stop().destroy();
		}
		// The count is taken before building, so the wait needs a reply from this new screen.
		int before = triggers();
		session = Robolectric.buildActivity(WithOutFaceWebActivity.class, intent).setup();
		waitForTrigger(before + 1);
		return session;
	}

	/** Lets this much time pass on the device's clock. */
	private static void idle(long millis) {
		// Advances the main looper's clock and runs every task due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** The intent that started this service, or null. */
	private static Intent startedService(Class<?> service) {
		Intent intent;
		// getNextStartedService removes each intent it returns, so intents of other services are
		// consumed while searching, and a later call cannot find the same intent again.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** A dialog button is handled on the main looper. */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the click's handling before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int triggers() {
		// Counts log entries under the face_trigger tag, the measure waitForTrigger uses.
		return ShadowLog.getLogsForTag("mobile_webservices_face_trigger").size();
	}

	/** Waits until the app has handled this many face_trigger (or fetch_status) replies. */
	private static void waitForTrigger(final int count) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return triggers() >= count;
			}
		});
	}

	/** The stand-in's record of the signed-in user's attempt at this module. */
	private static JSONObject attempt(String module) throws Exception {
		// Reads StandIn's state for the CHANNEL_1 user and picks this module's entry under
		// attempts.
		return new JSONObject(StandIn.get("https://service.example/stand-in/state?mspin=" + Users.CHANNEL_1))
				.getJSONObject("attempts").getJSONObject(module);
	}

	/** The attempt ends on the server, as when it is left from elsewhere. */
	private void endAttempt(String module) throws Exception {
		// Calls exit_window for the module with the cached token, as the app would when the
		// attempt is left.
		StandIn.get("https://learning-api.example/webservice/rest/server.php?wstoken=" + token
				+ "&wsfunction=mobile_webservices_exit_window&moodlewsrestformat=json&assessment_id=" + module + "&activity_type=assessment");
	}

	/** Whether the newest dialog is showing this message. */
	private static boolean showing(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into "null", which matches none of the messages
		// used.
		return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	private static AlertDialog waitForDialog(final String message) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return showing(message);
			}
		});
		// Returns the newest dialog, the one showing was checked against.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The face check as the user goes through it: the capture screen, then the upload screen. */
	private static Activity faceCheck(Intent capture, byte[] face) throws Exception {
		FaceCamera.show(face);
		// Camera permission is granted before the capture screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CommonVerificationEyesActivity eyes = Robolectric.buildActivity(CommonVerificationEyesActivity.class, capture).setup().get();
		// The capture button starts the upload screen with the captured face.
		eyes.findViewById(R.id.btnCam).performClick();
		Intent submit = shadowOf(eyes).getNextStartedActivity();
		assertEquals(CommonEyeVerificationSubmitionActivity.class.getName(), submit.getComponent().getClassName());
		return Robolectric.buildActivity(CommonEyeVerificationSubmitionActivity.class, submit).setup().get();
	}

	/** Taps the list row showing this label, once the list has it. */
	private static void tapRow(final Activity activity, final int listId, final String label) throws Exception {
		final View[] row = new View[1];
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				RecyclerView list = (RecyclerView) activity.findViewById(listId);
				// The list may not be in the view hierarchy yet; keep waiting.
				if (list == null) {
					return false;
				}
				// A fixed 1080 by 4000 measure and layout makes the RecyclerView create child
				// views, which it has none of until laid out.
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 4000);
				for (int i = 0; i < list.getChildCount(); i++) {
					if (shows(list.getChildAt(i), label)) {
						row[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		row[0].performClick();
	}

	private static boolean shows(View view, String label) {
		// Exact match of the whole text; partial labels do not count.
		if (view instanceof TextView) {
			return label.equals(((TextView) view).getText().toString());
		}
		// Searches depth-first through the children, stopping at the first match.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}
}
