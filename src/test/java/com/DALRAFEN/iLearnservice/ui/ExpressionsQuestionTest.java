/*
 * Drives the Expression feedback form and the question-of-the-day screens through Robolectric,
 * with StandIn started before each test. The per-user state is fetched back as JSON to check what
 * the app sent. The Expression user reaches Home only through the face check in
 * VerificationEyesActivity, which the FaceCamera shadow feeds with that user's registered face.
 * Views fill only after their requests return, so tests pass a condition to StandIn.waitFor and
 * idle the main looper before reading them. The private helpers at the end read spinners, text
 * views and RecyclerView rows, and tick option check boxes by adapter position.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.model.Expression.QuesOfDay;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.CorrectAnswerActivity;
import com.DALRAFEN.iLearnservice.ui.activity.ExpressionActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.PrevQadActivity;
import com.DALRAFEN.iLearnservice.ui.activity.QadTabActivity;
import com.DALRAFEN.iLearnservice.ui.activity.QuestionDayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expressions and the question of the day, against the stand-in.
 */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class, qualifiers = "w400dp-h1200dp")
public class ExpressionsQuestionTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Starts with both lists loaded and Workplace / Facilities selected, switches category, picks
	 * the second subcategory, then sends feedback, which closes Home and starts a new Home with a
	 * thank-you toast.
	 */
	@Test
	public void expressionFromTheDrawerSendsFeedbackAndGoesHome() throws Exception {
		HomeActivity home = expressions();
		final Spinner category = (Spinner) home.findViewById(R.id.spn_Category);
		final Spinner sub = (Spinner) home.findViewById(R.id.spn_subCategory);
		assertEquals("Workplace", shown(category));
		assertEquals("Facilities", shown(sub));
		// Choosing category position 1 reloads the subcategory spinner; waiting until its
		// selection reads "Content" keeps the next selection from landing on the old list.
		category.setSelection(1);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Content".equals(shown(sub));
			}
		});
		sub.setSelection(1);
		idle();
		assertEquals("Trainer", shown(sub));

		EditText feedback = (EditText) home.findViewById(R.id.spn_Feedback);
		// With the field empty, Send must only put "Enter Feedback" on the field; the later state
		// check finds a single entry, so nothing was sent by this click.
		home.findViewById(R.id.btn_send_otp).performClick();
		assertEquals("Enter Feedback", feedback.getError().toString());
		feedback.setText("More hands-on sessions");
		home.findViewById(R.id.btn_send_otp).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(home).getComponent().getClassName());
		assertEquals("Thank you, your feedback has been submitted", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
		// The first stored feedback entry must carry catid 2 and subcatid 22 for the category and
		// subcategory chosen above, plus the typed text.
		JSONObject sent = state(Users.EXPRESSION).getJSONArray("feedback").getJSONObject(0);
		assertEquals(2, sent.getInt("catid"));
		assertEquals(22, sent.getInt("subcatid"));
		assertEquals("More hands-on sessions", sent.getString("feedback"));

		// The activity version of the form opens from its intent.
		Activity form = Robolectric.buildActivity(ExpressionActivity.class, new Intent(home, ExpressionActivity.class)).setup().get();
		assertTrue(form.findViewById(R.id.spn_Category) instanceof Spinner);
		assertEquals("Send", ((TextView) form.findViewById(R.id.btn_send_otp)).getText().toString());
	}

	/**
	 * The third category has no subcategories, so the subcategory spinner empties and the request
	 * must still go out, with subcatid 0 and catid 3.
	 */
	@Test
	public void aCategoryWithoutSubcategoriesIsSentWithNone() throws Exception {
		HomeActivity home = expressions();
		final Spinner sub = (Spinner) home.findViewById(R.id.spn_subCategory);
		((Spinner) home.findViewById(R.id.spn_Category)).setSelection(2);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sub.getCount() == 0;
			}
		});
		((EditText) home.findViewById(R.id.spn_Feedback)).setText("Canteen hours");
		home.findViewById(R.id.btn_send_otp).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(home).getComponent().getClassName());
		JSONObject sent = state(Users.EXPRESSION).getJSONArray("feedback").getJSONObject(0);
		assertEquals(3, sent.getInt("catid"));
		assertEquals(0, sent.getInt("subcatid"));
	}

	/**
	 * Leaves Expressions for Notifications before the category reply is applied, then lets that
	 * reply come back; the title must still read Notifications afterwards.
	 */
	@Test
	public void leavingExpressionsBeforeItsCategoriesArriveIsSafe() throws Exception {
		HomeActivity home = expressionHome();
		NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
		// Counting the category requests already made lets the wait below tell the request sent by
		// this visit apart from the ones sent earlier.
		int asked = StandIn.requests("wsfunction=mobile_webservices_expressioncategory");
		nav.getMenu().performIdentifierAction(R.id.nav_item_my_certificates, 0);
		// Committing each fragment switch at once makes the form go away before its reply can
		// arrive.
		home.getSupportFragmentManager().executePendingTransactions();
		nav.getMenu().performIdentifierAction(R.id.nav_item_notifications, 0);
		home.getSupportFragmentManager().executePendingTransactions();
		StandIn.waitFor(() -> StandIn.requests("wsfunction=mobile_webservices_expressioncategory") > asked);
		// Twenty-five rounds of idling plus a 20 ms sleep give a late reply about half a second to
		// reach the main looper before the title is read.
		for (int i = 0; i < 25; i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals("Notifications", text(home, R.id.tv_title));
	}

	/**
	 * The previous-day question shows four options dated yesterday. Row 0 is labelled " A " with
	 * spaces, and row 3 has an image whose click opens a dialog titled "image". The reset button
	 * starts QuestionDayActivity and finishes Home.
	 */
	@Test
	public void previousDaysQuestionFromTheDrawer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Previous_Question_Of_The_Day, 0);
		idle();
		final RecyclerView options = (RecyclerView) home.findViewById(R.id.my_recycler_view);
		waitForRows(options, 4);
		assertEquals("Which of these are active safety features?", text(home, R.id.txt_question));
		// LocalDate prints in yyyy-MM-dd form, so the date line must carry the previous day in
		// that form.
		assertEquals("Question Date " + LocalDate.now().minusDays(1), text(home, R.id.txt_questiondate));
		assertEquals(" A ", rowText(options, 0, R.id.txt_Option_two));
		assertEquals("ABS", rowText(options, 0, R.id.txt_Option_two_answer));
		assertEquals("Sunroof", rowText(options, 2, R.id.txt_Option_two_answer));
		View image = row(options, 3).findViewById(R.id.img_Option_two_answer);
		assertEquals(View.VISIBLE, image.getVisibility());
		image.performClick();
		assertEquals("image", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_optiontitle)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		home.findViewById(R.id.btnreset).performClick();
		assertEquals(QuestionDayActivity.class.getName(), StandIn.nextActivity(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/**
	 * Home is built here with no intent, so the previous-day screen must load the same question
	 * using only the channel "2" stored in DataHandler.
	 */
	@Test
	public void previousDaysQuestionLoadsInAChannel2Session() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		// A channel 2 session is one the splash routes to Home with the channel its sign-in stored.
		new DataHandler(RuntimeEnvironment.getApplication()).addData("channels_id", "2");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Previous_Question_Of_The_Day, 0);
		idle();
		waitForRows((RecyclerView) home.findViewById(R.id.my_recycler_view), 4);
		assertEquals("Which of these are active safety features?", text(home, R.id.txt_question));
	}

	/**
	 * Ticking "Every month" (row 1) and pressing Show must store answer "B" as correct and start
	 * CorrectAnswerActivity. The reply passed there in the "Data" extra has question id 302. That
	 * screen, built from the same intent, shows only row 1 ticked, and its button goes Home.
	 */
	@Test
	public void todaysQuestionIsAnsweredAndTheCorrectAnswerShown() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		QuestionDayActivity day = Robolectric.buildActivity(QuestionDayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionDayActivity.class)).setup().get();
		RecyclerView options = (RecyclerView) day.findViewById(R.id.my_recycler_view);
		waitForRows(options, 3);
		assertEquals("How often should tyre pressure be checked?", text(day, R.id.txt_question));
		assertEquals("Question Date " + LocalDate.now(), text(day, R.id.txt_questiondate));
		assertEquals("Every month", rowText(options, 1, R.id.txt_Option_two_answer));
		tick(options, 1);
		day.findViewById(R.id.btnShow).performClick();
		Intent next = StandIn.nextActivity(day);
		assertEquals(CorrectAnswerActivity.class.getName(), next.getComponent().getClassName());
		QuesOfDay reply = next.getParcelableExtra("Data");
		assertEquals(302, reply.getQuestion().get(0).getQuestionid());
		JSONObject answer = state(Users.CHANNEL_1).getJSONArray("answers").getJSONObject(0);
		// Rows map to letters from A, so row 1 is sent as "B".
		assertEquals("B", answer.getString("answer"));
		assertTrue(answer.getBoolean("correct"));

		// Building the activity from the intent that was actually started checks that the
		// parcelled reply is enough to draw the answer screen.
		CorrectAnswerActivity correct = Robolectric.buildActivity(CorrectAnswerActivity.class, next).setup().get();
		RecyclerView shown = (RecyclerView) correct.findViewById(R.id.my_recycler_view);
		waitForRows(shown, 3);
		assertEquals("How often should tyre pressure be checked?", text(correct, R.id.txt_question));
		assertEquals("Every week", rowText(shown, 0, R.id.txt_Option_two_answer));
		assertFalse(((CheckBox) row(shown, 0).findViewById(R.id.CheckBox_Option_two_answer)).isChecked());
		assertTrue(((CheckBox) row(shown, 1).findViewById(R.id.CheckBox_Option_two_answer)).isChecked());
		correct.findViewById(R.id.btnShow).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(correct).getComponent().getClassName());
	}

	@Test
	public void theTabbedScreenShowsBothQuestionsAndSendsThePreviousAnswer() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		QadTabActivity tabs = Robolectric.buildActivity(QadTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QadTabActivity.class)).setup().get();
		// Robolectric keeps a TabHost's tabs without running their activities: each is built from
		// its tab's intent.
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// The tab tags "tab1" and "tab2" hold today's question and the previous day's question.
		TabHost.TabSpec first = host.getSpecByTag("tab1"), second = host.getSpecByTag("tab2");
		assertEquals("Question Of the Day", tabTitle(first));
		assertEquals("Previous Question Of the Day", tabTitle(second));
		Activity today = Robolectric.buildActivity(QuestionDayActivity.class, shadowOf(first).getContentAsIntent()).setup().get();
		waitForRows((RecyclerView) today.findViewById(R.id.my_recycler_view), 3);
		assertEquals("How often should tyre pressure be checked?", text(today, R.id.txt_question));

		Activity previous = Robolectric.buildActivity(PrevQadActivity.class, shadowOf(second).getContentAsIntent()).setup().get();
		RecyclerView options = (RecyclerView) previous.findViewById(R.id.my_recycler_view);
		waitForRows(options, 4);
		assertEquals("Which of these are active safety features?", text(previous, R.id.txt_question));
		assertEquals("Question Date " + LocalDate.now().minusDays(1), text(previous, R.id.txt_questiondate));
		// Ticking rows 0, 1 and 3 must store "A,B,D" for question 301, scored correct.
		tick(options, 0);
		tick(options, 1);
		tick(options, 3);
		previous.findViewById(R.id.btnShow).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(previous).getComponent().getClassName());
		assertTrue(previous.isFinishing());
		JSONObject answer = state(Users.CHANNEL_1).getJSONArray("answers").getJSONObject(0);
		assertEquals(301, answer.getInt("questionid"));
		assertEquals("A,B,D", answer.getString("answer"));
		assertTrue(answer.getBoolean("correct"));
	}

	/**
	 * Pressing Show with nothing ticked gives a toast and sends nothing. Then row 3 is ticked, and
	 * row 2 is ticked twice, which clears it. So the one answer sent is "D", scored wrong.
	 */
	@Test
	public void onlyTheTickedRowsAreSentAndAWrongAnswerScoresNothing() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		PrevQadActivity previous = Robolectric.buildActivity(PrevQadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrevQadActivity.class)).setup().get();
		RecyclerView options = (RecyclerView) previous.findViewById(R.id.my_recycler_view);
		waitForRows(options, 4);
		previous.findViewById(R.id.btnShow).performClick();
		assertEquals(" Please Select Atleast One Answer", ShadowToast.getTextOfLatestToast());
		tick(options, 3);
		tick(options, 2);
		tick(options, 2);
		previous.findViewById(R.id.btnShow).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(previous).getComponent().getClassName());
		JSONArray answers = state(Users.CHANNEL_1).getJSONArray("answers");
		// A single stored answer shows that the first, empty press sent nothing.
		assertEquals(1, answers.length());
		assertEquals("D", answers.getJSONObject(0).getString("answer"));
		assertFalse(answers.getJSONObject(0).getBoolean("correct"));
	}

	/**
	 * Signs the Expression user in (through the monthly face check) and opens Expressions from the
	 * drawer, once the profile has made its item "Expression" and both lists have loaded.
	 */
	private static HomeActivity expressions() throws Exception {
		HomeActivity home = expressionHome();
		final NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
		// For this user the certificates item opens the Expression form, which is why its id is
		// used here.
		nav.getMenu().performIdentifierAction(R.id.nav_item_my_certificates, 0);
		idle();
		final Spinner category = (Spinner) home.findViewById(R.id.spn_Category);
		final Spinner sub = (Spinner) home.findViewById(R.id.spn_subCategory);
		// Three categories, two subcategories and a selected subcategory view together mean both
		// replies have reached the spinners; tests that read earlier would find them empty.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return category.getCount() == 3 && sub.getCount() == 2 && shown(sub) != null;
			}
		});
		return home;
	}

	/** Signs the Expression user in (through the monthly face check) to home, once its drawer item reads "Expression". */
	private static HomeActivity expressionHome() throws Exception {
		// The Expression user's sign-in must lead to the face check, not straight to Home.
		Intent next = StandIn.signIn(Users.EXPRESSION);
		assertEquals(VerificationEyesActivity.class.getName(), next.getComponent().getClassName());
		// The camera shadow is given the registered face and the permission is granted before the
		// screen starts, so the btnCam click can pass the check and start Home.
		FaceCamera.show(FaceCamera.registeredFace(Users.EXPRESSION));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity check = Robolectric.buildActivity(VerificationEyesActivity.class, next).setup().get();
		check.findViewById(R.id.btnCam).performClick();
		// Home is built from the intent the check started, so it gets whatever the check passed
		// on.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StandIn.nextActivity(check)).setup().get();
		final NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Expression".equals(nav.getMenu().findItem(R.id.nav_item_my_certificates).getTitle().toString());
			}
		});
		return home;
	}

	/**
	 * The returned object holds the "feedback" and "answers" arrays the tests read for that MSPIN.
	 */
	private static JSONObject state(String mspin) throws Exception {
		return new JSONObject(StandIn.get("https://service.example/stand-in/state?mspin=" + mspin));
	}

	/**
	 * Runs the main looper's queued tasks, such as posted view updates and adapter changes, so
	 * assertions see their results.
	 */
	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null while the spinner has no selected view, for example before its adapter fills;
	 * callers call equals on a literal, so a null result simply reads as not yet loaded.
	 */
	private static String shown(Spinner spinner) {
		View v = spinner.getSelectedView();
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for exactly this many rows and for the last one to have a view holder, so row() and
	 * tick() can reach every position from 0 to rows - 1 without a null holder.
	 */
	private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
						&& list.findViewHolderForAdapterPosition(rows - 1) != null;
			}
		});
	}

	/**
	 * Reads the title from the tab's indicator view rather than from the TabSpec, through the
	 * shadow.
	 */
	private static String tabTitle(TabHost.TabSpec tab) {
		return ((TextView) shadowOf(tab).getIndicatorAsView().findViewById(R.id.tabTitleText)).getText().toString();
	}

	/**
	 * Only positions that currently have a view holder can be read; an unbound position throws a
	 * NullPointerException here.
	 */
	private static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String rowText(RecyclerView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * Each click toggles the check box, so two clicks on one row leave it unticked.
	 */
	private static void tick(RecyclerView list, int position) {
		row(list, position).findViewById(R.id.CheckBox_Option_two_answer).performClick();
	}
}
