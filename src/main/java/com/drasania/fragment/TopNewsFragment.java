/*
 * Shows a list of news headlines under an image carousel that rotates by itself. Both are filled
 * first from responses cached in shared preferences, then from the network. onViewCreated wires
 * the views, draws the cached data, starts the network fetches and starts a single-thread
 * scheduler that moves the carousel on through a main-thread Handler. Headline responses go
 * through MyHandler into processData, which rebuilds the adapter and sets curPage to 2. Pull-up
 * loads go through MyNextHandler, which appends to the same dataList and increments curPage, and
 * each list change ends with setListViewHeight.
 */
package com.drasania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.TopNewsAdapter;
import com.drasania.cache.SharedPreferencesUitl;
import com.drasania.customview.InformationModel;
import com.drasania.customview.XListView;
import com.drasania.model.ViewPagerTuPian;
import com.drasania.ui.InfoDeActivity;
import com.drasania.ui.MyAdapter;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.LogUtil;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TopNewsFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.XListViewListener{
	private XListView listView;
	private String type = "";
	//分页数据
	private int curPage = 1;
	/**
	 * Last parsed headline response. Its total decides whether pull-up loading stays enabled, and
	 * onItemClick passes its URL on.
	 */
	private InformationModel informationModel;
	private TopNewsAdapter adapter;
	/**
	 * Replaced by processData and appended to by MyNextHandler; the adapter wraps this same list,
	 * so appending and then notifying shows the new rows.
	 */
	private List<InformationModel.InfoDataModel> dataList;
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> dots;
	/**
	 * Carousel index written by the page listener on the main thread and by ScrollTask on the
	 * scheduler thread, so automatic rotation continues from whatever page the user last swiped
	 * to.
	 */
	private int currentItem = 0;
	private ViewPager viewPager;
	private List<ViewPagerTuPian.ViewPagerTuPians> datas;
	private ViewPagerTuPian data;
	private MyAdapter myAdapter = null;
	/**
	 * Root view kept so initView can look up the dot indicators after inflation.
	 */
	View topView;
	public Context context;
	private ProgressView progressView;
	   @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getArguments();
			context=getActivity();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			topView = inflater.inflate(R.layout.fragment_news_item, container,false);
			
			return topView;
		}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			//listview
			listView = (XListView) view.findViewById(R.id.notice_listView);
			//viewPager轮播
			viewPager = (ViewPager) view.findViewById(R.id.zixun_viewpagers);
			//获取服务器上面的轮播图
			initPostManager();
			// The spinner must exist before initData, which dismisses it as soon as a cached
			// response is found.
			showProgressView();
			// Runs before initData so that enabling pull-up loading here cannot overwrite the
			// decision processData makes for cached data.
			initView();
			//获取缓存数据
			initData();
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	        // First step after one second, then every five seconds; the task only computes the
	        // next index and leaves the page change to the main-thread handler.
	        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The carousel task belongs to this view; a new view starts its own.
			scheduledExecutorService.shutdown();
		}
		
		//初始化控件
		private void initView() {
			// Five dots in page order; pages at index 5 or beyond have no dot to highlight.
			dots = new ArrayList<View>();
			dots.add(topView.findViewById(R.id.zixun_dot0s));
			dots.add(topView.findViewById(R.id.zixun_dot1s));
			dots.add(topView.findViewById(R.id.zixun_dot2s));
			dots.add(topView.findViewById(R.id.zixun_dot3s));
			dots.add(topView.findViewById(R.id.zixun_dot4s));
			//设置滑动监听
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			//条目点击监听
			listView.setOnItemClickListener(this);
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}
		
		//加载数据视图
		private void showProgressView(){
            progressView = new ProgressView(context,getResources().getString(R.string.loaddata));
            progressView.setCancelable(true);
            progressView.show();
	    }
		
		
		//条目点击
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),InfoDeActivity.class);
	        Bundle bundle = new Bundle();
	        // List positions run one ahead of dataList indexes, so the row at position 1 opens
	        // dataList item 0.
	        bundle.putSerializable("data", dataList.get(position-1));
	        bundle.putString("type","1");
	    	// informationModel holds the most recently parsed page, so after a load-more this is
	    	// that page's URL.
	    	bundle.putString("url",informationModel.getUrl());
	    	bundle.putString("num","1");
	    	bundle.putString("wangzhi","http://news.example/phonetest/gz_list.php?Id=");
	    	bundle.putString("id", "0");
	    	bundle.putString("key", "news");
	    	bundle.putString("gonggaos1","sss");
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
		
		//懒加载
		   @Override
		    public void setUserVisibleHint(boolean isVisibleToUser) {
		        super.setUserVisibleHint(isVisibleToUser);
		        // Becoming visible fetches again on top of the request from initData; each
		        // successful response rebuilds the adapter and sets curPage to 2.
		        if (isVisibleToUser) {
		        	getData();
		        }
		    }

		
		//初始化获取头条
		private void initData() {
			//获取sharedPreferences特定缓存的url数据
			 String	result = SharedPreferencesUitl.getStringData(context,"http://news.example/appjson/Headlines/Eheadlines.php", "");
			 // With a cached response the list is drawn at once and the spinner is closed; the
			 // network request below still runs and replaces it.
			 if (!TextUtils.isEmpty(result)) {
				 progressView.cancel();
				 LogUtil.e("本地头条json数据", result);
				 processData(result);
			 }
			 //再从网络上获取
			 getData();
		}
		
		//获取网上资讯数据
		private void getData(){
			   //网络请求
		    	RequestParams params = new RequestParams();
		    	params.put("pagenow", curPage+"");
		    	params.put("class_fe", type);
		    	AsyncHttpClientUtils.post("http://news.example/appjson/Headlines/Eheadlines.php",new MyHandler());
		}

		
		
		private void processData(String result) {
			//解析数据
			if (!TextUtils.isEmpty(result)) {
				//Json转bean
				InformationModel model = GsonUtils.parseJsonToBean(result, InformationModel.class);
				// An unparsable response leaves the previous list and adapter on screen.
				if (model == null) {
					return;
				}
				informationModel = model;
				dataList = informationModel.getData();
				if (dataList != null) {
					//当前页是最后一页，禁用上拉加载
					if (dataList.size()==informationModel.getTotalPages()) {
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}	
					// The first page is shown, so the next pull-up asks for page 2; onRefresh sets
					// this back to 1 before fetching.
					curPage = 2;
	            	// A new adapter on each response discards any pages that load-more appended
	            	// earlier.
	            	adapter = new TopNewsAdapter(getActivity(), dataList);
					listView.setAdapter(adapter);
					setListViewHeight(listView);
				}
			}
		}
		class MyHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}


			@Override
			@Deprecated
			public void onSuccess(String content) {
				super.onSuccess(content);
				 	listView.stopRefresh();
		    		listView.stopLoadMore();
		    		progressView.cancel();
		    		// The raw response is cached before it is parsed, so initData can show it on
		    		// the next start even if this parse fails.
		    		SharedPreferencesUitl.saveStringData(context,"http://news.example/appjson/Headlines/Eheadlines.php", content);
				 	processData(content);
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				 	progressView.cancel();
		    		listView.stopRefreshResult(getResources().getString(R.string.refresh_fail), 500);
		    		RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_lianjieshibai), getActivity());
		    		
		    		
			}

			// 执行顺序在onFailure和 onSuccess之后
		    @Override
		    public void onFinish() {
		        super.onFinish();
		        // Closes the spinner whether the request succeeded or failed.
		        progressView.cancel();
		    }
			
		}
		@Override
		public void onRefresh() {
			curPage = 1;
			 getData();
		}
		@Override
		public void onLoadMore() {
			// No list has loaded yet, so there is nothing to extend; only the footer spinner is
			// stopped.
			if(dataList == null){
				listView.stopLoadMore();
				return;
			}
			// Uses the same end-of-data rule as processData, comparing the item count with the
			// last response's total.
			if(dataList.size()<informationModel.getTotalPages()){
			initNextManager();
			 }
			else{
			listView.setPullLoadEnable(false);
		}
		}
		//上拉加载
		   private void initNextManager() {
				RequestParams params = new RequestParams();
				// curPage is the page number to request; processData and MyNextHandler keep it one
				// past the last page loaded.
				params.put("pagenow", curPage+"");
				params.put("class_fe", type+"");
				AsyncHttpClientUtils.get("http://news.example/appjson/Headlines/Eheadlines.php", params, new MyNextHandler());
			}

		  class MyNextHandler extends AsyncHttpResponseHandler{

		  		@Override
		  		public void onStart() {
		  			super.onStart();
		  		}


		  		@Override
		  		@Deprecated
		  		public void onSuccess(String content) {
		  			super.onSuccess(content);
		  			listView.stopRefresh();
		    		listView.stopLoadMore();
					InformationModel model = GsonUtils.parseJsonToBean(content, InformationModel.class);
					if (model == null) {
						return;
					}
					informationModel = model;
					List<InformationModel.InfoDataModel> nextDataList = informationModel.getData();
					if(nextDataList != null){
			    		// Appending to the list the adapter already holds lets
			    		// notifyDataSetChanged show the new rows without building a new adapter.
			    		dataList.addAll(nextDataList);
			    		adapter.notifyDataSetChanged();
			    		//到最后一页了，禁用上拉加载
			    		if (dataList.size() == informationModel.getTotalPages()) {
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
			    		setListViewHeight(listView);
			    		// Advanced only after a page parses and has data, so a failed or
			    		// unparsable page is requested again on the next pull-up; after page 2
			    		// arrives, curPage goes from 2 to 3.
			    		curPage++;	
					}
		  			
		  		}

		  		@Override
		  		@Deprecated
		  		public void onFailure(Throwable error, String content) {
		  			super.onFailure(error, content);
		  			listView.stopRefresh();
	    		listView.stopLoadMore();
				// curPage is left unchanged, so the next pull-up retries the same page.
				ToastUtil.myToast(context, "没有更多数据");	
		  		}
		  		
		  	}
		 
		private void initPostManager() {
			//发现有缓存数据，就先处理缓存数据
	    	String result = SharedPreferencesUitl.getStringData(context, "http://news.example/appjson/shuoba/ShuoPanFlash.php", "");
	    	if (!TextUtils.isEmpty(result)) {
	    		processPicData(result);
	    	} 
			// The carousel request runs even when a cached carousel was just drawn, and its
			// response replaces that carousel.
			getPicData();
		}
		private void getPicData() {
			AsyncHttpClientUtils.get("http://news.example/appjson/shuoba/ShuoPanFlash.php", new MyPostHandler());
		}
		//轮播图数据处理
		private void processPicData(String result) {
			//解析数据
			if (!TextUtils.isEmpty(result)) {
				//Json转bean
				data = GsonUtils.parseJsonToBean(result, ViewPagerTuPian.class);
				if (data != null) {
					datas = data.getData();
					try {
						myAdapter = new MyAdapter(context,datas);
						viewPager.setAdapter(myAdapter);
						// currentItem is not reset here, so the next scheduled step moves on from
						// the last index rather than from 0.
						viewPager.setCurrentItem(0);
					} catch (Exception e) {
						
					}
				}
			}
		}
		 class MyPostHandler extends AsyncHttpResponseHandler{

			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				//解析轮播图片数据
				//将数据保存在本地
				SharedPreferencesUitl.saveStringData(context, "http://news.example/appjson/shuoba/ShuoPanFlash.php", content);
				processPicData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed fetch leaves any cached carousel in place.
				super.onFailure(error, content);
				
			}
		}
		 //轮播图滑动监听器
		 private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		        private int oldPosition = 0;

		        @Override
		        public void onPageSelected(int position) {
		            // 记录当前索引，设置点的状态
		            currentItem = position;
		            // Guards let carousels with more pages than dots run; going from page 4 to
		            // page 5 resets dot 4 and highlights nothing.
		            if (oldPosition < dots.size()) {
		            	dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		            }
		            if (position < dots.size()) {
		            	dots.get(position).setBackgroundResource(R.drawable.dot_focused);
		            }
		            oldPosition = position;
		        }

		        @Override
		        public void onPageScrollStateChanged(int state) {
		           
		        }
		        // position :总是当前页面，positionOffset:当前页面偏移的百分比，positionOffsetPixels:当前页面偏移的像素位置
		        @Override
		        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		            
		        }
		    }
		 //轮播图滑动任务
		 private  class ScrollTask implements Runnable {
		        @Override
		        public void run() {
		            // Reads datas and updates currentItem on the scheduler thread while holding
		            // the ViewPager object's monitor.
		            synchronized (viewPager) {
		            	// 轮播数据尚未加载时跳过，避免异常终止定时任务
		            	if (datas == null || datas.isEmpty()) {
		            		return;
		            	}
		            	// Wraps to the first image; with 3 images, index 2 becomes (2+1)%3 = 0.
		            	currentItem = (currentItem + 1) % datas.size();
		                // The message carries no data; the handler reads currentItem when it runs.
		                handler.obtainMessage().sendToTarget();
		            }
		        }
		    }
		    // 接着就是对滑动后的视图进行更新
		    private Handler handler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            // Runs on the looper of the thread that created the fragment, where changing
		            // the ViewPager is allowed.
		            viewPager.setCurrentItem(currentItem);
		        };
		    };
		    /*** 动态设置listView的高度
		     * @param listView
		     */
		    public void setListViewHeight(XListView listView) {
		        // 获取ListView对应的Adapter
		        ListAdapter listAdapter = listView.getAdapter();
		        if (listAdapter == null) {
		            return;
		        }
		        int totalHeight = 0;
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
		            // listAdapter.getCount()返回数据项的数目
		            View listItem = listAdapter.getView(i, null, listView);
		            // Both measure specs are 0, meaning UNSPECIFIED, so each row reports its
		            // natural height regardless of the list's width.
		            listItem.measure(0, 0);
		            // 计算子项View 的宽高
		            totalHeight += listItem.getMeasuredHeight();
		            // 统计所有子项的总高度
		        }

		        ViewGroup.LayoutParams params = listView.getLayoutParams();
		        // Rows plus the dividers between them; for example, 3 rows of 100 px with 2 px
		        // dividers give 300 + 2 × 2 = 304 px.
		        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		        // listView.getDividerHeight()获取子项间分隔符占用的高度
		        // params.height最后得到整个ListView完整显示需要的高度
		        listView.setLayoutParams(params);
		    }
}
