/*
 * Drives the forum screens against the stub server: the forum home with its newest posts and
 * exchanges tab, exchange boards and their tabs, hot topics, active users, post detail, writing
 * posts, and comments on exchange posts. Static helpers build each screen fresh, wait until its
 * lists reach known row counts, and reach deeper screens by tapping rows and following the intent
 * they start. List paging is driven through the XListView footer (load more) and by drag gestures
 * on the header (refresh), whose hint texts tell whether a load ended. serverFails and
 * serverAnswers switch the server between failing and answering in the middle of a test to reach
 * error paths.
 */
package com.drasania.forum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.adapter.EleCoActivity;
import com.drasania.adapter.EleCoAdapter;
import com.drasania.adapter.ImagePagerActivity;
import com.drasania.adapter.SayBarAdapter;
import com.drasania.customview.InformationModel.InfoDataModel;
import com.drasania.model.EleCoModel;
import com.drasania.model.PostModel;
import com.drasania.model.SayBarModel;
import com.drasania.ui.*;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ServerTest {
	/** the forum home, newest posts loaded */
	static ShuoBaActivity home() {
		// The newest-posts list holds three rows once its first page arrives.
		ShuoBaActivity home = Robolectric.buildActivity(ShuoBaActivity.class).setup().get();
		waitFor(() -> rowCount(home.findViewById(R.id.fragment_post_listview)) == 3);
		return home;
	}

	/** the forum home on its exchanges tab, lists loaded */
	static ShuoBaActivity exchangesTab() {
		ShuoBaActivity home = home();
		// The tab's page is added when it is shown, so the looper is run before its lists are
		// looked up; the wait covers all three requests, with expected counts of 2, 3 and 2.
		home.findViewById(R.id.sb_saybarexchange_wjs).performClick();
		ShadowLooper.idleMainLooper();
		ListView active = home.findViewById(R.id.saybar_activeList);
		waitFor(() -> rowCount(active) == 2 && rowCount(home.findViewById(R.id.saybar_exchageList)) == 3
				&& rowCount(home.findViewById(R.id.saybar_hotList)) == 2);
		return home;
	}

	/** the visible tab page of a board */
	static View page(Activity a) {
		// Running the looper first lets a tab click just made take effect; the first VISIBLE child
		// is the page for the selected tab.
		ShadowLooper.idleMainLooper();
		ViewGroup content = a.findViewById(R.id.saybarexchange_content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
				return content.getChildAt(i);
		throw new AssertionError("no page shown");
	}

	static void loadMore(ListView lv, int expect) {
		// Clicking the footer asks for the next page; the wait ends when the app adapter reaches
		// the expected total.
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rowCount(lv) == expect);
	}

	/** asks for the next page, which fails: the footer stops loading */
	static void loadMoreFails(ListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		// The footer's hint text becomes visible when the request ends without new rows.
		waitFor(() -> lv.findViewById(R.id.xlistview_footer_hint_textview).getVisibility() == View.VISIBLE);
	}

	/** drags a list down from its top, as a finger would, without letting go */
	static void drag(ListView lv) {
		// All events share one timestamp; the finger goes down at y 10, then moves from 40 to 400
		// in steps of 30, thirteen moves, laying the list out after each so the growing header
		// takes effect.
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			laidOut(lv);
		}
	}

	/** pulls the list down and lets go, as the user asks for a refresh */
	static void pullDown(ListView lv) {
		drag(lv);
		long t = SystemClock.uptimeMillis();
		// Releasing at the dragged distance is what triggers the refresh.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	static SayBarExchangeActivity board(int index) {
		ShuoBaActivity home = exchangesTab();
		// Builds a new forum home each call, so board(0) and board(1) come from separate home
		// screens.
		return tapRowAndFollow(home, home.findViewById(R.id.saybar_exchageList), index, SayBarExchangeActivity.class);
	}

	/** post 101 (or 102) opened from the newest list by its text */
	static PostDeActivity post(int index) {
		ShuoBaActivity home = home();
		// The post is opened by clicking its text view, not the row; a click on the row itself
		// goes elsewhere.
		rowView(home.findViewById(R.id.fragment_post_listview), index).findViewById(R.id.postlist_item_content).performClick();
		PostDeActivity de = follow(home, PostDeActivity.class);
		// Only post 101 (index 0) is waited on for comments; for any other index the condition
		// holds at once.
		waitFor(() -> rowCount(de.findViewById(R.id.postde_listView)) > 0 || index > 0);
		return de;
	}

	@Test
	public void forumHome() {
		ShuoBaActivity home = home();
		ListView posts = home.findViewById(R.id.fragment_post_listview);
		assertEquals("南京指数今天放量上涨，龙票板块领涨", text(rowView(posts, 0), R.id.postlist_item_content));
		// the load button loads the first page again, it doesn't put the second in its place
		Adapter before = adapter(posts);
		// The load button reloads the first page; the wait ends once a new adapter replaces the
		// old one, and the row count must then still be 3.
		home.findViewById(R.id.dianji_jiazai).performClick();
		waitFor(() -> adapter(posts) != before);
		assertEquals(3, rowCount(posts));
		loadMore(posts, 5);
		assertEquals("新手小白", text(rowView(posts, 4), R.id.postlist_item_username));
		// After the second page (5 rows in all) there is no further page, so the footer is hidden.
		assertEquals(View.GONE, posts.findViewById(R.id.xlistview_footer_content).getVisibility());

		home.findViewById(R.id.sb_saybarexchange_wjs).performClick();
		ShadowLooper.idleMainLooper();
		ListView ex = home.findViewById(R.id.saybar_exchageList);
		waitFor(() -> rowCount(ex) == 3 && rowCount(home.findViewById(R.id.saybar_activeList)) == 2
				&& rowCount(home.findViewById(R.id.saybar_hotList)) == 2);
		assertEquals("南京文交所", text(rowView(ex, 0), R.id.saybar_item_name));
		assertEquals("成交总额 : 3.2万", text(rowView(ex, 2), R.id.saybar_item_postNum));
		assertEquals("生肖版票", text(rowView(home.findViewById(R.id.saybar_hotList), 0), R.id.saybar_item_name));
		assertEquals("老张", text(rowView(home.findViewById(R.id.saybar_activeList), 0), R.id.saybar_item_name));
		ViewPager flash = home.findViewById(R.id.zixun_viewpager);
		waitFor(() -> flash.getAdapter() != null && flash.getAdapter().getCount() == 2);
		// back to the "all" tab: the exchanges page is hidden again
		home.findViewById(R.id.sb_saybarexchange_all).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ex.isShown());
		// more switches keep one page per tab
		home.findViewById(R.id.sb_saybarexchange_wjs).performClick();
		home.findViewById(R.id.sb_saybarexchange_all).performClick();
		ShadowLooper.idleMainLooper();
		// After switching back and forth, the container still holds two pages, so a tab switch
		// reuses its page rather than adding another.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.shuoba_fl)).getChildCount());
		// a board with no post count yet counts none
		SayBarModel.SayBarDataModel fresh = GsonUtils.parseJsonToBean("{\"name\":\"新版块\"}", SayBarModel.SayBarDataModel.class);
		ListView boards = new ListView(home);
		// The last argument picks the adapter's mode; with mode 1 a board without a post count
		// shows 0.
		boards.setAdapter(new SayBarAdapter(home, Arrays.asList(fresh), 1));
		assertEquals("帖子数 : 0", text(rowView(boards, 0), R.id.saybar_item_postNum));
	}

	@Test
	public void forumWhenAnswersFailOrComeLate() {
		// the newest posts fail to load: a pull for more asks for nothing
		serverFails();
		ActivityController<ShuoBaActivity> c = Robolectric.buildActivity(ShuoBaActivity.class).setup();
		ListView posts = c.get().findViewById(R.id.fragment_post_listview);
		// The load button appears when the newest posts fail to load.
		waitFor(() -> c.get().findViewById(R.id.dianji_jiazai).isShown());
		posts.findViewById(R.id.xlistview_footer_content).performClick();
		// The hint is checked without waiting: with no first page there is nothing to ask for, so
		// the footer ends at once.
		assertEquals(View.VISIBLE, posts.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
		// the forum is left before its lists arrive
		serverAnswers();
		c.get().findViewById(R.id.sb_saybarexchange_wjs).performClick();
		ShadowLooper.idleMainLooper();
		// The screen is destroyed while the exchange lists are still on their way; idling
		// afterwards lets those replies arrive with nothing to show them in.
		c.pause().stop().destroy();
		idleFor(1000);

		// a hot topic whose first page fails, and one whose next page and refresh fail
		ShuoBaActivity home = exchangesTab();
		serverFails();
		ShadowToast.reset();
		SayHotActivity hot = tapRowAndFollow(home, home.findViewById(R.id.saybar_hotList), 0, SayHotActivity.class);
		waitForToast("网络连接失败");
		ListView list = hot.findViewById(R.id.saybarhot_listView);
		// A load-more on a topic whose first page failed; nothing is asserted beyond the screen
		// surviving it.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		serverAnswers();
		hot = tapRowAndFollow(home, home.findViewById(R.id.saybar_hotList), 0, SayHotActivity.class);
		ListView list2 = hot.findViewById(R.id.saybarhot_listView);
		waitFor(() -> rowCount(list2) == 2);
		serverFails();
		ShadowToast.reset();
		loadMoreFails(list2);
		waitForToast("网络连接失败");
		pullDown(list2);
		TextView hint = list2.findViewById(R.id.xlistview_header_hint_textview);
		// The header reads its loading text straight after release, before the failed reply is
		// handled.
		assertEquals("努力加载中...", hint.getText().toString());
		// Dragging again on each pass runs the looper until the refresh ends and the header text
		// changes.
		waitFor(() -> {
			drag(list2);
			return !"努力加载中...".equals(hint.getText().toString());
		});

		// the newest posts' next page fails
		loadMoreFails(home.findViewById(R.id.fragment_post_listview));

		// a board whose posts fail to load, and one whose next page fails
		ShadowToast.reset();
		SayBarExchangeActivity board = tapRowAndFollow(home, home.findViewById(R.id.saybar_exchageList), 0,
				SayBarExchangeActivity.class);
		waitForToast("网络连接失败");
		ListView boardPosts = page(board).findViewById(R.id.fragment_post_listview);
		// As with the hot topic, load-more is tried on a board whose first page failed.
		boardPosts.findViewById(R.id.xlistview_footer_content).performClick();
		serverAnswers();
		board = tapRowAndFollow(home, home.findViewById(R.id.saybar_exchageList), 0, SayBarExchangeActivity.class);
		ListView boardPosts2 = page(board).findViewById(R.id.fragment_post_listview);
		waitFor(() -> rowCount(boardPosts2) == 2);
		serverFails();
		loadMoreFails(boardPosts2);
	}

	@Test
	public void moreThanFiveSlides() {
		ShuoBaActivity home = home();
		// Points the server at another data set; the next test's setup clears this property again.
		System.setProperty("stub.data", "stubs/server/six-slides");
		home.findViewById(R.id.sb_saybarexchange_wjs).performClick();
		ShadowLooper.idleMainLooper();
		ViewPager flash = home.findViewById(R.id.zixun_viewpager);
		waitFor(() -> flash.getAdapter() != null && flash.getAdapter().getCount() == 6);
		// Index 5 is the sixth and last slide, so the pager must accept a position past five.
		flash.setCurrentItem(5);
		assertEquals(5, flash.getCurrentItem());
	}

	@Test
	public void exchangeBoard() {
		SayBarExchangeActivity board = board(0);
		assertEquals("南京文交所", text(board, R.id.saybarexchange_title));
		assertEquals("粉丝 1200", text(board, R.id.saybarexchange_fansNum));
		TextView follow = board.findViewById(R.id.saybarexchange_guanzhu);
		// The follow state comes from the server, so the label is awaited before it is clicked.
		waitFor(() -> follow.getText().toString().equals("添加关注"));
		// 全部: the exchange's info rows above its posts, two pages of posts
		ListView posts = page(board).findViewById(R.id.fragment_post_listview);
		ListView info = page(board).findViewById(R.id.fragment_all_listview);
		// The info rows and the posts load in separate requests, so both counts are awaited.
		waitFor(() -> rowCount(posts) == 2 && rowCount(info) == 2);
		assertEquals("交易规则", text(rowView(info, 1), R.id.saybar_info_item_title));
		loadMore(posts, 3);
		assertEquals("南京文交所历史行情回顾", text(rowView(posts, 2), R.id.postlist_item_content));

		board.findViewById(R.id.saybarexchange_wjs).performClick();
		ListView notices = page(board).findViewById(R.id.wjs_listView);
		waitFor(() -> rowCount(notices) == 2);
		assertEquals("【南京】", text(rowView(notices, 0), R.id.info_list_item_name));
		loadMore(notices, 3);
		tapRow(notices, 0);
		// After the load-more, row 0 is still the first notice, and the detail screen gets it as a
		// serialized InfoDataModel under "data".
		assertEquals("关于新品上市的公告", ((InfoDataModel) next(board).getSerializableExtra("data")).getTitle());

		// The news and analysis tabs each have their own page, yet use the same list id; page
		// picks the one now visible.
		for (int tab : new int[] { R.id.saybarexchange_news, R.id.saybarexchange_fenxi }) {
			board.findViewById(tab).performClick();
			ListView news = page(board).findViewById(R.id.exchange_newsListView);
			waitFor(() -> rowCount(news) == 2);
			assertEquals("邮币卡市场分析", text(rowView(news, 1), R.id.info_list_item_title));
		}
		board.findViewById(R.id.saybarexchange_info).performClick();
		ListView quotes = page(board).findViewById(R.id.exchange_newsListView);
		waitFor(() -> rowCount(quotes) == 2);
		assertEquals("猴版票", text(rowView(quotes, 0), R.id.typelist_listview_item_name));
		assertEquals("+5.00%", text(rowView(quotes, 0), R.id.typelist_listview_item_rise_and_decline));

		// Following needs a login, so the label toggles only after logIn.
		logIn("7", "tester");
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("取消关注"));
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("添加关注"));
		board.findViewById(R.id.saybarexchange_write).performClick();
		Intent write = next(board);
		// The write screen gets the board's name plus type "1" and typeid "1".
		assertEquals(Arrays.asList("南京文交所", "1", "1"), Arrays.asList(write.getStringExtra("exchangename"),
				write.getStringExtra("type"), write.getStringExtra("typeid")));
	}

	@Test
	public void boardListsWhenTheServerFails() {
		// Both boards are opened while the server still answers, so only board has its first pages
		// loaded before the failure.
		SayBarExchangeActivity board = board(0), other = board(1);
		ListView[] lists = new ListView[2];
		int[][] tabs = { { R.id.saybarexchange_news, R.id.exchange_newsListView }, { R.id.saybarexchange_wjs, R.id.wjs_listView } };
		for (int i = 0; i < 2; i++) {
			board.findViewById(tabs[i][0]).performClick();
			ListView lv = lists[i] = page(board).findViewById(tabs[i][1]);
			waitFor(() -> rowCount(lv) == 2);
		}
		serverFails();
		// a failed load-more or refresh ends its indicator and says so
		for (int i = 0; i < 2; i++) {
			// Switching back to the tab makes that list's page visible before its footer and
			// header are used.
			board.findViewById(tabs[i][0]).performClick();
			ListView lv = lists[i];
			page(board);
			lv.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> "加载失败".equals(text(lv, R.id.xlistview_footer_hint_textview)));
			pullDown(lv);
			waitFor(() -> "刷新失败".equals(text(lv, R.id.xlistview_header_hint_textview)));
		}
		// tabs whose first page never came: load-more has nothing to go on
		for (int[] tab : new int[][] { { R.id.saybarexchange_fenxi, R.id.exchange_newsListView }, tabs[1] }) {
			other.findViewById(tab[0]).performClick();
			ListView lv = page(other).findViewById(tab[1]);
			lv.findViewById(R.id.xlistview_footer_content).performClick();
			// Checked at once: with no first page, load-more sends nothing and the list stays
			// empty.
			assertEquals(0, rowCount(lv));
		}
	}

	@Test
	public void boardLeftBeforeItsNewsArrive() {
		ShuoBaActivity home = exchangesTab();
		tapRow(home.findViewById(R.id.saybar_exchageList), 0);
		// Building through a controller is what allows the screen to be destroyed later.
		ActivityController<SayBarExchangeActivity> c = Robolectric.buildActivity(SayBarExchangeActivity.class, next(home)).setup();
		View all = page(c.get());
		// Waiting for every other first load and the follow state leaves the analysis request as
		// the only one still pending when the screen is destroyed.
		waitFor(() -> rowCount(all.findViewById(R.id.fragment_post_listview)) == 2 && rowCount(all.findViewById(R.id.fragment_all_listview)) == 2
				&& "添加关注".equals(text(c.get(), R.id.saybarexchange_guanzhu)));
		c.get().findViewById(R.id.saybarexchange_fenxi).performClick();
		ListView news = page(c.get()).findViewById(R.id.exchange_newsListView);
		c.pause().stop().destroy();
		// the answer still reaches the list, without the screen
		waitFor(() -> rowCount(news) == 2);
	}

	@Test
	public void hotTopicAndActiveUser() {
		ShuoBaActivity home = exchangesTab();
		SayHotActivity hot = tapRowAndFollow(home, home.findViewById(R.id.saybar_hotList), 0, SayHotActivity.class);
		assertEquals("生肖版票", text(hot, R.id.saybarexchange_title));
		ListView list = hot.findViewById(R.id.saybarhot_listView);
		waitFor(() -> rowCount(list) == 2);
		loadMore(list, 3);
		// A direct refresh reloads only the first page, so the count drops from 3 back to 2.
		hot.onRefresh();
		waitFor(() -> rowCount(list) == 2);
		tapRow(list, 1);
		// The tapped row hands its post to the next screen as a serialized PostDataModel; row 1 is
		// post 302.
		assertEquals("302", ((PostModel.PostDataModel) next(hot).getSerializableExtra("data")).getId());

		LordActivity lord = tapRowAndFollow(home, home.findViewById(R.id.saybar_activeList), 0, LordActivity.class);
		assertEquals("粉丝数 : 66", text(lord, R.id.lord_fans));
		ListView posts = lord.findViewById(R.id.lord_listView);
		waitFor(() -> rowCount(posts) == 2);
		loadMore(posts, 3);
		assertEquals("早期的帖子", text(rowView(posts, 2), R.id.postlist_item_content));
		// The active user's posts end after their second page, so the footer is hidden.
		assertEquals(View.GONE, posts.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void postDetail() {
		logIn("7", "tester");
		PostDeActivity de = post(0);
		assertEquals("南京文交所", text(de, R.id.wenjiaosuos_shuoba));
		assertEquals("南京指数今天放量上涨，龙票板块领涨", text(de, R.id.postde_content));
		assertEquals("转发: 1", text(de, R.id.postde_preateNum));
		ListView comments = de.findViewById(R.id.postde_listView);
		assertEquals("明天还能涨吗？", text(rowView(comments, 1), R.id.comment_item_content));
		AdapterView<?> images = de.findViewById(R.id.postde_imageGridview);
		assertEquals(2, rowCount(images));
		// Tapping image 1 opens the pager on it; its indicator counts from one, so it reads 2/2.
		images.performItemClick(rowView(images, 1), 1, 1);
		ImagePagerActivity pager = follow(de, ImagePagerActivity.class);
		assertEquals("2/2", text(pager, R.id.indicator));

		// Liking raises the count by one and liking again removes it: 3, 4, then 3.
		assertEquals("3", text(de, R.id.postde_bottom_praiseNum));
		de.findViewById(R.id.postde_praiseLayout).performClick();
		waitForToast("点赞成功");
		assertEquals("4", text(de, R.id.postde_bottom_praiseNum));
		de.findViewById(R.id.postde_praiseLayout).performClick();
		waitForToast("已取消赞");
		assertEquals("3", text(de, R.id.postde_bottom_praiseNum));

		de.findViewById(R.id.postde_collLayout).performClick();
		waitForToast("收藏成功!!");
		de.findViewById(R.id.postde_collLayout).performClick();
		waitForToast("取消收藏成功!!");

		de.findViewById(R.id.postde_replyLayout).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.nickdialog_nickName)).setText("好帖");
		pop.getContentView().findViewById(R.id.nickdialog_ok).performClick();
		waitForToast("评论成功");
		assertEquals("回复: 3", text(de, R.id.postde_replyNum));

		de.findViewById(R.id.postde_share).performClick();
		// OnekeyShare.lastShared holds the parameters of the last share; the URL carries the post
		// id 101.
		assertEquals("http://www.stockbar.example/phonetest/speak_info.php?Id=101", OnekeyShare.lastShared.get("url"));
		assertEquals("南京指数今天放量上涨，龙票板块领涨", OnekeyShare.lastShared.get("title"));

		de.findViewById(R.id.shuobas_xianyin).performClick();
		// The product lookup is answered by the server before the screen starts, so the wait polls
		// without taking the intent.
		waitFor(() -> shadowOf(de).peekNextStartedActivity() != null);
		Intent product = next(de);
		assertEquals(EleTypeDeActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("南京指数", product.getStringExtra("name"));

		// a product code the server finds nothing for opens nothing, from the list or the post
		ShuoBaActivity home = home();
		ListView posts = home.findViewById(R.id.fragment_post_listview);
		loadMore(posts, 5);
		View row = rowView(posts, 3);
		row.findViewById(R.id.shuoba_xianyin).performClick();
		// follow takes the next started intent and checks it is PostDeActivity, so an earlier
		// screen started by the row's product link would fail that check.
		PostDeActivity other = follow(home, row.findViewById(R.id.postlist_item_content), PostDeActivity.class);
		other.findViewById(R.id.shuobas_xianyin).performClick();
		idleFor(1000);
		assertNull(next(other));
	}

	@Test
	public void writePost() throws Exception {
		logIn("7", "tester");
		WritePostActivity w = follow(board(0), R.id.saybarexchange_write, WritePostActivity.class);
		w.findViewById(R.id.writepost_publish).performClick();
		// Publishing with nothing filled in is refused on the screen with a single toast, and the
		// screen stays open.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(w.isFinishing());

		// photo 1 from the camera, photo 2 from the gallery
		File dir = new File(Environment.getExternalStorageDirectory(), "MyIcon");
		dir.mkdirs();
		// The camera result carries no data, so the screen reads the photo from the file it named
		// under MyIcon, written here in advance.
		jpeg(new File(dir, "userfile1.jpg"));
		File picked = jpeg(new File(dir, "picked.jpg"));
		Robolectric.setupContentProvider(Media.class, "media");
		Media.path = picked.getPath();
		ImageView photo1 = w.findViewById(R.id.write_iamge1);
		photo1.performClick();
		popup().getContentView().findViewById(R.id.getpicture_camera).performClick();
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertNotNull(photo1.getDrawable());
		w.findViewById(R.id.write_iamge2).performClick();
		popup().getContentView().findViewById(R.id.getpicture_picture).performClick();
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		// With two photos in place, the third slot is shown.
		assertEquals(View.VISIBLE, w.findViewById(R.id.write_iamge3).getVisibility());

		type(w, R.id.writepost_content, "南京文交所今天成交活跃");
		// Set just before publishing so that the value 2 afterwards can only come from the
		// publish.
		Contents.status = 1;
		w.findViewById(R.id.writepost_publish).performClick();
		waitFor(w::isFinishing);
		assertEquals(2, Contents.status);
	}

	@Test
	public void writePostWhenThingsGoWrong() {
		logIn("7", "tester");
		WritePostActivity w = follow(board(0), R.id.saybarexchange_write, WritePostActivity.class);
		// a gallery picture the media store knows no file for adds no photo
		Robolectric.setupContentProvider(Media.class, "media");
		// A null path makes the provider's _data column null, so the gallery pick adds no photo.
		Media.path = null;
		ImageView photo1 = w.findViewById(R.id.write_iamge1);
		photo1.performClick();
		popup().getContentView().findViewById(R.id.getpicture_picture).performClick();
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/6")));
		assertNull(photo1.getDrawable());
		// the server refuses without a reason, then can't be reached: the screen says so each time
		type(w, R.id.writepost_content, "今天休市吗");
		w.findViewById(R.id.writepost_publish).performClick();
		// The progress dialog closing marks the end of the publish request.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\u67e5\u770b\u7f51\u7edc\u8fde\u63a5", toast());
		ShadowToast.reset();
		serverFails();
		// The same toast must follow when the server cannot be reached, and the screen must stay
		// open both times.
		w.findViewById(R.id.writepost_publish).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\u67e5\u770b\u7f51\u7edc\u8fde\u63a5", toast());
		assertFalse(w.isFinishing());
	}

	static File jpeg(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a small 40 x 40 JPEG that image loading can decode.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** the gallery's media store: one picked picture */
	public static class Media extends ContentProvider {
		/**
		 * Shared by all instances: tests set it before the provider is queried, and query and
		 * openFile both read it.
		 */
		static String path;

		public boolean onCreate() { return true; }

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Every query returns one row, whatever the URI or arguments.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the file read-only for screens that read the image through the resolver.
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri u) { return null; }

		public Uri insert(Uri u, ContentValues v) { return null; }

		public int delete(Uri u, String s, String[] a) { return 0; }

		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void exchangePostComments() {
		EleCoModel.EleCoDataModel item = GsonUtils.parseJsonToBean("{\"id\":\"501\",\"exchange\":\"南京文交所\",\"username\":"
				+ "\"藏友小王\",\"time\":\"2016-03-03 08:00:00\",\"content\":\"看好后市\",\"imageurl\":\"http://i.example/a.jpg\"}",
				EleCoModel.EleCoDataModel.class);
		// The screen takes its post as a serialized extra under "data".
		EleDiskCoDeActivity de = Robolectric.buildActivity(EleDiskCoDeActivity.class,
				new Intent().putExtra("data", item)).setup().get();
		waitFor(() -> rowCount(de.findViewById(R.id.postlist_item_listview)) == 2);
		assertEquals("2条评论", text(de, R.id.elediskcode_commentNum));
		assertEquals("学习了", text(rowView(de.findViewById(R.id.postlist_item_listview), 1), R.id.comment_item_content));
		EditText reply = de.findViewById(R.id.elediskcode_comment);
		reply.setText("同感");
		// Submitting logged out opens LoginActivity; after logIn the same comment is sent, and the
		// field is cleared on success.
		de.findViewById(R.id.elediskcode_submit).performClick();
		assertStarted(LoginActivity.class, de);
		logIn("7", "tester");
		de.findViewById(R.id.elediskcode_submit).performClick();
		waitForToast("评论成功");
		assertEquals("", reply.getText().toString());

		// a row of the comment list: its replies, and the reply button
		ListView list = new ListView(de);
		// Mode 0 is the full row; the row's own nested list loads that post's replies itself.
		list.setAdapter(new EleCoAdapter(de, Arrays.asList(item), 0));
		View r = rowView(list, 0);
		waitFor(() -> rowCount(r.findViewById(R.id.postlist_item_listview)) == 2);
		assertEquals("老股民：顶", ((TextView) rowView(r.findViewById(R.id.postlist_item_listview), 0)).getText().toString());
		r.findViewById(R.id.postlist_item_comment).performClick();
		// The reply screen is started from the application context, so its intent is taken from
		// the application's queue rather than the activity's.
		EleCoActivity co = open(EleCoActivity.class, shadowOf(de.getApplication()).getNextStartedActivity());
		assertEquals("501", co.getIntent().getStringExtra("tieid"));
		type(co, R.id.changeinfo_edit, "说得对");
		ShadowToast.reset();
		co.findViewById(R.id.changeinfo_save).performClick();
		waitFor(co::isFinishing);
		assertEquals("评论成功", toast());

		// the short form shows up to three rows, and no more than there are
		list.setAdapter(new EleCoAdapter(de, Arrays.asList(item), 1));
		// One comment in the data gives one row in the short form.
		assertEquals(1, rowCount(list));
		// a row reused for another post before the first post's replies arrive shows none of them
		EleCoModel.EleCoDataModel other = GsonUtils.parseJsonToBean("{\"id\":\"502\",\"username\":\"藏友小李\","
				+ "\"time\":\"2016-03-04 09:00:00\",\"content\":\"观望\"}", EleCoModel.EleCoDataModel.class);
		list.setAdapter(new EleCoAdapter(de, Arrays.asList(item, other), 0));
		// Row 0's view is passed as convertView for the other post, so a late reply to post 501
		// would land in the reused view if the adapter did not guard against it.
		View reused = adapter(list).getView(1, rowView(list, 0), list);
		idleFor(1000);
		assertEquals(0, rowCount(reused.findViewById(R.id.postlist_item_listview)));
	}

	@Test
	public void tabbedBoards() {
		// Both screens pair a radio group of tabs with a ViewPager, one page per tab.
		for (Class<? extends Activity> c : Arrays.asList(SayItActivity.class, Onreading.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			ViewGroup tabs = a.findViewById(c == SayItActivity.class ? R.id.sayit_radioGroup : R.id.radioGroup);
			ViewPager pager = a.findViewById(c == SayItActivity.class ? R.id.sayit_viewPager : R.id.viewPager);
			assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
			// Clicking the third tab must move the pager to position 2.
			tabs.getChildAt(2).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(2, pager.getCurrentItem());
			// The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter
			// gives its fragments, which finds the page at position 2.
			View shown = ((FragmentActivity) a).getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
			// The shown page's name field repeats the clicked tab's label.
			assertEquals(((TextView) tabs.getChildAt(2)).getText(), text(shown, R.id.sayitfm_name));
		}
	}

	@Test
	public void writingNeedsLogin() {
		ShuoBaActivity home = exchangesTab();
		assertEquals(R.drawable.fabiao, imageOf(home, R.id.fabu_write));
		home.findViewById(R.id.fabu_write).performClick();
		// Logged out, the home's write button toasts and opens LoginActivity.
		assertEquals("请先登录", toast());
		assertStarted(LoginActivity.class, home);
		Activity hot = tapRowAndFollow(home, home.findViewById(R.id.saybar_hotList), 0, SayHotActivity.class);
		hot.findViewById(R.id.saybarexchange_write).performClick();
		Activity board = tapRowAndFollow(home, home.findViewById(R.id.saybar_exchageList), 0, SayBarExchangeActivity.class);
		board.findViewById(R.id.saybarexchange_write).performClick();
		// post(1) does not wait for comments, so the like below is sent at once.
		PostDeActivity de = post(1);
		de.findViewById(R.id.postde_praiseLayout).performClick();
		for (Activity a : Arrays.asList(hot, board, de))
			assertStarted(LoginActivity.class, a);
		// The refused like leaves post 102's count at 5.
		assertEquals("5", text(de, R.id.postde_bottom_praiseNum));
	}

	@Test
	public void savedStatesComeFromTheServer() {
		logIn("7", "tester");
		// tester already follows board 2 and has collected post 102
		TextView follow = board(1).findViewById(R.id.saybarexchange_guanzhu);
		waitFor(() -> follow.getText().toString().equals("取消关注"));
		PostDeActivity de = post(1);
		idleFor(1000); // its collect state arrives
		de.findViewById(R.id.postde_collLayout).performClick();
		waitForToast("取消收藏成功!!");
		// unliking a post in the list takes one off its count
		ShuoBaActivity home = home();
		ListView posts = home.findViewById(R.id.fragment_post_listview);
		// Row 1 is post 102, which tester has already liked, so the tap removes the like and the
		// count goes from 5 to 4.
		View row = rowView(posts, 1);
		row.findViewById(R.id.postlist_item_praiseLayout).performClick();
		waitForToast("已取消赞");
		assertEquals("4", text(row, R.id.postlist_item_praiseTv));
		// an empty reply is refused by the server
		de.findViewById(R.id.postde_replyLayout).performClick();
		popup().getContentView().findViewById(R.id.nickdialog_ok).performClick();
		waitForToast("评论内容不能为空");
	}

	@Test
	public void writeFromTheForumHomeChoosesTheBoard() {
		logIn("7", "tester");
		ShuoBaActivity home = home();
		// Writing from the forum home starts with no board chosen.
		WritePostActivity w = follow(home, R.id.fabu_write, WritePostActivity.class);
		type(w, R.id.writepost_content, "请问南方文交所怎么开户");
		// a cancelled camera shot adds no photo
		w.findViewById(R.id.write_iamge1).performClick();
		popup().getContentView().findViewById(R.id.getpicture_camera).performClick();
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		pickPathlessImages(w, w.findViewById(R.id.write_iamge1)); // nor do gallery images without a file path
		// no board chosen: the server refuses and the screen stays
		w.findViewById(R.id.writepost_publish).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(w.isFinishing());
		assertEquals("发布失败：未选择版块", toast());
		w.findViewById(R.id.xuanzexiang).performClick();
		ListView boards = w.findViewById(R.id.saybar_exchageLists);
		// Tapping the board chooser loads the boards list; row 1 is the board the post then goes
		// to.
		waitFor(() -> rowCount(boards) == 3);
		tapRow(boards, 1);
		// The chosen board's name replaces the chooser's label.
		assertEquals("南方文交所", text(w, R.id.xuanzexiang));
		w.findViewById(R.id.writepost_publish).performClick();
		waitFor(w::isFinishing);
	}
}
