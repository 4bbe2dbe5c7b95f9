/*
 * Shows a paged list of VIP entries fetched by POST, sending the host activity's latitude and
 * longitude with each request. The first load and pull-to-refresh both request page 1 through
 * MyHandler, which replaces dataList and builds a new adapter. Load-more requests page curPage
 * through MyNextHandler, which appends rows to dataList. The two handlers share vipModel, dataList
 * and curPage, so load-more only proceeds after a page-1 response has parsed with rows. The host
 * activity must implement OnArticleSelectedListener, because every request reads its coordinates
 * through callBack.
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

public class VipDeFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {

	private OnArticleSelectedListener callBack;// fragment回调对象
	private XListView listView;// 扩展的listView
	private ProgressBar load_progressBar;// 加载框
	/**
	 * Next page for load-more to request; it starts at 1, is set to 2 when a first page or refresh
	 * arrives with data and goes up by one after each successful load-more.
	 */
	private int curPage = 1;// 当前页
	private VipModel vipModel;// 数据model
	private List<VipModel.VipDataModel> dataList;// 数据源
	private VipAdapter adapter;// 适配器

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreateView, so callBack is set before initManager reads
			// coordinates from it.
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhangenews, container,
				false);
		// 初始化View
		initview(view);
		// 初始化Manager
		initManager();
		return view;
	}

	private void initview(View view) {
		listView = (XListView) view.findViewById(R.id.exchange_newsListView);
		load_progressBar = (ProgressBar) view
				.findViewById(R.id.load_progressBar);
		// The bar is hidden only when a response parses, so after a failed first load it stays
		// visible.
		load_progressBar.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(true);// 允许加载更多
		listView.setPullRefreshEnable(true);// 允许下拉刷新
		listView.setRefreshTime();// 设置刷新时间
		listView.setXListViewListener(this);// 设置回调
		listView.setOnItemClickListener(this);// 设置点击条目回调
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The page is fixed at 1 because this request serves both the first load and refresh.
		params.put("pagenow", "1");
		params.put("lat", "" + callBack.getVipActivity().latitude);
		params.put("lng", "" + callBack.getVipActivity().longitude);
		AsyncHttpClientUtils.post(
				"https://www.service-host.example/androidJson/members/vipcomment.php?",
				params, new MyHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dataList == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), VipDeActivity.class);
		Bundle bundle = new Bundle();
		// The list position is shifted down by one to index dataList, so position 1 opens the
		// first row.
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("titles", dataList.get(position - 1).getCompanyContent());
		bundle.putString("imageurl",dataList.get(position-1).getImageurl());
		bundle.putString("neirong",dataList.get(position-1).getCompanyname());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// 刷新当前第一页数据
		initManager();
	}

	@Override
	public void onLoadMore() {
		// vipModel stays null until a response parses, and a failed parse in either handler sets
		// it back to null; dataList is null after a first page or refresh with no rows.
		if (vipModel == null || dataList == null) {
			// 尚无数据，无法计算总页码
			listView.stopLoadMore();
			return;
		}
		// 每页15条，计算总页码
		int totalPage;
		// getPages() is treated as a total row count at 15 rows per page. For example, 31 rows
		// gives 31 % 15 = 1, so totalPage = 2 + 1 = 3, while 30 rows gives exactly 2.
		if (vipModel.getPages() % 15 == 0) {
			totalPage = vipModel.getPages() / 15;
		} else {
			totalPage = vipModel.getPages() / 15 + 1;
		}
		// With 3 pages, curPage is 2 after the first page, and load-more then requests pages 2 and
		// 3. After that curPage becomes 4, which exceeds 3, so loading stops.
		if (this.curPage <= totalPage) {
			// 刷新页码小于等于总页码
			initNextManager();
		} else {
			// 滑动停止
			listView.stopLoadMore();
		}
	}

	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", "" + curPage);
		params.put("lat", "" + callBack.getVipActivity().latitude);
		params.put("lng", "" + callBack.getVipActivity().longitude);
		AsyncHttpClientUtils.post(
				"https://www.service-host.example/androidJson/members/vipcomment.php?",
				params, new MyNextHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// getActivity() is null once the fragment is detached, so the handler returns before
			// touching any views.
			if (getActivity() == null) {
				return;
			}
			// Both the footer and the header are stopped because this handler answers the first
			// load and refresh alike.
			listView.stopLoadMore();
			listView.setRefreshTime();
			// 获取到数据
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				// 刷新成功
				listView.stopRefreshResult("刷新成功", 500);
				load_progressBar.setVisibility(View.GONE);
				dataList = vipModel.getData();
				if (dataList != null) {
					// Load-more is turned off when the first page already holds every row, for
					// example 12 rows in total with 12 returned.
					if (vipModel.getPages() == dataList.size()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);// 允许加载更多
					}
					// The next load-more asks for page 2, whatever curPage held before the
					// refresh.
					curPage = 2;
					adapter = new VipAdapter(getActivity(), dataList,
							callBack.getVipActivity().latitude,
							callBack.getVipActivity().longitude);
					listView.setAdapter(adapter);
				} else {
					// dataList stays null here, so onLoadMore returns early until a refresh brings
					// rows.
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// 刷新失败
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
			// 刷新失败
			listView.stopRefreshResult("刷新失败", 500);
			Toast.makeText(getActivity(), "获取数据失败,查看当前网络连接",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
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
			// 获取到数据
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopLoadMoreResult("加载成功", 500);
				load_progressBar.setVisibility(View.GONE);
				List<VipModel.VipDataModel> nextdataList = vipModel.getData();
				if (nextdataList != null) {
					// 有数据
					dataList.addAll(nextdataList);
					adapter.notifyDataSetChanged();
					// The accumulated size is compared with the total. For 31 rows, 15 + 15 + 1
					// reaches 31 after page 3 and disables load-more.
					if (dataList.size() == vipModel.getPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);// 允许加载更多
					}
					// curPage advances only after rows arrive, so a failed or empty load retries
					// the same page.
					curPage++;// 加载到此则页码加1
				} else {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A parse failure keeps curPage unchanged and shows the message for 2000 ms.
				listView.stopLoadMoreResult("加载失败", 2000);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (getActivity() == null) {
				return;
			}
			// A network failure also leaves curPage alone, so the next pull asks for the same page
			// again.
			listView.stopRefresh();
			listView.setRefreshTime();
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
