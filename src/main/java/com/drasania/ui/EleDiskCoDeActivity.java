/*
 * Shows one post passed in through the intent, with its author, time, text and image grid, and
 * lists its comments fetched from the server. onCreate binds the views, fills them from the
 * serialized model, then asks for the comments by post id; MyHandler parses the reply and sets the
 * count label and the comment list. Tapping an image opens a pager over the same URL array.
 * Submitting a non-empty comment needs a logged-in admin id; on a "0" result the input is cleared
 * and the comments are loaded again through initManager. modelData is the shared state that every
 * request reads.
 */
package com.drasania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.adapter.CommentAdapter;
import com.drasania.adapter.ImagePagerActivity;
import com.drasania.adapter.ImageUrlAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.MyGridView;
import com.drasania.customview.MyListView;
import com.drasania.model.ApiResult;
import com.drasania.model.EleCoModel;
import com.drasania.model.PostModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

public class EleDiskCoDeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private TextView titles;
	private ImageView headPic;
	private TextView username;
	private TextView time;
	private TextView content;
	private MyGridView gridView;
	private String[] imageStr;
	private ImageUrlAdapter adapter;
	private MyListView listView;
	private PostModel postModel;
	private List<PostModel.PostDataModel> postDataList;
	private TextView commentNum;
	private ImageView back;
	private CommentAdapter postAdapter;
	private ImageView zan;
	private EditText commentTv;
	private TextView submit;

	/**
	 * Set once in getData from the intent extra; initManager and initComment both read its id, so
	 * they must not run before getData.
	 */
	private EleCoModel.EleCoDataModel modelData;
	/**
	 * Written in onClick just before initComment is called, which sends this value as the comment
	 * text.
	 */
	private String commtent;
	private ApiResult apiResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elediskcode);
		
		// Views are bound before getData writes into them, and getData runs before initManager
		// because the request needs modelData's id.
		initview();
		getData();
		
		initManager();
	}
	
	private void initview() {
		titles = (TextView) findViewById(R.id.postde_titles);
		back = (ImageView) findViewById(R.id.postde_back);
		headPic = (ImageView) findViewById(R.id.postlist_item_headPic);
		username = (TextView) findViewById(R.id.postlist_item_username);
		time = (TextView) findViewById(R.id.postlist_item_time);
		content = (TextView) findViewById(R.id.postlist_item_content);
		gridView = (MyGridView) findViewById(R.id.postlist_item_gridview);
		listView = (MyListView) findViewById(R.id.postlist_item_listview);
		zan = (ImageView) findViewById(R.id.elediskcode_zan);
		commentTv = (EditText) findViewById(R.id.elediskcode_comment);
		submit = (TextView) findViewById(R.id.elediskcode_submit);
		commentNum = (TextView) findViewById(R.id.elediskcode_commentNum);
		listView.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	private void getData() {
		// The launching intent must carry this model under "data"; every following line
		// dereferences it.
		modelData = (EleCoModel.EleCoDataModel) getIntent().getSerializableExtra("data");
		titles.setText(modelData.getExchange());
		ImageLoader.getInstance().displayImage(modelData.getImageurl2(), headPic);
		username.setText(modelData.getUsername());
		time.setText(getResources().getString(R.string.fabushijian)+modelData.getTime());
		content.setText(modelData.getContent());
		// Appending a comma does not change the split, because split drops trailing empty strings:
		// "a.jpg,b.jpg" becomes "a.jpg,b.jpg," and splits to ["a.jpg", "b.jpg"].
		imageStr = (modelData.getImageurl()+",").split(",");
		adapter = new ImageUrlAdapter(getApplicationContext(), imageStr);
		gridView.setAdapter(adapter);
	}
	
	private void initManager() {
		RequestParams params = new RequestParams();
		// Comments are keyed by the id of the post taken from the intent model.
		params.put("tieid", modelData.getId());
		AsyncHttpClientUtils.post("http://www.stockapp.example/androidJson/shuoba/pinglungengduo.php?", params, new MyHandler());
	}
	
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			postDataList = postModel.getData();
			// When the reply has no data list, the count label and the comment list keep whatever
			// they showed before.
			if(postDataList != null ) {
				// The count is the number of returned rows followed by a string resource, e.g. 3
				// rows give "3" plus that text.
				commentNum.setText(postDataList.size()+getResources().getString(R.string.tiaopinglun));
				// A new adapter is built on every load, so the reload after posting replaces the
				// whole list.
				postAdapter=new CommentAdapter(getApplicationContext(), postDataList);
				listView.setAdapter(postAdapter);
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
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
		// The grid adapter was built from this same array, so the tapped grid position is also the
		// index of its URL and the pager opens on that image.
		intent.putExtra("image_urls", imageStr);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postde_back:
			finish();
			break;
		case R.id.elediskcode_submit:
			commentTv.clearFocus();
			// Trimmed, so input made only of whitespace is treated as empty and rejected with a
			// toast.
			commtent = commentTv.getText().toString().trim();
			if(TextUtils.isEmpty(commtent)) {
				RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.pinglunweikong), getApplicationContext());
			} else  {
				// A null admin id is treated as not logged in: the login screen opens and nothing
				// is posted, leaving the typed text in place.
				if(MyApplication.getInstance().getAdminid() == null) {
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				}else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(commentTv.getWindowToken(),0);
					initComment();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void initComment() {
		RequestParams params = new RequestParams();
		params.put("tieid", modelData.getId());
		params.put("adminid", MyApplication.getInstance().getAdminid());
		// The post id, the logged-in admin id and the trimmed text are sent together.
		params.put("content", commtent);
		AsyncHttpClientUtils.post("http://www.stockapp.example/androidJson/shuoba/commentPost.php?", params, new MyCommentHandler());
	}
	
	class MyCommentHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// A result of "0" counts as success: the input is cleared, the comment list is fetched
			// again and the server's data text is shown; any other result shows its error message.
			if(apiResult.getResult().equals("0")) {
				commentTv.setText("");
				initManager();
				RemoveDupToastUtil.getInstance().showToast(apiResult.getData(), getApplicationContext());
			} else {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
			}
			
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
			// Only this handler reports network failure to the user; a failed comment load in
			// MyHandler shows nothing.
			RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_chakanwangluo), getApplicationContext());
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
