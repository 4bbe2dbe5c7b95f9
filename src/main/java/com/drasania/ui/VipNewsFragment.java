/*
 * Shows a paged list of VIP entries fetched by HTTP POST, sending the page number and the host
 * activity's latitude and longitude. initManager and MyHandler load page 1 and replace the list
 * and adapter, while initNextManager and MyNextHandler append later pages to that same list and
 * advance curPage. Both handlers share vipModel, dataList, adapter and curPage. onAttach must have
 * stored the host callback before any request, because every request and adapter reads its
 * coordinates.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.VipAdapter;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

/**
 * Acts as its own item-click and pull-to-refresh/load-more listener, so list gestures call back
 * into the request methods below.
 */
public class VipNewsFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {
	private XListView listView;
	private ProgressBar load_progressBar;
	private List<VipModel.VipDataModel> dataList;
	private VipAdapter adapter;
	private OnArticleSelectedListener callBack;
	/**
	 * Number of the next page load-more will request; it becomes 2 once page 1 has loaded.
	 */
	private int curPage = 1;
	/**
	 * Parsed model of the most recent successful response; onLoadMore reads its page total.
	 */
	private VipModel vipModel;

	@Override
	public void onAttach(Activity activity) {
		// A host that does not implement the callback fails here at attach time, before any
		// request needs its coordinates.
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			callBack = (OnArticleSelectedListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exhangenews,
				container, false);

		// Views must be bound before the first request starts, since both response handlers use
		// listView and load_progressBar.
		initview(rootView);
		initManager();
		return rootView;
	}

	/**
	 * init views
	 */
	private void initview(View rootView) {
		listView = (XListView) rootView
				.findViewById(R.id.exchange_newsListView);
		load_progressBar = (ProgressBar) rootView
				.findViewById(R.id.load_progressBar);
		// The spinner stays visible until a response, parsed or failed, hides it.
		load_progressBar.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 
	 * initManager -网络请求
	 */
	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", "1");
		params.put("lat", callBack.getVipActivity().latitude + "");
		params.put("lng", callBack.getVipActivity().longitude + "");
		// The post is asynchronous, so its results arrive later in MyHandler.
		AsyncHttpClientUtils.post("https://www.vipnews.example/androidJson/members/Zuixin.php?", params,
				new MyHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// A null activity means the fragment was detached while the request ran, so the views
			// are left alone.
			if (getActivity() == null) {
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopRefreshResult("刷新成功", 500);
				load_progressBar.setVisibility(View.GONE);
				dataList = vipModel.getData();
				if (dataList != null) {
					// getPages is compared with the row count, so it acts as a total item count: a
					// total of 12 with 12 rows already shown turns load-more off.
					if (vipModel.getPages() == dataList.size()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// Page 1 is loaded, so the next load-more asks for page 2. curPage changes only
					// when data arrived, so a failed or empty refresh leaves it as it was.
					curPage = 2;
					// Each refresh builds a new adapter on the new list, discarding rows appended
					// by earlier load-more calls.
					adapter = new VipAdapter(getActivity(), dataList, callBack
							.getVipActivity().latitude, callBack.getVipActivity().longitude);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				listView.stopRefreshResult("刷新失败", 500);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (getActivity() == null) {
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			listView.stopRefreshResult("刷新失败", 500);
			load_progressBar.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "获取数据失败,查看当前网络连接",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dataList == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), VipDeActivity.class);
		Bundle bundle = new Bundle();
		// Click positions run one ahead of dataList indexes, so clicked position 1 opens dataList
		// index 0.
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("titles", dataList.get(position - 1).getCompanyContent());
		bundle.putString("imageurl", dataList.get(position - 1).getImageurl());
		bundle.putString("neirong", dataList.get(position - 1).getCompanyname());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1; curPage is set to 2 once that page arrives.
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Without a parsed first response, or after one with no rows, there is nothing to page
		// against.
		if (vipModel == null || dataList == null) {
			listView.stopLoadMore();
			return;
		}
		// 15 items per page
		int pages;
		// Rounds the item total up to whole pages; a total of 31 gives 31 / 15 + 1 = 3, so pages 2
		// and 3 are fetched and a request at curPage 4 just stops the footer.
		if (vipModel.getPages() % 15 == 0) {
			pages = vipModel.getPages() / 15;
		} else {
			pages = vipModel.getPages() / 15 + 1;
		}
		if (curPage <= pages) {
			initNextManager();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * 
	 * initNextManager -加载更多
	 */
	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", curPage + "");
		params.put("lat", callBack.getVipActivity().latitude + "");
		params.put("lng", callBack.getVipActivity().longitude + "");
		AsyncHttpClientUtils.post("https://www.vipnews.example/androidJson/members/Zuixin.php?", params,
				new MyNextHandler());
	}

	class MyNextHandler extends AsyncHttpResponseHandler {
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
			listView.stopRefresh();
			listView.setRefreshTime();
			// vipModel is replaced by the latest page's model, so later onLoadMore calls use the
			// newest total.
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopLoadMoreResult("加载成功", 500);
				load_progressBar.setVisibility(View.GONE);
				List<VipModel.VipDataModel> nextdataList = vipModel.getData();
				if (nextdataList != null) {
					// The adapter holds this same list, so appending and notifying is enough to
					// show the new rows.
					dataList.addAll(nextdataList);
					adapter.notifyDataSetChanged();
					if (dataList.size() == vipModel.getPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// curPage advances only when rows arrived, so after an empty or failed page
					// the next load-more asks for that page again.
					curPage++;
				} else {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				listView.stopLoadMoreResult("加载失败", 2000);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (getActivity() == null) {
				return;
			}
			listView.stopRefresh();
			listView.setRefreshTime();
			// The failure path leaves curPage unchanged, so the next load-more retries that page.
			listView.stopLoadMoreResult("加载失败", 2000);
			Toast.makeText(getActivity(), "查看当前网络连接", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
