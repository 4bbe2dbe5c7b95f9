/*
 * Lists the members whose review did not pass and reloads the list each time the fragment resumes.
 * The host activity must implement OnArticleSelectedListener. Its getMemberActivity() supplies
 * type, adminid and yuwuname, which choose between two endpoints. The reply is parsed into
 * PassModel and shown through PassAdapter in mode 2. Tapping a row opens UserMessageActivity with
 * that member's id and type 2.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PassAdapter;
import com.drasania.customview.PassModel;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UrlManager;

import java.util.List;

/**
 * 会员管理的"未通过审核"页，与PassFragment对应；点开用户可审核（UserMessageActivity type 2）
 */
public class NopassFragment extends Fragment implements AdapterView.OnItemClickListener {
	private OnArticleSelectedListener callBack;
	private ListView listView;
	private List<PassModel.PassDataModel> dataList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement
		// OnArticleSelectedListener, so this fragment only works inside such an activity.
		callBack = (OnArticleSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pass, container, false);
		listView = (ListView) view.findViewById(R.id.pass_listview);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		// Type "1" posts adminid to membernoPassUrl. Any other type posts yuwuname under key
		// yewuname to yewumenomberPassUrl.
		if (callBack.getMemberActivity().type.equals("1")) {
			// 1为管理员，其他为业务员
			params.put("adminid", callBack.getMemberActivity().adminid);
			AsyncHttpClientUtils.post(UrlManager.membernoPassUrl, params, new MyHandler());
		} else {
			params.put("yewuname", callBack.getMemberActivity().yuwuname);
			AsyncHttpClientUtils.post(UrlManager.yewumenomberPassUrl, params, new MyHandler());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes dataList directly because this plain ListView has no header row.
		// dataList holds the list from the last successful reply.
		startActivity(new Intent(getActivity(), UserMessageActivity.class).putExtra("id", dataList.get(position).getId()).putExtra("type", 2));
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			dataList = GsonUtils.parseJsonToBean(content, PassModel.class).getData();
			// A reply with no data keeps whatever adapter is already on the list.
			if (dataList != null) {
				listView.setAdapter(new PassAdapter(getActivity(), dataList, 2));
			}
		}
	}
}
