/*
 * Binds each comment record to a row showing avatar, author, time, HTML-rendered body and an
 * optional nested grid of attached images. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag, so the findViewById lookups run only when a row is first inflated.
 * Every image is fetched asynchronously through the shared ImageLoader singleton, which
 * MyApplication initialises at startup.
 */
package com.drasania.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.customview.MyGridView;
import com.drasania.model.PostModel;

import java.util.List;

/**
 * 帖子详情页的评论列表：头像、评论人、时间、内容、图片
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<PostModel.PostDataModel> dataList;

	public CommentAdapter(Context context, List<PostModel.PostDataModel> dataList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.commten_item, null);
			holder.headPic = (ImageView) convertView.findViewById(R.id.comment_item_headPic);
			holder.username = (TextView) convertView.findViewById(R.id.comment_item_username);
			holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.comment_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar comes from getImageurl2, while getImageurl below holds the attached pictures.
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageurl2(), holder.headPic);
		holder.username.setText(dataList.get(position).getUsername());
		holder.time.setText(dataList.get(position).getTime());
		// Html.fromHtml renders tags in the stored content as styled text instead of showing them
		// literally.
		holder.content.setText(Html.fromHtml(dataList.get(position).getContent()));
		// 图片地址以逗号分隔，和帖子列表一样拆开
		if (dataList.get(position).getImageurl() != null) {
			holder.gridView.setVisibility(View.VISIBLE);
			// String.split drops trailing empty pieces, so "a.jpg,b.jpg" plus the extra comma
			// still yields two URLs and two grid cells. A new ImageUrlAdapter is built on every
			// bind, so a recycled row never keeps the previous comment's pictures.
			holder.gridView.setAdapter(new ImageUrlAdapter(context, (dataList.get(position).getImageurl() + ",").split(",")));
		} else {
			// GONE rather than INVISIBLE, so a comment without pictures takes no space for the
			// grid.
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView headPic;
		TextView username;
		TextView time;
		TextView content;
		MyGridView gridView;
	}
}
