/*
 * Feeds a list view with news rows from InformationModel.InfoDataModel, choosing a layout from the
 * item's type and from how many comma-separated image URLs it has. getView first counts the URLs
 * into the shared fields strs and length. It then inflates a layout and fills it, using the same
 * count to pick the branch. Rows are inflated fresh on every call rather than reused.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.customview.InformationModel;

import java.util.List;

public class ZiXunAdapter extends BaseAdapter{

	private Context context;
	private List<InformationModel.InfoDataModel> dataList;
	/**
	 * Set at the start of each getView from the current item's image string and read later in the
	 * same call. strs holds the split URLs.
	 */
	private int length;
	private String [] strs;
	public ZiXunAdapter(Context context,
			List<InformationModel.InfoDataModel> dataList) {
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
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh holder is made per call and never stored as a tag, since every branch inflates a
		// new view.
		ViewHolder holder=new ViewHolder();
		// A comma is appended before splitting, and String.split drops trailing empty parts. So
		// "a" gives length 1, "a,b" gives 2 and "a,b,c" gives 3.
		if(dataList.get(position).getImage()==null){
			length=0;
		}else {
			String str=dataList.get(position).getImage()+",";
			strs=str.split(",");
			length=str.split(",").length;
		}
		// Type "1" takes the multi-image layout whatever the image count. Otherwise one or two
		// URLs take the single-image layout, and zero or three or more take the multi-image one.
		if(dataList.get(position).getType().equals("1")){
			view=LayoutInflater.from(context).inflate(R.layout.zixun_item_two, null);
			holder.title=(TextView) view.findViewById(R.id.zixun_item_two_title);
			holder.time=(TextView) view.findViewById(R.id.zixun_item_two_time);
			holder.fangwenliang=(TextView) view.findViewById(R.id.zixun_item_two_fangwenliang);
			holder.layout=(LinearLayout) view.findViewById(R.id.zixun_item_two_imageList);
			holder.image1=(ImageView) view.findViewById(R.id.zixun_item_two_image1);
			holder.image2=(ImageView) view.findViewById(R.id.zixun_item_two_image2);
			holder.image3=(ImageView) view.findViewById(R.id.zixun_item_two_image3);
			holder.image4=(ImageView) view.findViewById(R.id.zixun_item_two_image4);
		}else if(length>=1&&length<3){
			view=LayoutInflater.from(context).inflate(R.layout.zixun_item_one, null);
			holder.title=(TextView) view.findViewById(R.id.zixun_item_one_title);
			holder.time=(TextView) view.findViewById(R.id.zixun_item_one_time);
			holder.fangwenliang=(TextView) view.findViewById(R.id.zixun_item_one_fangwenliang);
			holder.image=(ImageView) view.findViewById(R.id.zixun_item_one_image);
		}else {
			view=LayoutInflater.from(context).inflate(R.layout.zixun_item_two, null);
			holder.title=(TextView) view.findViewById(R.id.zixun_item_two_title);
			holder.time=(TextView) view.findViewById(R.id.zixun_item_two_time);
			holder.fangwenliang=(TextView) view.findViewById(R.id.zixun_item_two_fangwenliang);
			holder.layout=(LinearLayout) view.findViewById(R.id.zixun_item_two_imageList);
			holder.image1=(ImageView) view.findViewById(R.id.zixun_item_two_image1);
			holder.image2=(ImageView) view.findViewById(R.id.zixun_item_two_image2);
			holder.image3=(ImageView) view.findViewById(R.id.zixun_item_two_image3);
			holder.image4=(ImageView) view.findViewById(R.id.zixun_item_two_image4);
		}
		// For type "1" the image strip is hidden and only the first URL, if any, goes into image4.
		if (dataList.get(position).getType().equals("1")) {
			holder.layout.setVisibility(View.GONE);
			holder.image4.setVisibility(View.VISIBLE);
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText("阅读: "+dataList.get(position).getFangwenlang());
			if(length!=0){
				ImageLoader.getInstance().displayImage(strs[0], holder.image4);
			}
		}else if(length>=1&&length<3){
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText("阅读: "+dataList.get(position).getFangwenlang());
			// With two URLs only the first is shown.
			ImageLoader.getInstance().displayImage(strs[0], holder.image);
		}else if(length==0){
			// With no images, both the strip and image4 are hidden, leaving only the text.
			holder.layout.setVisibility(View.GONE);
			holder.image4.setVisibility(View.GONE);
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText("阅读: "+dataList.get(position).getFangwenlang());
		}else if(length>=3){
			// Three or more URLs fill the strip with the first three, and later ones are not
			// shown.
			holder.layout.setVisibility(View.VISIBLE);
			holder.image4.setVisibility(View.GONE);
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText("阅读: "+dataList.get(position).getFangwenlang());
			ImageLoader.getInstance().displayImage(strs[0], holder.image1);
			ImageLoader.getInstance().displayImage(strs[1], holder.image2);
			ImageLoader.getInstance().displayImage(strs[2], holder.image3);
		}
		return view;
	}
	class ViewHolder {
		TextView title,time,fangwenliang;
		LinearLayout layout;
		ImageView image,image1,image2,image3,image4;
	}

}
