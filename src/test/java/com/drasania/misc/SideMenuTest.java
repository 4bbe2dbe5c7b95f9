/*
 * Drives two rows of the main screen's side menu. The About row opens a page with the version, a
 * QR image, two dial buttons, a fold toggle for them and a feedback screen. The push-settings row
 * lists exchanges with check boxes; ticks become push tags, and the test checks they are kept in
 * preferences across a visit and a forced reread. Rows are read through laidOut, so child indices
 * are laid-out rows.
 */
package com.drasania.misc;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.ui.AboutActivity;
import com.drasania.ui.FeedbackActivity;
import com.drasania.ui.MainActivitys;
import com.drasania.ui.Push_SettingsActivity;

/** The side menu's About and push-settings rows. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends ServerTest {
	/** clicks a row of the main screen's side menu and starts the screen it asks for */
	static <T extends Activity> T fromMenu(int row, Class<T> screen) {
		// Each call builds a new main screen, so every visit starts from a fresh menu.
		MainActivitys main = Robolectric.buildActivity(MainActivitys.class).setup().get();
		// the menu panel fragment's own rows (drawn over the bare menu layout)
		return follow(main, sideMenu(main).findViewById(row), screen);
	}

	@Test
	public void aboutShowsVersionQrAndCallsAndFeedback() {
		AboutActivity about = fromMenu(R.id.leftss_rl7, AboutActivity.class);
		assertEquals("当前版本号：1.0", ((TextView) about.findViewById(R.id.about_banben)).getText().toString());
		// The QR image arrives asynchronously, so the test waits for a drawable.
		waitFor(() -> ((ImageView) about.findViewById(R.id.about_imgerwei)).getDrawable() != null);

		Intent call = startedByClick(about, about.findViewById(R.id.about_tel));
		// The phone rows open the dialer with the number filled in rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:010-55550100", call.getDataString());
		assertEquals("tel:400-0000-000", startedByClick(about, about.findViewById(R.id.about_400tel)).getDataString());

		// 联系我们 folds the two phone rows away and back
		about.findViewById(R.id.about_connectus).performClick();
		// Folding makes both rows INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, about.findViewById(R.id.about_tel).getVisibility());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.about_400tel).getVisibility());
		about.findViewById(R.id.about_connectus).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_tel).getVisibility());

		FeedbackActivity feedback = follow(about, about.findViewById(R.id.about_opinion), FeedbackActivity.class);
		feedback.findViewById(R.id.about_back_normal).performClick();
		// The feedback screen's back button finishes it.
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Waits for the adapter, idles the main looper so posted work runs, then lays the list out so
	 * getChildAt returns row views.
	 */
	static ListView exchanges(Activity push) {
		ListView list = push.findViewById(R.id.listViews);
		waitFor(() -> list.getAdapter() != null);
		ShadowLooper.idleMainLooper();
		return laidOut(list);
	}

	/**
	 * Row is a laid-out child index, valid only for rows on screen.
	 */
	static CheckBox tick(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.xuanzexiang);
	}

	/**
	 * One entry per laid-out row, in order.
	 */
	static boolean[] ticks(ListView list) {
		boolean[] t = new boolean[list.getChildCount()];
		for (int i = 0; i < t.length; i++)
			t[i] = tick(list, i).isChecked();
		return t;
	}

	@Test
	public void pushTicksBecomeTagsAndStay() {
		ListView list = exchanges(fromMenu(R.id.leftss_rl6, Push_SettingsActivity.class));
		// Four exchanges are listed.
		assertEquals(4, list.getChildCount());
		assertEquals("华夏文交所", ((TextView) list.getChildAt(1).findViewById(R.id.wjsname)).getText().toString());
		tick(list, 0).performClick();
		tick(list, 2).performClick();
		ShadowLooper.idleMainLooper();
		// Ticking rows 0 and 2 gives the tags "1" and "3": tags are the exchanges' values, not row
		// indices.
		assertEquals(new HashSet<>(Arrays.asList("1", "3")), JPushInterface.tags);
		assertEquals("Set tag and alias success", toast());

		// next visit: the same two are ticked; unticking one drops its tag
		list = exchanges(fromMenu(R.id.leftss_rl6, Push_SettingsActivity.class));
		// A new visit reads the ticks back, so rows 0 and 2 are checked again.
		assertArrayEquals(new boolean[] {true, false, true, false}, ticks(list));
		tick(list, 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(new HashSet<>(Arrays.asList("3")), JPushInterface.tags);

		// after a restart (preferences read again from disk) the ticks are still those last set
		ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Activity.class.getClassLoader(), "android.app.ContextImpl"), "sSharedPrefsCache", null);
		// With the preferences cache cleared, this visit has to read the ticks from the
		// preferences file.
		list = exchanges(fromMenu(R.id.leftss_rl6, Push_SettingsActivity.class));
		assertArrayEquals(new boolean[] {false, false, true, false}, ticks(list));
	}
}
