package com.DALRAFEN.iLearnservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.DALRAFEN.iLearnservice.api.service.APIService;
import com.DALRAFEN.iLearnservice.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.KeyStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helpers: the stand-in server's reset and OTP look-up, the host's part of binding
 * APIService, and waiting on the main looper for a reply.
 */
public final class StandIn {

	private StandIn() {
	}

	public static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * Reloads the stand-in's data file, so a test starts from a known state, and does the host's
	 * part of binding APIService.
	 */
	public static void start() throws Exception {
		get("https://service.example/stand-in/reset");
		bindApiService();
		// LocalBroadcastManager keeps one instance per process: drop the last test's receivers.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The OTP the stand-in last made for this MSPIN. */
	public static String otp(String mspin) throws Exception {
		return new org.json.JSONObject(get("https://service.example/stand-in/otp?mspin=" + mspin)).getString("otp");
	}

	/** Robolectric creates no bound service by itself: hand SpiceManager a real APIService. */
	public static void bindApiService() {
		Application app = RuntimeEnvironment.getApplication();
		APIService service = Robolectric.setupService(APIService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, APIService.class), service.onBind(new Intent()));
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Signs in through LoginActivity as a user does (MSPIN, terms, the stand-in's OTP) and gives
	 * the intent of the screen it opens next.
	 */
	public static Intent signIn(String mspin) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mspin)).setText(mspin);
		((CheckBox) login.findViewById(R.id.chkBox)).setChecked(true);
		login.findViewById(R.id.btn_send_otp).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.findViewById(R.id.rl_match_otp).getVisibility() == View.VISIBLE;
			}
		});
		String otp = otp(mspin);
		int[] boxes = {R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four};
		for (int i = 0; i < 4; i++) {
			((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
		}
		login.findViewById(R.id.btn_match_otp).performClick();
		return nextActivity(login);
	}

	/** Waits for the activity to start another screen and gives its intent. */
	public static Intent nextActivity(android.app.Activity activity) throws Exception {
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadow.getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** How many requests in the stand-in's log contain this text. */
	public static int requests(String part) throws Exception {
		return (int) Files.readAllLines(Paths.get("stubs/server/work/server.log")).stream().filter(line -> line.contains(part)).count();
	}

	/** The stand-in's log line of the last face upload for this MSPIN: its type and course id, and the answer. */
	public static String lastFaceUpload(String mspin) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/work/server.log"));
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).contains("face quiz for MSPIN " + mspin)) {
				return lines.get(i);
			}
		}
		return "";
	}

	/**
	 * Makes HTTPS connections trust no server, so a request fails as with no reachable server, and
	 * gives the factory to put back with HttpsURLConnection.setDefaultSSLSocketFactory.
	 */
	public static SSLSocketFactory trustNoServer() throws Exception {
		SSLSocketFactory trusting = HttpsURLConnection.getDefaultSSLSocketFactory();
		TrustManagerFactory none = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
		empty.load(null, null);
		none.init(empty);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, none.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return trusting;
	}
}
