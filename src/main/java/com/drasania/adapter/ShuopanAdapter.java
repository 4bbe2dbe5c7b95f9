/*
 * Binds discussion posts to shuopan_listview_item rows, setting the author, title, time,
 * HTML-rendered content and a read count, and loading an avatar through the Universal Image Loader
 * singleton. A numeric code from getWjs is turned into one of ten bracketed labels. Views are
 * cached in a ViewHolder tag so recycled rows skip the lookups.
 */
package com.drasania.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.ShuopanModel;

import java.util.List;

public class ShuopanAdapter extends BaseAdapter{
	private Context context;
	private List<ShuopanModel.ShuopanDataModel> dataList;
	
	public ShuopanAdapter(Context context,
			List<ShuopanModel.ShuopanDataModel> dataList) {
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
		// The views are looked up only when a row is first inflated. After that the holder is read
		// from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shuopan_listview_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.info_list_item_title);
			holder.time = (TextView)convertView.findViewById(R.id.info_list_item_time);
			holder.fangwenliang = (TextView)convertView.findViewById(R.id.info_list_item_fangwenliang);
			holder.layout = (FrameLayout)convertView.findViewById(R.id.info_frameLayout);
			holder.imageView = (ImageView)convertView.findViewById(R.id.info_item_headPic);
			holder.name = (TextView)convertView.findViewById(R.id.info_item_name);
			holder.wjs = (TextView)convertView.findViewById(R.id.info_item_wjs);
			holder.content = (TextView)convertView.findViewById(R.id.info_list_item_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.name.setText(dataList.get(position).getUsername());
		holder.title.setText(dataList.get(position).getTitle());
		holder.time.setText(dataList.get(position).getTime());
		// The content is parsed as HTML, so any tags in it are shown as styled text instead of
		// appearing literally.
		holder.content.setText(Html.fromHtml(dataList.get(position).getContent()));
		// The hit count sits between a prefix and a suffix, for example 35 gives "阅读: 35次".
		holder.fangwenliang.setText("阅读: "+dataList.get(position).getHits()+"次");
		// Starts loading the avatar for this URL into the row's ImageView. The picture comes from
		// the library after getView has returned.
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageurl(), holder.imageView);
		// getWjs must be a decimal integer string, because Integer.valueOf throws
		// NumberFormatException on null or on text such as "abc". Codes 0 to 9 each set one label.
		// Any other number reaches default and sets nothing, so the view keeps its previous text.
		switch (Integer.valueOf(dataList.get(position).getWjs())) {
		case 0:holder.wjs.setText("【其他】");break;
		case 1:	holder.wjs.setText("【南京】");break;
		case 2:	holder.wjs.setText("【南方】");break;
		case 3:	holder.wjs.setText("【福利特】");break;
		case 4:	holder.wjs.setText("【金马甲】");break;
		case 5:	holder.wjs.setText("【江苏】");break;
		case 6:	holder.wjs.setText("【上海】");break;
		case 7:	holder.wjs.setText("【华夏】");break;
		case 8:	holder.wjs.setText("【中南】");break;
		case 9:	holder.wjs.setText("【海西】");break;
		default:break;
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView time;
		TextView fangwenliang;
		FrameLayout layout;
		ImageView imageView;
		TextView name;
		TextView wjs;
		TextView content;
	}
}
