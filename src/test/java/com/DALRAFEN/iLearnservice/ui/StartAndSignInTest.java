package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Eyes_verification.VerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.IntroActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LoginActivity;
import com.DALRAFEN.iLearnservice.ui.activity.MainActivity;
import com.DALRAFEN.iLearnservice.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign-in, terms, the older sign-in screen, face registration and re-verification. */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class)
public class StartAndSignInTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DataHandler data = new DataHandler(app);

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void aNewInstallGoesFromTheSplashToLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = StandIn.nextActivity(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(lastRequest("force_update.php").endsWith("?platform=android&version=2.5&mspin= -> 200"));
	}

	@Test
	public void anOlderVersionGetsTheBlockingUpgradeDialog() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.4.9";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version Expired", shadowOf(expired).getTitle().toString());
		assertFalse(shadowOf(expired).isCancelable());
		assertTrue(lastRequest("force_update.php").contains("version=2.4&"));
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://appstore.example/app", store.getDataString());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void withoutANetworkTheSplashOnlySaysSo() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void aRegisteredUserSignsInToHomePastThePlayServicesDialog() throws Exception {
		Intent next = StandIn.signIn(Users.CHANNEL_1);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(playServicesDialogShown());
		assertTrue(PreferenceHandler.getInstance(app).getBoolean("isLogin"));
		assertEquals("1/100001/Sales Consultant/2001", data.getData("channels_id") + "/" + data.getData("MSPIN") + "/"
				+ data.getData("designation") + "/" + data.getData("userid"));
		assertEquals("https://face.example/add_face https://face.example/verify",
				data.getData("face_base_url") + " " + data.getData("face_base_verify_url"));
		assertEquals("3", data.getData("Count"));
		Robolectric.buildActivity(HomeActivity.class, next).setup();
	}

	@Test
	public void signInRefusesMistakesAndShowsTheServersErrors() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_send_otp).performClick();
		assertEquals("MSPIN Should not be empty", ((EditText) login.findViewById(R.id.et_mspin)).getError().toString());
		((EditText) login.findViewById(R.id.et_mspin)).setText(Users.UNKNOWN);
		login.findViewById(R.id.btn_send_otp).performClick();
		assertEquals("Please accept Terms conditions", ShadowToast.getTextOfLatestToast());

		((CheckBox) login.findViewById(R.id.chkBox)).setChecked(true);
		login.findViewById(R.id.btn_send_otp).performClick();
		StandIn.waitFor(() -> ("MSPIN " + Users.UNKNOWN + " is not registered with iLearn").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, login.findViewById(R.id.rl_match_otp).getVisibility());

		login = sendOtp(Users.CHANNEL_1);
		int resends = StandIn.requests("/import_user_data/api.php?MSPIN=" + Users.CHANNEL_1 + " ");
		login.findViewById(R.id.tv_resend_otp).performClick();
		StandIn.waitFor(() -> StandIn.requests("/import_user_data/api.php?MSPIN=" + Users.CHANNEL_1 + " ") == resends + 1);
		String otp = StandIn.otp(Users.CHANNEL_1);
		typeOtp(login, otp.substring(0, 3));
		assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());
		typeOtp(login, otp.charAt(0) == '9' ? "1" + otp.substring(1) : (char) (otp.charAt(0) + 1) + otp.substring(1));
		final LoginActivity wrong = login;
		StandIn.waitFor(() -> wrong.findViewById(R.id.snackbar_text) != null);
		assertEquals("Invalid OTP, please try again", ((TextView) login.findViewById(R.id.snackbar_text)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		typeOtp(login, otp);
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(login).getComponent().getClassName());
	}

	@Test
	public void theFlagsRouteEachUserAtSignInAndAtTheNextStart() throws Exception {
		List<String[]> routes = Arrays.asList(
				new String[]{Users.UNREGISTERED, IntroActivity.class.getName()},
				new String[]{Users.SKIPS_REGISTRATION, HomeActivity.class.getName()},
				new String[]{Users.EXPRESSION, VerificationEyesActivity.class.getName()},
				new String[]{Users.DEACTIVATED, HomeActivity.class.getName()});
		for (String[] route : routes) {
			assertEquals(route[0], route[1], StandIn.signIn(route[0]).getComponent().getClassName());
			data.addData("face_base_url", "");
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(route[0], route[1], StandIn.nextActivity(splash).getComponent().getClassName());
			assertTrue(lastRequest("force_update.php").endsWith("&mspin=" + route[0] + " -> 200"));
			assertEquals("https://face.example/add_face", data.getData("face_base_url"));
		}
	}

	@Test
	public void theTermsLabelCopiesTheAssetAndOpensTheTermsPdf() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtChkBox).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("https://training-app.example/upload/Terms%20of%20Usage%20-%20Mobile%20App.pdf", terms.getDataString());
		assertEquals("application/pdf", terms.getType());
		InputStream asset = app.getAssets().open("filename.pdf");
		byte[] pdf = new byte[asset.available()];
		assertEquals(pdf.length, asset.read(pdf));
		assertArrayEquals(pdf, Files.readAllBytes(new File(app.getFilesDir(), "filename.pdf").toPath()));
	}

	@Test
	public void theOlderSignInScreenKeepsTheOtpHiddenAndOpensHome() throws Exception {
		Router.startLoginActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) main.findViewById(R.id.et_mspin)).setText(Users.CHANNEL_1);
		main.findViewById(R.id.btn_send_otp).performClick();
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		// The user types the code they receive; the screen does not show it.
		String otp = StandIn.otp(Users.CHANNEL_1);
		assertEquals("OTP has been sent", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_match_otp).getVisibility());
		typeOtp(main, otp);
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(PreferenceHandler.getInstance(app).getBoolean("isLogin"));
	}

	@Test
	public void leavingTheOlderSignInScreenBeforeTheOtpReplyIsSafe() throws Exception {
		Router.startLoginActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		((EditText) controller.get().findViewById(R.id.et_mspin)).setText(Users.CHANNEL_1);
		int sent = StandIn.requests("/login/otp.php");
		controller.get().findViewById(R.id.btn_send_otp).performClick();
		controller.pause().stop().destroy();
		StandIn.waitFor(() -> StandIn.requests("/login/otp.php") > sent);
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
	}

	@Test
	public void aNewUserRegistersTheirFaceAndGoesHome() throws Exception {
		Intent intro = StandIn.signIn(Users.UNREGISTERED);
		byte[] face = FaceCamera.registeredFace(Users.CHANNEL_1);
		FaceCamera.show(face);
		IntroActivity screen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
		assertEquals(Users.UNREGISTERED, ((TextView) screen.findViewById(R.id.txt_Mspin)).getText().toString());
		screen.findViewById(R.id.btnCam).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(screen).getComponent().getClassName());
		assertEquals("Face registered successfully", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(face, FaceCamera.registeredFace(Users.UNREGISTERED));
	}

	@Test
	public void reVerificationRefusesAnotherFaceAndAcceptsTheRegisteredOne() throws Exception {
		Intent verify = StandIn.signIn(Users.EXPRESSION);
		FaceCamera.show(FaceCamera.registeredFace(Users.CHANNEL_1));
		VerificationEyesActivity eyes = Robolectric.buildActivity(VerificationEyesActivity.class, verify).setup().get();
		eyes.findViewById(R.id.btnCam).performClick();
		// The sign-in's Play services dialog and the "Verifying Face..." one come first.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Face did not match the registered face".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Face did not match the registered face", shadowOf(refused).getMessage().toString());
		assertEquals("Try again", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNull(shadowOf(eyes).getNextStartedActivity());

		FaceCamera.show(FaceCamera.registeredFace(Users.EXPRESSION));
		eyes.findViewById(R.id.btnCam).performClick();
		assertEquals(HomeActivity.class.getName(), StandIn.nextActivity(eyes).getComponent().getClassName());
	}

	// ---------------------------------------------------------------- helpers

	/** A LoginActivity that has sent the MSPIN with the terms accepted and shows the OTP boxes. */
	private LoginActivity sendOtp(String mspin) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mspin)).setText(mspin);
		((CheckBox) login.findViewById(R.id.chkBox)).setChecked(true);
		login.findViewById(R.id.btn_send_otp).performClick();
		StandIn.waitFor(() -> login.findViewById(R.id.rl_match_otp).getVisibility() == View.VISIBLE);
		return login;
	}

	/** Types the digits into the four OTP boxes and taps the match button. */
	private static void typeOtp(Activity screen, String digits) {
		int[] boxes = {R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four};
		for (int i = 0; i < 4; i++) {
			((EditText) screen.findViewById(boxes[i])).setText(i < digits.length() ? digits.substring(i, i + 1) : "");
		}
		screen.findViewById(R.id.btn_match_otp).performClick();
	}

	private static boolean playServicesDialogShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("Google Play services")) {
				return true;
			}
		}
		return false;
	}

	/** The stand-in's log line of the last request whose URL contains this text. */
	private static String lastRequest(String part) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/work/server.log"));
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).contains(part)) {
				return lines.get(i);
			}
		}
		return "";
	}
}
