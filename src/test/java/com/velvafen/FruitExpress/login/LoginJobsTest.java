package com.velvafen.FruitExpress.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvafen.FruitExpress.AppHost;
import com.velvafen.FruitExpress.entity.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void logsInWithAccountAndPassword() {
		assertTrue(AppHost.login("13800000001", "123456"));
		assertEquals(2, UserInfoManager.getUserInfo().role);
	}
}
