/*
 * Shows a paged list of member entries from a province-and-location query and opens a detail
 * screen when a row is tapped. The host activity must implement OnArticleSelectedListener, because
 * every request reads the province code and coordinates from it. A first-page request (initManager
 * with MyHandler) runs on each resume, on pull-to-refresh and on an "address" broadcast. It
 * rebuilds the adapter and sets curPage to 2. Pull-to-load-more sends initNextManager with
 * MyNextHandler, which appends to the same dataList and advances curPage. Both handlers share
 * vipModel, and both use its getPages value to decide whether more rows remain.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class VipAddFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {
	private XListView listView;
	private VipAdapter adapter;
	/**
	 * The list the adapter is built on and the list that onItemClick indexes into; later pages are
	 * appended to it in place.
	 */
	private List<VipModel.VipDataModel> dataList;
	private OnArticleSelectedListener callBack;
	/**
	 * Page number the next load-more request asks for; the first-page handler sets it to 2 and
	 * each appended page increments it.
	 */
	private int curPage=1;
	/**
	 * Most recent parsed response, replaced by both handlers; its getPages value is compared with
	 * the row count and divided by 15, so it is used as a total item count.
	 */
	private VipModel vipModel;
	private ProgressBar load_progressBar;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast at attach time so that later calls to callBack.getVipActivity() cannot
			// hit a wrong type.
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
		initview(view);
		// Registered here and unregistered in onDestroyView so the pair stays balanced across view
		// re-creation; moving either call alone leaves a leaked or missing receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("address");
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on every resume, which also resets pagination.
		initManager();
	}

	// Reloads the list when the selected address changes
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("address")) {
				initManager();
			}
		}
	};
	
	private void initview(View view) {
		listView = (XListView) view.findViewById(R.id.exchange_newsListView);
		load_progressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);
		load_progressBar.setVisibility(View.VISIBLE);
		// Load-more stays off until a first-page response shows that more rows exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void initManager(){
		RequestParams requestParams = new RequestParams();
		// The same three parameters go into initNextManager; the host's province code and
		// coordinates must be set before the fragment resumes.
		requestParams.put("Code", callBack.getVipActivity().province_code);
		requestParams.put("lat", ""+callBack.getVipActivity().latitude);
		requestParams.put("lng", ""+callBack.getVipActivity().longitude);
		AsyncHttpClientUtils.post("https://www.vipserver.example/androidJson/members/Province.php?",requestParams, new MyHandler());
	}
	class MyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The response can arrive after the fragment is detached; touching views or Toast then
			// would fail, so the result is dropped.
			if(getActivity()==null){
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			vipModel =GsonUtils.parseJsonToBean(content, VipModel.class); 
			if(vipModel !=null){
				listView.stopRefreshResult("刷新成功", 500);
				load_progressBar.setVisibility(View.GONE);
				dataList =vipModel.getData();
				if(dataList!=null){
					// If the reported total equals the rows received, everything is loaded: a
					// total of 12 with 12 rows disables load-more, while a total of 40 with 15
					// rows enables it.
					if(vipModel.getPages()==dataList.size()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					// Page 1 is now shown, so the next load-more asks for page 2.
					curPage = 2;
					// A new adapter replaces any earlier one, so a refresh discards appended
					// pages.
					adapter = new VipAdapter(getActivity(),dataList , callBack.getVipActivity().latitude, callBack.getVipActivity().longitude);
					listView.setAdapter(adapter);
				}else{
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				listView.stopRefreshResult("刷新失败", 500);
			}
		}
		
		@Override
		public void onFailure(Throwable error,String content) {
			super.onFailure(error,content);
			if(getActivity()==null){
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			listView.stopRefreshResult("刷新失败", 500);
			load_progressBar.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "获取数据失败,查看当前网络连接", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(dataList==null){
			return;
		}
		Intent intent = new Intent(getActivity(),VipDeActivity.class);
		Bundle bundle = new Bundle();
		// The code treats list position 1 as the first data row, so each lookup subtracts one from
		// the tapped position.
		bundle.putSerializable("data", dataList.get(position-1));
		bundle.putString("titles", dataList.get(position-1).getCompanyContent());
		bundle.putString("imageurl", dataList.get(position-1).getImageurl());
		bundle.putString("neirong", dataList.get(position-1).getCompanyname());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Load-more before any successful first page has nothing to extend, so the footer is just
		// stopped.
		if(vipModel==null || dataList==null){
			listView.stopLoadMore();
			return;
		}
		int totalPage;
		// Page count is the total divided by 15, rounded up: a total of 31 gives 31/15 = 2, plus 1
		// for the remainder, so 3 pages. Pages 2 and 3 are requested; at curPage 4 loading stops.
		if(vipModel.getPages()%15==0){
			totalPage = vipModel.getPages()/15;
		}else{
			totalPage = vipModel.getPages()/15+1;
		}
		if (curPage <= totalPage){
			initNextManager();
		}else{
			listView.stopLoadMore();
		}
		
	}
	private void initNextManager() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("Code", callBack.getVipActivity().province_code);
		requestParams.put("lat", ""+callBack.getVipActivity().latitude);
		requestParams.put("lng", ""+callBack.getVipActivity().longitude);
		// Unlike the first-page request, this one names the page to fetch.
		requestParams.put("pagenow", ""+curPage);
		AsyncHttpClientUtils.post("https://www.vipserver.example/androidJson/members/Province.php?",requestParams, new MyNextHandler());
	}
	class MyNextHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if(getActivity()==null){
				return;
			}
			listView.stopRefresh();
			listView.setRefreshTime();
			// Overwrites vipModel with this page's response, so later load-more checks use the
			// total from the newest page.
			vipModel =GsonUtils.parseJsonToBean(content, VipModel.class); 
			if(vipModel !=null){
				listView.stopLoadMoreResult("加载成功", 500);
				load_progressBar.setVisibility(View.GONE);
				List<VipModel.VipDataModel> nextdataList =vipModel.getData();
				if(nextdataList!=null){
					// Adds to the list the adapter was built on, then notifies it so the new rows
					// appear without a new adapter.
					dataList.addAll(nextdataList);
					adapter.notifyDataSetChanged();
					// Once the accumulated row count reaches the reported total, load-more is
					// turned off.
					if(dataList.size() == vipModel.getPages()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					curPage++;
				}else{
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				listView.stopLoadMoreResult("加载失败",2000);
			}
		}
		@Override
		public void onFailure(Throwable error,String content) {
			super.onFailure(error,content);
			if(getActivity()==null){
				return;
			}
			listView.stopRefresh();
			listView.setRefreshTime();
			listView.stopLoadMoreResult("加载失败",2000);
			Toast.makeText(getActivity(), "查看当前网络连接", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
}
