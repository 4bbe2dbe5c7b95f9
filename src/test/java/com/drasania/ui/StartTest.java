package com.drasania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;

/**
 * The README's start command and job 1: launches from StartActivity, follows the splash through the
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
		assertEquals(25, JPushInterface.tags.size());
		assertEquals("南京文交所", JPushInterface.tags.iterator().next());
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server's version is the installed one

		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		print("GuideActivity", guide);
		guide.findViewById(R.id.guide_skipBt).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivitys.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivitys.class, next).setup().get();
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("南京文交所"));
		print("MainActivitys", main);
	}

	/** the visible texts and list counts of a view tree */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, sb);
		return sb.toString();
	}

	public static void print(String name, Activity a) {
		System.out.println("== " + name + ":" + texts(a.getWindow().getDecorView()));
	}

	static void dump(View v, StringBuilder sb) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
			sb.append(" {list ").append(((AdapterView<?>) v).getAdapter().getCount()).append('}');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), sb);
	}
}
