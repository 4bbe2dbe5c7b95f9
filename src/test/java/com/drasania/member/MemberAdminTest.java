package com.drasania.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.ui.AddVipAcativity;
import com.drasania.ui.ChangeActivity;
import com.drasania.ui.LoginActivity;
import com.drasania.ui.MemberActivity;
import com.drasania.ui.MyActivity;
import com.drasania.ui.UserMessageActivity;
import com.drasania.ui.VipMessageActivity;
import com.drasania.ui.VipTeActivity;

/** Issue 10: the member's own profile, salesmen, members to review. */
@RunWith(RobolectricTestRunner.class)
public class MemberAdminTest extends MemberTestBase {
	/** the personal centre of the logged-in member vip01, once its details arrived */
	static MyActivity myPage() {
		login("1");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> screen(my).contains("华夏藏品有限公司"));
		return my;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editOwnProfileLogoPasswordAndLogOut() {
		MyActivity my = myPage();
		my.findViewById(R.id.my_editBt).performClick();
		VipMessageActivity m = follow(my);
		assertEquals("华夏藏品有限公司", text(m, R.id.vipmessage_companyName));
		m.findViewById(R.id.vipmessage_phone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("修改公司电话", ((TextView) d.findViewById(R.id.nickdialog_title)).getText().toString());
		((EditText) d.findViewById(R.id.nickdialog_nickName)).setText("0571-66660000");
		d.findViewById(R.id.nickdialog_ok).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0571-66660000", text(m, R.id.vipmessage_phone));

		m.findViewById(R.id.vipmessage_provice).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 2, 2);
		waitFor(() -> "江苏省".equals(text(m, R.id.vipmessage_provice)));

		m.findViewById(R.id.vipmessage_wjs).performClick();
		AlertDialog ex = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ex.getListView().performItemClick(null, 1, 1);
		ex.getListView().performItemClick(null, 5, 5);
		ex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "南方文交所,华夏文交所".equals(text(m, R.id.vipmessage_wjs)));

		ShadowToast.reset();
		m.findViewById(R.id.vipmessage_headPic).performClick();
		popup().getContentView().findViewById(R.id.getpicture_camera).performClick();
		MemberApplyTest.takePhoto(m, "comapnyiv.jpg");
		waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

		m.findViewById(R.id.vipmessage_change).performClick();
		ChangeActivity c = follow(m);
		((EditText) c.findViewById(R.id.change_oldpass)).setText("888888");
		((EditText) c.findViewById(R.id.change_newpass)).setText("999999");
		((EditText) c.findViewById(R.id.change_conpass)).setText("999990");
		c.findViewById(R.id.change_ok).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.change_conpass)).setText("999999");
		c.findViewById(R.id.change_ok).performClick();
		waitFor(c::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		VipMessageActivity again = Robolectric.buildActivity(VipMessageActivity.class, m.getIntent()).setup().get();
		again.findViewById(R.id.person_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNull(MyApplication.getInstance().getUserName());
		assertNull(MyApplication.getInstance().getAdminid());
	}

	@Test
	public void salesmenListDeleteAndAdd() {
		MyActivity my = myPage();
		my.findViewById(R.id.my_tequan_layout).performClick();
		VipTeActivity te = follow(my);
		ListView list = (ListView) te.findViewById(R.id.vipte_listview);
		waitFor(() -> count(list) == 2);
		ShadowLooper.idleMainLooper();
		assertEquals("[yw01, 张业务, 13800000003]", row(list, 0));
		list.getChildAt(0).findViewById(R.id.business_item_del).performClick();
		waitFor(() -> count(list) == 1);
		assertEquals("[yw02, 李业务, 13800000005]", row(list, 0));

		te.findViewById(R.id.vipte_submit).performClick();
		AddVipAcativity add = follow(te);
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addvip_username)).setText("yw01");
		((EditText) add.findViewById(R.id.addvip_password)).setText("111111");
		((EditText) add.findViewById(R.id.addvip_conpassword)).setText("111112");
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addvip_conpassword)).setText("111111");
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addvip_xingming)).setText("王业务");
		((EditText) add.findViewById(R.id.addvip_phone)).setText("13800000006");
		add.findViewById(R.id.addvip_submit).performClick();
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.addvip_username)).setText("yw03");
		add.findViewById(R.id.addvip_submit).performClick();
		waitFor(add::isFinishing);
	}

	@Test
	public void membersToReviewApproveAndReject() {
		MyActivity my = myPage();
		my.findViewById(R.id.my_vip_layout).performClick();
		MemberActivity mem = follow(my);
		ListView passed = (ListView) mem.getFragmentManager().getFragments().get(0).getView().findViewById(R.id.pass_listview);
		waitFor(() -> count(passed) == 2);
		assertEquals("[王先生, 已通过, 13900000001, 张业务, 2015-03-01]", row(passed, 0));
		tap(passed, 0);
		UserMessageActivity u = follow(mem);
		waitFor(() -> screen(u).contains("王先生"));
		assertTrue(screen(u).contains("NJ301"));
		assertTrue(!screen(u).contains("通过"));
		u.findViewById(R.id.shengfenzheng_back).performClick();
		Intent big = shadowOf(u).getNextStartedActivity();
		assertEquals(2, big.getStringArrayExtra("image_urls").length);
		assertEquals(1, big.getIntExtra("image_index", 0));

		mem.findViewById(R.id.member_nopass).performClick();
		ShadowLooper.idleMainLooper();
		ListView waiting = (ListView) mem.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.pass_listview);
		waitFor(() -> count(waiting) == 2);
		assertEquals("[孙先生, 未审核, 13900000003, 张业务, 2015-04-01]", row(waiting, 0));
		tap(waiting, 0);
		UserMessageActivity u2 = follow(mem);
		waitFor(() -> screen(u2).contains("孙先生"));
		// one ID photo only: it still opens in the viewer
		u2.findViewById(R.id.shengfenzheng_font).performClick();
		assertArrayEquals(new String[] { "http://www.app-server.example/upload/303a.jpg" },
				shadowOf(u2).getNextStartedActivity().getStringArrayExtra("image_urls"));
		u2.findViewById(R.id.usermessage_sunmit).performClick();
		waitFor(u2::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		UserMessageActivity u3 = Robolectric.buildActivity(UserMessageActivity.class, u2.getIntent()).setup().get();
		u3.findViewById(R.id.usermessage_nopass).performClick();
		waitFor(u3::isFinishing);
	}
}
