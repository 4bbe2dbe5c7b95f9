/*
 * These tests run MainActivitys under Robolectric against the server replies that ServerTest
 * supplies. They check the two content tabs, the side-menu rows and the screens they start, the
 * menu for logged-out and logged-in members, and leaving the app with two presses of back. Every
 * test calls openMain before anything else. openMain fills the shared main and menu fields, which
 * the ServerTest helpers then click and read. Tests that need a member set the admin id on
 * MyApplication before openMain, because the menu asks for its profile as it loads.
 */
package com.drasania.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.application.MyApplication;
import com.drasania.fragment.FragmentHangqingZhongxin;
import com.drasania.model.PersonModel;
import com.drasania.service.NetworkStateService;
import com.drasania.ui.AboutActivity;
import com.drasania.ui.EleTypeListActivity;
import com.drasania.ui.LoginActivity;
import com.drasania.ui.MainActivitys;
import com.drasania.ui.NoticeActivity;
import com.drasania.ui.PersonActivity;
import com.drasania.ui.Push_SettingsActivity;
import com.drasania.ui.SGtuoguanActivity;
import com.drasania.ui.ShiPinLieBiaoActivity;
import com.drasania.ui.ShuoBaActivity;
import com.drasania.ui.TopNewsActivity;
import com.drasania.ui.VipActivity;

/** The main screen's tabs, its side menu and rows, the right button, and leaving by two backs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {
	/**
	 * The activity under test. Each openMain call replaces it, so assertOpens and content always
	 * act on the most recently built screen.
	 */
	private MainActivitys main;
	private View menu; // the side-menu fragment's view

	/**
	 * Pass false to check behaviour before the menu's data exists, such as a notices tap being
	 * refused. Pass true to advance the looper past the menu's delayed request and wait until the
	 * notice-count badge is visible.
	 */
	private void openMain(boolean waitForMenu) {
		main = Robolectric.buildActivity(MainActivitys.class).setup().get();
		menu = sideMenu(main);
		if (waitForMenu) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu asks for its data after a second
			waitFor(() -> menu.findViewById(R.id.gonggao_zx_shuliang).getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * The row id is looked up inside the side-menu view only, so an id that exists only in the
	 * main layout gives null here.
	 */
	private void assertOpens(Class<? extends Activity> screen, int row) {
		assertEquals(screen.getName(), startedByClick(main, menu.findViewById(row)).getComponent().getClassName());
	}

	/**
	 * Joins every text under contentFragment into one string, so a tab switch can be detected by a
	 * substring: "南京文交所" for the left tab and "邮币卡市场一周回顾" for the right.
	 */
	private String content() {
		return texts(main.findViewById(R.id.contentFragment)).toString();
	}

	@Test
	public void tabsSideMenuAndItsRows() throws Exception {
		openMain(true);
		// A width above zero shows that setup really measured and laid out both tab buttons.
		assertTrue(main.findViewById(R.id.leftRadioButton).getWidth() > 0 && main.findViewById(R.id.rightRadioButton).getWidth() > 0);
		// Starting the main screen also starts NetworkStateService; the last test expects this
		// same service to be stopped on exit.
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		waitFor(() -> content().contains("南京文交所"));
		main.findViewById(R.id.rightRadioButton).performClick();
		waitFor(() -> content().contains("邮币卡市场一周回顾"));
		// 1100 ms is just past the one-second gap, so the next tap counts. A tap sooner would be
		// dropped, and the wait below would time out.
		Thread.sleep(1100); // taps within a second of the last are ignored
		main.findViewById(R.id.leftRadioButton).performClick();
		// Checking that the right tab's headline is gone proves the fragment was swapped, not
		// merely that the left text is still present.
		waitFor(() -> content().contains("南京文交所") && !content().contains("邮币卡市场一周回顾"));

		main.findViewById(R.id.zuobian_img).performClick();
		// slidingMenu is static on MainActivitys, so its open state is shared by every
		// MainActivitys built in the same run.
		assertTrue(MainActivitys.slidingMenu.isMenuShowing());
		System.out.println("== side menu:" + texts(menu));
		// The notice count is "3", and the red dot on the menu button stays visible until the
		// notices are opened.
		assertEquals("3", ((TextView) menu.findViewById(R.id.gonggao_zx_shuliang)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.zuobian_dongtai).getVisibility());
		// A logged-out user sees no VIP badge.
		assertEquals(View.GONE, menu.findViewById(R.id.leftss_vip_biao).getVisibility());

		assertOpens(VipActivity.class, R.id.leftss_rl8);
		Intent products = startedByClick(main, menu.findViewById(R.id.leftss_rl2));
		assertEquals(EleTypeListActivity.class.getName(), products.getComponent().getClassName());
		// The product-list row passes an extra named "ss" whose value is also "ss".
		assertEquals("ss", products.getStringExtra("ss"));
		assertOpens(ShiPinLieBiaoActivity.class, R.id.leftss_rl9);
		Intent notices = clickUntilStarted(main, menu.findViewById(R.id.leftss_rl3)); // the titles may come after the count
		assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
		assertArrayEquals(new String[] { "全部", "南京文交所", "中南邮票交易中心", "金马甲" }, notices.getStringArrayExtra("biaoti"));
		assertEquals(View.GONE, main.findViewById(R.id.zuobian_dongtai).getVisibility()); // notices seen
		assertOpens(ShuoBaActivity.class, R.id.leftss_rl4);
		assertOpens(TopNewsActivity.class, R.id.leftss_rl5);
		assertOpens(Push_SettingsActivity.class, R.id.leftss_rl6);
		assertOpens(AboutActivity.class, R.id.leftss_rl7);
		// Logged out, the menu shows the settings icon and the camera picture, and the settings
		// row leads to login instead of the profile.
		assertEquals(R.drawable.left_shezhi, imageOf(main, R.id.leftss_imgset));
		assertEquals(R.drawable.camera, imageOf(main, R.id.leftss_photo));
		assertOpens(LoginActivity.class, R.id.leftss_imgset);
		// The first row only closes the menu and starts nothing.
		menu.findViewById(R.id.leftss_rl1).performClick();
		assertFalse(MainActivitys.slidingMenu.isMenuShowing());

		assertEquals(SGtuoguanActivity.class.getName(), startedByClick(main, main.findViewById(R.id.youbian_img)).getComponent().getClassName());
	}

	@Test
	public void loggedOutMenuRefusesAndAsksToLogIn() {
		openMain(false);
		menu.findViewById(R.id.leftss_rl3).performClick(); // exchange titles not loaded yet
		// The tap comes before the exchange titles exist, so the screen shows this toast, and the
		// null from next shows that no activity was started.
		assertEquals("网络较差，请重试", toast());
		assertNull(next(main));
		// The photo tap while logged out leads to LoginActivity and also shows the "请先登录" toast.
		assertOpens(LoginActivity.class, R.id.leftss_photo);
		assertEquals("请先登录", toast());
	}

	@Test
	public void loggedInMenuShowsUserUploadsAvatarAndOpensProfile() throws Exception {
		// The id is set before the activity is built, so the menu's first profile request is made
		// for member 101.
		MyApplication.getInstance().setAdminid("101");
		openMain(true);
		TextView name = menu.findViewById(R.id.leftss_jiaoyi);
		// The nickname fills in only when the profile reply arrives, so it is polled.
		waitFor(() -> "小明".equals(name.getText().toString()));

		// The reset clears earlier toasts, so the null check below sees only what the cancelled
		// shot produced.
		ShadowToast.reset();
		menu.findViewById(R.id.leftss_photo).performClick();
		cancelPhoto(main);
		assertNull(toast()); // the cancelled shot uploaded nothing
		menu.findViewById(R.id.leftss_photo).performClick();
		assertTrue(popup().isShowing());
		// The second tap shows the photo popup. Taking a picture fires a capture intent, and the
		// upload that follows ends in the success toast.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto(main, "icon.jpg").getAction());
		waitForToast("图片上传成功");
		pickPathlessImages(main, menu.findViewById(R.id.leftss_photo)); // not used

		Intent profile = startedByClick(main, menu.findViewById(R.id.leftss_imgset));
		assertEquals(PersonActivity.class.getName(), profile.getComponent().getClassName());
		// The profile screen gets the whole PersonDataModel as a Serializable extra, carrying the
		// nickname from the reply.
		assertEquals("小明", ((PersonModel.PersonDataModel) profile.getSerializableExtra("person")).getNickName());
		// Opening the profile finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void marketReplyAfterTheTabWasLeftIsDropped() {
		openMain(false);
		waitFor(() -> content().contains("南京文交所"));
		((FragmentHangqingZhongxin) main.getSupportFragmentManager().findFragmentById(R.id.contentFragment)).onRefresh(); // as a pull does
		main.findViewById(R.id.rightRadioButton).performClick(); // before the reply
		// Running the pending transaction now makes the fragment swap happen at once, so it surely
		// comes before the refresh reply is handled.
		main.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> content().contains("邮币卡市场一周回顾"));
	}

	@Test
	public void profileWithoutResultOrDataLeavesMenuAndMainScreenUsable() {
		MyApplication.getInstance().setAdminid("109"); // the stand-in's reply for 109 has data but no result
		openMain(true);
		// With no result in the reply, the nickname stays empty rather than showing partial data.
		assertEquals("", ((TextView) menu.findViewById(R.id.leftss_jiaoyi)).getText().toString());

		MyApplication.getInstance().setAdminid("106"); // the stand-in answers this profile with an empty body
		// A second openMain builds a fresh activity and menu for member 106, replacing the fields
		// set for 109.
		openMain(true);
		menu.findViewById(R.id.leftss_imgset).performClick();
		// A profile tap without profile data gives the network toast and starts nothing.
		assertEquals("网络较差，请重试", toast());
		assertNull(next(main));

		// members whose details come as an empty list or an empty body: the main screen still opens
		for (String member : new String[] { "vip02", "vip03" }) {
			// logIn returns the application, and VIP type "1" makes the menu also ask for member
			// details. The test passes if openMain's wait still finds the badge.
			logIn("105", member).setVipType("1");
			openMain(true);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void secondBackWithinTwoSecondsLeaves() throws Exception {
		openMain(false);
		// The same key event is dispatched for all three presses.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		// 2100 ms is past the two-second window, so the second press counts as a first press
		// again.
		Thread.sleep(2100); // too late: only the hint again
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// The replacement manager turns System.exit into a SecurityException instead of ending the
		// JVM. The empty checkPermission allows everything else, including restoring the old
		// manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			// An AssertionError is not a SecurityException, so it escapes the catch and fails the
			// test when no exit happens.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			// The message carries the exit status, and 0 is expected.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the old manager keeps later tests in the same JVM able to exit normally.
			System.setSecurityManager(old);
		}
		// Finishing and stopping the service happen before the exit call, since the exit threw
		// before the app could go on.
		assertTrue(main.isFinishing());
		assertEquals(NetworkStateService.class.getName(),
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
