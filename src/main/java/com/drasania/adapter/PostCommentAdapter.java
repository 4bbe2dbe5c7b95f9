/*
 * Shows second-level replies under a comment as "author：content" lines and makes each line a
 * shortcut for replying. A click reads the stored login id from MyApplication: when there is none
 * it opens LoginActivity, otherwise it opens EleCoActivity with the constructor's id as the
 * "tieid" extra. That id is shared by all rows, so every line leads to a reply to the same
 * comment.
 */
package com.drasania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.customview.PostComModel;
import com.drasania.ui.LoginActivity;

import java.util.List;

/**
 * 评论下的二级评论（二评）：“评论人：内容”。点一行回复这条评论（id 为评论的 tieid），未登录先去登录。
 */
public class PostCommentAdapter extends BaseAdapter {
	private Context context;
	private List<PostComModel.PostComDataModel> dataList;
	private String id;

	public PostCommentAdapter(Context context, List<PostComModel.PostComDataModel> dataList, String id, int position) {
		this.context = context;
		this.dataList = dataList;
		this.id = id;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.postlist_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Author and content are joined with a full-width colon in one TextView.
		holder.name.setText(dataList.get(i).getUsername() + "：" + dataList.get(i).getContent());
		// A new listener is set on every bind, replacing the one a recycled row carried.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// getAdminid returns null when no id has been saved in preferences.
				if (MyApplication.getInstance().getAdminid() == null) {
					intent = new Intent(context, LoginActivity.class);
				} else {
					intent = new Intent(context, EleCoActivity.class);
					intent.putExtra("tieid", id);
				}
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
				// such as the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
