/*
 * Drives the home, custom list, knowledge centre and performance screens under Robolectric against
 * StandIn, and compares what they show with StandIn's own replies to the same web-service
 * functions. Each test signs a user in through StandIn, starts a screen, taps a tile or drawer
 * item and waits with StandIn.waitFor for the asynchronous load. It then reads the expected values
 * back through ws, which builds the request from the stored token. The helpers find the shown
 * fragment or view and check counters, rows and chart data against those JSON replies. assertChart
 * takes the shared bar scale that the caller works out with max.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.api.service.APIService;
import com.DALRAFEN.iLearnservice.model.response.PerformanceCoursesResponse;
import com.DALRAFEN.iLearnservice.ui.activity.CustomListActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.KnowledgeCentreActivity;
import com.DALRAFEN.iLearnservice.ui.activity.PerformanceActivity;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCertificatesFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.PerformanceCourseFragment;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Type;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.octo.android.robospice.SpiceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;

/**
 * The performance counters, the performance charts and the certificates list, against
 * the stand-in.
 */
@RunWith(AppRunner.class)
public class PerformanceCertificatesTest {

	/**
	 * Each name is both the id name of a counter TextView, resolved by text, and the key of the
	 * performance reply that holds its expected value; countersShown uses the first one as its
	 * sign that loading has finished.
	 */
	private static final String[] COUNTERS = {"total_enrolled_course", "completed_course_count",
			"incompleted_course_count", "not_started_course_count", "total_enrolled_assessment",
			"completed_assessment_count", "incompleted_assessment_count", "not_started_assessment_count"};

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs before every test, ahead of any sign-in or screen the test builds.
		StandIn.start();
	}

	@Test
	public void performanceTileAndDrawerItemShowTheUsersCounters() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		// Fetched for the same signed-in user the fragment loads for, so all eight counters can be
		// compared one to one.
		JSONObject expected = new JSONObject(ws("mobile_webservices_get_userlmsperformance"));
		home.findViewById(R.id.tile_performance).performClick();
		// Passing null lets any PerformanceCourseFragment count; the drawer step then passes the
		// tile's fragment, so its wait only ends on a fresh fragment, and assertNotSame confirms
		// it is a different instance.
		Fragment byTile = countersShown(home, expected, null);
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_my_performance, 0);
		assertNotSame(byTile, countersShown(home, expected, byTile));
	}

	@Test
	public void aFailedCounterRequestShowsItsToast() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		// A connection that trusts no server: the request fails as with no reachable server.
		SSLSocketFactory trusting = StandIn.trustNoServer();
		// The default factory is put back in finally even if waitFor fails, so later tests can
		// connect again.
		try {
			home.findViewById(R.id.tile_performance).performClick();
			// Only the start of the toast text is matched; the rest is not checked.
			StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().startsWith(" fail!"));
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
		}
		// After the failure the first counter still reads 0, so no reply value reached the screen.
		assertEquals("0", text(home.getSupportFragmentManager().findFragmentById(R.id.containerView).getView(), COUNTERS[0]));
	}

	@Test
	public void aCounterRequestThatFailsAfterTheScreenIsLeftShowsNothing() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		// A connection that trusts no server: the request fails as with no reachable server.
		SSLSocketFactory trusting = StandIn.trustNoServer();
		try {
			// Performance, then Home, in one turn of the main looper: the counters are gone before the reply.
			Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
			menu.performIdentifierAction(R.id.nav_item_my_performance, 0);
			menu.performIdentifierAction(R.id.nav_item_home, 0);
			// Cleared after both taps, so that any toast seen at the final assertNull can only
			// come from the late reply.
			ShadowToast.reset();
			// A Retrofit thread goes back to its pool once it has posted its callback.
			StandIn.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.allMatch(t -> !t.getName().startsWith("Retrofit-") || t.getState() == Thread.State.TIMED_WAITING));
			// Runs the callbacks the Retrofit threads posted; only after this could a toast from
			// the late failure appear.
			ShadowLooper.idleMainLooper();
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
		}
		// No toast means the failed reply was dropped once the counters screen had gone.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerPerformanceOpensTheChartsOfTheUsersRowsOnOneScale() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		// The list screen is started directly with the intent customListIntent builds, with
		// Type.COURSES as its fragment type.
		CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class, customListIntent(Type.COURSES)).setup().get();
		list.findViewById(R.id.v_performance).performClick();
		Intent next = StandIn.nextActivity(list);
		assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
		final RecyclerView rows = Robolectric.buildActivity(PerformanceActivity.class, next).setup().get().findViewById(R.id.recycler_view);
		// Two rows: the course chart first and the assessment chart second, in the order the two
		// assertChart calls below read them.
		StandIn.waitFor(() -> rows.getChildCount() == 2);

		JSONArray courses = new JSONArray(ws(Value.FUNCTION_PERFORMANCE_IN_COURSES));
		JSONArray assessments = new JSONArray(ws(Value.FUNCTION_PERFORMANCE_IN_ASSESSMENTS));
		// Both charts share one bar scale, the largest total in either reply; for example, course
		// totals peaking at 8 and assessment totals peaking at 5 give 8 for both.
		int scale = Math.max(max(courses, "numcourses"), max(assessments, "numassessments"));
		// Course bars are numcourses and completed, rated as completed over numcourses; assessment
		// bars are appeared, numassessments and passed, rated as passed over appeared.
		assertChart(rows.getChildAt(0), R.string.online_course_performance, courses,
				new String[]{"numcourses", "completed"}, "completed", "numcourses", scale);
		assertChart(rows.getChildAt(1), R.string.assessment_performance, assessments,
				new String[]{"appeared", "numassessments", "passed"}, "passed", "appeared", scale);
	}

	/** An empty courses reply (here from robospice's cache) and a month nobody appeared in. */
	@Test
	public void anEmptyReplyLeavesTheScaleToTheOtherChartAndNoOneAppearedGivesNoRate() throws Exception {
		StandIn.signIn(Users.EXPRESSION);
		SpiceManager spice = new SpiceManager(APIService.class);
		spice.start(app);
		final Future<?> stored = spice.putDataInCache(R.string.online_course_performance, new PerformanceCoursesResponse.List());
		// putDataInCache completes asynchronously; waiting on its Future makes the entry present
		// before the screen starts, and only then is the manager told to stop.
		StandIn.waitFor(stored::isDone);
		spice.shouldStop();

		// Started without an intent, so the screen opens with its defaults.
		final RecyclerView rows = Robolectric.buildActivity(PerformanceActivity.class).setup().get().findViewById(R.id.recycler_view);
		StandIn.waitFor(() -> rows.getChildCount() == 2);
		// No x labels on the course chart means the empty reply gave it no months.
		assertEquals(0, ((CombinedChart) rows.getChildAt(0).findViewById(R.id.chart)).getData().getXVals().size());
		JSONArray assessments = new JSONArray(ws(Value.FUNCTION_PERFORMANCE_IN_ASSESSMENTS));
		// Guards the test's premise: the last assessment month has nobody appearing, so
		// assertChart must find no rate point for it.
		assertEquals("0", assessments.getJSONObject(assessments.length() - 1).getString("appeared"));
		// With the course chart empty, the scale comes from the assessment totals alone.
		assertChart(rows.getChildAt(1), R.string.assessment_performance, assessments,
				new String[]{"appeared", "numassessments", "passed"}, "passed", "appeared", max(assessments, "numassessments"));
	}

	@Test
	public void drawerCertificationsListsTheUsersCertificates() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		final CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class, customListIntent(Type.COURSES)).setup().get();
		list.findViewById(R.id.v_certifications).performClick();
		final View shown = certificatesShown(list);
		RecyclerView rows = shown.findViewById(R.id.rv_certificate);
		StandIn.waitFor(() -> rows.getChildCount() == 2);

		JSONArray expected = new JSONArray(ws(Value.FUNCTION_CERTIFICATIONS));
		// Exactly two certificates, matching the two rows waited for above, so each row index
		// lines up with a reply entry.
		assertEquals(2, expected.length());
		for (int i = 0; i < expected.length(); i++) {
			JSONObject certificate = expected.getJSONObject(i);
			assertEquals(certificate.getString("certifacte_name"), text(rows.getChildAt(i), "tv_certificate_name"));
			// startdate is in seconds; multiplying by 1000 gives the milliseconds Date takes,
			// formatted in the default locale and time zone, as the row is expected to be.
			assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date(certificate.getLong("startdate") * 1000)),
					text(rows.getChildAt(i), "tv_startdate"));
		}
		// With rows present, the empty-list text stays hidden.
		assertEquals(View.GONE, shown.findViewById(R.id.empty_list_text).getVisibility());
	}

	@Test
	public void knowledgeCentreDrawerCertificationsOpensTheCertificatesList() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		KnowledgeCentreActivity centre = Robolectric.buildActivity(KnowledgeCentreActivity.class).setup().get();
		centre.findViewById(R.id.v_certifications).performClick();
		Intent next = StandIn.nextActivity(centre);
		// The knowledge centre passes Type.CERTIFICATION under fragment_type; -1 makes a missing
		// extra fail the comparison.
		assertEquals(Type.CERTIFICATION, next.getIntExtra("fragment_type", -1));
		RecyclerView rows = certificatesShown(Robolectric.buildActivity(CustomListActivity.class, next).setup().get()).findViewById(R.id.rv_certificate);
		StandIn.waitFor(() -> rows.getChildCount() == 2);
	}

	@Test
	public void certificatesShowTheEmptyTextWhenThereAreNone() throws Exception {
		// The EXPRESSION user has no certificates in StandIn's replies.
		StandIn.signIn(Users.EXPRESSION);
		final View shown = certificatesShown(Robolectric.buildActivity(CustomListActivity.class, customListIntent(Type.CERTIFICATION)).setup().get());
		final RecyclerView rows = shown.findViewById(R.id.rv_certificate);
		// A set adapter marks the end of the load, even when it holds no rows.
		StandIn.waitFor(() -> rows.getAdapter() != null);
		assertEquals(0, rows.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.empty_list_text).getVisibility());
		// The progress bar is hidden once the empty result is shown.
		assertEquals(View.GONE, shown.findViewById(R.id.progress_bar).getVisibility());
	}

	/** The stand-in's reply to a web-service function, for the signed-in user. */
	private static String ws(String function) throws Exception {
		// The query carries the token stored at sign-in, so ws works only after StandIn.signIn.
		return StandIn.get("https://api.example/webservice/rest/server.php?wstoken=" + PrefUtils.getToken()
				+ "&wsfunction=" + function + "&moodlewsrestformat=json");
	}

	/** CustomListActivity's intent as Router.startCustomListActivity makes it. */
	private Intent customListIntent(int type) {
		// Only the fragment_type extra is set; the activity is addressed by class.
		return new Intent(app, CustomListActivity.class).putExtra("fragment_type", type);
	}

	private static String text(View root, String idName) {
		// Resolves the id from its name at run time, so COUNTERS and row id names can be passed as
		// plain strings.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for another PerformanceCourseFragment to show the counters, then checks all eight. */
	private static Fragment countersShown(final HomeActivity home, final JSONObject expected, final Fragment before) throws Exception {
		// A one-element array lets the lambda hand the fragment it found back out of waitFor.
		final Fragment[] shown = new Fragment[1];
		StandIn.waitFor(() -> {
			shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.containerView);
			// The wait ends only on a PerformanceCourseFragment other than before, with a view,
			// whose first counter already shows the reply's value.
			return shown[0] instanceof PerformanceCourseFragment && shown[0] != before && shown[0].getView() != null
					&& text(shown[0].getView(), COUNTERS[0]).equals(expected.getString(COUNTERS[0]));
		});
		for (String counter : COUNTERS) {
			// The counter name is the failure message, so a mismatch names the counter that
			// differs.
			assertEquals(counter, expected.getString(counter), text(shown[0].getView(), counter));
		}
		return shown[0];
	}

	private static View certificatesShown(final CustomListActivity list) throws Exception {
		// Waits for the fragment swap, then returns that fragment's view for the caller to
		// inspect.
		StandIn.waitFor(() -> list.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MyCertificatesFragment);
		return list.getSupportFragmentManager().findFragmentById(R.id.containerView).getView();
	}

	private static int max(JSONArray months, String key) throws Exception {
		// Starting at 0 makes an empty array yield 0 and keeps the scale from going negative.
		int max = 0;
		for (int i = 0; i < months.length(); i++) {
			max = Math.max(max, months.getJSONObject(i).getInt(key));
		}
		return max;
	}

	/**
	 * One chart row: its title, a label and bars per month of the stand-in's reply, the rate line
	 * (passed * 100 / of, no point where of is 0), the bars on the shared scale and the rates on a
	 * 0-100 axis.
	 */
	private static void assertChart(View row, int title, JSONArray months, String[] bars, String passed, String of, int scale) throws Exception {
		assertEquals(row.getContext().getString(title), text(row, "tv_chart_title"));
		CombinedChart chart = row.findViewById(R.id.chart);
		CombinedData data = chart.getData();
		// The first line data set is taken as the rate line.
		LineDataSet rate = data.getLineData().getDataSets().get(0);
		assertEquals(months.length(), data.getXVals().size());
		// points counts only months with a nonzero denominator, so rate entries are read by points
		// while their x index must equal the month position; months with appeared 4, 0, 5 and
		// passed 3, 0, 5 give points at x 0 and 2 valued 75 and 100, two entries in all.
		int points = 0;
		for (int i = 0; i < months.length(); i++) {
			JSONObject month = months.getJSONObject(i);
			assertEquals(month.getString("time"), data.getXVals().get(i));
			for (int b = 0; b < bars.length; b++) {
				// Bar data set b must hold the values of key bars[b] in the given order, compared
				// exactly.
				assertEquals(bars[b], month.getInt(bars[b]), data.getBarData().getDataSets().get(b).getEntryForIndex(i).getVal(), 0f);
			}
			if (month.getInt(of) != 0) {
				Entry point = rate.getEntryForIndex(points++);
				assertEquals(i, point.getXIndex());
				// Rates are compared with a tolerance of 0.01, e.g. 2 * 100 / 3 gives about 66.67.
				assertEquals(month.getInt(passed) * 100f / month.getInt(of), point.getVal(), 0.01f);
			}
		}
		// No extra rate points beyond the counted months.
		assertEquals(points, rate.getEntryCount());
		// The bars' left axis spans exactly 0 to the shared scale.
		assertEquals(0f, chart.getAxisLeft().getAxisMinValue(), 0f);
		assertEquals(scale, chart.getAxisLeft().getAxisMaxValue(), 0f);
		// The rate line may hang on either axis; whichever it uses must span 0 to 100.
		YAxis rateAxis = rate.getAxisDependency() == YAxis.AxisDependency.RIGHT ? chart.getAxisRight() : chart.getAxisLeft();
		assertEquals(0f, rateAxis.getAxisMinValue(), 0f);
		assertEquals(100f, rateAxis.getAxisMaxValue(), 0f);
	}
}
