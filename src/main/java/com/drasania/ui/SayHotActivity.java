/*
 * Shows one hot topic's posts as a paged list with pull-to-refresh and pull-to-load-more. The
 * topic arrives as a serialized "data" extra; its hot-topic id drives every request to the
 * post-list endpoint, with a fixed typeid of 2 and a page number taken from curPage. MyPostHandler
 * handles the first page and refreshes by replacing the adapter, while MyNextPostHandler appends
 * later pages to the same list. Both handlers advance curPage after a reply with data and turn
 * load-more off once the last page is reached.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PostAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.XListView;
import com.drasania.model.PostModel;
import com.drasania.model.SayBarModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class SayHotActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.XListViewListener {
	private TextView title;
	/**
	 * Next page to request, 1-based; it is reset to 1 on refresh and advanced after each reply
	 * that carries data.
	 */
	private int curPage = 1;
	/**
	 * Latest parsed reply, overwritten by both handlers; onLoadMore reads its page count.
	 */
	private PostModel postModel;
	/**
	 * Backing list shared with postAdapter; load-more appends into it and item clicks index into
	 * it.
	 */
	private List<PostModel.PostDataModel> postDataList;
	private PostAdapter postAdapter;
	private XListView listView;
	private ImageView back;
	private ImageView write;
	/**
	 * Topic passed in by the caller; its name is the title and its hot-topic id is the request
	 * "type".
	 */
	public SayBarModel.SayBarDataModel modelData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saybarhot);
		// Order matters: getData writes into title, so the views must exist first, and initManager
		// reads modelData, so it must run after getData.
		initview();
		getData();
		initManager();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.saybarexchange_title);
		back = (ImageView) findViewById(R.id.saybarexchange_back);
		write = (ImageView) findViewById(R.id.saybarexchange_write);
		listView = (XListView) findViewById(R.id.saybarhot_listView);
		back.setOnClickListener(this);
		write.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Load-more threshold and offset ratio settings passed straight to the custom XListView.
		listView.setPULL_LOAD_MORE_DELTA(10);
		listView.setOFFSET_RADIO(3);
		listView.setXListViewListener(this);
	}
	/**
	 * 从intent中获取数据
	 */
	private void getData(){
		// A missing "data" extra leaves modelData null, and the next line would then throw.
		modelData  = (SayBarModel.SayBarDataModel) getIntent().getSerializableExtra("data");
		title.setText(modelData.getName());
	}
	/**
	 * 获取网络数据
	 */
	private void initManager() {
		RequestParams params = new RequestParams();
		// The id is turned into a string with + "" because the parameters are sent as text.
		params.put("type", modelData.getHottopicid()+"");
				params.put("typeid", "2");
				params.put("pagenow", curPage+"");
		AsyncHttpClientUtils.get("http://api.example/androidJson/shuoba/postList.php?"
				+ params.toString(), new MyPostHandler());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.saybarexchange_back:
			this.finish();
			break;
		case R.id.saybarexchange_write://发表
			// A null admin id is taken as not logged in, so the user is sent to LoginActivity
			// instead of the writing screen.
			if(MyApplication.getInstance().getAdminid()==null){
				Toast.makeText(this, getResources().getString(R.string.bm_qingxiandenglu), Toast.LENGTH_SHORT).show();
				Intent  intent=new Intent(SayHotActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
			// Passes the topic name, its id as "type" and typeid "2", matching the parameters this
			// screen uses to list posts.
			startActivity(new Intent(getApplicationContext(),WritePostActivity.class).putExtra("exchangename", modelData.getName()).putExtra("type", modelData.getHottopicid()+"").putExtra("typeid", "2"));
			}
			break;
		default:
			break;
		}
	}

	class MyPostHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopLoadMore();
			listView.setRefreshTime();
			// The reply is parsed into PostModel; when that yields null, the adapter and paging
			// are left as they were.
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			if (postModel != null) {//有数据
				listView.stopRefreshResult("刷新成功", 500);
				postDataList = postModel.getData();
				if(postDataList!= null){//有数据
						//判断总页数与当前页的
					if (curPage == postModel.getPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					curPage++;// 加载当前页+1
					
					// A fresh adapter is built on each first-page reply, so a refresh replaces the
					// old rows rather than adding to them.
					postAdapter = new PostAdapter(getApplicationContext(),
							postDataList);
					listView.setAdapter(postAdapter);
					
				}else{
					// A reply without a data list clears the shown list.
					listView.setAdapter(null);
				}
				

			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
			Toast.makeText(SayHotActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		//跳到详情页
		Intent intent = new Intent(getApplicationContext(),PostDeActivity.class);
		Bundle bundle = new Bundle();
		// The index is shifted down by one, so list position 1 maps to the first element of
		// postDataList.
		bundle.putSerializable("data", postDataList.get(position-1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Starting again at page 1 makes the reply go through MyPostHandler, which rebuilds the
		// list and re-enables paging.
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// postModel holds the last reply; with none yet (or an unreadable one) there is nothing to
		// page through. curPage already names the next page: with 3 pages, curPage 4 means
		// everything is loaded.
		if (postModel == null) {
			listView.stopLoadMore();
			return;
		}
		if (curPage <= postModel.getPages()){
			initNextPostManager();
		}else{
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 加载下一页数据
	 */
	private void initNextPostManager() {
		// Builds the same request as initManager, but the reply goes to the appending handler.
		RequestParams params = new RequestParams();
		params.put("type", modelData.getHottopicid()+"");
				params.put("typeid", "2");
				params.put("pagenow", curPage+"");
		AsyncHttpClientUtils.get("http://api.example/androidJson/shuoba/postList.php?"
				+ params.toString(), new MyNextPostHandler());
	}

	class MyNextPostHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopRefresh();
			listView.setRefreshTime();
			// postModel now holds this page's reply, so the next onLoadMore compares against its
			// page count.
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			if (postModel != null) {//有数据
				listView.stopLoadMoreResult("加载成功", 2000);
				List<PostModel.PostDataModel> nextdataList = postModel.getData();
				if(nextdataList!= null){//有数据
					// Appends to the list that the existing adapter already holds, so notifying it
					// is enough; this depends on a first-page load having created postAdapter.
					postDataList.addAll(nextdataList);
					postAdapter.notifyDataSetChanged();
						//判断总页数与当前页的
					if (curPage == postModel.getPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					curPage++;// 加载当前页+1
				}
				
			}else{
				listView.stopRefreshResult("加载失败", 2000);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
			Toast.makeText(SayHotActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
	
}
