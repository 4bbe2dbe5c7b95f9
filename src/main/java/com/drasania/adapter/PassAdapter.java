/*
 * Lists member records with name, phone, registration time and the yewuname field, plus a status
 * label. The status is not read from the record: the index given to the constructor selects one
 * label for the whole list, so every row of a given adapter shows the same status. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.PassModel;

import java.util.List;

/**
 * 会员列表：index 1 为审核通过的列表，其他为未审核的列表
 */
public class PassAdapter extends BaseAdapter {
	private Context context;
	private List<PassModel.PassDataModel> dataList;
	/**
	 * Fixed for the adapter's lifetime; showing the other status needs a new adapter built with a
	 * different index.
	 */
	private int index;

	public PassAdapter(Context context, List<PassModel.PassDataModel> dataList, int index) {
		this.context = context;
		this.dataList = dataList;
		this.index = index;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.pass_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.pass_list_item_name);
			holder.phone = (TextView) convertView.findViewById(R.id.pass_list_item_phone);
			holder.registerTime = (TextView) convertView.findViewById(R.id.pass_list_item_registerTime);
			holder.yewuname = (TextView) convertView.findViewById(R.id.pass_list_item_yewuname);
			holder.state = (TextView) convertView.findViewById(R.id.pass_list_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(dataList.get(position).getUsername());
		holder.phone.setText(dataList.get(position).getPhone());
		holder.registerTime.setText(dataList.get(position).getRegisterTime());
		holder.yewuname.setText(dataList.get(position).getYewuname());
		// Checked per row but depends only on the constructor's index; 0 and 2 both give the
		// unreviewed label.
		holder.state.setText(index == 1 ? "已通过" : "未审核");
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView registerTime;
		TextView yewuname;
		TextView state;
	}
}
