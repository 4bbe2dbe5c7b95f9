package com.drasania.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.PullToRefreshLayout;
import com.drasania.ui.MyActivity;
import com.drasania.ui.VipActivity;
import com.drasania.ui.VipCoActivity;
import com.drasania.ui.VipDeActivity;
import com.drasania.ui.VipDeActivityss;
import com.drasania.ui.VipHomeActivity;
import com.drasania.ui.VipRegisterActivity;

/** Issue 9 jobs 2-4: a member's page with its tabs, call, register, share; reviews; the home page. */
@RunWith(RobolectricTestRunner.class)
public class MemberPageTest extends MemberTestBase {
	static VipDeActivity openFirstMember() {
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		waitFor(() -> a.getFragmentManager().getFragments().size() == 1 && rowCount(shownList(a)) > 0);
		return tapRowAndFollow(a, shownList(a), 0, VipDeActivity.class);
	}

	@Test
	public void memberPageTabsCallRegisterShare() {
		VipDeActivity de = openFirstMember();
		ListView list = (ListView) de.findViewById(R.id.viphome_listView);
		assertTrue(screen(de).startsWith("[分享, 华夏藏品有限公司, 江苏省华夏藏品路1号, 华夏藏品专营邮票钱币电话卡, 0571-88880001, 联系电话, 注册, 公告, 资讯, 分析, 电盘, 评价"));
		assertEquals(3.5f, ((RatingBar) de.findViewById(R.id.viphome_rating)).getRating(), 0);
		waitFor(() -> rowCount(list) == 2);
		assertTrue(rowText(list, 0).contains("关于南京文交所新品上市的公告"));
		de.findViewById(R.id.viphome_info).performClick();
		waitFor(() -> rowCount(list) == 3);
		assertTrue(rowText(list, 0).contains("南京文交所"));
		de.findViewById(R.id.viphome_analysis).performClick();
		waitFor(() -> rowCount(list) == 2 && rowText(list, 0).contains("周评"));
		// pull down on the analysis tab reloads it and closes the header
		((PullToRefreshLayout.OnRefreshListener) de).onRefresh((PullToRefreshLayout) de.findViewById(R.id.refreshview));
		waitFor(() -> screen(de).contains("刷新成功"));
		de.findViewById(R.id.viphome_hot).performClick();
		assertEquals(0, rowCount(list));

		de.findViewById(R.id.viphome_call).performClick();
		assertEquals("tel:0571-88880001", next(de).getData().toString());
		de.findViewById(R.id.vipde_share).performClick();
		assertEquals("华夏藏品有限公司", OnekeyShare.lastShared.get("title"));
		assertEquals("http://www.site.example/moblietest/shangjia.php?Id=1", OnekeyShare.lastShared.get("url"));

		de.findViewById(R.id.viphome_register).performClick();
		VipRegisterActivity reg = follow(de, VipRegisterActivity.class);
		reg.findViewById(R.id.vipregister_submit).performClick();
		assertEquals("姓名和电话不能为空", toast());
		type(reg, R.id.vipregister_name, "王五");
		type(reg, R.id.vipregister_phone, "13900000009");
		reg.findViewById(R.id.vipregister_submit).performClick();
		waitFor(reg::isFinishing);
		assertEquals("提交成功", toast());
	}

	@Test
	public void reviewsListPostAndEmptyRefused() {
		VipDeActivity de = openFirstMember();
		de.findViewById(R.id.viphome_commtent).performClick();
		VipCoActivity co = follow(de, VipCoActivity.class);
		ListView list = (ListView) co.findViewById(R.id.co_listView);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("[13800000001, 2015-06-01 10:20, 服务周到，发货快]", rowText(list, 0));
		co.findViewById(R.id.about_share).performClick();
		PopupWindow pop = popup();
		pop.getContentView().findViewById(R.id.vipde_popview_ok).performClick();
		sleep();
		assertTrue("empty review refused, popup stays", pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.vipde_popview_content)).setText("很专业");
		((RatingBar) pop.getContentView().findViewById(R.id.vipde_popview_rating)).setRating(4);
		pop.getContentView().findViewById(R.id.vipde_popview_ok).performClick();
		waitFor(() -> !pop.isShowing());
	}

	static void sleep() {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void homePageOfSalesmanAndMember() {
		login("2");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		sleep();
		my.findViewById(R.id.my_home_layout).performClick();
		VipHomeActivity home = follow(my, VipHomeActivity.class);
		waitFor(() -> screen(home).contains("华夏藏品有限公司"));
		assertTrue(screen(home).contains("张业务"));
		assertTrue(screen(home).contains("13800000003"));
		ListView list = (ListView) home.findViewById(R.id.viphome_listView);
		waitFor(() -> rowCount(list) == 2);
		home.findViewById(R.id.viphome_info).performClick();
		waitFor(() -> rowCount(list) == 3);

		login("1");
		MyActivity vip = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> screen(vip).contains("华夏藏品有限公司"));
		vip.findViewById(R.id.my_home_layout).performClick();
		VipHomeActivity own = follow(vip, VipHomeActivity.class);
		assertTrue(screen(own).contains("0571-88880000"));
		assertFalse(screen(own).contains("评价"));
	}

	@Test
	public void olderMemberPageCopyShowsInfoTab() {
		VipDeActivity de = openFirstMember();
		Intent same = new Intent(de, VipDeActivityss.class).putExtras(de.getIntent());
		Activity old = Robolectric.buildActivity(VipDeActivityss.class, same).setup().get();
		old.findViewById(R.id.viphome_info).performClick();
		ListView list = (ListView) old.findViewById(R.id.viphome_listView);
		waitFor(() -> rowCount(list) == 3);
		assertTrue(screen(old).contains("华夏藏品有限公司"));
	}
}
