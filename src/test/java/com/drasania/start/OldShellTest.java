/*
 * These tests drive the older MainActivity shell, whose four tabs are embedded activities run
 * through its LocalActivityManager. The NoSandbox shadow and a reflective write to ActivityThread
 * let Robolectric launch those embedded activities at all. The test switches tabs and checks which
 * activity is shown and that the selected tab takes the click colour. It then clicks each
 * home-grid entry, expecting a started Intent, a tab switch or nothing. Last it builds
 * SettingActivity on its own and toggles its slip button.
 */
package com.drasania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.ui.AboutActivity;
import com.drasania.ui.EleDiskActivity;
import com.drasania.ui.HomeActivity;
import com.drasania.ui.InfoActivity;
import com.drasania.ui.MainActivity;
import com.drasania.ui.MenuActivity;
import com.drasania.ui.MyActivity;
import com.drasania.ui.NewsActivity;
import com.drasania.ui.NoticeActivity;
import com.drasania.ui.PriceActivity;
import com.drasania.ui.SearchActivity;
import com.drasania.ui.SettingActivity;
import com.drasania.ui.VipActivity;

/** The old tabbed shell embeds its four tabs, the home grid opens its sections, settings toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OldShellTest.NoSandbox.class)
public class OldShellTest extends ServerTest {
	/** Robolectric's package manager cannot answer the SDK-sandbox question ActivityThread asks for embedded activities */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false for every intent makes ActivityThread treat each embedded tab as an
			// ordinary activity.
			return false;
		}
	}

	private MainActivity shell;

	/**
	 * The current activity of the LocalActivityManager is the embedded tab now on screen.
	 */
	private Activity shown() {
		return shell.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The cast assumes the tab's background is a plain ColorDrawable, which is how the selected
	 * tab shows color_bottom_click.
	 */
	private int colour(int tab) {
		return ((ColorDrawable) shell.findViewById(tab).getBackground()).getColor();
	}

	@Test
	public void tabsHomeGridAndSettings() {
		// the embedded tabs are launched through ActivityThread, which needs its system context here
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
		shell = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown() instanceof EleDiskActivity);
		int click = shell.getResources().getColor(R.color.color_bottom_click);
		assertEquals(click, colour(R.id.eledisk));
		// The electronic-board tab loads its list from the server, so the test waits for an
		// exchange name to appear.
		waitFor(() -> texts(shell.findViewById(R.id.main_frameLayout)).toString().contains("南京文交所"));

		shell.findViewById(R.id.price).performClick();
		assertTrue(shown() instanceof PriceActivity);
		assertEquals(click, colour(R.id.price));
		shell.findViewById(R.id.info).performClick();
		assertTrue(shown() instanceof MyActivity);
		shell.findViewById(R.id.home).performClick();
		HomeActivity home = (HomeActivity) shown();
		ShadowLooper.idleMainLooper(); // lays the grid out
		// Robolectric's ActivityThread does not hand embedded activities their parent (getParent() is null)
		ReflectionHelpers.setField(home, "mainActivity", shell);
		assertEquals(click, colour(R.id.home));
		System.out.println("== old shell home:" + screen(home));

		// The grid is taken as the first child of the ViewPager, so this relies on the first page
		// being laid out as child 0.
		GridView grid = (GridView) ((ViewPager) home.findViewById(R.id.homemain_viewPager)).getChildAt(0);
		assertEquals(8, grid.getAdapter().getCount());
		String[] names = { "电子盘", "说吧", "现货报价", "文交所公告", "头条", "名家说盘", "邮币卡目录", "免费开户" };
		// The first three entries start no new activity: index 0 switches to the EleDisk tab, 1
		// does nothing, and 2 switches to the price tab. So the loop below begins at index 3.
		Class<?>[] opens = { null, null, null, NoticeActivity.class, NewsActivity.class, InfoActivity.class, MenuActivity.class, VipActivity.class };
		for (int i = 3; i < names.length; i++) {
			assertEquals(names[i], ((com.drasania.model.HomeModel) grid.getAdapter().getItem(i)).getName());
			// The view is null, and the position and id are both i.
			grid.performItemClick(null, i, i);
			// The entry name is the assertion message, so a failure shows which grid entry went
			// wrong.
			assertEquals(names[i], opens[i].getName(), next(shell).getComponent().getClassName());
		}
		grid.performItemClick(null, 1, 1); // 说吧 opens nothing yet
		assertNull(next(shell));
		home.findViewById(R.id.home_searchLayout).performClick();
		assertStarted(SearchActivity.class, shell);
		home.findViewById(R.id.homemain_aboutBt).performClick();
		assertStarted(AboutActivity.class, shell);
		// Entry 2 swaps the shell's embedded tab instead of starting an activity.
		grid.performItemClick(null, 2, 2);
		assertTrue(shown() instanceof PriceActivity);
		shell.findViewById(R.id.home).performClick();
		grid.performItemClick(null, 0, 0);
		assertTrue(shown() instanceof EleDiskActivity);
		assertEquals(click, colour(R.id.eledisk));

		shell.findViewById(R.id.myset_layout).performClick();
		assertStarted(SettingActivity.class, shell);
		// assertStarted only checks the Intent, so SettingActivity is built separately to test the
		// switch itself.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View slip = setting.findViewById(R.id.setting_shengou_splitbutton);
		assertNull(toast()); // starts on, quietly
		long t = SystemClock.uptimeMillis();
		// One ACTION_UP at (5, 5) flips the switch, and the toast shows the new state as "false"
		// or "true".
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("false", toast());
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("true", toast());
	}
}
