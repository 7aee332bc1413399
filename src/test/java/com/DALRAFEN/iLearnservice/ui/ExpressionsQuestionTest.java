package com.DALRAFEN.iLearnservice.ui;

import android.content.Intent;

import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionsQuestionTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void explore() throws Exception {
		Intent next = StandIn.signIn(Users.EXPRESSION);
		System.out.println("NEXT1 " + next);
		next = StandIn.signIn(Users.CHANNEL_1);
		System.out.println("NEXT2 " + next);
	}
}
