package com.DALRAFEN.iLearnservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.DALRAFEN.iLearnservice.api.service.APIService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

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

	/** Reloads the stand-in's data file, so a test starts from a known state. */
	public static void reset() throws Exception {
		get("https://service.example/stand-in/reset");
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
}
