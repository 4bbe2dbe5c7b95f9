/*
 * Lists name and value pairs from the user's information record, one row per WjsMessageModel,
 * filled from getWjsname and getWjsvalue. Rows are recycled through a ViewHolder kept in the
 * view's tag, and each bind overwrites both texts, so reused rows carry no stale values.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.UserMessageModel;

import java.util.List;

/**
 * 用户信息页的文交所列表：文交所名称和对应的值
 */
public class UserMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; after the caller changes it, notifyDataSetChanged refreshes the rows.
	 */
	private List<UserMessageModel.WjsMessageModel> dataList;

	public UserMessageAdapter(Context context, List<UserMessageModel.WjsMessageModel> dataList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.usermessage_item, null);
			holder.wjsname = (TextView) convertView.findViewById(R.id.wjsname);
			holder.wjsvalue = (TextView) convertView.findViewById(R.id.wjsvalue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.wjsname.setText(dataList.get(position).getWjsname());
		holder.wjsvalue.setText(dataList.get(position).getWjsvalue());
		return convertView;
	}

	class ViewHolder {
		TextView wjsname;
		TextView wjsvalue;
	}
}
