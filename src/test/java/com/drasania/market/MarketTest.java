/*
 * Drives the market screens through Robolectric, from the exchange list to product lists, search,
 * product charts, spot prices and the catalogue, and checks the rows, intents, toasts and chart
 * text each one produces. Each test builds a screen with setup(), then uses waitFor to poll until
 * the asynchronously loaded rows appear. Taps move between screens through next, follow or
 * tapRowAndFollow. Charts are checked by drawn: it touches the view, draws it onto a bitmap canvas
 * and reads back the strings it painted. The helpers at the end build chart input by writing JSON
 * and parsing it with GsonUtils, so the views get the same model types a server answer would give.
 */
package com.drasania.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.customview.EleKLineView;
import com.drasania.customview.EleTimeView;
import com.drasania.customview.VolumesView;
import com.drasania.model.TypeListModel;
import com.drasania.model.VolumeModel;
import com.drasania.ui.EleDiskActivity;
import com.drasania.ui.EleTypeDeActivity;
import com.drasania.ui.EleTypeListActivity;
import com.drasania.ui.MenuActivity;
import com.drasania.ui.MenuAllActivity;
import com.drasania.ui.MenuCfActivity;
import com.drasania.ui.MenuCfDeActivity;
import com.drasania.ui.PriceActivity;
import com.drasania.ui.PriceDetailsActivity;
import com.drasania.ui.SearchActivity;
import com.drasania.utils.GsonUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Market data: exchanges, products and their charts, spot prices and the catalogue, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MarketTest extends ServerTest {

	@Test
	public void marketCentreListsExchangesAndOpensProductsAndSearch() {
		Activity a = Robolectric.buildActivity(EleDiskActivity.class).setup().get();
		ListView list = a.findViewById(R.id.eledisk_listview);
		// The centre shows three exchanges. The first two rows are checked field by field, in the
		// order allTexts collects their text views.
		waitFor(() -> rowCount(list) == 3);
		assertEquals("[南京文交所, 开盘中, 成交金额：1523.6万, 成交量：86.2万, 1.25%, 1086.52]", allTexts(rowView(list, 0)).toString());
		assertEquals("[南方文交所, 休盘中, 成交金额：987.4万, 成交量：41.7万, -0.80%, 932.10]", allTexts(rowView(list, 1)).toString());
		// pull down and let go: the list is fetched again and the header tells the result
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the top (y 10) and moves down in 30 px steps to y 400.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			// The main looper is idled after each move so the header can react to the pull before
			// the next move arrives.
			ShadowLooper.idleMainLooper();
		}
		// Lifting at y 400 ends the pull. The test then waits for the header hint to read 刷新成功.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		TextView hint = a.findViewById(R.id.xlistview_header_hint_textview);
		waitFor(() -> "刷新成功".equals(hint.getText().toString()));
		// Row 1 is the second exchange, so the started intent carries its name and the type value
		// 2.
		tapRow(list, 1);
		Intent i = next(a);
		assertEquals("南方文交所", i.getStringExtra("wjs"));
		assertEquals(2, i.getIntExtra("type", 0));
		// The keyword is typed with spaces around it. The search intent receives 猴 without them,
		// so the input is trimmed before it is sent.
		type(a, R.id.srk_yuan, " 猴 ");
		a.findViewById(R.id.img_sousuo).performClick();
		i = next(a);
		assertEquals("sousuo", i.getStringExtra("sousuo"));
		assertEquals("猴", i.getStringExtra("tiaojian"));
	}

	@Test
	public void productsOfAnExchangeSortByChangeAndOpenTheProduct() {
		Activity centre = Robolectric.buildActivity(EleDiskActivity.class).setup().get();
		ListView centreList = centre.findViewById(R.id.eledisk_listview);
		waitFor(() -> rowCount(centreList) == 3);
		// The first exchange opens its product list. That list must hold four rows before any
		// sorting is checked.
		Activity a = tapRowAndFollow(centre, centreList, 0, EleTypeListActivity.class);
		ListView list = a.findViewById(R.id.typelist_listView);
		waitFor(() -> rowCount(list) == 4);
		assertEquals("南京文交所", text(a, R.id.typelist_name));
		assertEquals("[庚申猴, 100001, , 12.50, +2.35%]", allTexts(rowView(list, 0)).toString());
		assertEquals("[熊猫币, 100002, , 8.40, -1.20%]", allTexts(rowView(list, 1)).toString());
		// A row with a negative change (-1.20%) is drawn with a white change text.
		assertEquals(Color.WHITE, ((TextView) rowView(list, 1).findViewById(R.id.typelist_listview_item_rise_and_decline)).getCurrentTextColor());
		assertEquals(R.drawable.btn_back, imageOf(a, R.id.typelist_back));
		assertEquals(R.drawable.search, imageOf(a, R.id.typelist_search));
		// The first click sorts the rows by change from high to low. The second click reverses the
		// order. The 0% row keeps its two trailing spaces.
		a.findViewById(R.id.rise_and_decline).performClick();
		assertEquals("[+5.10%, +2.35%, 0%  , -1.20%]", column(list, R.id.typelist_listview_item_rise_and_decline).toString());
		a.findViewById(R.id.rise_and_decline).performClick();
		assertEquals("[-1.20%, 0%  , +2.35%, +5.10%]", column(list, R.id.typelist_listview_item_rise_and_decline).toString());
		tapRow(list, 0);
		Intent i = next(a);
		assertEquals(EleTypeDeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("南京文交所", i.getStringExtra("name"));
		// After the second sort the list runs from low to high, so row 0 is now 熊猫币 (-1.20%), not
		// 庚申猴. The intent therefore carries the row as sorted, not as first loaded.
		assertEquals("熊猫币", ((TypeListModel.TypeListDataModel) i.getSerializableExtra("data")).getName());
	}

	@Test
	public void searchScreenListsMatchingProducts() {
		Activity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(s, R.id.search_content, "猴");
		s.findViewById(R.id.searchBt).performClick();
		Activity a = follow(s, EleTypeListActivity.class);
		ListView list = a.findViewById(R.id.typelist_listView);
		waitFor(() -> rowCount(list) == 2);
		// A list opened from search uses 搜索 as its title instead of an exchange name.
		assertEquals("搜索", text(a, R.id.typelist_name));
		assertEquals("[金猴卡, 200004, [南方文交所], 18.30, -0.75%]", allTexts(rowView(list, 1)).toString());
		a.findViewById(R.id.rise_and_decline).performClick();
		a.findViewById(R.id.rise_and_decline).performClick(); // low to high: 金猴卡 first
		tapRow(list, 0);
		Intent i = next(a);
		// In search results each row names its own exchange. That name, not the screen title, is
		// what the detail intent receives.
		assertEquals("南方文交所", i.getStringExtra("name"));
		assertEquals("金猴卡", ((TypeListModel.TypeListDataModel) i.getSerializableExtra("data")).getName());
	}

	@Test
	public void productDetailDrawsIntradayAndKLineWithTouchReadout() {
		// The product list is opened directly with the extras the exchange centre would send (type
		// 1 and the exchange name).
		Activity list = Robolectric.buildActivity(EleTypeListActivity.class,
				new Intent().putExtra("type", 1).putExtra("wjs", "南京文交所")).setup().get();
		ListView lv = list.findViewById(R.id.typelist_listView);
		waitFor(() -> rowCount(lv) == 4);
		Activity a = tapRowAndFollow(list, lv, 0, EleTypeDeActivity.class);
		assertEquals("庚申猴", text(a, R.id.eledetails_name));
		assertEquals("昨收: 12.21", text(a, R.id.eledetails_closed_yesterday));
		View time = a.findViewById(R.id.my_charts_view), kline = a.findViewById(R.id.k_chart);
		// 分时: 60 points from 12.20, 240 steps to the plot's width; a touch 21.5 steps in reads 09:51
		waitFor(() -> drawn(time, 0).contains("12.2"));
		// The x value maps 21.5 steps onto a plot 50 px in from each side. For a 580 px wide view,
		// 50 + 480 * 21.5 / 240 = 93 px, which lies between points 21 and 22.
		String readout = drawn(time, 50 + (time.getWidth() - 100) * 21.5f / 240);
		assertTrue(readout, readout.contains("09:51") && readout.contains("价格:12.34") && readout.contains("成交:337"));
		assertTrue(readout.contains("涨跌:1.15%"));
		// a full day of 240 points, 10.00 and 10.01: the axis is its own, and its last point lies at the plot's right end
		((EleTimeView) time).setTimesList(points(240));
		readout = drawn(time, 0);
		// Parsing splits the text at '|', so the first drawn label is 9.99 and 10.01 appears as a
		// whole label. This shows the axis is rebuilt from the new list rather than kept from the
		// first one.
		assertTrue(readout, readout.startsWith("9.99|") && readout.contains("|10.01|"));
		// At 239.5 of 240 steps the touch lands on the last point, t239, which shows the final
		// point sits at the plot's right edge.
		readout = drawn(time, 50 + (time.getWidth() - 100) * 239.5f / 240);
		assertTrue(readout, readout.contains("t239"));
		assertTrue(redrawnOnLift(time));
		// Switching to the day K-line hides the intraday chart and shows the K-line view.
		a.findViewById(R.id.text_day_K).performClick();
		assertEquals(View.GONE, time.getVisibility());
		assertEquals(View.VISIBLE, kline.getVisibility());
		// 80 days, newest first: the axis runs from the oldest to the newest date
		waitFor(() -> drawn(kline, 0).contains("20260929|20261107|20261217"));
		readout = drawn(kline, 60);
		assertTrue(readout, readout.contains("日期: 20261002开盘:12.38最高:12.48最低:12.04收盘12.14")); // its close: the next day's 昨收
		assertTrue(drawn(kline, 10).indexOf("日期") < 0); // outside the plot: no read-out
		assertTrue(redrawnOnLift(kline));
		// 100 days: a slot each, the oldest at the left; the second slot from the right is day 1
		((EleKLineView) kline).setOHLCData(days(100));
		// The axis labels run from d99 (oldest) through d50 to d0 (newest), left to right.
		assertTrue(drawn(kline, 0).contains("|d99|d50|d0|"));
		// The plot here has 110 px of margins. 0.985 of its width is slot 98 of 0 to 99. Slots run
		// d99 to d0 from the left, so slot 98 is d1.
		readout = drawn(kline, 50 + (kline.getWidth() - 110) * 0.985f);
		assertTrue(readout, readout.contains("日期: d1开盘"));
	}

	@Test
	public void spotPricesPageAndOpenTheDetailWithTrendAndChart() {
		Activity a = Robolectric.buildActivity(PriceActivity.class).setup().get();
		ListView list = a.findViewById(R.id.price_listview);
		waitFor(() -> rowCount(list) == 5);
		// Spot price rows show name, price, an amount that may be empty, and a bracketed time.
		assertEquals("[猴票, 1250, , [12-17 10:30]]", allTexts(rowView(list, 0)).toString());
		assertEquals("[熊猫金币, 3680, 10枚, [12-17 10:28]]", allTexts(rowView(list, 1)).toString());
		// Tapping the footer loads the next page. The list grows from 5 to 8 rows, and afterwards
		// the footer is hidden.
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rowCount(list) == 8);
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
		Activity d = tapRowAndFollow(a, list, 0, PriceDetailsActivity.class);
		assertEquals("猴票", text(d, R.id.pricedetails_name));
		waitFor(() -> text(d, R.id.pricedetails_content).contains("庚申年生肖邮票"));
		ListView quotes = d.findViewById(R.id.time_listView);
		waitFor(() -> quotes.getAdapter() != null && quotes.getAdapter().getCount() == 3);
		// The row view is built straight from the adapter with getView, so the test does not
		// depend on which rows the list has laid out.
		assertEquals("单价 : 1268   卖盘", ((TextView) quotes.getAdapter().getView(1, null, quotes).findViewById(R.id.price_listview_item_type)).getText().toString());
		d.findViewById(R.id.pricedetails_timesTv).performClick();
		ShadowLooper.idleMainLooper();
		View chart = d.findViewById(R.id.price_time);
		// 10 prices averaging 1235.2: the axis runs 1235.2 ± 45.2 (the deviation of 1190)
		waitFor(() -> drawn(chart, 0).contains("1280.4"));
		// chart.getWidth() * 3 / 10 uses integer division. For a 480 px view it gives 144, so the
		// touch is at 147 px, just past three tenths of the width, where the read-out shows 12-11,
		// 1230 and -0.42%.
		String readout = drawn(chart, chart.getWidth() * 3 / 10 + 3);
		assertTrue(readout, readout.contains("时间: 12-11") && readout.contains("1230") && readout.contains("-0.42%"));
		assertTrue(redrawnOnLift(chart));
		// a new list is scaled on its own (100.5 ± 0.5); one with an unreadable price is refused and the last one stays
		VolumesView volumes = (VolumesView) chart;
		volumes.setVolumesList(volumes("100", "101"));
		// The first label of the rescaled chart is 100, the lower end of 100.5 ± 0.5, followed by
		// -0.5%.
		assertTrue(drawn(chart, 0).startsWith("100|-0.5%|"));
		try {
			// The price "--" cannot be parsed as a number, so setVolumesList throws
			// NumberFormatException. fail() makes sure the exception really occurs.
			volumes.setVolumesList(volumes("100", "--"));
			fail();
		} catch (NumberFormatException e) {
		}
		// After the refused list the chart still draws the 100/101 scale, so the exception leaves
		// the earlier data in place.
		assertTrue(drawn(chart, 0).startsWith("100|-0.5%|"));
		d.findViewById(R.id.pricedetails_search).performClick();
		assertStarted(SearchActivity.class, d);
		assertEquals(R.drawable.share, imageOf(d, R.id.pricedetails_share));
		d.findViewById(R.id.pricedetails_share).performClick();
		// Tapping share passes the title 邮币卡直播室 to OnekeyShare, read back from its lastShared map.
		assertEquals("邮币卡直播室", OnekeyShare.lastShared.get("title"));
	}

	@Test
	public void catalogueGridsCategoryPagesAndItemPrices() {
		Activity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
		AdapterView<?> stamps = m.findViewById(R.id.menuall_youpiao_gridView), coins = m.findViewById(R.id.menuall_qianbi_gridView);
		// Both grids fill asynchronously, so the test waits until each has an adapter before
		// counting cells (4 stamps, 3 coins).
		waitFor(() -> stamps.getAdapter() != null && coins.getAdapter() != null);
		assertEquals(4, stamps.getAdapter().getCount());
		assertEquals(3, coins.getAdapter().getCount());
		m.findViewById(R.id.menuall_youpiao_all).performClick();
		Activity all = follow(m, MenuAllActivity.class);
		AdapterView<?> grid = all.findViewById(R.id.menucfall_gridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("邮票", text(all, R.id.menucfall_title));
		assertEquals(6, grid.getAdapter().getCount());
		// The click goes to position 3 with id 3, the fourth cell. That cell opens the category
		// page titled 生肖邮票.
		grid.performItemClick(null, 3, 3);
		Activity cf = follow(all, MenuCfActivity.class);
		assertEquals("生肖邮票", text(cf, R.id.mulucf_title));
		ListView list = cf.findViewById(R.id.mulucf_listView);
		waitFor(() -> rowCount(list) == 5);
		assertEquals("[T46庚申年, T46庚申年 发行年份与版别见说明]", allTexts(rowView(list, 0)).toString());
		// Load-more on the category list adds two rows (5 to 7) and then hides the footer.
		cf.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rowCount(list) == 7);
		assertEquals(View.GONE, cf.findViewById(R.id.xlistview_footer_content).getVisibility());
		Activity de = tapRowAndFollow(cf, list, 0, MenuCfDeActivity.class);
		assertEquals("T46庚申年", text(de, R.id.muludetail_title));
		ListView prices = de.findViewById(R.id.muludetail_listview);
		waitFor(() -> prices.getAdapter() != null);
		// Row 1 of the price list shows title, price, amount and a bracketed date.
		assertEquals("[T46庚申年, 1268, 3枚, [12-16]]", allTexts(prices.getAdapter().getView(1, null, prices)).toString());
		// a coin category from the small grid
		coins.performItemClick(null, 0, 0);
		Activity coin = follow(m, MenuCfActivity.class);
		ListView coinList = coin.findViewById(R.id.mulucf_listView);
		waitFor(() -> rowCount(coinList) == 3);
		// The coin category fills with its three rows, and its footer is hidden.
		assertEquals(View.GONE, coin.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	// ---- rules and error paths ----

	@Test
	public void selfSelectedNeedsLoginAndShowsTheUsersProducts() {
		// Opening the self-selected list without a logged-in user shows the 请先登录 toast and starts
		// the login screen.
		Activity a = Robolectric.buildActivity(EleTypeListActivity.class, new Intent().putExtra("ss", "ss")).setup().get();
		assertTrue(ShadowToast.showedToast("请先登录"));
		assertStarted(com.drasania.ui.LoginActivity.class, a);
		// Once an admin id is set, the same intent loads that user's two products and titles the
		// list 自选品种.
		com.drasania.application.MyApplication.getInstance().setAdminid("1001");
		a = Robolectric.buildActivity(EleTypeListActivity.class, new Intent().putExtra("ss", "ss")).setup().get();
		ListView list = a.findViewById(R.id.typelist_listView);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("自选品种", text(a, R.id.typelist_name));
		tapRow(list, 1);
		Intent i = next(a);
		// On this list the type extra is the string "2", not an int, and the intent carries 取消自选
		// as its zixuan extra.
		assertEquals("2", i.getStringExtra("type"));
		assertEquals("取消自选", i.getStringExtra("zixuan"));
	}

	@Test
	public void searchWithNoMatchSaysNoData() {
		// An empty search condition is answered with the 暂无数据 toast and no rows.
		Activity a = Robolectric.buildActivity(EleTypeListActivity.class, new Intent().putExtra("sousuo", "sousuo").putExtra("tiaojian", "")).setup().get();
		waitForToast("暂无数据");
		assertEquals(0, rowCount(a.findViewById(R.id.typelist_listView)));
	}

	@Test
	public void emptyAnswersHideTheDetailAndChartAndSayNoData() {
		Activity d = Robolectric.buildActivity(PriceDetailsActivity.class, new Intent().putExtra("name", "未知品种")).setup().get();
		// For an unknown name the detail text is hidden, and the 暂无数据 toast is shown.
		waitFor(() -> d.findViewById(R.id.pricedetails_content).getVisibility() == View.GONE);
		waitForToast("暂无数据");
		d.findViewById(R.id.pricedetails_timesTv).performClick();
		ShadowLooper.idleMainLooper();
		View chart = d.findViewById(R.id.price_time);
		// With no price data the trend chart is hidden as well, not drawn empty.
		waitFor(() -> chart.getVisibility() == View.GONE);
		// Clearing the toast history makes sure the next waitForToast is met by the catalogue
		// screen's own toast, not the earlier one.
		ShadowToast.reset();
		Activity cf = Robolectric.buildActivity(MenuCfActivity.class, new Intent().putExtra("id", "99").putExtra("name", "空")).setup().get();
		waitForToast("暂无数据");
		// nothing to continue from: load-more does nothing
		cf.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(0, rowCount(cf.findViewById(R.id.mulucf_listView)));
		// an empty list, not a missing one, hides the detail too
		Activity e = Robolectric.buildActivity(PriceDetailsActivity.class, new Intent().putExtra("name", "空列表")).setup().get();
		waitFor(() -> e.findViewById(R.id.pricedetails_content).getVisibility() == View.GONE);
	}

	@Test
	public void spotPricesLoadMoreBeforeTheFirstPageAndFailedPagesStopAndSaySo() {
		Activity a = Robolectric.buildActivity(PriceActivity.class).setup().get();
		ListView list = a.findViewById(R.id.price_listview);
		waitFor(() -> rowCount(list) == 5);
		// After serverFails, the next page request fails. The screen shows the network error
		// toast, hides the footer progress bar again and keeps the 5 rows it had.
		serverFails();
		a.findViewById(R.id.xlistview_footer_content).performClick();
		waitForToast("网络连接异常，请检查网络");
		assertEquals(View.INVISIBLE, a.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		assertEquals(5, rowCount(list));
		// load more tapped while the first page is still on its way
		Activity b = Robolectric.buildActivity(PriceActivity.class).setup().get();
		// Here load-more is tapped right after setup, before the first page has been waited for.
		// The progress bar still ends up invisible.
		b.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(View.INVISIBLE, b.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
	}

	// ---- helpers ----

	static List<String> column(ListView l, int id) {
		// Collects the text of view id from every row in row order, so sort results can be
		// compared as a single list.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rowCount(l); i++)
			out.add(text(rowView(l, i), id));
		return out;
	}

	/** a touch at x in the chart, as if the chart sat 40 px from the screen's left edge */
	static MotionEvent touch(int action, float x) {
		long t = SystemClock.uptimeMillis();
		// The event is created 40 px to the right and then shifted back. getX() now equals x while
		// getRawX() stays at x + 40, so a chart that read raw coordinates would see a 40 px shift.
		MotionEvent e = MotionEvent.obtain(t, t, action, x + 40, 30, 0);
		e.offsetLocation(-40, 0);
		return e;
	}

	/** touches the chart at x (0: no touch), draws it on a canvas and returns the texts it drew */
	static String drawn(View chart, float x) {
		// Idles the main looper first so data posted to the chart is applied before the touch and
		// the draw.
		ShadowLooper.idleMainLooper();
		// x of 0 means no touch at all, so a touch exactly at 0 (or to its left) cannot be tested.
		// Down is sent before drawing so that the read-out is painted.
		if (x > 0)
			chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x));
		// The canvas matches the view's size, so positions the chart computes from its width are
		// the same as on screen.
		Canvas c = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(c);
		if (x > 0)
			chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x));
		ShadowCanvas sc = shadowOf(c);
		StringBuilder sb = new StringBuilder();
		// Every drawText call is recorded in order. Each text is followed by '|', so the result
		// ends in '|' and checks can match whole labels such as "|10.01|".
		for (int i = 0; i < sc.getTextHistoryCount(); i++)
			sb.append(sc.getDrawnTextEvent(i).text).append('|');
		return sb.toString();
	}

	/** lifts the finger off the chart: whether the chart asks to be drawn again, without its read-out */
	static boolean redrawnOnLift(View chart) {
		ShadowLooper.idleMainLooper();
		// The invalidation flag is cleared first, so the result reflects only what the lift itself
		// does.
		shadowOf(chart).clearWasInvalidated();
		chart.onTouchEvent(touch(MotionEvent.ACTION_UP, 100));
		// Idling again lets an invalidate posted through the looper be counted too.
		ShadowLooper.idleMainLooper();
		return shadowOf(chart).wasInvalidated();
	}

	/** n intraday points t0.. at 10.00 and 10.01 */
	static List<TypeListModel.TypeListDataModel> points(int n) {
		// Builds list_time "d t" plus the index, so entry 239 contains "t239". The price is "10.0"
		// plus i % 2, which alternates 10.00 and 10.01, and each volume is 1.
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 0; i < n; i++)
			json.append(i == 0 ? "" : ",").append("{\"list_time\":\"d t").append(i).append("\",\"latest_price\":\"10.0")
					.append(i % 2).append("\",\"volume\":\"1\"}");
		// The JSON is parsed into TypeListModel, the same type a server answer uses, and only its
		// data list is returned.
		return GsonUtils.parseJsonToBean(json + "]}", TypeListModel.class).getData();
	}

	/** n days d0.. (newest first) opening and closing at 10 */
	static List<TypeListModel.TypeListDataModel> days(int n) {
		// Each day d0, d1 and so on opens and closes at 10 with a high of 11 and a low of 9. Index
		// 0 comes first, so the list is newest first.
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 0; i < n; i++)
			json.append(i == 0 ? "" : ",").append("{\"list_time\":\"d").append(i)
					.append("\",\"today_ope\":\"10\",\"closed_yesterday\":\"10\",\"most_expensive\":\"11\",\"lowest_price\":\"9\",\"rise_and_decline\":\"0\"}");
		return GsonUtils.parseJsonToBean(json + "]}", TypeListModel.class).getData();
	}

	static List<VolumeModel.VolumeDataModel> volumes(String... prices) {
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (int i = 0; i < prices.length; i++)
			json.append(i == 0 ? "" : ",").append("{\"list_time\":\"12-0").append(i).append("\",\"danjia\":\"").append(prices[i]).append("\"}");
		return GsonUtils.parseJsonToBean(json + "]}", VolumeModel.class).getData();
	}
}
