/*
 * Shows a list of business entries and lets the user delete one from the server. Each row shows
 * three text fields and a delete icon. Tapping the icon opens a shared progress dialog and posts
 * the row's adminid. If the server reports result "0", the row is removed from the list and the
 * view is redrawn. The dialog is closed in onFinish whatever the outcome.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.model.ApiResult;
import com.drasania.model.BusinessModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;

import java.util.List;

public class BusinessAdapter extends BaseAdapter{
	private Context context;
	/**
	 * This is the caller's own list object, not a copy, so a delete here also changes the list the
	 * caller holds.
	 */
	private List<BusinessModel.BusinessDataModel> dataList;
	private ApiResult apiResult;
	private ProgressView dialog;
	public BusinessAdapter(Context context,List<BusinessModel.BusinessDataModel> dataList) {
		this.context = context;
		this.dataList = dataList;
		// One dialog is shared by every row and by every delete request.
		dialog = new ProgressView(context, "删除中...");
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position also serves as its id, so ids shift after a row is removed.
		return arg0;
	}

    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
        ViewHolder holder = null;
        // Inflates a row only when there is no recycled view. A new holder is stored in the view's
        // tag, and a reused view gets its holder back from that tag.
        if (convertView == null) {  
            holder=new ViewHolder();   
            convertView = LayoutInflater.from(context).inflate(R.layout.business_item, null);
            holder.username = (TextView)convertView.findViewById(R.id.business_item_username);
            holder.name = (TextView)convertView.findViewById(R.id.business_item_name);
            holder.phone = (TextView)convertView.findViewById(R.id.business_item_phone);
            holder.del = (ImageView)convertView.findViewById(R.id.business_item_del);
            convertView.setTag(holder);  
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        holder.username.setText(dataList.get(position).getUsername1());
        holder.name.setText(dataList.get(position).getYewuname());
        holder.phone.setText(dataList.get(position).getPhoneNum());
        // The listener is set again on every bind, so a recycled view captures the position of the
        // row it now shows.
        holder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
				initManager(position);
			}
		});
        return convertView;  
    }  
  
    class ViewHolder {  
        TextView username;
        TextView name;
        TextView phone;
        ImageView del;
    } 
    /**
     * Sends the adminid of the row at position. The handler keeps the same position so it knows
     * which row to drop.
     */
    private void initManager(int position) {
		RequestParams params = new RequestParams();
		params.put("adminid", dataList.get(position).getAdminid());
		AsyncHttpClientUtils.post("http://www.service-host.example/androidJson/members/deleteyewu.php?", params, new MyHandler(position));
	}
	
	class MyHandler extends AsyncHttpResponseHandler
	{
		private int position;
		public MyHandler(int position) {
			this.position = position;
		}
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// Only result "0" changes the list. Any other result leaves it unchanged and shows no
			// message.
			if (apiResult.getResult().equals("0")) {
				// Example: with 5 rows, removing position 2 shifts rows 3 and 4 down to 2 and 3.
				// getCount then returns 4 and the redraw shows the shorter list.
				dataList.remove(position);
				notifyDataSetChanged();
			}
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dialog.cancel();
		}
	}
}
