/*
 * Spot-price list fragment: onCreateView inflates the layout, finds the list and at once requests
 * page curPage of prices for the "name" argument. The response handler shows a loading dialog from
 * start to finish. On success it fills the list through PriceAdapter, and it shows a toast on an
 * empty result or a network failure.
 */
package com.drasania.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PriceAdapter;
import com.drasania.customview.MyListView;
import com.drasania.model.PriceModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

/**
 * 现货报价
 */
public class TimeFragment extends Fragment {
	private MyListView listView;
	private PriceModel priceModel;
	private List<PriceModel.PriceDataModel> dataList;
	private PriceAdapter adapter;
	/**
	 * Sent as pagenow; starts at 1 and is not changed in this class.
	 */
	private int curPage=1; //当前页码
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_time, container, false);
		
		//初始化控件
		initview(view);
		
		//接口交互
		initManager();
		
		return view;
	}
	
	private void initview(View view){
		listView = (MyListView) view.findViewById(R.id.time_listView);
	}
	
	
	private void initManager(){
		
		RequestParams params = new RequestParams();
		// getArguments() must hold a "name" string before this runs. The params are added to the
		// query string by hand, giving tag_as=<name>&pagenow=1.
		params.add("tag_as", getArguments().getString("name"));
		params.add("pagenow", curPage+"");
		
		AsyncHttpClientUtils.get("http://www.stamp-quotes.example/androidJson/qy_baojia/xianhuobaojia.php?"+params.toString(), new MyHandler());
		
	}
	
	
	class MyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			DialogUtil.getInstance().createDialog(getActivity(), "努力加载中.....");
		}
		
		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			priceModel = GsonUtils.parseJsonToBean(content, PriceModel.class);
			dataList = priceModel.getData();
			// A response without a data list gives a "no data" toast and leaves the list's adapter
			// unchanged.
			if (dataList != null) {			
				adapter = new PriceAdapter(getActivity(),dataList,2);
				listView.setAdapter(adapter);
			}else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据", getActivity());
			}
		}
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("网络异常，请检查网络", getActivity());
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish follows both success and failure, so the dialog opened in onStart is
			// dismissed either way.
			DialogUtil.getInstance().cancle();
		}
		
	}

	
}
