/*
 * Lists catalogue items, each with a thumbnail, a name and an HTML description. The thumbnail
 * address is the item's relative image path with Contents.thumbUrl put in front, loaded
 * asynchronously by ImageLoader. The description goes through Html.fromHtml so its markup is
 * rendered rather than printed. Rows are recycled through a ViewHolder stored in the view's tag.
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
import com.drasania.model.MuluClassfyModel;
import com.drasania.utils.Contents;

import java.util.List;

/**
 * 目录分类列表：缩略图、名称、简介
 */
public class MuluClassfyAdapter extends BaseAdapter {
	private Context context;
	private List<MuluClassfyModel.MuluClassfyDataModel> dataList;

	public MuluClassfyAdapter(Context context, List<MuluClassfyModel.MuluClassfyDataModel> dataList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mulucf_listview_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.mulude_list_item_iv);
			holder.name = (TextView) convertView.findViewById(R.id.mulude_list_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.mulude_list_item_content);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the cached child views; all three are overwritten below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 图片地址是相对路径，和详情页一样加缩略图前缀
		ImageLoader.getInstance().displayImage(Contents.thumbUrl + dataList.get(position).getUrl_images(), holder.iv);
		holder.name.setText(dataList.get(position).getName());
		// Tags such as line breaks in the stored description become formatting in the TextView
		// instead of literal text.
		holder.content.setText(Html.fromHtml(dataList.get(position).getContent()));
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView name;
		TextView content;
	}
}
