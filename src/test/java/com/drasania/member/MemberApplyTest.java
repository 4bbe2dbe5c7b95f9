/*
 * Walks the sign-up form VipReActivity, reached from the member directory, and the
 * exchange-account screen VipWjsActivity by filling fields, clicking submit and reading the toast
 * each click leaves. The checks depend on the forms' validation order: each submit is expected to
 * stop at the first missing item, so fields are filled one step at a time. Photos are supplied by
 * taking, cancelling or picking images. After serverFails, the submits end in a network hint while
 * the screen stays open.
 */
package com.drasania.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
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
import com.drasania.ui.VipActivity;
import com.drasania.ui.VipDeActivity;
import com.drasania.ui.VipReActivity;
import com.drasania.ui.VipWjsActivity;

/** Applying to become a member, and opening exchange accounts. */
@RunWith(RobolectricTestRunner.class)
public class MemberApplyTest extends MemberTestBase {
	@Test
	public void applyForMembershipWithProvinceExchangesAndPhoto() {
		VipActivity dir = Robolectric.buildActivity(VipActivity.class).setup().get();
		// The register button on the directory screen opens the sign-up form.
		VipReActivity re = follow(dir, dir.findViewById(R.id.vip_register), VipReActivity.class);
		re.findViewById(R.id.vipre_submit).performClick();
		// An empty form fails first on the name.
		assertEquals("姓名不能为空", toast());
		type(re, R.id.vipre_name, "vip01");
		type(re, R.id.vipre_pass, "123456");
		type(re, R.id.vipre_companyname, "新会员公司");
		type(re, R.id.vipre_companyAdd, "杭州市");
		type(re, R.id.vipre_companycontent, "邮币卡");
		type(re, R.id.vipre_companyPhone, "0571-1234");
		re.findViewById(R.id.vipre_submit).performClick();
		// With all text fields filled, the province is the next missing item.
		assertEquals("省份没有选择", toast());
		re.findViewById(R.id.vipre_companyPro).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 3, 3);
		re.findViewById(R.id.vipre_wjs).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Items 0 and 2 are ticked; idling after confirming lets the field show them joined by a
		// comma in list order.
		d.getListView().performItemClick(null, 0, 0);
		d.getListView().performItemClick(null, 2, 2);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("南京文交所,金马甲", ((TextView) re.findViewById(R.id.vipre_wjs)).getText().toString());
		re.findViewById(R.id.vipre_submit).performClick();
		// Province and exchanges are set, so only the photo is still missing.
		assertEquals("图片不能为空", toast());
		re.findViewById(R.id.vipre_comapnyIv).performClick();
		takePhoto(re, "comapnyiv.jpg");
		// the name is taken: the server refuses and the name is cleared
		re.findViewById(R.id.vipre_submit).performClick();
		waitForToast("用户名已存在");
		// The refused name is cleared from its field, so a new name is typed before submitting
		// again.
		assertEquals("", ((EditText) re.findViewById(R.id.vipre_name)).getText().toString());
		type(re, R.id.vipre_name, "newvip");
		re.findViewById(R.id.vipre_submit).performClick();
		// Success finishes the form, shows the toast and starts VipDeActivity with the new company
		// on screen.
		waitFor(re::isFinishing);
		assertEquals("注册成功", toast());
		VipDeActivity de = follow(re, VipDeActivity.class);
		assertTrue(screen(de).contains("新会员公司"));
	}

	@Test
	public void applicationWithCancelledPhotoOrFailedUploadStays() {
		VipReActivity re = Robolectric.buildActivity(VipReActivity.class).setup().get();
		type(re, R.id.vipre_name, "newvip");
		type(re, R.id.vipre_pass, "123456");
		type(re, R.id.vipre_companyname, "新会员公司");
		type(re, R.id.vipre_companyAdd, "杭州市");
		type(re, R.id.vipre_companycontent, "邮币卡");
		type(re, R.id.vipre_companyPhone, "0571-1234");
		// Province and exchange are typed straight into their fields instead of being picked from
		// the popup and dialog.
		type(re, R.id.vipre_companyPro, "浙江省");
		type(re, R.id.vipre_wjs, "南京文交所");
		// a cancelled shot leaves no photo
		re.findViewById(R.id.vipre_comapnyIv).performClick();
		cancelPhoto(re);
		pickPathlessImages(re, re.findViewById(R.id.vipre_comapnyIv)); // nor do gallery images without a file path
		re.findViewById(R.id.vipre_submit).performClick();
		assertEquals("图片不能为空", toast());
		// the upload fails: the progress closes with a hint
		re.findViewById(R.id.vipre_comapnyIv).performClick();
		takePhoto(re, "comapnyiv.jpg");
		serverFails();
		// With a photo in place, the failing server is the only thing that can stop the submit.
		re.findViewById(R.id.vipre_submit).performClick();
		waitForToast("查看网络连接");
		// The progress dialog must be closed and the form must stay open, so the user can submit
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(re.isFinishing());
	}

	@Test
	public void openExchangeAccountsWithBankAndCardPhotos() {
		Intent in = new Intent().putExtra("id", "7").putExtra("userid", "102");
		// The intent needs an explicit component name along with the id and userid extras.
		VipWjsActivity w = Robolectric.buildActivity(VipWjsActivity.class, in.setClassName("com.baidu.sumeru.cpt001", VipWjsActivity.class.getName())).setup().get();
		ListView list = w.findViewById(R.id.vipwjs_listview);
		waitFor(() -> rowCount(list) == 2);
		// Idling after the two rows arrive lets getChildAt below find the row views.
		ShadowLooper.idleMainLooper();
		assertEquals("[南京文交所, 金马甲]", texts(list).toString());
		// Tapping an exchange's name opens its row so that a submit button appears.
		list.getChildAt(0).findViewById(R.id.vipwjs_item_name).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(texts(list).contains("提交"));
		// Submitting with no photo gives the incomplete-upload toast.
		list.getChildAt(0).findViewById(R.id.vipwjs_item_submit).performClick();
		waitForToast("图片上传不全");
		// a cancelled shot of the front adds no picture
		ShadowToast.reset();
		list.getChildAt(0).findViewById(R.id.vipwjs_item_identityCardFront).performClick();
		cancelPhoto(w);
		pickPathlessImages(w, list.getChildAt(0).findViewById(R.id.vipwjs_item_identityCardFront)); // nor gallery images without a file path
		// A back photo alone is still incomplete; the front is also needed before the submit
		// succeeds.
		list.getChildAt(0).findViewById(R.id.vipwjs_item_identityCardBack).performClick();
		takePhoto(w, "BankCardBack.jpg");
		list.getChildAt(0).findViewById(R.id.vipwjs_item_submit).performClick();
		waitForToast("图片上传不全");
		list.getChildAt(0).findViewById(R.id.vipwjs_item_identityCardFront).performClick();
		takePhoto(w, "BankCardFront.jpg");
		list.getChildAt(0).findViewById(R.id.vipwjs_item_submit).performClick();
		waitForToast("提交成功");

		// an empty answer: no exchanges to open
		in = new Intent().putExtra("id", "8").putExtra("userid", "102");
		// With id 8 the server sends an empty answer, and the screen reports that there are no
		// exchanges to open.
		Robolectric.buildActivity(VipWjsActivity.class, in.setClassName("com.baidu.sumeru.cpt001", VipWjsActivity.class.getName())).setup();
		waitForToast("没有可开通的文交所");

		// a failed upload says so and leaves submit usable
		serverFails();
		// list still holds the first screen's rows, so this submit runs on the exchange whose
		// photos were already taken.
		list.getChildAt(0).findViewById(R.id.vipwjs_item_submit).performClick();
		waitForToast("请检查网络是否可用！");
		assertTrue(list.getChildAt(0).findViewById(R.id.vipwjs_item_submit).isClickable());
	}
}
