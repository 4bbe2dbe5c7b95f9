/*
 * Shows a subscription list built from fixed in-code arrays: onCreate zips the parallel arrays
 * index by index into maps and hands them to SubscribeAdapter for the ListView.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.SubscribeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅
 */
public class SubscribeActivity extends Activity {

	private ListView subsc_lv;
	private SubscribeAdapter adapter;
	
	private String []title ={"2014410《三轮兔小版》等交易藏品公告","2014410《三轮兔小版》等交易藏品公告","2014410《三轮兔小版》等交易藏品公告","2014410《三轮兔小版》等交易藏品公告","2014410《三轮兔小版》等交易藏品公告"};
	private int []logo={R.drawable.icon_56,R.drawable.icon_56,R.drawable.icon_56,R.drawable.icon_56,R.drawable.icon_56,R.drawable.icon_56};
	private String []diqu={"华夏","华夏","华夏","华夏","华夏"};
	private String []riqi={"2015-09-01","2015-09-01","2015-09-01","2015-09-01","2015-09-01"};
	private String []yuedu={"1331","1331","1331","1331","1331"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe);
		subsc_lv = (ListView) findViewById(R.id.subsc_lv);
		
		List<Map<String, Object>> data = new ArrayList<>();
		Map<String, Object> item = null;
		
		// title.length (5) sets the row count, so every other array needs at least five entries.
		// Row i takes element i of each array, stored under the keys passed to SubscribeAdapter.
		for (int i = 0; i < title.length; i++) {
			item = new HashMap<>();
			item.put("title",title[i]);
			item.put("logo",logo[i]);
			item.put("diqu", diqu[i]);
			item.put("riqi", riqi[i]);
			item.put("yuedu",yuedu[i]);
			data.add(item);
		}
		adapter =new SubscribeAdapter(SubscribeActivity.this, data);
		subsc_lv.setAdapter(adapter); 
		
		
	}

}
