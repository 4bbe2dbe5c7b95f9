/*
 * Fills the home screen grid, where each HomeModel supplies a drawable resource id and a label for
 * one cell. Cells are recycled through a ViewHolder kept in the view's tag, so inflation and view
 * lookup happen only for newly created cells.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.HomeModel;

import java.util.List;

/**
 * 首页九宫格：图标和名称
 */
public class HomeAdapter extends BaseAdapter {
	private Context context;
	private List<HomeModel> dataList;

	public HomeAdapter(Context context, List<HomeModel> dataList) {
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
		// Ids are plain positions, so they shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_navigation_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.main_navigation_item_imageview);
			holder.name = (TextView) convertView.findViewById(R.id.main_navigation_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getImg must return a drawable resource id; setImageResource loads it on the spot, with
		// no URL fetch as in the image-loading adapters.
		holder.img.setImageResource(dataList.get(position).getImg());
		holder.name.setText(dataList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
