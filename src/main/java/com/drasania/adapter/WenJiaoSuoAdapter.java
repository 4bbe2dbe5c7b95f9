/*
 * Lists exchanges with a checkbox each, ticked when the item's type is in the values set. Ticking
 * or unticking sends the row position and new state to Push_SettingsActivity.selectOption, and the
 * adapter itself never writes to values. values is read again on every bind, so the ticks shown
 * after scrolling follow whatever the set holds at that moment.
 */
package com.drasania.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.WenJiaoSuoModel;
import com.drasania.ui.Push_SettingsActivity;

import java.util.List;
import java.util.Set;

/**
 * 推送设置的文交所列表：勾选的文交所类型在 values 里，勾选变化交给 Push_SettingsActivity.selectOption
 */
public class WenJiaoSuoAdapter extends BaseAdapter {
	private Push_SettingsActivity activity;
	private List<WenJiaoSuoModel.WenJiaoSuo> dataList;
	/**
	 * Held by reference, so changes made to the set elsewhere show on the next bind.
	 */
	private Set<String> values;

	public WenJiaoSuoAdapter(Push_SettingsActivity activity, List<WenJiaoSuoModel.WenJiaoSuo> dataList, Set<String> values) {
		this.activity = activity;
		this.dataList = dataList;
		this.values = values;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.wenjiaosuo_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.wjsname);
			holder.check = (CheckBox) convertView.findViewById(R.id.xuanzexiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(dataList.get(position).getName());
		// 先去掉旧监听，复用的行设置勾选状态时不回调
		holder.check.setOnCheckedChangeListener(null);
		// Applied while no listener is attached, so restoring a recycled row's state never reaches
		// selectOption.
		holder.check.setChecked(values.contains(dataList.get(position).getType()));
		// The new listener captures this bind's position, so a reused checkbox reports its current
		// row, not the row it was first created for.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Passes the list index, not the type string; the activity maps it back to an
				// item.
				activity.selectOption(position, isChecked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
	}
}
