/*
 * Lists records fetched from the server each time the fragment resumes, and opens a detail screen
 * for a tapped row. onAttach requires the host activity to implement OnArticleSelectedListener,
 * whose getMemberActivity supplies the role and ids that pick the request. MyHandler parses the
 * reply into dataList and binds it to the list, and its onFinish hides the progress dialog that
 * onResume showed.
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
import com.drasania.utils.ProgressView;

import java.util.List;

public class PassFragment extends Fragment implements AdapterView.OnItemClickListener{
	private OnArticleSelectedListener callBack;
	private ProgressView dialog;
	private ListView listView;
	private List<PassModel.PassDataModel> dataList;

	private PassAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			// A host without the listener interface fails as soon as the fragment attaches, rather
			// than later when callBack is first used.
			throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_pass, container, false);
		initview(view);
		// The dialog is made here so it exists before onResume shows it.
		dialog = new ProgressView(getActivity(), "正在加载.....");
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		dialog.show();
		initManager();
	}
	
	private void initManager() {
		RequestParams params=new RequestParams();
		// Type "1" posts the admin id to one endpoint; any other type posts the stored name to
		// another, and both replies go through MyHandler.
		if(callBack.getMemberActivity().type.equals("1")){
			//1为管理员  其他为业务员
			params.put("adminid",callBack.getMemberActivity().adminid);
			AsyncHttpClientUtils.post("http://www.service.example/androidJson/members/Huiyuantongguo.php?", params, new MyHandler());
		}else{	//业务员的情况
			params.put("yewuname",callBack.getMemberActivity().yuwuname);
			AsyncHttpClientUtils.post("http://www.service.example/androidJson/members/yewumy.php?", params, new MyHandler());
		}
	}
	
	private void initview(View view) {
		listView=(ListView) view.findViewById(R.id.pass_listview);
		listView.setOnItemClickListener(this);
	}
	
	//点击列表子项  跳转到用户信息界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes dataList as last set by MyHandler; type 1 is passed along with the
		// row's id.
		startActivity(new Intent(getActivity(), UserMessageActivity.class).putExtra("id",dataList.get(position).getId()).putExtra("type", 1));
	}
	
	//消息处理 
	class MyHandler extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			PassModel model=GsonUtils.parseJsonToBean(content, PassModel.class);
			dataList=model.getData();
			// A reply without data leaves the previous adapter and list in place.
			if (dataList!=null) {
				adapter=new PassAdapter(getActivity(), dataList, 1);
				listView.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after either success or failure, so the dialog closes either way.
			dialog.cancel();
		}
	}
	
	
}
