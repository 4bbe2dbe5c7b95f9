/*
 * Shows a list of posts. Each row has an avatar, name, date, HTML content, an optional image grid
 * and a nested comment list. Every bind starts a request for that post's comments. The row's list
 * view is tagged with the post id, so a reply that arrives after the view has been recycled for
 * another post is ignored. Tapping an image opens a pager over all of that post's image URLs.
 * Tapping comment opens login when there is no adminid, or EleCoActivity with the post id
 * otherwise.
 */
package com.drasania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.application.MyApplication;
import com.drasania.customview.MyGridView;
import com.drasania.customview.MyListView;
import com.drasania.customview.PostComModel;
import com.drasania.customview.TimeTextView;
import com.drasania.model.EleCoModel;
import com.drasania.ui.LoginActivity;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCoAdapter extends BaseAdapter {
	private Context context;
	private List<EleCoModel.EleCoDataModel> dataList;
	private ImageUrlAdapter adapter;
	private List<PostComModel.PostComDataModel> postComDataList;
	private PostCommentAdapter commentAdapter;
	private PostComModel model;
	/**
	 * Mode 1 limits the list to at most three rows. Any other value shows every post.
	 */
	private int mode;

	public EleCoAdapter(Context context, List<EleCoModel.EleCoDataModel> dataList, int mode) {
		this.context = context;
		this.dataList = dataList;
		this.mode = mode;
	}
	@Override
	public int getCount() {
		// Example: in mode 1, 10 posts give 3 rows and 2 posts give 2 rows.
		if (mode == 1) {
			return Math.min(3, dataList.size());
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View vConvertView, ViewGroup arg2) {
		ViewHolder holder;
		if (vConvertView == null) {
			holder = new ViewHolder();
			vConvertView = LayoutInflater.from(context).inflate(R.layout.eleco_item, null);
			holder.ll = (LinearLayout)vConvertView.findViewById(R.id.eleco_item);
			holder.headPic = (ImageView)vConvertView.findViewById(R.id.postlist_item_headPic);
			holder.username = (TextView)vConvertView.findViewById(R.id.postlist_item_username);
			holder.time = (TextView)vConvertView.findViewById(R.id.postlist_item_time);
			holder.comment = (TextView)vConvertView.findViewById(R.id.postlist_item_comment);
			holder.content = (TextView)vConvertView.findViewById(R.id.postlist_item_content);
			holder.gridView = (MyGridView)vConvertView.findViewById(R.id.postlist_item_gridview);
			holder.listview = (MyListView)vConvertView.findViewById(R.id.postlist_item_listview);
			holder.timeTextView = (TimeTextView)vConvertView.findViewById(R.id.postlist_item_timetextview);
			vConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) vConvertView.getTag();
		}
		// The tag is set before the request starts. The handler compares it with its own id to
		// tell whether this view still shows the same post.
		holder.listview.setTag(dataList.get(position).getId());
		// Runs on every bind, so scrolling a row back into view fetches its comments again.
		initPostComment(holder.listview, dataList.get(position).getId(), position);
		ImageLoader.getInstance().displayImage(dataList.get(position).getImageurl2(), holder.headPic);
		holder.username.setText(dataList.get(position).getUsername());
		// Shows only the first ten characters of the time string. The string must be at least that
		// long, or substring throws.
		holder.time.setText(context.getResources().getString(R.string.pinglunshijian) + dataList.get(position).getTime().substring(0,10));
		holder.content.setText(Html.fromHtml(dataList.get(position).getContent()));
		if (dataList.get(position).getImageurl() != null) {
			holder.gridView.setVisibility(View.VISIBLE);
			// String.split drops trailing empty strings, so "a.jpg,b.jpg" becomes "a.jpg,b.jpg,"
			// and then ["a.jpg", "b.jpg"].
			final String[] imageStr = (dataList.get(position).getImageurl() + ",").split(",");
			// The adapter field is replaced on each bind, and each grid keeps the adapter it was
			// given here.
			adapter = new ImageUrlAdapter(context, imageStr);
			holder.gridView.setAdapter(adapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the index of the tapped cell, so the pager opens at that image
					// within the full URL array.
					imageBrower(arg2, imageStr);
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		holder.comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null adminid means no logged-in user, so the user goes to login instead of the
				// comment screen.
				if (MyApplication.getInstance().getAdminid() == null) {
					Intent intent = new Intent(context,LoginActivity.class);
					// startActivity needs this flag when the context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context,EleCoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// EleCoActivity reads this extra and sends it as the post id.
					intent.putExtra("tieid", dataList.get(position).getId());
					context.startActivity(intent);
				}
			}
		});
		return vConvertView;
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public void initPostComment(MyListView listView,String id,int position) {
		RequestParams params = new RequestParams();
		params.put("tieid", id);
		// The parameters are added to the URL as a query string, because this is a GET request.
		AsyncHttpClientUtils.get("http://www.service-host.example/androidJson/shuoba/PostId.php?" + params.toString(), new MypostComHandler(id,listView,position));
	}
	class MypostComHandler extends AsyncHttpResponseHandler
	{
		private String id;
		private MyListView listView;
		private int position;
		public MypostComHandler(String id,MyListView listView,int position) {
			this.id = id;
			this.listView = listView;
			this.position = position;
			// Each new handler replaces the adapter-wide list with an empty one. onSuccess then
			// overwrites it with the parsed data.
			postComDataList = new ArrayList<PostComModel.PostComDataModel>();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Example: a view bound to post "12" is recycled for post "30" before the reply for
			// "12" arrives. The tag "30" does not match "12", so that reply is dropped.
			if (!id.equals(listView.getTag())) {
				return;
			}
			model = GsonUtils.parseJsonToBean(content, PostComModel.class);
			postComDataList = model.getData();
			// A null data list hides the comment area for this row.
			if (postComDataList != null) {
				listView.setVisibility(View.VISIBLE);
				commentAdapter = new PostCommentAdapter(context, postComDataList,id,position);
				listView.setAdapter(commentAdapter);
			} else {
				listView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	class ViewHolder {
		private LinearLayout ll;
		ImageView headPic;
		TextView username;
		TextView comment;
		TextView time;
		TextView content;
		MyGridView gridView;
		MyListView listview;
		TimeTextView timeTextView;
	}
}
