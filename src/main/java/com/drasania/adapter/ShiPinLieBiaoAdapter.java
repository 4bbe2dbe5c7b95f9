/*
 * Shows video entries in a grid with cover image, title and date, and opens the entry's URL when a
 * cell is tapped. The tap sends an ACTION_VIEW Intent, so whichever installed app handles that URI
 * shows the video. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.drasania.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.ShiPinLieBiao;

import java.util.List;

/**
 * 名家说盘视频格子：封面、标题、日期
 */
public class ShiPinLieBiaoAdapter extends BaseAdapter {
	private List<ShiPinLieBiao.ShiPinLieBiaos> dataList;
	private Context context;

	public ShiPinLieBiaoAdapter(List<ShiPinLieBiao.ShiPinLieBiaos> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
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

	/**
	 * position is final so the click listener below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.tupian_grd);
			holder.name = (TextView) convertView.findViewById(R.id.mingcheng_grd);
			holder.time = (TextView) convertView.findViewById(R.id.riqi_grd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cover is loaded asynchronously; the text fields are set right away.
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageurl(), holder.image);
		holder.name.setText(dataList.get(position).getTitle());
		holder.time.setText(dataList.get(position).getTime());
		// 点击播放视频
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at click time, so if it has changed since this cell was bound,
				// the item now at this position is the one opened.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataList.get(position).getUrl())));
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView time;
	}
}
