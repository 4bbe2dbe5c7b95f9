/*
 * Drives the logged-in member's own screens: myPage opens the personal centre, which three of the
 * four tests use as their start, then clicks through to the profile editor, the salesman list with
 * its add form, and the member review tabs. Each step clicks a view, then follows the started
 * activity, waits for screen text, or reads the latest dialog, popup or toast. The order matters
 * because each check reads the state the previous click left behind. The last test starts the
 * review screen straight from an intent and recreates it to check which tab stays visible.
 */
package com.drasania.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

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
import org.robolectric.android.controller.ActivityController;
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

/** The member's own profile, salesmen, members to review. */
@RunWith(RobolectricTestRunner.class)
public class MemberAdminTest extends MemberTestBase {
	/** the personal centre of the logged-in member vip01, once its details arrived */
	static MyActivity myPage() {
		// Logging in comes before the activity is built, and the wait returns only once the
		// company name is on screen, so callers get a page whose member details have arrived.
		login("1");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> screen(my).contains("华夏藏品有限公司"));
		return my;
	}

	@Test
	public void editOwnProfileLogoPasswordAndLogOut() {
		MyActivity my = myPage();
		// The edit button is expected to start VipMessageActivity, which follow is given as the
		// type to pick up.
		my.findViewById(R.id.my_editBt).performClick();
		VipMessageActivity m = follow(my, VipMessageActivity.class);
		assertEquals("华夏藏品有限公司", text(m, R.id.vipmessage_companyName));
		m.findViewById(R.id.vipmessage_phone).performClick();
		// The latest dialog is the one the phone field just opened; its title shows it is the
		// phone editor and not another field's dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("修改公司电话", ((TextView) d.findViewById(R.id.nickdialog_title)).getText().toString());
		((EditText) d.findViewById(R.id.nickdialog_nickName)).setText("0571-66660000");
		d.findViewById(R.id.nickdialog_ok).performClick();
		// The field is checked only after the success toast, because the new number is shown once
		// the server has answered.
		waitForToast("修改成功");
		assertEquals("0571-66660000", text(m, R.id.vipmessage_phone));

		m.findViewById(R.id.vipmessage_provice).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 2, 2);
		waitFor(() -> "江苏省".equals(text(m, R.id.vipmessage_provice)));

		m.findViewById(R.id.vipmessage_wjs).performClick();
		AlertDialog ex = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Items 1 and 5 are ticked before confirming; the awaited text joins the chosen exchanges
		// in list order, separated by a comma.
		ex.getListView().performItemClick(null, 1, 1);
		ex.getListView().performItemClick(null, 5, 5);
		ex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "南方文交所,华夏文交所".equals(text(m, R.id.vipmessage_wjs)));

		// Clearing earlier toasts lets the null check after the cancelled shot show that it
		// produced no new toast.
		ShadowToast.reset();
		m.findViewById(R.id.vipmessage_headPic).performClick();
		cancelPhoto(m);
		assertNull(toast()); // the cancelled shot uploaded nothing
		m.findViewById(R.id.vipmessage_headPic).performClick();
		takePhoto(m, "comapnyiv.jpg");
		waitForToast("图片上传成功");
		pickPathlessImages(m, m.findViewById(R.id.vipmessage_headPic)); // not used

		m.findViewById(R.id.vipmessage_change).performClick(); // ChangeActivity itself: AccountTest
		assertStarted(ChangeActivity.class, m);

		// A fresh screen built from the same intent is used for logging out, because m has already
		// started ChangeActivity.
		VipMessageActivity again = Robolectric.buildActivity(VipMessageActivity.class, m.getIntent()).setup().get();
		again.findViewById(R.id.person_layout).performClick();
		assertStarted(LoginActivity.class, again);
		// Logging out must clear both the user name and the admin id held by the application
		// object.
		assertNull(MyApplication.getInstance().getUserName());
		assertNull(MyApplication.getInstance().getAdminid());
	}

	@Test
	public void salesmenListDeleteAndAdd() {
		MyActivity my = myPage();
		my.findViewById(R.id.my_tequan_layout).performClick();
		VipTeActivity te = follow(my, VipTeActivity.class);
		ListView list = te.findViewById(R.id.vipte_listview);
		waitFor(() -> rowCount(list) == 2);
		// Idling the main looper runs pending UI work so the rows exist as child views before
		// getChildAt reads them.
		ShadowLooper.idleMainLooper();
		assertEquals("[yw01, 张业务, 13800000003]", rowText(list, 0));
		// Deleting the first row must leave one row, and that row must be the second salesman,
		// which shows the delete removed the right entry.
		list.getChildAt(0).findViewById(R.id.business_item_del).performClick();
		waitFor(() -> rowCount(list) == 1);
		assertEquals("[yw02, 李业务, 13800000005]", rowText(list, 0));

		te.findViewById(R.id.vipte_submit).performClick();
		AddVipAcativity add = follow(te, AddVipAcativity.class);
		// Each submit stops at the first failing check: empty user name, then mismatched
		// passwords, then empty name, so the fields are filled in that order.
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("用户名不能为空", toast());
		type(add, R.id.addvip_username, "yw01");
		type(add, R.id.addvip_password, "111111");
		type(add, R.id.addvip_conpassword, "111112");
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("两次密码输入不一致", toast());
		type(add, R.id.addvip_conpassword, "111111");
		add.findViewById(R.id.addvip_submit).performClick();
		assertEquals("名字不能为空", toast());
		type(add, R.id.addvip_xingming, "王业务");
		type(add, R.id.addvip_phone, "13800000006");
		type(add, R.id.addvip_username, "yw04"); // the server answers with an empty body: the form stays
		add.findViewById(R.id.addvip_submit).performClick();
		type(add, R.id.addvip_username, "yw01");
		// The server refuses yw01 with the name-taken toast, and the form stays open.
		add.findViewById(R.id.addvip_submit).performClick();
		waitForToast("用户名已存在");
		type(add, R.id.addvip_username, "yw03");
		add.findViewById(R.id.addvip_submit).performClick();
		// A free name lets the form finish itself, which is the sign of success here.
		waitFor(add::isFinishing);
	}

	@Test
	public void membersToReviewApproveAndReject() {
		MyActivity my = myPage();
		my.findViewById(R.id.my_vip_layout).performClick();
		MemberActivity mem = follow(my, MemberActivity.class);
		// Both tabs use the same list id pass_listview, so the fragment index picks the tab: index
		// 0 holds the approved members.
		ListView passed = (ListView) mem.getFragmentManager().getFragments().get(0).getView().findViewById(R.id.pass_listview);
		waitFor(() -> rowCount(passed) == 2);
		assertEquals("[王先生, 已通过, 13900000001, 张业务, 2015-03-01]", rowText(passed, 0));
		UserMessageActivity u = tapRowAndFollow(mem, passed, 0, UserMessageActivity.class);
		waitFor(() -> screen(u).contains("王先生"));
		assertTrue(screen(u).contains("NJ301"));
		// The text 通过 must be absent from an approved member's page.
		assertTrue(!screen(u).contains("通过"));
		// Tapping the back ID photo starts a viewer with both photo URLs and index 1, the back
		// being the second picture.
		u.findViewById(R.id.shengfenzheng_back).performClick();
		Intent big = next(u);
		assertEquals(2, big.getStringArrayExtra("image_urls").length);
		assertEquals(1, big.getIntExtra("image_index", 0));

		mem.findViewById(R.id.member_nopass).performClick();
		// Idling runs the pending tab switch so the second fragment and its view exist before
		// get(1) reads them.
		ShadowLooper.idleMainLooper();
		ListView waiting = (ListView) mem.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.pass_listview);
		waitFor(() -> rowCount(waiting) == 2);
		assertEquals("[孙先生, 未审核, 13900000003, 张业务, 2015-04-01]", rowText(waiting, 0));
		UserMessageActivity u2 = tapRowAndFollow(mem, waiting, 0, UserMessageActivity.class);
		waitFor(() -> screen(u2).contains("孙先生"));
		// one ID photo only: it still opens in the viewer
		u2.findViewById(R.id.shengfenzheng_font).performClick();
		assertArrayEquals(new String[] { "http://www.app-server.example/upload/303a.jpg" },
				next(u2).getStringArrayExtra("image_urls"));
		// Submitting closes the page, and the toast is read only after it has finished.
		u2.findViewById(R.id.usermessage_sunmit).performClick();
		waitFor(u2::isFinishing);
		assertEquals("发布成功", toast());
		// A new page from the same intent checks the reject button, since u2 has already finished.
		UserMessageActivity u3 = Robolectric.buildActivity(UserMessageActivity.class, u2.getIntent()).setup().get();
		u3.findViewById(R.id.usermessage_nopass).performClick();
		waitFor(u3::isFinishing);
	}

	@Test
	public void membersToReviewShowOneTabAfterRecreation() {
		login("1");
		// The intent names the component and carries the type and adminid extras, so the review
		// screen starts without MyActivity.
		Intent in = new Intent().setClassName("com.baidu.sumeru.cpt001", MemberActivity.class.getName())
				.putExtra("type", "1").putExtra("adminid", "102");
		ActivityController<MemberActivity> mem = Robolectric.buildActivity(MemberActivity.class, in).setup();
		mem.get().findViewById(R.id.member_nopass).performClick();
		// The not-reviewed tab is selected before and after recreate; the fragment manager must
		// then still hold exactly two fragments, with NopassFragment the only one visible.
		mem.recreate();
		mem.get().findViewById(R.id.member_nopass).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, mem.get().getFragmentManager().getFragments().size());
		assertEquals(Arrays.asList("NopassFragment"), mem.get().getFragmentManager().getFragments().stream()
				.filter(f -> !f.isHidden()).map(f -> f.getClass().getSimpleName()).collect(Collectors.toList()));
	}
}
