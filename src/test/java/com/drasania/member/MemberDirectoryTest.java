/*
 * Exercises the member directory VipActivity: its default list with paging, the comment and new
 * tabs, the region popup, a tap into a member's page, failure handling, leaving early, and the
 * keyword search. shownTab finds the visible fragment and casts it to XListViewListener, so the
 * tests call onLoadMore and onRefresh on it directly, as a pull would. shownProgress reads that
 * fragment's progress bar. The paging checks rest on first pages of 15 rows: a second page of 2
 * makes 17, after which pulling up adds nothing.
 */
package com.drasania.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.XListView;
import com.drasania.ui.VipActivity;
import com.drasania.ui.VipDeActivity;
import com.drasania.ui.VipSearchActivity;

/** The member directory, its tabs, paging, a tap and the search. */
@RunWith(RobolectricTestRunner.class)
public class MemberDirectoryTest extends MemberTestBase {
	static XListView.XListViewListener shownTab(Activity a) {
		// Returns the first fragment that is not hidden; the cast fails if that tab does not
		// implement the listener, and an AssertionError reports that every tab is hidden.
		for (Fragment f : a.getFragmentManager().getFragments())
			if (!f.isHidden())
				return (XListView.XListViewListener) f;
		throw new AssertionError("no tab shown");
	}

	static int shownProgress(Activity a) {
		// The visibility of the shown tab's load_progressBar, checked to be GONE once a failed
		// load has stopped.
		return ((Fragment) shownTab(a)).getView().findViewById(R.id.load_progressBar).getVisibility();
	}

	@Test
	public void directoryTabsPagingAndTap() {
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		// Waiting for exactly one fragment and a non-empty list makes the checks below read the
		// default tab's first page.
		waitFor(() -> a.getFragmentManager().getFragments().size() == 1 && rowCount(shownList(a)) > 0);
		// The location fix shows as a toast and also sets the activity's latitude.
		assertEquals("当前位置 :北京市东城区东长安街", toast());
		assertEquals(39.915, a.latitude, 1e-9);
		assertEquals(15, rowCount(shownList(a)));
		assertTrue(rowText(shownList(a), 0).contains("华夏藏品有限公司"));
		// pull up: page 2 brings the last 2 of 17, then paging stops
		shownTab(a).onLoadMore();
		waitFor(() -> rowCount(shownList(a)) == 17);
		assertTrue(rowText(shownList(a), 16).contains("盛世邮币有限公司"));
		// A pull after the last page must leave the count at 17.
		shownTab(a).onLoadMore();
		ShadowLooper.idleMainLooper();
		assertEquals(17, rowCount(shownList(a)));

		a.findViewById(R.id.vip_comment).performClick();
		ShadowLooper.idleMainLooper();
		shownTab(a).onLoadMore(); // before the first answer: nothing to page yet
		waitFor(() -> rowCount(shownList(a)) == 3);
		assertTrue(rowText(shownList(a), 1).contains("聚宝斋有限公司"));

		a.findViewById(R.id.vip_new).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> rowCount(shownList(a)) == 3);
		assertTrue(rowText(shownList(a), 0).contains("盛世邮币有限公司"));

		// region: the province list from assets/area.json, then that province's members
		a.findViewById(R.id.vip_address).performClick();
		PopupWindow pop = popup();
		ListView provinces = pop.getContentView().findViewById(R.id.map_popup_list);
		// Row 3 of the popup must be the province the selection below relies on.
		assertEquals("浙江省", provinces.getAdapter().getItem(3));
		provinces.performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		waitFor(() -> rowCount(shownList(a)) == 2);
		assertEquals("[华夏藏品有限公司, 浙江省华夏藏品路1号, 已认证]", rowText(shownList(a), 0));
		// The region button takes the name of the chosen province.
		assertEquals("浙江省", ((android.widget.Button) a.findViewById(R.id.vip_address)).getText().toString());

		// Row 1 opens the detail page of the second member in that province.
		VipDeActivity de = tapRowAndFollow(a, shownList(a), 1, VipDeActivity.class);
		assertTrue(screen(de).contains("聚宝斋有限公司"));

		// a province with a second page: pulling up asks for page 2, again after a failed pull
		a.findViewById(R.id.vip_address).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 4, 4);
		ShadowLooper.idleMainLooper();
		waitFor(() -> rowCount(shownList(a)) == 15);
		serverFails();
		shownTab(a).onLoadMore();
		waitForToast("查看当前网络连接");
		serverAnswers();
		// After serverAnswers, a second pull still asks for page 2, so the failed pull did not
		// move the page on.
		shownTab(a).onLoadMore();
		waitFor(() -> rowCount(shownList(a)) == 17);
		assertTrue(rowText(shownList(a), 16).contains("盛世邮币有限公司"));
		// one whose page 2 comes back empty: pulling up again stops
		a.findViewById(R.id.vip_address).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 5, 5);
		ShadowLooper.idleMainLooper();
		// The wait also checks that the first row is from the new province, so rows left from the
		// previous province are not counted.
		waitFor(() -> rowCount(shownList(a)) == 15 && rowText(shownList(a), 0).contains("山东省"));
		shownTab(a).onLoadMore();
		// idleFor gives the empty page 2 time to arrive; the second pull then adds nothing either.
		idleFor(1000);
		shownTab(a).onLoadMore();
		assertEquals(15, rowCount(shownList(a)));
	}

	@Test
	public void failedRequestsStopAndShowAMessage() {
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		waitFor(() -> rowCount(shownList(a)) == 15);
		shownTab(a).onLoadMore();
		waitFor(() -> rowCount(shownList(a)) == 17);
		// a failed refresh keeps the two pages shown, and pulling up then fetches no page again
		serverFails();
		shownTab(a).onRefresh();
		waitForToast("获取数据失败,查看当前网络连接");
		serverAnswers();
		shownTab(a).onLoadMore();
		// Idling for 1000 gives any page time to arrive, so the unchanged count of 17 shows none
		// was fetched.
		idleFor(1000);
		assertEquals(17, rowCount(shownList(a)));

		// the other tabs, opened while the server fails, stop loading and say so
		serverFails();
		// Resetting before each tab lets each wait see that tab's own toast and not the previous
		// one.
		ShadowToast.reset();
		a.findViewById(R.id.vip_comment).performClick();
		waitForToast("获取数据失败,查看当前网络连接");
		assertEquals(View.GONE, shownProgress(a));
		ShadowToast.reset();
		a.findViewById(R.id.vip_new).performClick();
		waitForToast("获取数据失败,查看当前网络连接");
		assertEquals(View.GONE, shownProgress(a));
		ShadowToast.reset();
		a.findViewById(R.id.vip_address).performClick();
		((ListView) popup().getContentView().findViewById(R.id.map_popup_list)).performItemClick(null, 3, 3);
		waitForToast("获取数据失败,查看当前网络连接");
		assertEquals(View.GONE, shownProgress(a));
	}

	@Test
	public void leavingBeforeTheLocationFix() {
		// The activity goes through its whole lifecycle at once; idling runs what is still queued,
		// and no toast may appear afterwards.
		Robolectric.buildActivity(VipActivity.class).create().start().resume().pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(null, toast());
	}

	@Test
	public void searchByKeywordAndEmptyKeyword() {
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		EditText box = a.findViewById(R.id.vip_search);
		// An empty box shows a toast and starts no activity.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容为空", toast());
		assertEquals(null, next(a));
		box.setText("钱币");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		VipSearchActivity s = follow(a, VipSearchActivity.class);
		ListView list = s.findViewById(R.id.search_listView);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("[金石钱币有限公司, 上海市金石钱币路2号, 已认证]", rowText(list, 0));
		// Blanks alone count as no keyword.
		type(s, R.id.search_content, "  ");
		s.findViewById(R.id.searchBt).performClick();
		assertEquals("没有输入关键字", toast());
		tapRow(list, 1);
		assertStarted(VipDeActivity.class, s);
		// a search with no result leaves the earlier rows shown; a tap on one does nothing
		type(s, R.id.search_content, "书画");
		s.findViewById(R.id.searchBt).performClick();
		waitForToast("暂无数据");
		// The earlier row stays in the list, and tapping it starts nothing.
		tapRow(list, 0);
		assertEquals(null, next(s));
	}
}
