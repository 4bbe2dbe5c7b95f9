/*
 * Shows catalogue category names in a grid, one TextView per MuLuDataModel entry, filled from
 * getC_name. Cells are recycled through a ViewHolder kept in each view's tag, so only newly
 * inflated cells do the findViewById lookup.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.MuLuModel;

import java.util.List;

/**
 * 邮币卡目录的分类格子：分类名称
 */
public class MuluAdapter extends BaseAdapter {
	private Context context;
	private List<MuLuModel.MuLuDataModel> dataList;

	public MuluAdapter(Context context, List<MuLuModel.MuLuDataModel> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mulu_gridview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.mulu_gridview_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Overwritten on every bind so a recycled cell never keeps the previous category's name.
		holder.name.setText(dataList.get(position).getC_name());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
