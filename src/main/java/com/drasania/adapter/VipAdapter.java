/*
 * Feeds a list view with rows for VipModel.VipDataModel items. Each row has a remotely loaded
 * image, a company name, an address and a verified or unverified label.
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
import com.drasania.model.VipModel;

import java.util.List;

public class VipAdapter extends BaseAdapter{
	private double latitude;
	private double longitude;
	private Context context;
	private List<VipModel.VipDataModel> datalList;
	public VipAdapter(Context context, List<VipModel.VipDataModel> datalList,
			double latitude, double longitude) {
		this.context = context;
		this.datalList = datalList;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	/**
	 * Leaves latitude and longitude at their default of 0.0.
	 */
	public VipAdapter(Context context, List<VipModel.VipDataModel> datalList) {
		this.context = context;
		this.datalList = datalList;
	}
	@Override
	public int getCount() {
		return datalList.size();
	}

	@Override
	public Object getItem(int i) {
		return datalList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder=null;
		// The row's views are inflated and cached in a ViewHolder tag only for a new row. Recycled
		// rows reuse the tag.
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.jingjihuiyuan_item, null);
			holder.iv=(ImageView) view.findViewById(R.id.huiyuan_item_imageView);
			holder.name=(TextView) view.findViewById(R.id.huiyuan_item_name);
			holder.address=(TextView) view.findViewById(R.id.huiyuan_item_sheng);
			holder.viptype=(TextView) view.findViewById(R.id.huiyuan_item_fansNum);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		// ImageLoader loads the item's image URL into the row's image view.
		ImageLoader.getInstance().displayImage(datalList.get(i).getImageurl(), holder.iv);
		holder.name.setText(datalList.get(i).getCompanyname());
		holder.address.setText(datalList.get(i).getCompanyAddress());
		// Only the exact string "0" counts as unverified. Any other value, null included, shows
		// the verified label, and calling equals on the literal avoids a null dereference.
		if("0".equals(datalList.get(i).getViptype())){
			holder.viptype.setText("未认证");
		}else {
			holder.viptype.setText("已认证");
		}		
		return view;
	}
	class ViewHolder {
		ImageView iv;
		TextView name;
		TextView address;
		TextView viptype;
	}
}
