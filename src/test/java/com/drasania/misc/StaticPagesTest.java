/*
 * Opens the static pages only after checking the manifest declares them, then checks their titles,
 * first rows and back buttons. It also checks the subscriptions list's rows and the left content
 * fragment's first row inside a bare host activity. Row texts are compared as one space-joined
 * string.
 */
package com.drasania.misc;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.fragment.LeftContentFragment;
import com.drasania.ui.HdGovernActivity;
import com.drasania.ui.Market_centerActivity;
import com.drasania.ui.Optional_productActivity;
import com.drasania.ui.Personal_DataActivity;
import com.drasania.ui.Service_NoticeActivity;
import com.drasania.ui.SubscribeActivity;

/** The static pages: declared in the manifest, opened by an explicit intent, each inflating its layout. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest extends ServerTest {
	/**
	 * Builds the page with an explicit intent, so a page missing from the manifest makes the test
	 * fail here.
	 */
	static Activity openDeclared(Class<? extends Activity> page) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, page), 0); // throws if undeclared
		return Robolectric.buildActivity(page, new Intent(ctx, page)).setup().get();
	}

	static String joinedTexts(View v) {
		// Appends a space after the last text as well, so each expected string ends with a space.
		return String.join(" ", allTexts(v)) + " ";
	}

	@Test
	public void pagesOpenAndBackLabelsClose() throws Exception {
		assertTrue(screen(openDeclared(Personal_DataActivity.class)).contains("个人资料"));
		assertTrue(screen(openDeclared(HdGovernActivity.class)).contains("会员管理"));
		Activity optional = openDeclared(Optional_productActivity.class);
		assertEquals("南京文交所", text(optional, R.id.typelist_name));
		// Each pair holds a page and the id of its back label.
		List<Object[]> backs = Arrays.asList(new Object[] {optional, R.id.product_back_normal},
				new Object[] {openDeclared(Market_centerActivity.class), R.id.market_back_normal},
				new Object[] {openDeclared(Service_NoticeActivity.class), R.id.service_back_normal});
		for (Object[] b : backs) {
			Activity page = (Activity) b[0];
			page.findViewById((Integer) b[1]).performClick();
			// The page's class name is the failure message, so a failure names the page that
			// stayed open.
			assertTrue(page.getClass().getSimpleName(), page.isFinishing());
		}
	}

	@Test
	public void subscriptionsListFiveRows() throws Exception {
		// Lays the list out so getChildAt returns the five rows.
		ListView list = laidOut(openDeclared(SubscribeActivity.class).findViewById(R.id.subsc_lv));
		assertEquals(5, list.getChildCount());
		assertEquals("2014410《三轮兔小版》等交易藏品公告 华夏 2015-09-01 1331 ", joinedTexts(list.getChildAt(4)));
	}

	@Test
	public void leftContentRowsShowOneEntryEach() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow adds the fragment at once, so its list can be found on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new LeftContentFragment()).commitNow();
		ListView list = laidOut(host.findViewById(R.id.leftContentListview));
		// The adapter holds nine entries, while only the first laid-out row's texts are compared.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("南京文交所 未开盘 2.4% 2222 成交量：2222 成交总量：333333 ", joinedTexts(list.getChildAt(0)));
	}
}
