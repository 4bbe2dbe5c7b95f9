/*
 * Binds a list of string-keyed maps to rows of six text fields, one map per row, reusing inflated
 * rows through a holder kept in each view's tag.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

import java.util.List;
import java.util.Map;

public class LeftContentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created once from the context in the constructor and reused for every row inflation.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Each map must hold all six keys read in getView with non-null values, since each value is
	 * converted with toString.
	 */
	private List<Map<String, Object>> data; // 底板的数据集合

	public LeftContentAdapter(Context context, //上下文
			List<Map<String, Object>> data// 数据集合
	) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			listItem = new ListItem();
			convertView = layoutInflater.inflate(R.layout.left_listview_item,null);
			listItem.percent = (TextView) convertView.findViewById(R.id.percent);
			listItem.change = (TextView) convertView.findViewById(R.id.change);
			listItem.companyName = (TextView) convertView.findViewById(R.id.companyName);
			listItem.status = (TextView) convertView.findViewById(R.id.status);
			listItem.turnover = (TextView) convertView.findViewById(R.id.turnover);
			listItem.turnoverZong = (TextView) convertView.findViewById(R.id.turnoverZong);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// Map values may be any object; their toString text is shown, so a Double such as 2.5
		// appears as 2.5.
		listItem.percent.setText(data.get(position).get("percent").toString());
		listItem.change.setText(data.get(position).get("change").toString());
		listItem.companyName.setText(data.get(position).get("companyName").toString());
		listItem.status.setText(data.get(position).get("status").toString());
		listItem.turnover.setText(data.get(position).get("turnover").toString());
		listItem.turnoverZong.setText(data.get(position).get("turnoverZong").toString());

		return convertView;
	}

	/**
	 * Public holder of the six row views, stored in each row's tag so recycled rows skip
	 * findViewById.
	 */
	public class ListItem {
		public TextView percent;
		public TextView change;
		public TextView companyName;
		public TextView status; // 行情去趋势
		public TextView turnover;
		public TextView turnoverZong;

	}
}
