/*
 * Exercises the member screens: a member's detail page opened from the directory, its reviews
 * screen, the logged-in home page and an older copy of the detail screen. Each test starts a
 * screen, clicks views and checks visible texts, started intents, toasts and the last share. The
 * helpers pullDown and pullUp call the screen's refresh and load-more listeners directly instead
 * of making a gesture. Several tests switch the server between serverFails and serverAnswers, so
 * where those calls sit against screen creation and pulls decides which requests fail.
 */
package com.drasania.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.PullToRefreshLayout;
import com.drasania.customview.PullableListView;
import com.drasania.ui.MyActivity;
import com.drasania.ui.VipActivity;
import com.drasania.ui.VipCoActivity;
import com.drasania.ui.VipDeActivity;
import com.drasania.ui.VipDeActivityss;
import com.drasania.ui.VipHomeActivity;
import com.drasania.ui.VipRegisterActivity;

/** A member's page with its tabs, call, register, share; reviews; the home page. */
@RunWith(RobolectricTestRunner.class)
public class MemberPageTest extends MemberTestBase {
	/**
	 * Builds the member directory, waits for exactly one fragment and a non-empty list on its
	 * shown tab, then taps row 0 and returns the detail screen it starts; shownList throws unless
	 * one fragment is not hidden.
	 */
	static VipDeActivity openFirstMember() {
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		waitFor(() -> a.getFragmentManager().getFragments().size() == 1 && rowCount(shownList(a)) > 0);
		return tapRowAndFollow(a, shownList(a), 0, VipDeActivity.class);
	}

	@Test
	public void memberPageTabsCallRegisterShare() {
		VipDeActivity de = openFirstMember();
		ListView list = de.findViewById(R.id.viphome_listView);
		// The screen texts begin with the share label, the member's name, address, description and
		// phone, then the tab labels; startsWith leaves the later texts unchecked.
		assertTrue(screen(de).startsWith("[分享, 华夏藏品有限公司, 江苏省华夏藏品路1号, 华夏藏品专营邮票钱币电话卡, 0571-88880001, 联系电话, 注册, 公告, 资讯, 分析, 电盘, 评价"));
		// The header rating must be exactly 3.5, since the allowed delta is zero.
		assertEquals(3.5f, ((RatingBar) de.findViewById(R.id.viphome_rating)).getRating(), 0);
		// The notices tab is shown first and has two rows.
		waitFor(() -> rowCount(list) == 2);
		assertTrue(rowText(list, 0).contains("关于南京文交所新品上市的公告"));
		pullUp(de); // asks for the notices' next page: there is none, and the footer ends its loading
		// The footer label changes to the finished text once the load ends.
		waitFor(() -> footer(list).contains("加载完成"));
		de.findViewById(R.id.viphome_info).performClick();
		waitFor(() -> rowCount(list) == 3);
		assertTrue(rowText(list, 0).contains("南京文交所"));
		de.findViewById(R.id.viphome_analysis).performClick();
		// The analysis tab replaces the info tab's three rows with two, the first of them a weekly
		// review.
		waitFor(() -> rowCount(list) == 2 && rowText(list, 0).contains("周评"));
		// pull down on the analysis tab reloads it and closes the header
		de.onRefresh(de.findViewById(R.id.refreshview));
		waitFor(() -> screen(de).contains("刷新成功"));
		de.findViewById(R.id.viphome_hot).performClick();
		// The hot tab is checked without waiting, so its list must already be empty when the click
		// returns.
		assertEquals(0, rowCount(list));

		de.findViewById(R.id.viphome_call).performClick();
		// The call button's intent dials the same phone number the header shows.
		assertEquals("tel:0571-88880001", next(de).getData().toString());
		de.findViewById(R.id.vipde_share).performClick();
		// lastShared is read straight after the click, so the share map must be filled during the
		// click itself.
		assertEquals("华夏藏品有限公司", OnekeyShare.lastShared.get("title"));
		assertEquals("http://www.site.example/moblietest/shangjia.php?Id=1", OnekeyShare.lastShared.get("url"));

		de.findViewById(R.id.viphome_register).performClick();
		VipRegisterActivity reg = follow(de, VipRegisterActivity.class);
		reg.findViewById(R.id.vipregister_submit).performClick();
		// An empty name and phone are refused with a toast, and the register screen stays open.
		assertEquals("姓名和电话不能为空", toast());
		type(reg, R.id.vipregister_name, "王五");
		type(reg, R.id.vipregister_phone, "13900000009");
		reg.findViewById(R.id.vipregister_submit).performClick();
		// With both fields filled, the submit finishes the register screen and the toast confirms
		// it.
		waitFor(reg::isFinishing);
		assertEquals("提交成功", toast());
	}

	@Test
	public void reviewsListPostAndEmptyRefused() {
		VipDeActivity de = openFirstMember();
		de.findViewById(R.id.viphome_commtent).performClick();
		VipCoActivity co = follow(de, VipCoActivity.class);
		ListView list = co.findViewById(R.id.co_listView);
		// Each row's texts come out in the order phone, time, review text.
		waitFor(() -> rowCount(list) == 2);
		assertEquals("[13800000001, 2015-06-01 10:20, 服务周到，发货快]", rowText(list, 0));
		// On this screen the about_share button opens the review popup.
		co.findViewById(R.id.about_share).performClick();
		PopupWindow pop = popup();
		pop.getContentView().findViewById(R.id.vipde_popview_ok).performClick();
		// A second of idling gives any posted work time to run, so a popup still showing
		// afterwards proves the empty review was refused.
		idleFor(1000);
		assertTrue("empty review refused, popup stays", pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.vipde_popview_content)).setText("很专业");
		((RatingBar) pop.getContentView().findViewById(R.id.vipde_popview_rating)).setRating(4);
		pop.getContentView().findViewById(R.id.vipde_popview_ok).performClick();
		// With content and a rating of 4 the OK button closes the popup.
		waitFor(() -> !pop.isShowing());
	}

	@Test
	public void homePageOfSalesmanAndMember() {
		// login("2") makes the session a salesman with member id 7.
		login("2");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		idleFor(1000);
		my.findViewById(R.id.my_home_layout).performClick();
		VipHomeActivity home = follow(my, VipHomeActivity.class);
		waitFor(() -> screen(home).contains("华夏藏品有限公司"));
		// For a salesman, the home page shows the salesman's name and phone next to the member's
		// name.
		assertTrue(screen(home).contains("张业务"));
		assertTrue(screen(home).contains("13800000003"));
		ListView list = home.findViewById(R.id.viphome_listView);
		waitFor(() -> rowCount(list) == 2);
		home.findViewById(R.id.viphome_info).performClick();
		waitFor(() -> rowCount(list) == 3);

		// Same member id, now logged in as the member itself.
		login("1");
		MyActivity vip = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> screen(vip).contains("华夏藏品有限公司"));
		vip.findViewById(R.id.my_home_layout).performClick();
		VipHomeActivity own = follow(vip, VipHomeActivity.class);
		assertTrue(screen(own).contains("0571-88880000"));
		// The member's own home page shows another phone number and has no reviews tab.
		assertFalse(screen(own).contains("评价"));
	}

	/** pulls the screen's list down, once the last refresh's result has folded away */
	static void pullDown(Activity a) {
		// The screen must implement PullToRefreshLayout.OnRefreshListener, or the cast below
		// throws.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		((PullToRefreshLayout.OnRefreshListener) a).onRefresh((PullToRefreshLayout) a.findViewById(R.id.refreshview));
	}

	/** pulls the screen's list up past its last row */
	static void pullUp(Activity a) {
		((PullableListView.OnLoadListener) a).onLoad((PullableListView) a.findViewById(R.id.viphome_listView));
	}

	/**
	 * Joins every text in the laid-out list, rows and footer alike, so contains finds a footer
	 * label anywhere in it.
	 */
	static String footer(ListView list) {
		return texts(laidOut(list)).toString();
	}

	@Test
	public void olderMemberPageCopyTabsRefreshAndPaging() {
		VipDeActivity de = openFirstMember();
		ListView deList = de.findViewById(R.id.viphome_listView);
		// Carries the detail screen's extras over, so the older copy shows the same member.
		Intent same = new Intent(de, VipDeActivityss.class).putExtras(de.getIntent());
		// first pages that failed: a next page asked for later is dropped, as there is no list to add it to
		serverFails();
		Activity old = Robolectric.buildActivity(VipDeActivityss.class, same).setup().get();
		ListView list = old.findViewById(R.id.viphome_listView);
		VipDeActivity fresh = Robolectric.buildActivity(VipDeActivity.class, de.getIntent()).setup().get();
		waitFor(() -> screen(old).contains("刷新失败") && screen(fresh).contains("刷新失败"));
		// Lets the failure header fold away before the analysis tab is tapped.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		fresh.findViewById(R.id.viphome_analysis).performClick();
		waitFor(() -> screen(fresh).contains("刷新失败"));
		serverAnswers();
		pullUp(old);
		pullUp(fresh);
		idleFor(1000);
		// The failed first page left no list, so the load-more call adds nothing.
		assertEquals(0, rowCount(list));
		// pull down on tab 0 loads its first page, and so does tapping it after another tab
		pullDown(old);
		waitFor(() -> rowCount(list) == 2 && screen(old).contains("刷新成功"));
		old.findViewById(R.id.viphome_info).performClick();
		waitFor(() -> rowCount(list) == 3);
		// After the tab switch the header still shows the member's name.
		assertTrue(screen(old).contains("华夏藏品有限公司"));
		old.findViewById(R.id.viphome_anno).performClick();
		waitFor(() -> rowCount(list) == 2 && rowText(list, 0).contains("关于南京文交所新品上市的公告"));
		// pull down on tab 3 ends the refresh
		old.findViewById(R.id.viphome_hot).performClick();
		pullDown(old);
		// No wait here: the hot tab must end its refresh during the call.
		assertTrue(screen(old).contains("刷新成功"));
		pullUp(old); // tab 3 has no more: "没有更多了"
		// a next page that fails ends the load-more footer
		old.findViewById(R.id.viphome_analysis).performClick();
		// Both screens go to the analysis tab, so the failing next page is checked on each.
		de.findViewById(R.id.viphome_analysis).performClick();
		waitFor(() -> rowCount(list) == 2 && rowText(list, 0).contains("周评") && rowText(deList, 0).contains("周评"));
		serverFails();
		pullUp(old);
		pullUp(de);
		waitFor(() -> footer(list).contains("加载完成") && footer(deList).contains("加载完成"));
	}

	@Test
	public void salesmanHomePageWithoutHeaderOrScore() {
		login("2");
		// The yewuname extra picks the salesman; this one has a header but no score yet.
		VipHomeActivity scoreless = Robolectric.buildActivity(VipHomeActivity.class, new Intent().putExtra("yewuname", "李业务")).setup().get();
		waitFor(() -> screen(scoreless).contains("13800000004")); // a header without a score yet
		// a salesman the server doesn't know, and a first page that failed
		serverFails();
		VipHomeActivity home = Robolectric.buildActivity(VipHomeActivity.class, new Intent().putExtra("yewuname", "王业务")).setup().get();
		ListView list = home.findViewById(R.id.viphome_listView);
		waitFor(() -> screen(home).contains("刷新失败"));
		serverAnswers();
		pullUp(home);
		idleFor(1000);
		// The first page failed, so load-more finds no list and the list stays empty.
		assertEquals(0, rowCount(list));
		pullDown(home);
		waitFor(() -> rowCount(list) == 2);
		home.findViewById(R.id.viphome_register).performClick();
		home.findViewById(R.id.vipde_share).performClick();
		tapRow(list, 0);
		assertNull(next(home));
		// On a salesman's home page the register button, the share button and a row tap start
		// nothing and share nothing.
		assertNull(OnekeyShare.lastShared);
		// pull down on tab 3 ends the refresh
		home.findViewById(R.id.viphome_hot).performClick();
		pullDown(home);
		assertTrue(screen(home).contains("刷新成功"));
		pullUp(home); // tab 3 has no more: "没有更多了"
		// a next page that fails ends the load-more footer
		home.findViewById(R.id.viphome_anno).performClick();
		waitFor(() -> rowCount(list) == 2);
		serverFails();
		pullUp(home);
		waitFor(() -> footer(list).contains("加载完成"));
	}
}
