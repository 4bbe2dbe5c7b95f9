/*
 * These tests check where the splash leads for a logged-in member who has already seen the guide.
 * The choice depends on the version stored in MyApplication, and leaving early with back must open
 * nothing.
 */
package com.drasania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drasania.ServerTest;
import com.drasania.application.MyApplication;
import com.drasania.ui.GuideActivity;
import com.drasania.ui.MainActivitys;
import com.drasania.ui.StartActivity;

/** The splash's choice: the main screen once the guide was seen, the guide again (logged out) after an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest extends ServerTest {
	/**
	 * The helper logs in member 101, stores the given version and marks the guide as seen. It then
	 * runs the splash for two seconds, checks that nothing started, runs two more and returns the
	 * class that was started. A stored 1 leads to the main screen, and 0 to the guide.
	 */
	private String afterSplash(int storedVersion) {
		MyApplication app = logIn("101", "13800000001");
		app.setVersion(storedVersion);
		// commit writes synchronously, so StartActivity reads false when it is built.
		app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(next(start)); // not before four seconds
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(start).getComponent().getClassName();
	}

	@Test
	public void backBeforeFourSecondsOpensNothingLater() {
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Five seconds is past the four-second delay, so any timer that outlived the destroyed
		// splash would have fired.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(next(splash.get()));
	}

	@Test
	public void laterRunsGoStraightToMain() {
		assertEquals(MainActivitys.class.getName(), afterSplash(1));
		assertEquals("101", MyApplication.getInstance().getAdminid());
	}

	@Test
	public void upgradeShowsGuideOnceAndLogsOut() {
		assertEquals(GuideActivity.class.getName(), afterSplash(0));
		MyApplication app = MyApplication.getInstance();
		assertNull(app.getAdminid());
		assertNull(app.getUserName());
		assertEquals(1, app.getVersion());
		SharedPreferences prefs = app.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("isFirst", true));
	}
}
