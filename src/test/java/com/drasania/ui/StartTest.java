/*
 * The test launches StartActivity and waits for its image. It checks the push tags and that no
 * update dialog appeared, then follows the splash to the guide and the skip button to
 * MainActivitys, printing each screen.
 */
package com.drasania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;

/**
 * The README's start command: launches from StartActivity, follows the splash through the
 * guide into the main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
	@Test
	public void launches() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ImageView image = start.findViewById(R.id.start_image);
		waitFor(() -> image.getDrawable() != null);
		print("StartActivity", start);
		// setAliasAndTags in the JPush class keeps the set it is given, so this counts the 25 tags
		// the splash registered.
		assertEquals(25, JPushInterface.tags.size());
		assertEquals("南京文交所", JPushInterface.tags.iterator().next());
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server's version is the installed one

		// Four seconds is the splash delay before the guide starts.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Activity guide = follow(start, GuideActivity.class);
		assertTrue(start.isFinishing());
		print("GuideActivity", guide);
		Activity main = follow(guide, guide.findViewById(R.id.guide_skipBt), MainActivitys.class);
		waitFor(() -> screen(main).contains("南京文交所"));
		print("MainActivitys", main);
	}

	static void print(String name, Activity a) {
		System.out.println("== " + name + ": " + screen(a));
	}
}
