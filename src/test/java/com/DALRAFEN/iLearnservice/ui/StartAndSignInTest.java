package com.DALRAFEN.iLearnservice.ui;

import android.content.Intent;

import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LoginActivity;
import com.DALRAFEN.iLearnservice.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void aNewInstallGoesFromTheSplashToLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = StandIn.nextActivity(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aRegisteredUserSignsInToHome() throws Exception {
		Intent next = StandIn.signIn(Users.CHANNEL_1);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(HomeActivity.class, next).setup();
	}
}
