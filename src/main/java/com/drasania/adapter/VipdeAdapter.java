/*
 * Lists member reviews with avatar, author, star rating, time and text. The score arrives as a
 * string and is parsed to a float for the RatingBar, and the avatar URL is loaded asynchronously
 * through ImageLoader. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.VipComModel;

import java.util.List;

/**
 * 会员评论列表：头像、评论人、评分、时间、内容
 */
public class VipdeAdapter extends BaseAdapter {
	private Context context;
	private List<VipComModel.VipComDataModel> dataList;

	public VipdeAdapter(Context context, List<VipComModel.VipComDataModel> dataList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vipde_list_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.vipde_list_item_iv);
			holder.name = (TextView) convertView.findViewById(R.id.vipde_list_item_name);
			holder.rating = (RatingBar) convertView.findViewById(R.id.vipde_list_item_rating);
			holder.time = (TextView) convertView.findViewById(R.id.vipde_list_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.vipde_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageurl(), holder.iv);
		holder.name.setText(dataList.get(position).getUsername());
		// The score must be decimal text: "4.5" becomes 4.5 stars, while null or non-numeric text
		// makes Float.parseFloat throw out of getView.
		holder.rating.setRating(Float.parseFloat(dataList.get(position).getScore()));
		holder.time.setText(dataList.get(position).getTime());
		// Set as plain text; unlike CommentAdapter, markup in the content is not rendered.
		holder.content.setText(dataList.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView name;
		RatingBar rating;
		TextView time;
		TextView content;
	}
}
