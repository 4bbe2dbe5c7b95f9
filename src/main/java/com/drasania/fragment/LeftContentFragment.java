/*
 * Shows a fixed list of nine market rows below a search box, using the framework Fragment class
 * rather than the support one. onCreateView turns six parallel string arrays into one map per row
 * and gives the list of maps to LeftContentAdapter.
 */
package com.drasania.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.LeftContentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftContentFragment extends Fragment {
	private ListView listView;
	private EditText editTextSearch;
	private LeftContentAdapter adapter;
	/**
	 * Row i reads index i from each of these six arrays. percent.length sets the row count, so
	 * each other array needs at least as many entries.
	 */
	private String[] percent = { "2.4%", "2.4%", "2.4%", "2.4%", "2.4%", "2.4%", "2.4%", "2.4%", "2.4%" };
	private String[] change = { "2222", "2222", "2222", "2222", "2222", "2222", "2222", "2222", "2222" };
	private String[] companyName = { "南京文交所", "南京文交所", "南京文交所", "南京文交所", "南京文交所", "南京文交所", "南京文交所", "南京文交所", "南京文交所" };
	private String[] status = { "未开盘", "未开盘", "未开盘", "未开盘", "未开盘", "未开盘", "未开盘", "未开盘", "未开盘" };
	private String[] turnover = { "成交量：2222", "成交量：2222", "成交量：2222", "成交量：2222", "成交量：2222", "成交量：2222", "成交量：2222",
			"成交量：2222", "成交量：2222" };
	private String[] turnoverZong = { "成交总量：333333", "成交总量：333333", "成交总量：333333", "成交总量：333333",
			"成交总量：333333", "成交总量：333333", "成交总量：333333", "成交总量：333333", "成交总量：333333" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no container's layout params are applied to the root
		// view.
		View view = inflater.inflate(R.layout.left_content_fragment, null);
		editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
		listView = (ListView) view.findViewById(R.id.leftContentListview);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < percent.length; i++) {
			// Each row map uses the array names as keys; e.g. row 0 maps "percent" to "2.4%" and
			// "status" to "未开盘".
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("percent", percent[i]);
			map.put("change", change[i]);
			map.put("companyName", companyName[i]);
			map.put("status", status[i]);
			map.put("turnover", turnover[i]);
			map.put("turnoverZong", turnoverZong[i]);
			data.add(map);
		}
		adapter = new LeftContentAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		return view;
	}

}
