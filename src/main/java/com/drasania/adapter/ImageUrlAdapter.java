/*
 * Supplies one grid cell per image URL, loading each URL into a recycled ImageView through the
 * shared ImageLoader. The array is used as given, and its length is the cell count, so an empty
 * array produces an empty grid.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帖子图片九宫格：每格一张图片地址
 */
public class ImageUrlAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public ImageUrlAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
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
			convertView = LayoutInflater.from(context).inflate(R.layout.user_img_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, not only on inflation, so a recycled cell is pointed at the URL of
		// its new position.
		ImageLoader.getInstance().displayImage(urls[position], holder.imageView);
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
