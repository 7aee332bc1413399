/*
 * Drives the course and assessment screens of a signed-in home screen under Robolectric against
 * the StandIn server. Tests open a list from the drawer, wait until its progress bar is gone, read
 * the rows a laid-out RecyclerView shows, tap rows and modules, and check titles, counts,
 * messages, DataHandler values and the next started activity. Request counts are taken from the
 * server's log file, filtered by the signed-in token. For lists the server has no data for,
 * useReplies swaps the app's APIService for Replies, which answers course and assessment requests
 * from two static strings and forwards every other request to the server.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.api.service.APIService;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonEyeVerificationSubmitionActivity;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithOutFaceWebActivity;
import com.DALRAFEN.iLearnservice.ui.fragment.CourseAssessmentDetailsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyAssessmentsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCoursesFragment;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class CoursesAssessmentsTest {

	/**
	 * The sign-in intent is kept so that useReplies and other tests can build further home screens
	 * for the same session.
	 */
	private Intent signedIn;
	/**
	 * Every helper reads views and fragments from this activity. Tests that switch user or replies
	 * replace it.
	 */
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// CHANNEL_1 has courses, assessments and their modules in the server data that these tests
		// assert on.
		signedIn = StandIn.signIn(Users.CHANNEL_1);
		home = Robolectric.buildActivity(HomeActivity.class, signedIn).setup().get();
	}

	@Test
	public void myCoursesSplitIntoPendingAndHistory() throws Exception {
		Fragment list = drawer(R.id.nav_item_my_courses);
		assertTrue(list instanceof MyCoursesFragment);
		assertEquals("My Courses", title());
		assertEquals(Arrays.asList("Product Basics", "Customer Handling"), rows(list, R.id.recycler_view));
		assertEquals("2", text(list.getView(), R.id.tv_count));
		assertEquals("Pending", text(list.getView(), R.id.tv_status));

		// The log is counted before and after the click, so the difference shows that History
		// sends exactly one new request instead of reusing the pending reply.
		int asked = asked("mobile_webservices_get_mycourses");
		click(list, R.id.rl_history);
		assertEquals(asked + 1, asked("mobile_webservices_get_mycourses"));
		assertEquals(Arrays.asList("Workshop Safety", "Old Launch Training"), rows(list, R.id.recycler_view));
		assertEquals("History", text(list.getView(), R.id.tv_status));

		// The tabs inside the list switch to the other list screen, which also updates the toolbar
		// title.
		list.getView().findViewById(R.id.ll_assessments).performClick();
		assertTrue(shown() instanceof MyAssessmentsFragment);
		assertEquals("My Assessments", title());
	}

	@Test
	public void myAssessmentsSplitIntoPendingAndHistory() throws Exception {
		Fragment list = drawer(R.id.nav_item_my_assessments);
		assertTrue(list instanceof MyAssessmentsFragment);
		assertEquals("My Assessments", title());
		assertEquals(Arrays.asList("Product Knowledge Quiz", "Service Process Assessment"), rows(list, R.id.rv_assessment));
		assertEquals("2", text(list.getView(), R.id.tv_count));
		assertEquals("Pending", text(list.getView(), R.id.tv_status));

		int asked = asked("mobile_webservices_get_myassessments");
		click(list, R.id.rl_history);
		assertEquals(asked + 1, asked("mobile_webservices_get_myassessments"));
		assertEquals(Arrays.asList("Safety Assessment"), rows(list, R.id.rv_assessment));
		assertEquals("1", text(list.getView(), R.id.tv_count));
		assertEquals("History", text(list.getView(), R.id.tv_status));

		list.getView().findViewById(R.id.ll_courses).performClick();
		assertTrue(shown() instanceof MyCoursesFragment);
		assertEquals("My Courses", title());
	}

	@Test
	public void aCourseRowListsItsModulesOrTheEnrolmentMessage() throws Exception {
		Fragment list = drawer(R.id.nav_item_my_courses);
		Fragment details = tap(list, R.id.recycler_view, 0);
		assertTrue(details instanceof CourseAssessmentDetailsFragment);
		assertEquals(Arrays.asList("Product Basics e-learning", "Product Handbook"), modules(details));
		// Exactly one contents request for course 11 must reach the server, so opening details
		// does not ask twice.
		assertTrue(asked("core_course_get_contents&courseid=11") == 1);

		// Back pops the details screen. The list is then re-read and settled, because it reloads
		// with its pending tab before History is picked.
		home.onBackPressed();
		list = shown();
		settle(list);
		click(list, R.id.rl_history);
		details = tap(list, R.id.recycler_view, 1);
		assertEquals("Old Launch Training", title());
		assertEquals("fromCourse", data("from_where"));
		// The expired course's contents reply carries this message instead of modules, and the
		// screen shows it in place of the list.
		assertEquals("Your enrollment validity has ended.Please contact LMS Admin !", text(details.getView(), R.id.empty_list_text));
		assertEquals(View.VISIBLE, details.getView().findViewById(R.id.empty_list_text).getVisibility());
		assertEquals(Collections.emptyList(), modules(details));
	}

	@Test
	public void aListReplyAfterTheEnrolmentMessageListsEveryModuleAndALateErrorIsIgnored() throws Exception {
		Fragment list = drawer(R.id.nav_item_my_courses);
		click(list, R.id.rl_history);
		CourseAssessmentDetailsFragment details = (CourseAssessmentDetailsFragment) tap(list, R.id.recycler_view, 1);
		assertEquals("Your enrollment validity has ended.Please contact LMS Admin !", text(details.getView(), R.id.empty_list_text));

		// The reply for a renewed enrolment, headed by a label (a module with no url).
		JSONArray sections = new JSONArray(StandIn.get("https://ilearn.example/webservice/rest/server.php?wstoken="
				+ PreferenceHandler.getInstance(home).getString("TOKEN") + "&wsfunction=core_course_get_contents&courseid=11&moodlewsrestformat=json"));
		// The first module is copied through its JSON text, so editing the copy leaves the fetched
		// sections unchanged.
		JSONObject label = new JSONObject(sections.getJSONObject(0).getJSONArray("modules").getJSONObject(0).toString());
		// Without a url and with modname "label", the copy acts as a heading module. It is put in
		// a section of its own ahead of the fetched ones.
		label.remove("url");
		label.put("name", "Welcome").put("modname", "label");
		JSONArray reply = new JSONArray().put(new JSONObject().put("modules", new JSONArray().put(label)));
		for (int i = 0; i < sections.length(); i++) {
			reply.put(sections.get(i));
		}
		// The built reply is handed straight to the fragment's success callback, as if a later
		// request had answered. All three modules must replace the enrolment message.
		details.success(new ApiResponse(1, reply.toString()));
		assertEquals(Arrays.asList("Welcome", "Product Basics e-learning", "Product Handbook"), modules(details));

		home.onBackPressed();
		settle(shown());
		// The fragment is no longer shown when its error callback runs. The test passes only if
		// that late call throws nothing.
		details.error();
	}

	@Test
	public void aModuleWithoutFaceCheckOpensWithTheStoredToken() throws Exception {
		String token = PreferenceHandler.getInstance(home).getString("TOKEN");
		Fragment details = tap(drawer(R.id.nav_item_my_courses), R.id.recycler_view, 0);
		Intent web = openModule(details, 0);
		assertEquals(WithOutFaceWebActivity.class.getName(), web.getComponent().getClassName());
		// The stored token is appended to the module url. A SCORM module without face check opens
		// in WithOutFaceWebActivity with that url as media_url.
		assertEquals("https://lms.example/mod/scorm/player.php?id=101&token=" + token, web.getStringExtra("media_url"));
		// Opening the module stores its duration and where it was opened from, for the web screen
		// to read.
		assertEquals("900000", data("scorm_duration"));
		assertEquals("fromCourse", data("from_where"));

		// Row 1 of the assessments is opened; its first module is a quiz that opens in
		// WebViewActivity.
		details = tap(drawer(R.id.nav_item_my_assessments), R.id.rv_assessment, 1);
		web = openModule(details, 0);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://lms.example/mod/quiz/view.php?id=211&token=" + token, web.getStringExtra("media_url"));
		// The assessment path also stores the location (six decimals) and the module type beside
		// the url.
		assertEquals("28.613900", data("latitude"));
		assertEquals("quiz", data("assessment_type"));
		assertEquals("fromAssessment", data("from_where"));
	}

	@Test
	@Config(shadows = FaceCamera.class)
	public void aModuleWithFaceCheckOpensAfterTheFaceIsRecognised() throws Exception {
		String token = PreferenceHandler.getInstance(home).getString("TOKEN");
		Fragment details = tap(drawer(R.id.nav_item_my_courses), R.id.recycler_view, 1);
		// Course row 1's module requires a face check, so the tap starts the camera screen. The
		// url, the menu value "courseasses" and the course id are saved for use after the check.
		Intent check = openModule(details, 0);
		assertEquals(CommonVerificationEyesActivity.class.getName(), check.getComponent().getClassName());
		String url = "https://lms.example/mod/scorm/player.php?id=111&token=" + token;
		assertEquals(url, data("url"));
		assertEquals("courseasses", data("menu"));
		assertEquals("111", data("courseid"));

		// Matching log lines are counted before the check, so a single new "Face matched" entry
		// for course 111 can be shown afterwards.
		int matched = logged("face quiz for MSPIN " + Users.CHANNEL_1 + " (course 111): Face matched");
		FaceCamera.show(FaceCamera.registeredFace(Users.CHANNEL_1));
		// The camera permission must be granted before the camera screen is built, or it would ask
		// for it instead of taking the picture.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CommonVerificationEyesActivity camera = Robolectric.buildActivity(CommonVerificationEyesActivity.class, check).setup().get();
		camera.findViewById(R.id.btnCam).performClick();
		Intent submit = StandIn.nextActivity(camera);
		assertEquals(CommonEyeVerificationSubmitionActivity.class.getName(), submit.getComponent().getClassName());
		Activity submission = Robolectric.buildActivity(CommonEyeVerificationSubmitionActivity.class, submit).setup().get();
		Intent web = StandIn.nextActivity(submission);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// After a match, the submission screen opens the saved url in WebViewActivity.
		assertEquals(url, web.getStringExtra("media_url"));
		assertEquals(matched + 1, logged("face quiz for MSPIN " + Users.CHANNEL_1 + " (course 111): Face matched"));
	}

	@Test
	public void aCompletedAssessmentSaysSo() throws Exception {
		// An attempt at module 201 left before its end (as the proctored web screen reports it):
		// the stand-in then counts the assessment as complete.
		String ws = "https://lms.example/webservice/rest/server.php?moodlewsrestformat=json&assessment_id=201&wstoken="
				+ PreferenceHandler.getInstance(home).getString("TOKEN") + "&wsfunction=";
		// Both calls carry assessment_id 201 and the token, like the proctored web screen's
		// reports.
		StandIn.get(ws + "mobile_webservices_face_trigger");
		StandIn.get(ws + "mobile_webservices_exit_window");

		Fragment details = tap(drawer(R.id.nav_item_my_assessments), R.id.rv_assessment, 0);
		assertEquals(Arrays.asList("Product Knowledge Quiz"), modules(details));
		rowView(details, R.id.rv_course_assessment_detail, 0).performClick();
		assertEquals("You have already completed this assessment.", ShadowToast.getTextOfLatestToast());
		// A completed assessment's module only toasts; no screen is started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void progressAndEpochSecondDatesDecidePendingOrHistory() throws Exception {
		// Dates are in epoch seconds; 86400 seconds is one day, so past is yesterday and future is
		// tomorrow.
		long now = System.currentTimeMillis() / 1000;
		String past = String.valueOf(now - 86400), future = String.valueOf(now + 86400);
		// Each item's enrol value fills both startdate and enroldate. A null end leaves
		// enrolenddate out, while "" keeps the key with an empty value.
		Replies.courses = "[" + item(1, "Done", "Completed", past, future) + "," + item(2, "Lapsed", "In Progress", past, past)
				+ "," + item(3, "Running", "In Progress", past, future) + "," + item(4, "Undated", "Not Started", "0", past)
				+ "," + item(5, "Open-ended", "In Progress", past, "") + "," + item(6, "No end", "In Progress", past, null)
				+ "," + item(9, "No enrol date", "In Progress", "", future) + "]";
		Replies.assessments = "[" + item(7, "Passed", "Completed", past, future) + "," + item(8, "Missed", "Not Started", past, past) + "]";
		// Replies reads its static strings on each request, so they only need to be set before the
		// lists are requested.
		useReplies();

		Fragment list = drawer(R.id.nav_item_my_courses);
		// Pending gets Running, Undated (enrol "0") and No enrol date (enrol ""). Done and Lapsed
		// appear under History. Open-ended (empty end) and No end (no end key) appear in neither
		// list.
		assertEquals(Arrays.asList("Running", "Undated", "No enrol date"), rows(list, R.id.recycler_view));
		click(list, R.id.rl_history);
		assertEquals(Arrays.asList("Done", "Lapsed"), rows(list, R.id.recycler_view));

		list = drawer(R.id.nav_item_my_assessments);
		// Both assessments belong in history (one completed, one with an ended enrolment), so
		// pending shows a count of 0 and the empty message.
		assertEquals("0", text(list.getView(), R.id.tv_count));
		assertEquals(Collections.emptyList(), rows(list, R.id.rv_assessment));
		assertEquals("No assessments", text(list.getView(), R.id.empty_list_text));
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_list_text).getVisibility());
		click(list, R.id.rl_history);
		assertEquals(Arrays.asList("Passed", "Missed"), rows(list, R.id.rv_assessment));
		assertEquals(View.GONE, list.getView().findViewById(R.id.empty_list_text).getVisibility());
		// Tapping Missed leaves the list on screen, while tapping Passed opens its details with
		// its name as the title.
		rowView(list, R.id.rv_assessment, 1).performClick();
		assertSame(list, shown());
		assertTrue(tap(list, R.id.rv_assessment, 0) instanceof CourseAssessmentDetailsFragment);
		assertEquals("Passed", title());
	}

	@Test
	public void anStrUserStaysOnCoursesWhenPickingAnotherTab() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.STR)).setup().get();
		Fragment list = drawer(R.id.nav_item_my_courses);
		assertEquals(Arrays.asList("Product Basics"), rows(list, R.id.recycler_view));
		for (int tab : new int[]{R.id.ll_assessments, R.id.ll_audio_video, R.id.ll_knowledge_center}) {
			// The toast record is cleared on each pass, so every tab must raise its own toast.
			ShadowToast.reset();
			list.getView().findViewById(tab).performClick();
			assertEquals("This feature is not available for you", ShadowToast.getTextOfLatestToast());
			assertSame(list, shown());
		}
	}

	@Test
	public void aFailedRefreshLeavesNoStaleRowToTap() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// The same single in-progress item answers both lists, so each list has one pending row
		// before it fails.
		Replies.courses = Replies.assessments = "[" + item(3, "Running", "In Progress", String.valueOf(now - 86400), String.valueOf(now + 86400)) + "]";
		useReplies();
		String error = "{\"exception\":\"moodle_exception\",\"errorcode\":\"invalidtoken\",\"message\":\"Invalid token - token not found\"}";

		Fragment list = drawer(R.id.nav_item_my_courses);
		assertEquals(Arrays.asList("Running"), rows(list, R.id.recycler_view));
		// The reply is now a web-service error, so the History refresh fails. The list must then
		// show no rows and a count of 0, not the pending row from before.
		Replies.courses = error;
		click(list, R.id.rl_history);
		assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getChildCount());
		assertEquals("0", text(list.getView(), R.id.tv_count));

		list = drawer(R.id.nav_item_my_assessments);
		assertEquals(Arrays.asList("Running"), rows(list, R.id.rv_assessment));
		Replies.assessments = error;
		click(list, R.id.rl_history);
		assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.rv_assessment)).getChildCount());
		assertEquals("0", text(list.getView(), R.id.tv_count));
	}

	// ---------------------------------------------------------------- helpers

	private Fragment drawer(int item) throws Exception {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		// The drawer action replaces the fragment in containerView; settle then waits for that
		// fragment's request to be answered.
		Fragment f = shown();
		settle(f);
		return f;
	}

	/** Taps a row of the list and waits for the screen it opens to be answered. */
	private Fragment tap(Fragment list, int id, int row) throws Exception {
		// Reading the rows first forces a layout. A RecyclerView has no child views to click until
		// it has been measured and laid out.
		rows(list, id);
		rowView(list, id, row).performClick();
		Fragment f = shown();
		settle(f);
		return f;
	}

	/** Taps a module of the contents and gives the screen it starts. */
	private Intent openModule(Fragment details, int row) throws Exception {
		modules(details);
		rowView(details, R.id.rv_course_assessment_detail, row).performClick();
		// The started intent is read from the home screen, because module taps start their
		// activities from it.
		return StandIn.nextActivity(home);
	}

	private static View rowView(Fragment f, int id, int row) {
		// The index counts only the laid-out children. With the 1080x1920 layout in rows and
		// modules, every test row is a child.
		return ((RecyclerView) f.getView().findViewById(id)).getChildAt(row);
	}

	private static List<String> modules(Fragment details) {
		RecyclerView rv = (RecyclerView) details.getView().findViewById(R.id.rv_course_assessment_detail);
		// A measure spec of 0 is UNSPECIFIED. Measuring and laying out by hand makes the adapter
		// bind rows that Robolectric would otherwise not lay out.
		rv.measure(0, 0);
		rv.layout(0, 0, 1080, 1920);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rv.getChildCount(); i++) {
			names.add(text(rv.getChildAt(i), R.id.tv_name));
		}
		return names;
	}

	private String data(String key) {
		// A new DataHandler reads the same stored values the screens wrote.
		return new DataHandler(home).getData(key);
	}

	private Fragment shown() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		return home.getSupportFragmentManager().findFragmentById(R.id.containerView);
	}

	/** Waits until the screen's request has been answered (its progress bar is gone). */
	private void settle(final Fragment f) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view may not exist yet right after a fragment change, so a null view counts
				// as not settled.
				return f.getView() != null && f.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE;
			}
		});
	}

	private void click(Fragment f, int id) throws Exception {
		f.getView().findViewById(id).performClick();
		// Clicks that start a request are followed by settle, so the list is read only after the
		// reply.
		settle(f);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String title() {
		// The title is read inside the toolbar, because list rows use the same tv_title id.
		return text(home.findViewById(R.id.toolbar), R.id.tv_title);
	}

	/** The titles of the rows the list shows, or none when it is hidden. */
	private static List<String> rows(Fragment f, int id) {
		RecyclerView rv = (RecyclerView) f.getView().findViewById(id);
		List<String> titles = new ArrayList<>();
		// A hidden list counts as empty even if its adapter still has items, as when the empty
		// message is shown instead.
		if (rv.getVisibility() != View.VISIBLE) {
			return titles;
		}
		rv.measure(0, 0);
		rv.layout(0, 0, 1080, 1920);
		for (int i = 0; i < rv.getChildCount(); i++) {
			titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** How many times the stand-in was asked this function with the signed-in user's token. */
	private static int asked(String function) throws Exception {
		// The trailing "&" ends the function name, so a longer name that starts with it is not
		// counted. Only lines carrying the current token count, leaving out requests from other
		// sign-ins. Extra parameters such as "&courseid=11" can be included in the argument.
		return logged("wsfunction=" + function + "&", PrefUtils.getToken());
	}

	/** How many lines of the stand-in's log hold all these parts. */
	private static int logged(String... parts) throws Exception {
		int n = 0;
		// The log file is read again on each call, so the counts include requests made since the
		// last call.
		for (String line : Files.readAllLines(Paths.get("stubs/server/work/server.log"))) {
			boolean all = true;
			for (String part : parts) {
				// A line counts only if it contains every part. With no parts, every line counts.
				all &= line.contains(part);
			}
			n += all ? 1 : 0;
		}
		return n;
	}

	/** A new home screen whose list requests get the Replies. */
	private void useReplies() {
		Application app = home.getApplication();
		// Binding APIService to Replies' binder on the application shadow makes the app's service
		// connection receive Replies. It must be set before the new home screen binds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APIService.class),
				Robolectric.setupService(Replies.class).onBind(new Intent()));
		home = Robolectric.buildActivity(HomeActivity.class, signedIn).setup().get();
	}

	private static String item(int id, String name, String progress, String enrol, String end) {
		// The values are joined into JSON text as given; the url is built from the id.
		return "{\"id\":" + id + ",\"fullname\":\"" + name + "\",\"url\":\"https://lms.example/course/view.php?id=" + id
				+ "\",\"progress\":\"" + progress + "\",\"startdate\":\"" + enrol + "\",\"enroldate\":\"" + enrol + "\""
				+ (end == null ? "" : ",\"enrolenddate\":\"" + end + "\"") + "}";
	}

	/** The app's APIService, answering the course and assessment lists with replies the stand-in has no data for. */
	public static class Replies extends APIService {
		/**
		 * Both strings start out null and are shared by every Replies instance and by the test
		 * that sets them.
		 */
		static String courses, assessments;

		@Override
		protected RestAdapter.Builder createRestAdapterBuilder() {
			return super.createRestAdapterBuilder().setClient(new UrlConnectionClient() {
				@Override
				public Response execute(Request request) throws IOException {
					String url = request.getUrl();
					// The url is matched on the app's course and assessment function names. A
					// match with a non-null string returns that string as a 200 JSON reply. Any
					// other url, or a null string, goes on to the real connection and the StandIn
					// server.
					String body = url.contains(Value.FUNCTION_COURSES) ? courses : url.contains(Value.FUNCTION_ASSESSMENTS) ? assessments : null;
					return body == null ? super.execute(request)
							: new Response(url, 200, "OK", Collections.<Header>emptyList(), new TypedByteArray("application/json", body.getBytes("UTF-8")));
				}
			});
		}
	}
}
