/*
 * Lists items in saybar_item rows, each with a picture loaded through the shared Universal Image
 * Loader instance, a name chosen by the index mode, and two counters. The labels on the counters
 * depend on what the post count contains. Views are cached in a ViewHolder kept as the row's tag,
 * so a recycled row is rebound without new lookups.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.SayBarModel;

import java.util.List;

public class SayBarAdapter extends BaseAdapter{
	private Context context;
	private List<SayBarModel.SayBarDataModel> dataList;
	/**
	 * Chooses where the name comes from: 1 uses getName and 2 uses getUsername1. Any other value
	 * sets no name, so a recycled row keeps the name it showed before.
	 */
	private int index;
	
	public SayBarAdapter(Context context, List<SayBarModel.SayBarDataModel> dataList,int index) {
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
		// The views are found only when the row is first inflated. Rebinds take the holder back
		// from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.saybar_item, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.saybar_item_imageView);
			holder.nameTv = (TextView)convertView.findViewById(R.id.saybar_item_name);
			holder.fansNum = (TextView)convertView.findViewById(R.id.saybar_item_fansNum);
			holder.postNum = (TextView)convertView.findViewById(R.id.saybar_item_postNum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(index == 1){
			holder.nameTv.setText(dataList.get(position).getName());
		}else if(index == 2){
			holder.nameTv.setText(dataList.get(position).getUsername1());
		}
		
		// Starts loading the picture for this URL into the row's ImageView through the ImageLoader
		// singleton. The image comes from the library after this call, not before getView returns.
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageUrl(), holder.imageView);
		// A post count containing "万" or "亿" marks a trading row, so the labels switch to volume
		// and turnover. A missing post count reads as "null" here and gets the "0" fallbacks below.
		if(String.valueOf(dataList.get(position).getPostNum()).contains("万")  || String.valueOf(dataList.get(position).getPostNum()).contains("亿")){
			holder.fansNum.setText("成交量 : "+(dataList.get(position).getFansNum() == null ? "0" : dataList.get(position).getFansNum()));
			holder.postNum.setText("成交总额 : "+(dataList.get(position).getPostNum() == null ? "0" : dataList.get(position).getPostNum()));
		}else{
			// For ordinary rows the same two fields are shown under the fan-count and post-count
			// labels, for example a fans value of 120 gives "粉丝数 : 120".
			holder.fansNum.setText("粉丝数 : "+(dataList.get(position).getFansNum() == null ? "0" : dataList.get(position).getFansNum()));
			holder.postNum.setText("帖子数 : "+(dataList.get(position).getPostNum() == null ? "0" : dataList.get(position).getPostNum()));
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView nameTv;
		TextView fansNum;
		TextView postNum;
	}

}
