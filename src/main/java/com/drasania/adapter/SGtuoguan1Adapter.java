/*
 * Fills rows of the activity_sgtuoguan_title layout from a list of models, one model field per
 * TextView. The six views are cached in a ViewHolder tag so that recycled rows skip findViewById.
 * The quantity column shows getJy_danwei, and the getWjs text gets a leading space.
 */
package com.drasania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.SGtuoguanModel;

import java.util.List;

public class SGtuoguan1Adapter extends BaseAdapter{
	private List<SGtuoguanModel.SGtuoguanModels> data;
	private Context context;

	public SGtuoguan1Adapter(List<SGtuoguanModel.SGtuoguanModels> data, Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a row is reused, this new holder is replaced by the one stored in the tag. Only the
		// first branch fills it.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_sgtuoguan_title, null);
			holder.gg_name = (TextView)convertView.findViewById(R.id.sgtg_mingcheng);
			holder.code = (TextView)convertView.findViewById(R.id.sgtg_hao);
			holder.name = (TextView)convertView.findViewById(R.id.sgtg_wenjiaosuo);
			holder.sg_shuliang = (TextView)convertView.findViewById(R.id.sgtg_shuliang);
			holder.sg_danjia = (TextView)convertView.findViewById(R.id.sgtg_danjia);
			holder.time = (TextView)convertView.findViewById(R.id.sgtg_shijian);
			// The tag is what lets the else branch find these views again when the list hands back
			// a recycled row.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every getter is followed by toString(), so a null field in any model throws
		// NullPointerException while the row is bound.
		holder.gg_name.setText(data.get(position).getGg_name().toString());
		holder.code.setText(data.get(position).getCode().toString());
		holder.name.setText(" "+data.get(position).getWjs().toString());
		// The quantity column is filled from getJy_danwei, not from getSg_shuliang.
		holder.sg_shuliang.setText(data.get(position).getJy_danwei().toString());
		// The price is shown with "元" appended, for example 12.5 becomes "12.5元".
		holder.sg_danjia.setText(data.get(position).getSg_danjia().toString()+"元");
		holder.time.setText(data.get(position).getTime().toString());
		return convertView;
	}
	
	class ViewHolder{
		TextView gg_name;
		TextView code;
		TextView name;
		TextView sg_shuliang;
		TextView sg_danjia;
		TextView time;
	}
	
}
