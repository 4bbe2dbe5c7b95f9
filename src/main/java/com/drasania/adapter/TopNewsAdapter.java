/*
 * Shows news items in one of two layouts, chosen by how many comma-separated image URLs an item
 * has. One or two URLs give the single-image layout, while none or three or more give the
 * multi-image layout, with its image strip hidden when there are none. Each call inflates a new
 * row and ignores convertView, so a row never carries a holder from the other layout. The parse
 * results are kept in fields shared between calls and are read later in the same call.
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

public class TopNewsAdapter extends BaseAdapter {
	private Context context;
	private List<InformationModel.InfoDataModel> dataList;

	public TopNewsAdapter(Context context,
			List<InformationModel.InfoDataModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * The parsed image URLs and their count from the current getView call. Both are set before
	 * binding and read only within that call, and strs is read only when length is at least 1.
	 */
	private String[] strs;
	private int length;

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
		ViewHolder holder = new ViewHolder();
		// A null image string means no pictures, so length becomes 0 and the multi-image layout is
		// used with its strip hidden.
		if (dataList.get(position).getImage() == null) {
			length = 0;
		} else {
			// A comma is added before splitting, and split drops trailing empty strings. So "a"
			// gives ["a"] with length 1, and "a,b,c" gives length 3.
			String imageStr = dataList.get(position).getImage() + ",";
			strs = imageStr.split(",");
			length = imageStr.split(",").length;
		}

		try {
			// For example, "a,b" has length 2 and gets the single-image layout, so the second URL
			// is not shown.
			if (length >= 1 && length < 3) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zixun_item_one, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.zixun_item_one_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.zixun_item_one_time);
				holder.fangwenliang = (TextView) convertView
						.findViewById(R.id.zixun_item_one_fangwenliang);
				holder.image = (ImageView) convertView
						.findViewById(R.id.zixun_item_one_image);
			} else {
				// Both length 0 and lengths of 3 or more inflate this layout, which has the image
				// strip and four image slots.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zixun_item_two, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.zixun_item_two_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.zixun_item_two_time);
				holder.fangwenliang = (TextView) convertView
						.findViewById(R.id.zixun_item_two_fangwenliang);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.zixun_item_two_imageList);
				holder.image1 = (ImageView) convertView
						.findViewById(R.id.zixun_item_two_image1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.zixun_item_two_image2);
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.zixun_item_two_image3);
				holder.image4 = (ImageView) convertView
						.findViewById(R.id.zixun_item_two_image4);
			}
		} catch (Exception e) {
		}

		// Binding repeats the layout test so that each branch touches only views its layout has.
		// Lengths 1 and 2 fill the single image from strs[0].
		if (length >= 1 && length < 3) {
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			// The visit count is added after the sg_yuedu string resource.
			holder.fangwenliang.setText(context.getResources().getString(
					R.string.sg_yuedu)
					+ dataList.get(position).getVisit());
			ImageLoader.getInstance().displayImage(
					strs[0], holder.image);
		} else if (length == 0) {
			// With no images the strip and the fourth slot are hidden, leaving only the text.
			holder.layout.setVisibility(View.GONE);
			holder.image4.setVisibility(View.GONE);
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText(context.getResources().getString(
					R.string.sg_yuedu)
					+ dataList.get(position).getVisit());
		} else if (length >= 3) {
			// The strip is shown for three or more URLs, but only the first three are loaded and
			// the fourth slot stays hidden. For example, five URLs show images one to three.
			holder.layout.setVisibility(View.VISIBLE);
			holder.image4.setVisibility(View.GONE);
			holder.title.setText(dataList.get(position).getTitle());
			holder.time.setText(dataList.get(position).getList_time());
			holder.fangwenliang.setText(context.getResources().getString(
					R.string.sg_yuedu)
					+ dataList.get(position).getVisit());
			ImageLoader.getInstance().displayImage(strs[0], holder.image1);
			ImageLoader.getInstance().displayImage(strs[1], holder.image2);
			ImageLoader.getInstance().displayImage(strs[2], holder.image3);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView fangwenliang;
		LinearLayout layout;

		ImageView image;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
	}
}
