/*
 * Binds a list of price rows to rows inflated from price_listview_item, keeping each row's four
 * TextViews in a ViewHolder stored as the view's tag so reused rows skip the lookups. The mode
 * passed as id decides the formatting: mode 1 shows a bracketed time and a bare price, while the
 * other modes add a label and a suffix to the price. Which of the two price fields holds a value
 * decides the row's text, its colour and whether the last column is filled.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.PriceModel;

import java.util.List;

/**
 * 报价页面listView的adapter
 */
public class PriceAdapter extends BaseAdapter{
	private Context context;
	private List<PriceModel.PriceDataModel> dataList;
	/**
	 * Display mode: 1 shows the time column and a bare price. In the sell branch any value other
	 * than 1 gets the labelled price, but in the buy branch only 2 does.
	 */
	private int id;
	
	public PriceAdapter(Context context, List<PriceModel.PriceDataModel> dataList,int id) {
		this.context = context;
		this.dataList = dataList;
		this.id = id;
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
		// The first time a row is shown its views are looked up and cached in the tag. Later binds
		// of that view read the holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.price_listview_item, null);
			holder.time = (TextView)convertView.findViewById(R.id.price_listview_item_time);
			holder.name = (TextView)convertView.findViewById(R.id.price_listview_item_name);
			holder.type = (TextView)convertView.findViewById(R.id.price_listview_item_type);
			holder.num = (TextView)convertView.findViewById(R.id.price_listview_item_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(id == 1){
			// Only mode 1 writes the time, for example "[" + data + "]". Other modes leave this
			// view's text as it was.
			holder.time.setText("["+dataList.get(position).getData()+"]");
		}
		holder.name.setText(dataList.get(position).getPinzhong_name());
		
		// A null buy field also takes this branch, because "".equals(null) is false and so the
		// negation is true.
		if(!"".equals(dataList.get(position).getMai_pan())){	//若是买盘
			if(id == 1){
				holder.type.setText(dataList.get(position).getMai_pan());
			}else if(id == 2){
				holder.type.setText("单价 : "+dataList.get(position).getMai_pan()+"   买盘");
			}
			holder.type.setTextColor(context.getResources().getColor(R.color.color_price_listview_item_buy));
			// Cleared here because a recycled row may still show the value that a sell row put in
			// this column.
			holder.num.setText("");
		}else{
			if(id == 1){
				holder.type.setText(dataList.get(position).getMma_pan());
			}else{
				holder.type.setText("单价 : "+dataList.get(position).getMma_pan()+"   卖盘");
			}
			holder.type.setTextColor(context.getResources().getColor(R.color.color_price_listview_item_sell));
			// Sell rows fill the last column from getQita and use the _sell colour instead of
			// _buy.
			holder.num.setText(dataList.get(position).getQita());
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView time;
		TextView name;
		TextView type;
		TextView num;
	}
}
