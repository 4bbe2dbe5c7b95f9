/*
 * Shows one user's header (name, fan count, post count) from the SayBarDataModel passed in the
 * "data" extra, then pages that user's posts into an XListView. initManager requests page curPage,
 * and MyHandler either replaces the list for page 1 or appends later pages, then advances curPage.
 * Pull-to-refresh resets curPage to 1. Load-more requests the next page until curPage passes
 * pages. Tapping a row opens PostDeActivity with that post.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PostAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.PostModel;
import com.drasania.model.SayBarModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UrlManager;

import java.util.List;

/**
 * 活跃用户的主页：粉丝数、帖子数和他发表的帖子（分页）
 */
public class LordActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {
	private XListView listView;
	private SayBarModel.SayBarDataModel modelData;
	private List<PostModel.PostDataModel> dataList;
	private PostAdapter adapter;
	/**
	 * curPage is the next page to request, starting at 1. pages is the total page count from the
	 * last reply and stays 0 until a reply arrives.
	 */
	private int curPage = 1, pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lord);
		modelData = (SayBarModel.SayBarDataModel) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.name)).setText(modelData.getUsername1());
		((TextView) findViewById(R.id.lord_fans)).setText("粉丝数 : " + modelData.getFansNum());
		((TextView) findViewById(R.id.lord_postNum)).setText("帖子数 : " + modelData.getPostNum());
		((ImageView) findViewById(R.id.saybar_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.lord_listView);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		initManager();
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("adminid", modelData.getId() + "");
		params.put("pagenow", curPage + "");
		// The params are turned into their query-string text and appended directly to lordpostUrl,
		// so the GET carries adminid and pagenow in the URL itself.
		AsyncHttpClientUtils.get(UrlManager.lordpostUrl + params.toString(), new MyHandler());
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 of 3 loads, curPage is 2, so load-more requests page 2. Once
		// curPage reaches 4, the footer is switched off instead.
		if (curPage <= pages) {
			initManager();
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新头
		Bundle bundle = new Bundle();
		// Subtracting one maps the tapped row onto dataList. The whole post is passed as a
		// Serializable under "data".
		bundle.putSerializable("data", dataList.get(position - 1));
		startActivity(new Intent(getApplicationContext(), PostDeActivity.class).putExtras(bundle));
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Both spinners are stopped first, so the list does not stay in a loading state even
			// when the reply carries no data.
			listView.stopRefresh();
			listView.stopLoadMore();
			PostModel postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			// A reply without data leaves dataList, curPage and pages unchanged.
			if (postModel.getData() == null) {
				return;
			}
			pages = postModel.getPages();
			// For page 1, a new adapter is built over the reply's list, so a refresh discards the
			// old rows. Later pages are added to that same list and the adapter is only notified.
			if (curPage == 1) {
				dataList = postModel.getData();
				adapter = new PostAdapter(LordActivity.this, dataList);
				listView.setAdapter(adapter);
			} else {
				dataList.addAll(postModel.getData());
				adapter.notifyDataSetChanged();
			}
			// Load-more stays on only while pages remain. With pages = 3, it is on after pages 1
			// and 2 and off after page 3.
			listView.setPullLoadEnable(curPage < pages);
			curPage++;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}
