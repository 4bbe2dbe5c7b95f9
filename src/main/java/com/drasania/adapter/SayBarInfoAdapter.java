/*
 * Lists information items as a title plus a type string, one row per InfoDataModel. Rows are
 * recycled through a ViewHolder kept in the view's tag, so inflation and lookup happen only for
 * fresh rows, and each bind overwrites both texts with the current item's values.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.InformationModel;

import java.util.List;

/**
 * 说吧交易所页头部的资讯列表：标题和类型
 */
public class SayBarInfoAdapter extends BaseAdapter {
	private Context context;
	private List<InformationModel.InfoDataModel> dataList;

	public SayBarInfoAdapter(Context context, List<InformationModel.InfoDataModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.saybar_info_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.saybar_info_item_title);
			holder.type = (TextView) convertView.findViewById(R.id.saybar_info_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset on every bind, so a reused row carries no stale title or type.
		holder.title.setText(dataList.get(position).getTitle());
		holder.type.setText(dataList.get(position).getType());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView type;
	}
}
