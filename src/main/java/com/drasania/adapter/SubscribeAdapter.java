/*
 * Adapts a list of string-keyed maps to subscribe_item rows. Each map supplies a drawable resource
 * id under "logo" and strings under "title", "diqu", "riqi" and "yuedu". The row views are cached
 * in a ListItem tag so that recycled rows are rebound without new lookups.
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

import java.util.List;
import java.util.Map;

public class SubscribeAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every row that is inflated.
	 */
	private LayoutInflater layoutInflater;
	private List<Map<String, Object>> data;
	private Context context;

	public SubscribeAdapter(Context context,
			List<Map<String, Object>> data) {
		layoutInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {

		return data.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListItem listItem;
		// A fresh row gets its five views looked up once, and the ListItem holding them is kept as
		// its tag for later reuse.
		if (convertView == null) {
			listItem = new ListItem();
			convertView = layoutInflater.inflate(R.layout.subscribe_item, null);
			listItem.logo = (ImageView) convertView
					.findViewById(R.id.subsc_item_img1);
			listItem.title = (TextView) convertView
					.findViewById(R.id.subsc_item_title);
			listItem.diqu = (TextView) convertView.findViewById(R.id.subsc_item_diqu);
			listItem.riqi = (TextView) convertView
					.findViewById(R.id.subsc_item_date);
			listItem.yuedu = (TextView) convertView
					.findViewById(R.id.subsc_item_yuedu);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// The "logo" value must be an Integer resource id, because a null value fails when unboxed
		// and any other type throws ClassCastException. It is set as the background, not as the
		// image source.
		listItem.logo.setBackgroundResource((Integer) data.get(position).get("logo"));
		// Each of these four keys must map to a String or be absent. A value of another type
		// throws ClassCastException.
		listItem.title.setText((String) data.get(position).get("title"));
		listItem.diqu.setText((String) data.get(position).get("diqu"));
		listItem.riqi.setText((String) data.get(position).get("riqi"));
		listItem.yuedu.setText((String) data.get(position).get("yuedu"));
		return convertView;
	}

	/**
	 * Holds one row's five views so getView can rebind them straight from the tag.
	 */
	public final class ListItem {

		public ImageView logo;
		public TextView title;
		public TextView diqu;
		public TextView riqi;
		public TextView yuedu;
	}

}
