/*
 * Unit tests under AppRunner's Robolectric setup. They check that DataHandler keeps values across
 * instances, that ApiResponse looks up keys, and that ValidationHelper checks the MSPIN and the
 * OTP length. The GET and POST request classes are run against the StandIn server, with Recorder
 * catching each reply. A CourseResponse is sent through a parceled Bundle, and its time formatting
 * is checked. The network checks wait through StandIn.waitFor, which keeps running the main looper
 * until Recorder reports an outcome.
 */
package com.DALRAFEN.iLearnservice;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.network.PostRequest;
import com.DALRAFEN.iLearnservice.utils.ValidationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class CoreTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// This runs before every test because the request tests read replies that depend on the
		// server's reset data. It also binds APIService and clears LocalBroadcastManager's single
		// instance, so nothing is left from the previous test.
		StandIn.start();
	}

	@Test
	public void dataHandlerGivesEmptyForUnsetKeysAndKeepsValuesAcrossInstances() {
		DataHandler first = new DataHandler(app);
		assertEquals("", first.getData("token"));
		first.addData("token", "abc");
		// A second write to the same key replaces the first. A null value reads back as "".
		first.addData("token", "def");
		first.addData("regId", null);
		// A fresh instance sees the first one's writes, so the values are kept outside the object.
		DataHandler second = new DataHandler(app);
		assertEquals("def", second.getData("token"));
		assertEquals("", second.getData("regId"));
	}

	@Test
	public void apiResponseGetStringIsNullOnlyForAbsentKeys() {
		ApiResponse response = new ApiResponse(1, "{\"token\":\"t1\",\"userid\":7,\"error\":null}");
		assertEquals("t1", response.getString("token"));
		assertEquals("7", response.getString("userid"));
		// A JSON null comes back as the text "null", and only an absent key gives a Java null. A
		// top-level array gives no response object at all.
		assertEquals("null", response.getString("error"));
		assertNull(response.getString("status"));
		assertNull(new ApiResponse(1, "[1,2]").getResponseObject());
	}

	@Test
	public void validationHelperChecksBlankMspinAndFourDigitOtp() {
		EditText mspin = new EditText(app);
		assertTrue(ValidationHelper.isBlank(mspin, "MSPIN Should not be empty"));
		assertEquals("MSPIN Should not be empty", mspin.getError().toString());
		mspin.setText("100001");
		assertFalse(ValidationHelper.isBlank(mspin, "MSPIN Should not be empty"));
		TextView otp = new TextView(app);
		otp.setText("123");
		assertFalse(ValidationHelper.isOtpValid(otp));
		otp.setText("1234");
		assertTrue(ValidationHelper.isOtpValid(otp));
	}

	@Test
	public void getAndPostRequestsDeliverTheStandInsReplyWithTheirCode() throws Exception {
		final Recorder post = new Recorder();
		PostRequest sso = new PostRequest(app, "https://training-app.example/import_user_data/single_sign_api.php");
		sso.addRequestParameter("MSPIN", Users.CHANNEL_1);
		sso.addRequestParameter("MACID", "device");
		sso.setResponseListener(post);
		// The code given to request() comes back as response.requestCode, which lets one listener
		// tell replies apart.
		sso.request(3);
		StandIn.waitFor(post);
		assertEquals(3, post.response.requestCode);
		assertEquals(1, new JSONObject(post.response.rawResponse).getInt("channels_id"));

		final Recorder get = new Recorder();
		GetRequest otp = new GetRequest(app, "https://training-app.example/login/otp.php?mspin=" + Users.CHANNEL_1);
		otp.setResponseListener(get);
		otp.request(1);
		StandIn.waitFor(get);
		assertEquals(1, get.response.requestCode);
		// toUpperCase lets "true" in any case pass.
		assertEquals("TRUE", get.response.getString("status").toUpperCase());

		final Recorder missing = new Recorder();
		GetRequest notThere = new GetRequest(app, "https://training-app.example/no/such/page.php");
		notThere.setResponseListener(missing);
		notThere.request(1);
		StandIn.waitFor(missing);
		// An unknown page must end in error(), not in success.
		assertTrue(missing.failed);
	}

	@Test
	public void aCourseComesBackWholeFromABundleAndFormatsItsTimeInTheLocalZone() {
		CourseResponse course = new CourseResponse();
		course.id = "7";
		course.fullname = "Safety";
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		Parcel parcel = Parcel.obtain();
		// Writing and reading a Parcel forces real serialization, whereas a Bundle kept in memory
		// can hand back the very same object.
		bundle.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CourseResponse back = (CourseResponse) parcel.readBundle(getClass().getClassLoader()).getSerializable("course");
		parcel.recycle();
		assertEquals("7", back.id);
		assertEquals("Safety", back.fullname);
		// The test never set mType, yet it reads 6 after the round trip.
		assertEquals(6, back.mType);

		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			// The argument counts seconds since the epoch, and Kolkata's +5:30 offset is applied.
			// The finally block restores the default zone so later tests are not shifted.
			assertEquals("2023-11-15 03:43:20", back.getDateCurrentTimeZone(1700000000L));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Records whichever outcome arrives. call() is the condition for StandIn.waitFor and turns
	 * true once either success or error has come.
	 */
	static class Recorder implements IResponse, Callable<Boolean> {
		ApiResponse response;
		boolean failed;

		@Override
		public void success(ApiResponse response) {
			this.response = response;
		}

		@Override
		public void error() {
			failed = true;
		}

		@Override
		public Boolean call() {
			return response != null || failed;
		}
	}
}
