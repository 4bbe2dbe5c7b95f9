/*
 * Covers the news screens: headlines with their carousel, the news channels, article detail,
 * exchange notices with filters, subscriptions and custody, commentators, videos and the ad page.
 * Lists grow by clicking the footer found from the list's parent, and moreShown reports whether
 * that footer is still visible after the last page. Pager pages are found by the text they show,
 * since the pager only keeps pages next to the one shown. Web pages are checked through the last
 * URL given to the WebView's shadow, and pictures through the address the image loader is
 * fetching.
 */
package com.drasania.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.cache.SharedPreferencesUitl;
import com.drasania.customview.InformationModel;
import com.drasania.ui.*;

/** Headlines, news, article detail, notices, subscriptions and custody, commentators, videos, ad page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTest {
	/**
	 * Each call builds and sets up a new main screen.
	 */
	static MainActivitys main() {
		return Robolectric.buildActivity(MainActivitys.class).setup().get();
	}

	/** the list of the pager page that shows text, or null */
	static ListView listWith(ViewPager pager, int id, String text) {
		// Only pages the pager currently holds as children are searched, so a page outside its
		// kept range gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = pager.getChildAt(i).findViewById(id);
			if (texts(lv).contains(text))
				return lv;
		}
		return null;
	}

	/**
	 * The footer is searched from the list's parent.
	 */
	static void more(ListView lv) {
		((ViewGroup) lv.getParent()).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/**
	 * The footer is hidden once no next page is left.
	 */
	static boolean moreShown(ListView lv) {
		return ((ViewGroup) lv.getParent()).findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** the address the image loader is fetching for an image view of a row (its cache key starts with it) */
	static String loading(View row, int image) {
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(image));
	}

	/**
	 * This is the last URL loaded with loadUrl; content loaded as data is read with
	 * getLastLoadDataWithBaseURL instead.
	 */
	static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void headlines() {
		Activity m = main();
		m.findViewById(R.id.rightRadioButton).performClick();
		// The headlines list can only be found once its fragment has attached.
		waitFor(() -> m.findViewById(R.id.notice_listView) != null);
		ListView lv = m.findViewById(R.id.notice_listView);
		ViewPager carousel = m.findViewById(R.id.zixun_viewpagers);
		waitFor(() -> rowCount(lv) == 3 && carousel.getAdapter() != null);
		// The carousel has two slides.
		assertEquals(2, carousel.getAdapter().getCount());
		assertTrue(texts(lv).containsAll(List.of("邮币卡市场一周回顾", "2015-06-01", "阅读：120")));
		more(lv);
		waitFor(() -> rowCount(lv) == 5);
		// Page 2 brings the list to five rows and hides the footer.
		assertFalse(moreShown(lv));
		// a headline with two pictures shows the first
		assertTrue(loading(rowView(lv, 3), R.id.zixun_item_one_image).startsWith("http://img.news.example/h/5.jpg_"));
		// a headline opens its article
		InfoDeActivity d = tapRowAndFollow(m, lv, 1, InfoDeActivity.class);
		TextView time = d.findViewById(R.id.infodetail_time);
		waitFor(() -> time.getText().length() > 0);
		// Compares every text on the detail screen, in order, after the time field is filled.
		assertEquals(List.of("新品种上市公告解读", "分享", "2015-06-02 10:30", "阅读: 86次"), texts(d.getWindow().getDecorView()));
		// The article body goes in as data with a base URL, not as a loaded URL.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.infode_webview)).getLastLoadDataWithBaseURL().data.contains("正文"));
		d.findViewById(R.id.infodetail_search).performClick();
		// The share link is built from the article's id.
		assertEquals("http://news.example/phonetest/toutiao.php?Id=302", OnekeyShare.lastShared.get("url"));
		// a carousel slide opens its web page
		carousel.setCurrentItem(1);
		carousel.getChildAt(1).findViewById(R.id.img).performClick();
		InfoDeActivity slide = follow(m, InfoDeActivity.class);
		// A slide opens the article screen with the slide's own page loaded and its title shown.
		assertEquals("http://www.forum.example/a2.html", loaded(slide, R.id.infode_webview));
		assertEquals("版票专题", ((TextView) slide.findViewById(R.id.infodetail_title)).getText());
	}

	@Test
	public void headlinesShownFromTheCacheThenFetched() throws Exception {
		// Stores page 1 of the headlines under its request address with its first title changed,
		// so a cached row can be told from a fetched one.
		String page1 = new String(Files.readAllBytes(Paths.get("stubs/server/data/appjson/Headlines/Eheadlines.php.json")), "UTF-8");
		SharedPreferencesUitl.saveStringData(RuntimeEnvironment.getApplication(), "http://news.example/appjson/Headlines/Eheadlines.php",
				page1.replace("邮币卡市场一周回顾", "缓存的头条"));
		Activity m = main();
		m.findViewById(R.id.rightRadioButton).performClick();
		waitFor(() -> m.findViewById(R.id.notice_listView) != null);
		ListView lv = m.findViewById(R.id.notice_listView);
		// The fetched first row replaces the cached one.
		waitFor(() -> rowCount(lv) == 3 && rowText(lv, 0).contains("邮币卡市场一周回顾"));
		// the first page came twice (cache, network): load-more still asks for page 2
		more(lv);
		waitFor(() -> rowCount(lv) > 3);
		// Exactly five rows rules out a page added twice or page 1 fetched again.
		assertEquals(5, rowCount(lv));
	}

	@Test
	public void listsWhenTheServerFails() {
		serverFails();
		// The cached headlines answer is the text "null", which yields no list.
		SharedPreferencesUitl.saveStringData(RuntimeEnvironment.getApplication(), "http://news.example/appjson/Headlines/Eheadlines.php", "null");
		StringBuilder slides = new StringBuilder();
		// Six cached slides, each with an image, a title and a link.
		for (int i = 0; i < 6; i++)
			slides.append(i == 0 ? "" : ",").append("{\"images\":\"http://img.forum.example/pic/s" + i + ".jpg\",\"title\":\"专题" + i
					+ "\",\"url\":\"http://www.forum.example/s" + i + ".html\"}");
		SharedPreferencesUitl.saveStringData(RuntimeEnvironment.getApplication(), "http://news.example/appjson/shuoba/ShuoPanFlash.php",
				"{\"data\":[" + slides + "]}");
		// headlines: the cached answer is no list and the network fails; load-more has nothing to go on
		Activity m = main();
		m.findViewById(R.id.rightRadioButton).performClick();
		waitFor(() -> m.findViewById(R.id.notice_listView) != null);
		// The failed fetch is reported with a toast.
		waitForToast("连接失败");
		ListView lv = m.findViewById(R.id.notice_listView);
		more(lv);
		// Load-more had no list to extend, so the list is still empty.
		assertEquals(0, rowCount(lv));
		// the cached carousel has six slides for five dots; the pager keeps only the pages next to the one shown
		ViewPager carousel = m.findViewById(R.id.zixun_viewpagers);
		for (int i = 1; i < 6; i++) {
			carousel.setCurrentItem(i);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(5, carousel.getCurrentItem());
		// Stepping one slide at a time reaches the sixth slide, and with the pager's default
		// offscreen limit of one at most three pages stay attached.
		assertTrue(carousel.getChildCount() <= 3);
		// commentators: the first page fails, which the screen says; load-more has nothing to go on
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
		waitForToast("网络连接失败");
		// After the failure the progress bar is gone.
		assertEquals(View.GONE, a.findViewById(R.id.load_progressBar).getVisibility());
		ListView c = a.findViewById(R.id.notice_listView);
		more(c);
		assertEquals(0, rowCount(c));
	}

	@Test
	public void newsChannels() {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ViewGroup tabs = a.findViewById(R.id.radioGroup_content);
		// Five channel tabs, in this order.
		assertEquals(List.of("推荐", "观察", "快讯", "学院", "理财"), texts(tabs));
		ViewPager pager = a.findViewById(R.id.viewpager);
		tabs.getChildAt(1).performClick();
		waitFor(() -> texts(pager).contains("观察：交易所扩容"));
		// an article with two pictures shows the first
		ListView watch = listWith(pager, R.id.notice_listView, "观察：交易所扩容");
		assertTrue(loading(rowView(watch, 1), R.id.zixun_item_one_image).startsWith("http://img.news.example/n/6.jpg_"));
		// back to the first channel after its page was dropped: it loads again from page 1
		tabs.getChildAt(3).performClick();
		tabs.getChildAt(0).performClick();
		waitFor(() -> texts(pager).contains("推荐：版票收藏指南"));
		ListView first = listWith(pager, R.id.notice_listView, "推荐：版票收藏指南");
		more(first);
		waitFor(() -> rowCount(first) == 4);
		// Page 2 adds one row, four in all, and is the last page.
		assertFalse(moreShown(first));
		InfoDeActivity d = tapRowAndFollow(a, first, 0, InfoDeActivity.class);
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("阅读: 51次"));
	}

	@Test
	public void articleFromMemberPageAndUnknownArticle() {
		// Type "3" with phone, vipId, salesman and key extras sets the screen up for an article
		// opened from a member page; the model's id is one the server has no article for.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), InfoDeActivity.class).putExtra("type", "3")
				.putExtra("phone", "02588886666").putExtra("vipId", "9").putExtra("yewuyuan", "小王").putExtra("key", "wjs")
				.putExtra("data", new com.google.gson.Gson().fromJson("{\"id\":\"999\",\"title\":\"旧公告\"}", InformationModel.InfoDataModel.class));
		InfoDeActivity d = Robolectric.buildActivity(InfoDeActivity.class, in).setup().get();
		waitForToast("暂无数据");
		// With no article data, the title still comes from the model passed in.
		assertEquals("旧公告", ((TextView) d.findViewById(R.id.infodetail_title)).getText());
		assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("02588886666", "小王")));
		d.findViewById(R.id.infode_call).performClick();
		assertEquals("tel:02588886666", next(d).getDataString());
		d.findViewById(R.id.infode_register).performClick();
		// Register passes the vipId extra on as the register screen's "id".
		assertEquals("9", follow(d, VipRegisterActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void exchangeNotices() {
		MainActivitys m = main();
		// The side menu's third row opens the notices screen.
		NoticeActivity a = open(NoticeActivity.class, clickUntilStarted(m, sideMenu(m).findViewById(R.id.leftss_rl3)));
		// An "all" tab comes first, then one tab per exchange.
		assertEquals(List.of("全部", "南京文交所", "中南邮票交易中心", "金马甲"), texts(a.findViewById(R.id.radioGroup_content)));
		ViewPager pager = a.findViewById(R.id.viewpager);
		// Pages load asynchronously, so the test waits until one shows the first notice.
		waitFor(() -> listWith(pager, R.id.notice_listViewss, "南京文交所新品申购公告") != null);
		ListView lv = listWith(pager, R.id.notice_listViewss, "南京文交所新品申购公告");
		assertEquals(3, rowCount(lv));
		assertTrue(texts(lv).containsAll(List.of("中南邮票交易中心交易时间调整", "【中南】", "阅读: 50次")));
		// type filter from the 筛选 strip: custody, then its next page keeps the type
		a.findViewById(R.id.xuanze).performClick();
		a.findViewById(R.id.tuoguan).performClick();
		waitFor(() -> listWith(pager, R.id.notice_listViewss, "金马甲托管上市公告") != null);
		ListView tg = listWith(pager, R.id.notice_listViewss, "金马甲托管上市公告");
		// The custody filter leaves two rows; page 2 adds one more and is the last page.
		assertEquals(2, rowCount(tg));
		more(tg);
		waitFor(() -> texts(tg).contains("中南邮票交易中心托管公告"));
		assertFalse(moreShown(tg));
		// "other" from the popup has nothing: the reload button says so
		assertEquals(R.drawable.ico_headbar_more, imageOf(a, R.id.ib_operate_more));
		a.findViewById(R.id.ib_operate_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.tx_qita).performClick();
		// An empty result shows the reload text in place of rows.
		waitFor(() -> texts(pager).contains("暂未添加数据，点击重新加载"));
		for (int i = 0; i < pager.getChildCount(); i++)
			if (texts(pager.getChildAt(i)).contains("暂未添加数据，点击重新加载"))
				more(pager.getChildAt(i).findViewById(R.id.notice_listViewss));
		// all again, then a notice opens
		menu.findViewById(R.id.tx_quanbu).performClick();
		// Choosing "all" from the same popup brings the first notice back.
		waitFor(() -> listWith(pager, R.id.notice_listViewss, "南京文交所新品申购公告") != null);
		ListView all = listWith(pager, R.id.notice_listViewss, "南京文交所新品申购公告");
		InfoDeActivity d = tapRowAndFollow(a, all, 0, InfoDeActivity.class);
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("2015-08-01 09:00"));
	}

	@Test
	public void subscriptionsAndCustody() {
		Activity m = main();
		m.findViewById(R.id.youbian_img).performClick();
		SGtuoguanActivity a = follow(m, SGtuoguanActivity.class);
		ListView lv = a.findViewById(R.id.sgtg_xlistview);
		waitFor(() -> rowCount(lv) == 3);
		// The count label shows the number of subscription rows on the first page.
		assertEquals("(3)", ((TextView) a.findViewById(R.id.shengou_shuliangs)).getText());
		assertTrue(texts(lv).containsAll(List.of("生肖猴版票", "100601", "南京文交所", "20000", "8元")));
		more(lv);
		waitFor(() -> rowCount(lv) == 5);
		assertFalse(moreShown(lv));
		// custody tab; a tap while it loads is refused
		a.findViewById(R.id.sgtg_tuoguan).performClick();
		tapRow(lv, 0);
		// A tap while the custody list is still loading is refused with a retry toast.
		assertEquals("请稍后重试", toast());
		// The custody count label shows two.
		waitFor(() -> "(2)".equals(((TextView) a.findViewById(R.id.tuoguan_shuliang_s)).getText().toString()));
		// Column headers and row texts are read from the whole screen, found through a custody
		// view's root.
		assertTrue(texts(a.findViewById(R.id.tuoguan_danjia).getRootView()).containsAll(List.of("托管时间", "交易单位", "托管价格", "航天纪念钞", "张", "100元")));
		assertFalse(moreShown(lv));
		SGtgInfoDeActivity d = tapRowAndFollow(a, lv, 0, SGtgInfoDeActivity.class);
		assertEquals("中南邮票交易中心", ((TextView) d.findViewById(R.id.infodetail_title)).getText());
		// The detail page is loaded for the custody item's id.
		assertEquals("http://www.tradeapp.example/phonetest/sg.php?Id=611", loaded(d, R.id.infode_webview));
		d.findViewById(R.id.infodetail_search).performClick();
		// The share title is the item's name.
		assertEquals("航天纪念钞托管", OnekeyShare.lastShared.get("title"));
		// the announcement page shows the page it is given
		SGInfoDeActivity g = Robolectric.buildActivity(SGInfoDeActivity.class, new Intent(a, SGInfoDeActivity.class)
				.putExtra("wangzhi", "http://www.tradeapp.example/phonetest/gg.php?Id=1").putExtra("wjs", "南京文交所")).setup().get();
		// The announcement page loads the wangzhi extra as given.
		assertEquals("http://www.tradeapp.example/phonetest/gg.php?Id=1", loaded(g, R.id.infode_webview));
	}

	@Test
	public void commentatorsVideosAndAdPage() {
		InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.notice_listView);
		waitFor(() -> rowCount(lv) == 3);
		assertTrue(texts(lv).containsAll(List.of("后市展望", "老张", "【南京】", "阅读: 35次")));
		more(lv);
		waitFor(() -> rowCount(lv) == 5);
		// Page 2 brings the commentators to five rows and is the last page.
		assertFalse(moreShown(lv));
		ShuoPanDeActivity d = tapRowAndFollow(a, lv, 1, ShuoPanDeActivity.class);
		// The detail loads a list page for the row's id, while the share below links a different
		// page for the same id.
		assertEquals("http://www.appserver.example/phonetest/gz_list.php?Id=702", loaded(d, R.id.shuopan_webview));
		d.findViewById(R.id.infodetail_search).performClick();
		assertEquals("版票价值分析", OnekeyShare.lastShared.get("title"));
		assertEquals("http://www.appserver.example/phonetest/gz.php?Id=702", OnekeyShare.lastShared.get("url"));
		// videos: one grid per series
		MainActivitys m = main();
		ShiPinLieBiaoActivity v = open(ShiPinLieBiaoActivity.class, clickUntilStarted(m, sideMenu(m).findViewById(R.id.leftss_rl9)));
		int[] grids = { R.id.liebiao_grd1, R.id.liebiao_grd2, R.id.liebiao_grd3, R.id.liebiao_grd4, R.id.liebiao_grd5 };
		// Each of the five series grids must get three items.
		for (int g : grids)
			waitFor(() -> ((AdapterView<?>) v.findViewById(g)).getCount() == 3);
		assertTrue(texts(v.findViewById(R.id.liebiao_grd5)).containsAll(List.of("投顾视频 第1期", "2015-11-01")));
		AdapterView<?> grid = v.findViewById(R.id.liebiao_grd2);
		// Builds item 1's view from the adapter and clicks it directly, so the listener set on
		// that view starts the video.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("http://video.appserver.example/WjsShipin/2.mp4", next(v).getDataString());
		// the ad page
		GuangGaoWangYe ad = Robolectric.buildActivity(GuangGaoWangYe.class, new Intent(v, GuangGaoWangYe.class)
				.putExtra("wangzhi", "http://www.forum.example/a1.html").putExtra("gonggaos1", "gonggao")).setup().get();
		// The headline tab label is shown for the gonggaos1 value given here.
		assertEquals("头条", ((TextView) ad.findViewById(R.id.qubies_1)).getText());
		assertEquals("http://www.forum.example/a1.html", loaded(ad, R.id.Toweb_guanggao));
	}
}
