/*
 * A fragment that shows three server-fed lists (exchanges, hot topics, active users) under a
 * self-rotating image carousel with five indicator dots. onCreateView starts one GET for the
 * carousel and three for the lists. Each list handler parses its JSON into a SayBarModel, keeps
 * the returned list in a field and binds it to an adapter; onItemClick later indexes that same
 * field to pick the item it sends to a detail screen. A single-thread scheduler advances
 * currentItem every five seconds and posts to a Handler, which moves the ViewPager; onPageSelected
 * keeps currentItem and the dots in step with manual swipes.
 */
package com.drasania.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drasania.adapter.SayBarAdapter;
import com.drasania.customview.MyListView;
import com.drasania.model.SayBarModel;
import com.drasania.model.ViewPagerTuPian;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SayBarActivity extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private View view;
	private MyListView exchangeListView;
	private MyListView hotListView;
	private MyListView activeListView;

	private SayBarModel exchangeresult;
	private SayBarModel hotresult;
	private SayBarModel activeresult;
	/**
	 * Each list must be the same object given to its adapter, because onItemClick reads it by the
	 * clicked row position; it stays null until its response succeeds.
	 */
	private List<SayBarModel.SayBarDataModel> exchangeDataList;
	private List<SayBarModel.SayBarDataModel> hotDataList;
	private List<SayBarModel.SayBarDataModel> activeDataList;

	private SayBarAdapter exchangeAdapter;
	private SayBarAdapter hotAdapter;
	private SayBarAdapter activeAdapter;

	private ImageView saybar_back;
/*viewpager*/
	private ViewPagerTuPian data;
	/**
	 * Carousel items, null until MyPostHandler succeeds; ScrollTask skips its tick while this is
	 * null or empty.
	 */
	private List<ViewPagerTuPian.ViewPagerTuPians> datas;

	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager viewPager;
	private MyAdapter myAdapter = null;
	/**
	 * Five indicator views in page order; onPageSelected clamps indices to the last dot, so extra
	 * pages reuse it.
	 */
	private List<View> dots; // 图片标题正文的那些点
	
	/**
	 * Written by ScrollTask on the scheduler thread and by onPageSelected on the UI thread; read
	 * by the Handler when it switches pages.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/*viewpager*/
	private ImageView back;
	private SayBarModel famousresult;
	private SayBarAdapter famousAdapter;
	private List<SayBarModel.SayBarDataModel> famousDataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.activity_saybar, container, false);

		exchangeListView = (MyListView) view
				.findViewById(R.id.saybar_exchageList);
		hotListView = (MyListView) view.findViewById(R.id.saybar_hotList);
		activeListView = (MyListView) view.findViewById(R.id.saybar_activeList);
		viewPager = (ViewPager)view.findViewById(R.id.zixun_viewpager);
		initPostManager();
		exchangeListView.setOnItemClickListener(this);
		hotListView.setOnItemClickListener(this);
		activeListView.setOnItemClickListener(this);
		
		// The three requests are independent, and each handler fills only its own field and list
		// view, so their responses may arrive in any order.
		initExchangeManager();
// 用于显示viewpager图片正文显示的点	
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.zixun_dot0));
		dots.add(view.findViewById(R.id.zixun_dot1));
		dots.add(view.findViewById(R.id.zixun_dot2));
		dots.add(view.findViewById(R.id.zixun_dot3));
		dots.add(view.findViewById(R.id.zixun_dot4));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// The first tick comes one second after creation and later ones every five seconds; a new
		// executor is made on each onCreateView and must be shut down in onDestroyView.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops further ScrollTask ticks once the view is gone, pairing with the executor created
		// in onCreateView.
		scheduledExecutorService.shutdown();
	}

	private void initview() {

	}

	private void initExchangeManager() {

		AsyncHttpClientUtils.get(
				"http://www.forum-app.example/appjson/First/shuobalist.php",
				new MyExchangeHandler());
		AsyncHttpClientUtils.get(
				"http://www.forum-app.example/androidJson/shuoba/hottopic.php?",
				new MyHotHandler());
		AsyncHttpClientUtils.get(
				"http://www.forum-app.example/androidJson/shuoba/activeUsers.php?",
				new MyActiveHandler());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The id of the list that was tapped picks the target screen; the element at the tapped
		// position is passed as a Serializable under the key "data", which SayBarExchangeActivity
		// reads back with getSerializableExtra.
		switch (adapterView.getId()) {
		case R.id.saybar_exchageList:
			Intent exchangeIntent = new Intent(getActivity()
					.getApplicationContext(), SayBarExchangeActivity.class);
			Bundle exchangeBundle = new Bundle();
			exchangeBundle.putSerializable("data",
					exchangeDataList.get(position));
			exchangeIntent.putExtras(exchangeBundle);
			startActivity(exchangeIntent);
			break;
		case R.id.saybar_hotList:
			Intent hotIntent = new Intent(getActivity().getApplicationContext(),
					SayHotActivity.class);
			Bundle hotBundle = new Bundle();
			hotBundle.putSerializable("data", hotDataList.get(position));
			hotIntent.putExtras(hotBundle);
			startActivity(hotIntent);
			break;
		case R.id.saybar_activeList:
			Intent activeIntent = new Intent(getActivity()
					.getApplicationContext(), LordActivity.class);
			Bundle activeBundle = new Bundle();
			activeBundle.putSerializable("data", activeDataList.get(position));
			activeIntent.putExtras(activeBundle);
			startActivity(activeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the exchange list response and binds it to exchangeListView.
	 */
	class MyExchangeHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The fragment may already be detached when the response arrives; without a host
			// activity there is no context for the adapter or the toasts, so the response is
			// dropped.
			if (getActivity() == null) {
				return;
			}
			exchangeresult = GsonUtils.parseJsonToBean(content,
					SayBarModel.class);
			// A result of "0" means success; any other value shows the server's errormsg, and
			// success with null data shows a no-data toast instead of binding an adapter.
			if (exchangeresult.getResult().equals("0")) {
				exchangeDataList = exchangeresult.getData();
				if (exchangeDataList != null) {
					exchangeAdapter = new SayBarAdapter(getActivity()
							.getApplicationContext(), exchangeDataList, 1);
					exchangeListView.setAdapter(exchangeAdapter);
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						exchangeresult.getErrormsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Same flow as MyExchangeHandler for the hot-topic list, also with adapter mode 1 and the
	 * application context.
	 */
	class MyHotHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (getActivity() == null) {
				return;
			}
			hotresult = GsonUtils
					.parseJsonToBean(content, SayBarModel.class);
			if (hotresult.getResult().equals("0")) {
				hotDataList = hotresult.getData();
				if (hotDataList != null) {
					hotAdapter = new SayBarAdapter(getActivity()
							.getApplicationContext(), hotDataList, 1);
					hotListView.setAdapter(hotAdapter);
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						hotresult.getErrormsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Same flow for the active-user list, but the adapter gets mode 2 and the activity itself as
	 * its context.
	 */
	class MyActiveHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (getActivity() == null) {
				return;
			}
			activeresult = GsonUtils.parseJsonToBean(content,
					SayBarModel.class);
			if (activeresult.getResult().equals("0")) {
				activeDataList = activeresult.getData();
				if (activeDataList != null) {
					activeAdapter = new SayBarAdapter(getActivity(),
							activeDataList, 2);
					activeListView.setAdapter(activeAdapter);
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						activeresult.getErrormsg(), Toast.LENGTH_SHORT).show();
			}

		}



		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);

		}

		/**
		 * onFinish runs after success or failure alike, so the shared dialog is dismissed whatever
		 * the outcome of this request.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
			DialogUtil.getInstance().cancle();
		}

	}
	/**
	 * Runs on the scheduler thread, so it only advances the index and leaves the view change to
	 * the Handler.
	 */
	private class ScrollTask implements Runnable {

		public void run() {

			synchronized (viewPager) {
				// 图片数据尚未加载时跳过本次轮播
				if (datas == null || datas.isEmpty()) {
					return;
				}
				// Wraps around the image count: with 3 images and currentItem 2, the next value is
				// (2 + 1) % 3 = 0, back to the first image.
				currentItem = (currentItem + 1) % datas.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}
	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of the thread
	 * that constructs the fragment, where the ViewPager can be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A page change here also fires onPageSelected, which re-stores currentItem and moves
			// the dot highlight.
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		}

	};
	/*轮播图的翻页效果*/
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		 /**
		  * Page index whose dot is currently highlighted, so that dot can be reset on the next
		  * selection.
		  */
		 private int oldPosition = 0;// 记录上一次点的位置
		 
		@Override
		public void onPageScrollStateChanged(int arg0) { // 页面状态发生改变
				}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) { // 页面滑动时发生改变
				}

		@Override
		public void onPageSelected(int position) { // 新的页面被选中

			// Storing the selected page lets automatic scrolling continue from wherever the user
			// swiped to.
			currentItem = position;
			// Clamping maps pages past the fifth onto the last dot: with 7 images, page 6 uses dot
			// min(6, 4) = 4.
			dots.get(Math.min(oldPosition, dots.size() - 1)).setBackgroundResource(R.drawable.dot_normal);
			dots.get(Math.min(position, dots.size() - 1)).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
	
	/**
	 * Parses the carousel images, binds them to the ViewPager with a new MyAdapter and resets to
	 * the first page; once datas is set, ScrollTask starts rotating.
	 */
	class MyPostHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (getActivity() == null) {
				return;
			}
			data = GsonUtils.parseJsonToBean(content,
					ViewPagerTuPian.class);
			if (data != null) {
				datas = data.getData();
				// MyAdapter gets the activity itself as its context rather than the application
				// context.
				Context mContext = getActivity();
				myAdapter = new MyAdapter(mContext, datas);
				viewPager.setAdapter(myAdapter);
				viewPager.setCurrentItem(0);
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	private void initPostManager() {
		AsyncHttpClientUtils
				.get("http://www.forum-app.example/appjson/shuoba/ShuoPanFlash.php",
						new MyPostHandler());
	}
}
