/*
 * Binds news entries to list rows in one of two display modes chosen by the id given at
 * construction. In mode 1 a row shows title, time and a read count. In mode 2 it also shows a
 * bracketed exchange label and round logo, chosen from a numeric code each entry carries as text.
 * Any other id sets only title and time.
 */
package com.drasania.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.CircularImage;
import com.drasania.customview.InformationModel;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private Context context;
	private List<InformationModel.InfoDataModel> dataList; // 新闻的数据列表
	/**
	 * Display mode: 1 hides the exchange label and logo, 2 shows them; the value is fixed for the
	 * adapter's lifetime.
	 */
	private int id ;
	public InformationAdapter(Context context,
			List<InformationModel.InfoDataModel> dataList,int id) {
		this.context = context;
		this.dataList = dataList;
		this.id = id;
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
		// A new row is inflated only when no recycled view is given; the holder in its tag carries
		// the child views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.info_listview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.info_list_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.info_list_item_time);
			holder.fangwenliang = (TextView) convertView.findViewById(R.id.info_list_item_fangwenliang);
			holder.layout = (FrameLayout) convertView.findViewById(R.id.info_frameLayout);
			holder.imageView = (CircularImage) convertView.findViewById(R.id.info_item_headPic);
			holder.name = (TextView) convertView.findViewById(R.id.info_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Title and time are set in every mode, before the mode-specific fields.
		holder.title.setText(dataList.get(position).getTitle());
		holder.time.setText(dataList.get(position).getList_time());
		// Mode 1 reads the count from getFangwenlang while mode 2 reads it from getVisit, so the
		// two modes expect differently filled entries.
		if(id == 1)	{
			holder.name.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			holder.fangwenliang.setText("阅读: "+ dataList.get(position).getFangwenlang()+ "次");
		}
		else if(id == 2)	{
			holder.name.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);
			// The exchange code is stored as a string and parsed to an int for the switch; for
			// example "19" selects case 19 and its logo drawable. Codes outside 1 to 22 match no
			// case, leaving the label and image as they were on a recycled row or as the layout
			// defines them on a new one.
			Log.i("aaaa", dataList.get(position).getWjs());
			/* 判断背景图(交易所Logo)及名称 */
			switch (Integer.parseInt(dataList.get(position).getWjs())) {
			case 1:
				holder.name.setText("【南京】");
				holder.imageView.setImageResource(R.drawable.nanjing1);
				break;
			case 2:
				holder.name.setText("【南方】");
				holder.imageView.setImageResource(R.drawable.nanfang1);
				break;
			case 3:
				holder.name.setText("【福利特】");
				holder.imageView.setImageResource(R.drawable.fulite1);
				break;
			case 4:
				holder.name.setText("【金马甲】");
				holder.imageView.setImageResource(R.drawable.jmj1);
				break;
			case 5:
				holder.name.setText("【江苏】");
				holder.imageView.setImageResource(R.drawable.jiangsu1);
				break;		
			case 6:
				holder.name.setText("【上海】");
				holder.imageView.setImageResource(R.drawable.shanghai1);
				break;
			case 7:
				holder.name.setText("【华夏】");
				holder.imageView.setImageResource(R.drawable.huaxia1);
				break;
			case 8:
				holder.name.setText("【中南】");
				holder.imageView.setImageResource(R.drawable.zhongnan1);
				break;
			case 9:
				holder.name.setText("【海西】");
				holder.imageView.setImageResource(R.drawable.haixi1);
				break;
			case 10:
				holder.name.setText("【上海财富】");
				holder.imageView.setImageResource(R.drawable.shanghai2);
				break;
			case 11:
				holder.name.setText("【湖南】");
				holder.imageView.setImageResource(R.drawable.hunan1);
				break;
			case 12:
				holder.name.setText("【华中】");
				holder.imageView.setImageResource(R.drawable.huazhong1);
				break;
			case 13:
				holder.name.setText("【中融】");
				holder.imageView.setImageResource(R.drawable.zhongrong1);
				break;
			case 14:
				holder.name.setText("【中艺】");
				holder.imageView.setImageResource(R.drawable.zhongyi1);
				break;
			case 15:
				holder.name.setText("【天津】");
				holder.imageView.setImageResource(R.drawable.tianjin1);
				break;
			case 16:
				holder.name.setText("【宁夏】");
				holder.imageView.setImageResource(R.drawable.ningxia1);
				break;
			case 17:
				holder.name.setText("【上海聚奇】");
				holder.imageView.setImageResource(R.drawable.juqi1);
				break;
			case 18:
				holder.name.setText("【东北】");
				holder.imageView.setImageResource(R.drawable.dongbei1);
				break;
			case 19:
				holder.name.setText("【e投】");
				holder.imageView.setImageResource(R.drawable.etou);
				break;
			case 20:
				holder.name.setText("【汉唐】");
				holder.imageView.setImageResource(R.drawable.hantang1);
				break;
			case 21:
				holder.name.setText("【河北】");
				holder.imageView.setImageResource(R.drawable.hebei);
				break;
			case 22:
				holder.name.setText("【南宁】");
				holder.imageView.setImageResource(R.drawable.nanning1);
				break;
			}
			
			// The read count is written after the switch, so it is set even when the code matched
			// no case.
			holder.fangwenliang.setText("阅读: "+ dataList.get(position).getVisit()+ "次");
		}

		return convertView;
	}

	/**
	 * Caches the row's child views; layout is the frame wrapping the circular logo and is hidden
	 * together with the name in mode 1.
	 */
	class ViewHolder {
		TextView time;					// 发表时间
		TextView fangwenliang;			// 访问量
		TextView title;					// 新闻标题
		TextView name;					// 交易所名称(【文交所】)
		CircularImage imageView;					// 新闻所属交易所Logo
		FrameLayout layout;
	}
}
