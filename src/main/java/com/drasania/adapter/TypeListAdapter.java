/*
 * Feeds a list view with rows built from TypeListModel.TypeListDataModel items. Each row shows a
 * name, a code, a latest price, an exchange label in brackets and a signed percentage change on a
 * background chosen by its sign. The list passed in is held by reference and read again on every
 * call.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.TypeListModel;

import java.util.List;

public class TypeListAdapter extends BaseAdapter{

	private Context context;
	private List<TypeListModel.TypeListDataModel> dataList;

	public TypeListAdapter(Context context,
			List<TypeListModel.TypeListDataModel> dataList) {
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
		// The row id is the position itself, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// The five text views are inflated and cached in a ViewHolder tag only when no recycled
		// row is given. A recycled row reuses its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.typelist_listview_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.typelist_listview_item_name);
			holder.code=(TextView) convertView.findViewById(R.id.typelist_listview_code);
			holder.latest_price=(TextView) convertView.findViewById(R.id.typelist_listview_item_latest_price);
			holder.rise_and_decline=(TextView) convertView.findViewById(R.id.typelist_listview_item_rise_and_decline);
			holder.jiaoyisuo=(TextView) convertView.findViewById(R.id.typelist_listview_jiaoyisuo);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(dataList.get(position).getName());
		holder.code.setText(dataList.get(position).getCode());
		holder.latest_price.setText(dataList.get(position).getLatest_price());
		// The exchange text is cleared when it is absent, so a recycled row does not keep the
		// previous item's label.
		if (dataList.get(position).getJiaoyisuo()!=null) {
			holder.jiaoyisuo.setText("["+dataList.get(position).getJiaoyisuo()+"]");
		}else {
			holder.jiaoyisuo.setText("");
		}
		// The change string is parsed as a float to choose the case, so non-numeric text makes
		// Float.valueOf throw. For example, "1.5" gives "+1.5%" on the positive background, "-0.8"
		// gives "-0.8%" on the negative one, and "0" gives "0%" plus two spaces.
		if(dataList.get(position).getRise_and_decline()!=null){
			if(Float.valueOf(dataList.get(position).getRise_and_decline())>0){
				holder.rise_and_decline.setText("+"+dataList.get(position).getRise_and_decline()+"%");
				holder.rise_and_decline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zheng_yuan));
			}
			else if(Float.valueOf(dataList.get(position).getRise_and_decline())==0){
				holder.rise_and_decline.setText(dataList.get(position).getRise_and_decline()+"%  ");
				holder.rise_and_decline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zuro_yuan));
			}else{
				holder.rise_and_decline.setText(dataList.get(position).getRise_and_decline()+"%");
				holder.rise_and_decline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fu_yuan));
			}
		}
		else{
			// A missing change shows a dash on the same background as zero.
			holder.rise_and_decline.setText("-");
			holder.rise_and_decline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zuro_yuan));
		}
		return convertView;
	}
	class ViewHolder {
		TextView name;
		TextView code;
		TextView latest_price;
		TextView rise_and_decline;
		TextView jiaoyisuo;
	}
	

}
