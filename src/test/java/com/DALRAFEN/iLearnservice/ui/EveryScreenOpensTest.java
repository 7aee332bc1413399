/*
 * Opens every activity that the app's package declares, once a channel 1 user is signed in through
 * StandIn. Each screen is built from an intent that carries a media URL and an empty
 * KnowledgeCentre list. It is taken through setup, left open for about a second so its own
 * requests can return, then paused, stopped and destroyed. Any throwable is recorded as the class
 * name plus the error and the loop goes on, so one run reports every screen that fails.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class EveryScreenOpensTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void everyActivityInTheManifestOpensFromItsIntentForASignedInUser() throws Exception {
		StandIn.signIn(Users.CHANNEL_1);
		String app = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(app, PackageManager.GET_ACTIVITIES).activities;
		// Stops the test if the package lookup finds too few activities, since a near-empty array
		// would let the loop pass without opening anything.
		assertTrue(activities.length > 30);
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : activities) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
						.putExtra("media_url", "https://lms.example/mod/page/view.php?id=1")
						.putParcelableArrayListExtra("parcelable_arraylist", new ArrayList<KnowledgeCentre>());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
				// Let the screen's own requests come back while it is open.
				long shown = System.currentTimeMillis();
				StandIn.waitFor(() -> System.currentTimeMillis() - shown > 1000);
				controller.pause().stop().destroy();
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		// Comparing with an empty list makes a failing run print every recorded screen and its
		// error together.
		assertEquals(new ArrayList<String>(), failed);
	}
}
