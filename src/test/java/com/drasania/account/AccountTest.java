/*
 * Drives the account screens end to end against the stub server: logging in from the side menu or
 * directly, registering and completing a profile, resetting a password, editing the profile and
 * logging out, and the personal centre's lists and links. The helpers login and loggedIn type into
 * the login screen and wait for it to finish, the signal of success, before the next screen is
 * built. Validation that the screens do themselves is asserted at once after a click; outcomes
 * that need a server reply are awaited with waitFor or waitForToast. serverFails switches the
 * server to answering 404 for the rest of a test.
 */
package com.drasania.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.application.MyApplication;
import com.drasania.ui.*;
import com.drasania.utils.AsyncHttpClientUtils;

/** Log in, register, find password, profile and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
	/**
	 * Only fills the fields and clicks; checks the screen makes locally (empty fields) show their
	 * toast within the click, so callers can assert right after it, while server replies must be
	 * awaited.
	 */
	static void login(LoginActivity login, String user, String password) {
		type(login, R.id.login_uername, user);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.loginBt).performClick();
	}

	/**
	 * The login screen finishing marks a successful login; the personal centre is then built fresh
	 * and its name field stays empty until the profile reply arrives, which is what the second
	 * wait detects.
	 */
	static MyActivity loggedIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, user, password);
		waitFor(login::isFinishing);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> text(my, R.id.my_name).length() > 0);
		return my;
	}

	@Test
	public void logInFromSideMenuShowsUserInMenuAndPersonalCentre() {
		ActivityController<MainActivitys> main = Robolectric.buildActivity(MainActivitys.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the menu's profile request is posted 1 s late
		View menu = sideMenu(main.get());
		LoginActivity login = follow(main.get(), menu.findViewById(R.id.leftss_imgset), LoginActivity.class);
		login(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());

		// Moving the main screen back through onStart makes it ask for the profile again, now with
		// the login in place.
		main.pause().stop().restart().start().resume();
		TextView name = menu.findViewById(R.id.leftss_jiaoyi);
		// Advances the looper past the one-second delay before the profile request, then waits for
		// the reply to fill the name.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("小明", name.getText().toString());

		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitFor(() -> text(my, R.id.my_name).length() > 0);
		assertEquals("小明", text(my, R.id.my_name));
		assertEquals("简介 : 爱好邮票收藏", text(my, R.id.my_content));
		assertEquals(View.GONE, my.findViewById(R.id.my_nologinLayout).getVisibility());
	}

	@Test
	public void memberLogInShowsTheMembersAvatarOnTheMainScreen() {
		ActivityController<MainActivitys> main = Robolectric.buildActivity(MainActivitys.class).setup();
		LoginActivity login = follow(main.get(), sideMenu(main.get()).findViewById(R.id.leftss_imgset), LoginActivity.class);
		login(login, "vip01", "888888");
		waitFor(login::isFinishing);
		main.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the profile is asked for a second after onStart
		ImageView avatar = main.get().findViewById(R.id.zuobian_img);
		waitFor(() -> avatar.getDrawable() != null);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each empty-field refusal is asserted without waiting because it is decided on the
		// screen; only the wrong password goes to the server.
		login(login, "", "123456");
		assertEquals("账号不能为空", toast());
		login(login, "13800000001", "");
		assertEquals("密码不能为空", toast());
		login(login, "13800000001", "654321");
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertNull(MyApplication.getInstance().getAdminid());
	}

	@Test
	public void loginThroughTheDevicesOwnProxyIsNotSentInPlain() throws Exception {
		// a proxy set for the device (http.proxyHost, here the stand-in) gets https only as a tunnel, which it doesn't open
		Field client = AsyncHttpClientUtils.class.getDeclaredField("client");
		// The shared client is saved first so the finally block can put it back for later tests.
		client.setAccessible(true);
		Object shared = client.get(null);
		Method create = AsyncHttpClientUtils.class.getDeclaredMethod("createClient");
		create.setAccessible(true);
		// The property is cleared before createClient is invoked, so the client built here is made
		// while it is unset; the finally block sets it back to "true".
		System.clearProperty("stub.plainHttps");
		try {
			client.set(null, create.invoke(null));
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login(login, "13800000001", "123456");
			waitForToast("请检查网络连接!");
			assertNull(MyApplication.getInstance().getAdminid());
		} finally {
			System.setProperty("stub.plainHttps", "true");
			client.set(null, shared);
		}
	}

	@Test
	public void profileReplyWithoutResultShowsItsMessageAndNoProfile() {
		logIn("109", "13800000009"); // the stand-in's reply for 109 has data but no result
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		waitForToast(""); // its (empty) errormsg
		assertEquals("", text(my, R.id.my_name));
	}

	@Test
	public void loggedOutPlacesAskForLogin() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_nologinLayout).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_isloginLayout).getVisibility());
		// Every one of these entry points must lead to LoginActivity while logged out; follow
		// clicks each and checks the class of the screen it starts.
		for (int id : new int[] { R.id.my_login, R.id.my_post_layout, R.id.my_comment_layout, R.id.my_coll_layout, R.id.my_praise_layout })
			follow(my, id, LoginActivity.class);
	}

	@Test
	public void registerThenPerfectInfoIntoMainScreen() throws Exception {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.my_register).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The register choice dialog reuses the picture popup's row ids, so getpicture_camera is
		// the ordinary-member row here.
		assertEquals("普通会员注册", ((TextView) choice.findViewById(R.id.getpicture_camera)).getText().toString());
		RegisterActivity reg = follow(my, choice.findViewById(R.id.getpicture_camera), RegisterActivity.class);

		type(reg, R.id.register_phoneEt, "13900000009");
		reg.findViewById(R.id.register_getcode).performClick();
		waitForToast("等待获取验证码");
		type(reg, R.id.register_codeEt, "1234");
		type(reg, R.id.register_passEt, "abc123");
		reg.findViewById(R.id.registerBt).performClick();
		// Registering finishes the screen and starts PerfectInfoActivity; the adminid is then the
		// one the server returned for this phone number.
		waitFor(reg::isFinishing);
		PerfectInfoActivity perfect = follow(reg, PerfectInfoActivity.class);
		assertEquals("104", MyApplication.getInstance().getAdminid());

		// Clearing toasts first lets assertNull after the cancelled shot see only toasts the
		// cancel itself caused.
		ShadowToast.reset();
		perfect.findViewById(R.id.perfect_camera).performClick();
		cancelPhoto(perfect);
		assertNull(toast()); // the cancelled shot uploaded nothing
		perfect.findViewById(R.id.perfect_camera).performClick();
		takePhoto(perfect, "icon.jpg");
		waitForToast("图片上传成功");
		pickPathlessImages(perfect, perfect.findViewById(R.id.perfect_camera)); // not used
		type(perfect, R.id.perfect_nickName, "新人");
		perfect.findViewById(R.id.perfect_submit).performClick();
		waitFor(perfect::isFinishing);
		assertEquals("编辑成功", toast());
		assertStarted(MainActivitys.class, perfect);
	}

	@Test
	public void registerRefusesEmptyPhoneAndWrongCode() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.register_getcode).performClick();
		assertEquals("手机号不能为空", toast());
		type(reg, R.id.register_phoneEt, "13900000009");
		reg.findViewById(R.id.registerBt).performClick();
		assertEquals("验证码不能为空", toast());
		type(reg, R.id.register_codeEt, "9999");
		type(reg, R.id.register_passEt, "abc123");
		reg.findViewById(R.id.registerBt).performClick();
		waitForToast("验证码错误");
		assertFalse(reg.isFinishing());
		assertNull(MyApplication.getInstance().getUserName());
	}

	@Test
	public void findPasswordWithCodeCountdown() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// follow also checks that the forget link opens FindPasswordActivity, which shares the
		// register layout (hence register_title).
		FindPasswordActivity find = follow(login, R.id.login_forget, FindPasswordActivity.class);
		assertEquals("找回密码", text(find, R.id.register_title));
		TextView getCode = find.findViewById(R.id.register_getcode);
		type(find, R.id.register_phoneEt, "13800000001");
		getCode.performClick();
		// The button turns unclickable once the code request succeeds and the countdown starts;
		// the first text shown already reads 59 seconds.
		waitFor(() -> !getCode.isClickable());
		assertEquals("59秒后再获取", getCode.getText().toString());
		// Advancing the looper 61 seconds, one more than the countdown needs, lets it run out and
		// restore the label and clickability.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		type(find, R.id.register_codeEt, "1234");
		type(find, R.id.register_passEt, "654321");
		find.findViewById(R.id.registerBt).performClick();
		waitFor(find::isFinishing);
		assertEquals("密码已重置", toast());
	}

	@Test
	public void findPasswordRefusesEmptyPhoneAndWrongCode() {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		find.findViewById(R.id.register_getcode).performClick();
		assertEquals("手机号不能为空", toast());
		type(find, R.id.register_phoneEt, "13800000001");
		// With a code typed but no password, the password check on the screen fires before
		// anything is sent; the wrong code is then refused by the server.
		type(find, R.id.register_codeEt, "1111");
		find.findViewById(R.id.registerBt).performClick();
		assertEquals("密码不能为空", toast());
		type(find, R.id.register_passEt, "654321");
		find.findViewById(R.id.registerBt).performClick();
		waitForToast("验证码错误");
		assertFalse(find.isFinishing());
	}

	@Test
	public void profileEditsAndLogOut() throws Exception {
		MyActivity my = loggedIn("13800000001", "123456");
		PersonActivity person = follow(my, R.id.my_editBt, PersonActivity.class);
		assertEquals("13800000001", text(person, R.id.person_userName));
		// The person_gender row holds the location, here the city.
		assertEquals("南京", text(person, R.id.person_gender));
		assertEquals("江苏省南京市", text(person, R.id.person_address));

		ShadowToast.reset();
		person.findViewById(R.id.person_headPic).performClick();
		cancelPhoto(person);
		assertNull(toast()); // the cancelled shot uploaded nothing
		person.findViewById(R.id.person_headPic).performClick();
		takePhoto(person, "icon.jpg");
		waitForToast("图片上传成功");
		pickPathlessImages(person, person.findViewById(R.id.person_headPic)); // not used

		person.findViewById(R.id.person_nickName).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((TextView) nick.findViewById(R.id.nickdialog_nickName)).setText("大明");
		nick.findViewById(R.id.nickdialog_ok).performClick();
		waitForToast("编辑成功！");
		assertEquals("大明", text(person, R.id.person_nickName));

		// bio and location: the edit screens hand the saved text back
		int[] rows = { R.id.person_info, R.id.person_gender };
		String[] values = { "只收纪念币", "苏州" };
		for (int i = 0; i < 2; i++) {
			person.findViewById(rows[i]).performClick();
			// Each row starts its edit screen for a result, so the intent comes from the
			// started-for-result queue rather than next.
			Intent edit = shadowOf(person).getNextStartedActivityForResult().intent;
			// i = 0 edits the bio with ChangeInfoActivity, i = 1 the location with
			// ChangeGerderActivity, a subclass of it that uses the same field and save ids.
			Class<? extends ChangeInfoActivity> screen = i == 0 ? ChangeInfoActivity.class : ChangeGerderActivity.class;
			assertEquals(screen.getName(), edit.getComponent().getClassName());
			Activity change = Robolectric.buildActivity(screen, edit).setup().get();
			type(change, R.id.changeinfo_edit, values[i]);
			change.findViewById(R.id.changeinfo_save).performClick();
			waitFor(change::isFinishing);
			// The edit screen is a separately built activity, so its result code and intent are
			// handed back to the profile screen by hand; the row then shows the saved text.
			shadowOf(person).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
			assertEquals(values[i], text(person, rows[i]));
		}

		// region from assets/area.json
		person.findViewById(R.id.person_address).performClick();
		AlertDialog city = (AlertDialog) ShadowDialog.getLatestDialog();
		((Spinner) city.findViewById(R.id.province)).setSelection(4);
		// Running the looper delivers the province selection, so the city spinner gets that
		// province's adapter before a city is chosen; selecting first would be overwritten when
		// the adapter is replaced.
		ShadowLooper.idleMainLooper();
		((Spinner) city.findViewById(R.id.city)).setSelection(1);
		city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("广东省深圳市", text(person, R.id.person_address));
		waitForToast("编辑成功！");

		// Old password matches the login, new and confirm agree, so the server accepts and the
		// screen finishes.
		ChangeActivity pass = follow(person, R.id.person_change, ChangeActivity.class);
		type(pass, R.id.change_oldpass, "123456");
		type(pass, R.id.change_newpass, "222222");
		type(pass, R.id.change_conpass, "222222");
		pass.findViewById(R.id.change_ok).performClick();
		waitFor(pass::isFinishing);
		assertEquals("密码修改成功", toast());

		// The log-out row returns to the main screen and clears the stored adminid, so a new
		// personal centre shows the logged-out layout.
		follow(person, R.id.person_layout, MainActivitys.class);
		assertNull(MyApplication.getInstance().getAdminid());
		MyActivity after = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals(View.VISIBLE, after.findViewById(R.id.my_nologinLayout).getVisibility());
	}

	@Test
	public void personalCentreWithoutMemberDataOpensNothingAndFailedEditsSaySo() {
		// details as an empty list or an empty body; for the last two the request fails
		Object[][] users = { { "105", "vip02", "1", new int[] { R.id.my_editBt, R.id.my_isloginLayout, R.id.my_home_layout } },
				{ "107", "vip03", "1", new int[] { R.id.my_editBt, R.id.my_home_layout } },
				{ "106", "13800000006", "2", new int[] { R.id.my_editBt, R.id.my_home_layout, R.id.my_vip_layout } },
				{ "101", "13800000001", "0", new int[] { R.id.my_editBt, R.id.my_isloginLayout } },
				{ "103", "yw01", "2", new int[] { R.id.my_editBt, R.id.my_home_layout, R.id.my_vip_layout } } };
		// Each entry is adminid, user name, vip type and the ids that must start no screen;
		// serverFails lasts to the end of the test, so once the "0" user (fourth) is reached, the
		// fifth runs with the server failing too.
		for (Object[] u : users) {
			if (u[2].equals("0"))
				serverFails();
			logIn((String) u[0], (String) u[1]).setVipType((String) u[2]);
			MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
			// The progress dialog closing marks the end of the details request, whether it
			// returned data or failed.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			for (int id : (int[]) u[3]) {
				my.findViewById(id).performClick();
				// The message names the user and view id, so a failure shows which combination
				// started a screen.
				assertNull(u[1] + " " + id, next(my));
			}
		}

		// The server is still failing here, so the nickname save ends in the timeout toast.
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		person.findViewById(R.id.person_nickName).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((TextView) nick.findViewById(R.id.nickdialog_nickName)).setText("大明");
		nick.findViewById(R.id.nickdialog_ok).performClick();
		waitForToast("网络连接超时");
	}

	@Test
	public void profileEditsRefuseEmptyMismatchedAndWrongOldPassword() {
		loggedIn("13800000001", "123456");
		ChangeInfoActivity info = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
		// An empty bio is refused on the screen, so the toast is checked without waiting.
		info.findViewById(R.id.changeinfo_save).performClick();
		assertEquals("内容不能为空", toast());

		ChangeActivity pass = Robolectric.buildActivity(ChangeActivity.class).setup().get();
		pass.findViewById(R.id.change_ok).performClick();
		assertEquals("密码不能为空", toast());
		type(pass, R.id.change_oldpass, "111111");
		type(pass, R.id.change_newpass, "222222");
		type(pass, R.id.change_conpass, "333333");
		// New and confirm differ, so the mismatch is caught locally; only once they agree is the
		// old password sent and refused by the server.
		pass.findViewById(R.id.change_ok).performClick();
		assertEquals("两次输入的新密码不一致", toast());
		type(pass, R.id.change_conpass, "222222");
		pass.findViewById(R.id.change_ok).performClick();
		waitForToast("原密码错误");
		assertFalse(pass.isFinishing());
	}

	@Test
	public void myListsOpenThePost() {
		MyActivity my = loggedIn("13800000001", "123456");
		// Each row is the link id, the list screen, its title, the expected row count, and the
		// content of the post its first row opens.
		Object[][] rows = { { R.id.my_post_layout, MyPostActivity.class, "我的主贴", 2, "今天的邮票行情不错" },
				{ R.id.my_comment_layout, MyCommentActivity.class, "我的评论", 2, "钱币卡怎么开户？" },
				{ R.id.my_coll_layout, MyCollActivity.class, "我的收藏", 3, "藏品保管的几点经验" },
				{ R.id.my_praise_layout, MyPraiseActivity.class, "我的赞", 2, "申购中签技巧" } };
		for (Object[] row : rows) {
			@SuppressWarnings("unchecked")
			Activity list = follow(my, (Integer) row[0], (Class<Activity>) row[1]);
			assertEquals(row[2], text(list, R.id.about_title));
			ListView lv = list.findViewById(R.id.mypost_listView);
			// The list gets its adapter only once the reply arrives, so that marks the data being
			// in.
			waitFor(() -> lv.getAdapter() != null);
			assertEquals(row[3], lv.getAdapter().getCount());
			// Laying out makes the rows children, so child 0 can be clicked as the user would.
			laidOut(lv);
			lv.performItemClick(lv.getChildAt(0), 0, 0);
			Intent open = next(list);
			PostDeActivity post = Robolectric.buildActivity(PostDeActivity.class, open).setup().get();
			assertEquals(row[4], text(post, R.id.postde_content));
		}
		// the server out of reach: my posts stop loading and say so
		serverFails();
		Activity posts = follow(my, R.id.my_post_layout, MyPostActivity.class);
		// A hidden progress bar marks the failed load as finished; the toast then says so.
		waitFor(() -> posts.findViewById(R.id.load_progressBar).getVisibility() == View.GONE);
		assertEquals("网络连接失败", toast());
	}

	@Test
	public void personalCentreLinksFollowVipType() {
		// Each user's string holds one letter per link, in this order: T expects VISIBLE, F
		// expects GONE. For yw01, FTTF means tequan and the vip text are hidden while home and vip
		// are shown.
		int[] links = { R.id.my_tequan_layout, R.id.my_home_layout, R.id.my_vip_layout, R.id.my_vipTv };
		Object[][] users = { { "13800000001", "123456", "小明", "FFFF" }, { "vip01", "888888", "华夏藏品有限公司", "TTTT" },
				{ "yw01", "666666", "业务员小张", "FTTF" } };
		for (Object[] u : users) {
			MyActivity my = loggedIn((String) u[0], (String) u[1]);
			assertEquals(u[2], text(my, R.id.my_name));
			for (int i = 0; i < links.length; i++)
				assertEquals(u[0] + " link " + i, ((String) u[3]).charAt(i) == 'T' ? View.VISIBLE : View.GONE,
						my.findViewById(links[i]).getVisibility());
		}
	}
}
