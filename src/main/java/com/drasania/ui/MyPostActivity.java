/*
 * Shows the posts the current admin has authored, with a loading indicator while the request runs.
 * initview looks up the header, list and progress bar and shows the bar, then initManager posts
 * the admin id to the my-post endpoint. MyHandler parses the JSON into PostModel and binds a
 * PostAdapter when the data list is non-null. It hides the bar on both success and failure;
 * failure also shows a short network error toast. Row taps pass the tapped PostDataModel to
 * PostDeActivity.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PostAdapter;
import com.drasania.application.MyApplication;
import com.drasania.model.PersonModel;
import com.drasania.model.PostModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class MyPostActivity extends BaseActivity implements OnItemClickListener,OnClickListener{

	private ImageView back;
	private TextView  title ;
	private TextView  share ;
	private ListView listView;
	
	private PostAdapter postAdapter;
	private PostModel postModel;
	private List<PostModel.PostDataModel> postDataList;
	private PersonModel.PersonDataModel model;
	/**
	 * Made visible in initview and hidden by either outcome of the request, so while shown it
	 * marks an unfinished load.
	 */
	private ProgressBar load_progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypost);
		initview();
		initManager();
	}

	private void initManager() {	
		RequestParams params=new RequestParams();
		// The admin id is the only parameter; MyHandler gets the reply asynchronously.
		params.put("adminid", MyApplication.getInstance().getAdminid());
		AsyncHttpClientUtils.post("http://www.app-backend.example/androidJson/shuoba/myPost.php?", params, new MyHandler());
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.about_back);
		title = (TextView) findViewById(R.id.about_title);
		share = (TextView) findViewById(R.id.about_share);
		load_progressBar=(ProgressBar)findViewById(R.id.load_progressBar);
		load_progressBar.setVisibility(View.VISIBLE);
		title.setText("我的主贴");
		share.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.mypost_listView);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getApplicationContext(), PostDeActivity.class);
		Bundle bundles=new Bundle();
		// Key "data" carries the row's model; position indexes the same list the adapter displays.
		bundles.putSerializable("data", postDataList.get(position));
		Toast.makeText(getApplicationContext(),postDataList.get(position).getAdminid(),Toast.LENGTH_SHORT).show();
		
		intent.putExtras(bundles);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;

		default:
			break;
		}
	}
	class MyHandler extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			postDataList = postModel.getData();
			if (postDataList != null) {
				postAdapter=new PostAdapter(getApplicationContext(), postDataList);
				listView.setAdapter(postAdapter);
			}
			// Runs after the null check, so the bar is hidden even when no data came back.
			load_progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Hidden here too, since onSuccess does not run on failure.
			load_progressBar.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
