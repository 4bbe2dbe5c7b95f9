/*
 * Intraday-chart fragment: it finds the TimesView and requests chart data for the "code" and
 * "type" arguments. The success callback parses the JSON into TypeListModel and keeps its data
 * list in timesList. The other callbacks only call the superclass.
 */
package com.drasania.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.customview.TimesView;
import com.drasania.model.TypeListModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

/**
 * 分时图
 */
@SuppressLint("NewApi")
public class TimesFragment extends Fragment {
	private TimesView mTimesView;
	private TypeListModel model;
	private List<TypeListModel.TypeListDataModel> timesList;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_times, container, false);
		
		//初始化控件
	    mTimesView = (TimesView) view.findViewById(R.id.my_fenshi_view);
		//接口交互
		initManager();
		
		return view;
	}
	
	private void initManager() {
		RequestParams  params = new RequestParams();
		// Both arguments are read from the Bundle set on the fragment, and together they form the
		// query string added to the URL.
		params.add("code", getArguments().getString("code"));
		params.add("type", getArguments().getString("type"));
		
		AsyncHttpClientUtils.get("http://www.stamp-quotes.example/androidJson/k_xiantu/fenshi_tu.php?"+params.toString(), new MyHandler());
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
			// Each successful response replaces model and timesList.
			model = GsonUtils.parseJsonToBean(content, TypeListModel.class);
			timesList = model.getData();
			
		}
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	}
	
}
