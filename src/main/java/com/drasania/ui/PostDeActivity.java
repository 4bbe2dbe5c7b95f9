/*
 * Shows one stock-forum post passed in through the Intent as a serialized model, along with its
 * comments, counters and images, and handles reply, praise, collect and share actions. onCreate
 * binds the views, fills them from the post, then starts async POSTs for the comment list, the
 * read count and the collect state. Each response arrives in an inner AsyncHttpResponseHandler
 * that updates the shared fields: modelData for counts and praise state, flag for collect state,
 * apiResult for the last parsed reply. An optional index banner, built from extras, opens a quote
 * screen for a code and type fetched from the server.
 */
package com.drasania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.drasania.model.PostModel;
import com.drasania.model.TypeListModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.Untilly;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//帖子详情
public class PostDeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView back;
	private TextView title;
	private TextView titles;
	private ImageView headPic;
	private TextView userName;
	private TextView publishTime; //发布时间
	private TextView saybarName;
	private TextView repeatNum;
	private TextView replyNum;
	private TextView readNum;
	private TextView content; //帖子内容
	private TextView replyBt;
	private TextView repeatBt;
	private MyGridView gridView;
	private ImageUrlAdapter adapter;
	/**
	 * Image URLs split from the post's comma-separated image field; the grid adapter and the
	 * full-screen pager both read this same array.
	 */
	private String[] imageStr;
	private MyListView listView;
	private CommentAdapter postAdapter; //评论适配器
	/**
	 * Rows of the comment list; replaced wholesale each time the comment request succeeds, never
	 * appended to.
	 */
	private List<PostModel.PostDataModel>postDataList;  //评论数据集合
	private PostModel postModel;  //解析后的评论数据
	/**
	 * The post being shown, taken from the "data" extra in getData. Every request reads its id,
	 * and the praise and comment handlers change its counters in place, so the values on screen
	 * follow this object rather than the server.
	 */
	private PostModel.PostDataModel modelData;  //当前帖子的数据
	private LinearLayout repeatLayout; //分享
	private LinearLayout replyLayout;
	private LinearLayout praiseLayout; //praise
	private LinearLayout collLayout; //收藏
	private TextView bpraiseNum; 
	private TextView brepeatNum;
	private TextView breplyNum;
	private PopupWindow popupWindow; //弹出回复
	private EditText nickEt;
	private ImageView bpraiseIv;
	/**
	 * Whether the post is currently collected. It starts false, is set by MyIsCollHandler from the
	 * server, picks the endpoint in initCollManager, and is flipped by MyCollHandler on success.
	 */
	private boolean flag;
	/**
	 * Last parsed server reply; each handler overwrites it before reading it, so it holds no state
	 * between requests.
	 */
	private ApiResult apiResult;
	
	
	//指数相关
	private LinearLayout shuobas_xianyin;
	private TextView wenjiaosuos_shuoba;
	private TextView zhishus_shuoba;
	
	/**
	 * Code and type come from the extras and are sent as-is when the index banner is tapped.
	 */
	private String code; //股票代码
	private String type; //指数类型
	private List<TypeListModel.TypeListDataModel>dataLists; //股票信息集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postde);
		shuobas_xianyin = (LinearLayout) findViewById(R.id.shuobas_xianyin);
		wenjiaosuos_shuoba = (TextView) findViewById(R.id.wenjiaosuos_shuoba);
		zhishus_shuoba = (TextView) findViewById(R.id.zhishus_shuoba);
		// The extras are read without a null check, so callers must start this screen with a
		// Bundle of extras.
		Bundle bundle = getIntent().getExtras();
		String wenjiaosuo=bundle.getString("wenjiaosuo");
		String zhishu=bundle.getString("zhishu");
		code=bundle.getString("code");
		type=bundle.getString("type");
		// The banner stays in its layout-default visibility unless wenjiaosuo is non-null and
		// non-empty; zhishu is shown next to it without its own check.
		if ((wenjiaosuo!=null)&&(!"".equals(wenjiaosuo))) {
			shuobas_xianyin.setVisibility(View.VISIBLE);
			wenjiaosuos_shuoba.setText(wenjiaosuo);
			zhishus_shuoba.setText(zhishu);
		}
		// Tapping the banner posts code and type; MyHandlers parses the reply and opens the detail
		// screen for the last entry returned.
		shuobas_xianyin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				RequestParams params2 = new RequestParams();
				params2.put("code", code);
				params2.put("type", type);
				AsyncHttpClientUtils.post("http://www.stockbar.example/appjson/shuoba/qiuqiu.php",params2, new MyHandlers());
								
			}
		});
		// Order matters: initview must bind the views before getData writes into them, and getData
		// must set modelData before the request methods read its id. initPop has to run before the
		// reply button can show the popup.
		initview();
		getData();
		initPop();
		initManager();
		initReadNum();
		initIsCollManager();
	}

	private void initIsCollManager(){
		RequestParams params = new RequestParams();
		// The username may be whatever MyApplication holds; the answer only sets flag and changes
		// nothing on screen.
		params.put("tieid", modelData.getId());
		params.put("username1", MyApplication.getInstance().getUserName());
		//是否收藏
		AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/collection.php?", params,new MyIsCollHandler());
	}
	
	private void initReadNum(){
		RequestParams params = new RequestParams();
		// Sent on every creation of this screen, so reopening the post counts as another read; the
		// reply is ignored by ReadHandler.
		params.put("Id", modelData.getId());
		//阅读数量(每进入一次加1)
		AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/Readingtimes.php?", params,new ReadHandler());
	}
	
	private void getData() {
		// Only the "data" extra is read here; the counters below show its values from when the
		// caller built it, not fresh ones from the server.
		modelData =(PostModel.PostDataModel) getIntent().getSerializableExtra("data");
		titles.setText(modelData.getExchange());
		String tupian=modelData.getImageurl2().toString();
		ImageLoader.getInstance().displayImage(tupian, headPic);
		// Any viptype other than "0" gets the first colour; exactly "0" gets the second. A null
		// viptype would throw here.
		if(!modelData.getViptype().equals("0")){
			userName.setTextColor(getResources().getColor(R.color.huangse));
		}else{
			userName.setTextColor(getResources().getColor(R.color.lanse));
		}
		userName.setText(modelData.getUsername());
		publishTime.setText("发布时间: "+modelData.getTime());
		saybarName.setText(modelData.getExchange());
		// Html.fromHtml renders the font tag, so only the number is coloured; for example a count
		// of 7 shows as the label followed by a red 7.
		repeatNum.setText(Html.fromHtml("转发: <font color=#cb0101>"+modelData.getNumber()+"</font>"));
		replyNum.setText(Html.fromHtml("回复: <font color=#cb0101>"+modelData.getCommentnumber()+"</font>"));
		readNum.setText(Html.fromHtml("阅读: <font color=#cb0101>"+modelData.getReadNum()+"</font>"));
		replyBt.setText(Html.fromHtml("<font color=#cb0101>"+modelData.getCommentnumber()+"</font>条评论"));
		repeatBt.setText(Html.fromHtml("<font color=#cb0101>"+modelData.getNumber()+"</font>条转发"));
		content.setText(modelData.getContent());
		//设置图片
		if(modelData.getImageurl()==null){
			gridView.setVisibility(View.GONE);
		}
		// Appending a comma makes one URL and a list parse alike: "a.jpg" becomes "a.jpg," and
		// splits to ["a.jpg"], while "a.jpg,b.jpg" becomes two entries, because split drops
		// trailing empty strings.
		imageStr= (modelData.getImageurl()+",").split(",");
		adapter = new ImageUrlAdapter(getApplicationContext(),imageStr);
		gridView.setAdapter(adapter);
		// An isPraise of "0" means not yet praised and shows the plain icon; any other value shows
		// the highlighted icon. MyPraiseHandler keeps this field in step after each toggle.
		if(modelData.getIsPraise().equals("0")){
			bpraiseIv.setImageDrawable(getResources().getDrawable(R.drawable.zan_icon));
		}else{
			bpraiseIv.setImageDrawable(getResources().getDrawable(R.drawable.zan_hover_icon));
		}
		// The bottom praise counter shows times, the same value the praise handler raises or
		// lowers by one.
		bpraiseNum.setText(modelData.getTimes() + "");
	}

	private void initview() {
		titles = (TextView) findViewById(R.id.postde_titles);
		back =  (ImageView) findViewById(R.id.postde_back);
		headPic = (ImageView) findViewById(R.id.postde_headPicImg);
		userName = (TextView) findViewById(R.id.postde_userName);
		publishTime = (TextView) findViewById(R.id.postde_time);
		saybarName = (TextView) findViewById(R.id.postde_name);
		repeatNum = (TextView) findViewById(R.id.postde_preateNum);
		replyNum = (TextView) findViewById(R.id.postde_replyNum);
		readNum = (TextView) findViewById(R.id.postde_readNum);
		content = (TextView) findViewById(R.id.postde_content);
		replyBt = (TextView) findViewById(R.id.postde_replyBt);
		repeatBt = (TextView) findViewById(R.id.postde_repeatBt);
		listView = (MyListView) findViewById(R.id.postde_listView);
		gridView = (MyGridView) findViewById(R.id.postde_imageGridview);
		repeatLayout = (LinearLayout) findViewById(R.id.postde_share);
		replyLayout = (LinearLayout) findViewById(R.id.postde_replyLayout);
		praiseLayout = (LinearLayout) findViewById(R.id.postde_praiseLayout);
		collLayout   = (LinearLayout) findViewById(R.id.postde_collLayout);
		bpraiseNum = (TextView) findViewById(R.id.postde_bottom_praiseNum);
		brepeatNum = (TextView) findViewById(R.id.postde_bottom_repeatNum);
		breplyNum  = (TextView) findViewById(R.id.postde_bottom_replyNum);
		bpraiseIv  = (ImageView) findViewById(R.id.postde_bottom_praiseIv);
		// The four action layouts share this activity's onClick, which sends unlogged users to
		// login first; the grid uses onItemClick.
		repeatLayout.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		collLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		// Back gets its own listener, so it finishes the screen without the login check in
		// onClick.
		back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// Only the post id is sent; MyHandler rebuilds the whole list from the reply. This also
		// runs again after each successful comment.
		params.put("tieid", modelData.getId());
		//获取全部评论
		AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/commentList.php?", params,new MyHandler());
	}

	@Override
	public void onClick(View v) {
		// A null admin id means no login: every action here opens LoginActivity instead and does
		// nothing else.
		if(MyApplication.getInstance().getAdminid()==null){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			switch(v.getId()){
			case R.id.postde_back:
				finish();
				break;
			case R.id.postde_share:
				// Share titles are capped at 30 characters: a 45-character post is cut to its
				// first 30, while a 30-character one is passed whole.
				if(modelData.getContent().length()>30){
					showShare(true, null, modelData.getContent().substring(0, 30), modelData.getImageurl2().toString(),"http://www.stockbar.example/phonetest/speak_info.php?Id="+modelData.getId());
				}else{
					showShare(true, null, modelData.getContent(), modelData.getImageurl2().toString(),"http://www.stockbar.example/phonetest/speak_info.php?Id="+modelData.getId());
				}
				break;
			case R.id.postde_replyLayout:
				// The popup is anchored to the bottom of the root view postde; focus is then
				// forced onto the text field and the keyboard toggled so typing can start at once.
				popupWindow.showAtLocation((View) findViewById(R.id.postde),Gravity.BOTTOM, 0, 0);
				nickEt.setFocusable(true);
			    nickEt.setFocusableInTouchMode(true);
			    nickEt.requestFocus();
				// 自动弹出键盘
				InputMethodManager imm = (InputMethodManager) nickEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.postde_praiseLayout:
				RequestParams params = new RequestParams();
				params.put("username1", MyApplication.getInstance().getUserName());
				params.put("adminid", MyApplication.getInstance().getAdminid());
				params.put("Id", modelData.getId());
				// The endpoint follows the current praise state: "0" sends a praise, anything else
				// a removal. Both replies go to MyPraiseHandler, which flips the state only on
				// success.
				if(modelData.getIsPraise().equals("0")){
					//赞
					AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/praisePost.php?", params,new MyPraiseHandler());
				}else{
					//取消赞
					AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/myPraise.php?", params,new MyPraiseHandler());
				}	
				break;
			case R.id.postde_collLayout:
				initCollManager();
				break;
				
		}
	}
	}

	//分享
	private void showShare(boolean silent, String platform, String title, String headUrl, String shareUrl) {
		// silent and platform are passed straight to OnekeyShare; a null platform leaves it unset,
		// so the platform is not fixed. The post's image URL goes out as the share image and the
		// post page URL as every link field.
		final OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getResources().getString(R.string.etou));
		// 短信
		oks.setAddress("12345678901");
		// 标题
		oks.setTitle(title);
		oks.setTitleUrl(shareUrl);
		oks.setText(getResources().getString(R.string.xiazaietou));
		oks.setImageUrl(headUrl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);
		oks.setVenueDescription("This is a beautiful place!");
		// 设置纬度，否则foursquare无法签到
		oks.setLatitude(23.056082f);
		// 设置经度，否则foursquare无法签到
		oks.setLongitude(113.385711f);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(getApplicationContext());
		
	}

	//弹出回复并显示回复框
		private void initPop() {
			// The popup is built once and reused; nickEt keeps its text between openings because
			// nothing clears it.
			View nickView = LayoutInflater.from(this).inflate(R.layout.nickdialog, null);
			nickEt = (EditText) nickView.findViewById(R.id.nickdialog_nickName);
			nickEt.setMinLines(3);
			TextView title = (TextView) nickView.findViewById(R.id.nickdialog_title);
			title.setText("请输入评论内容");
			TextView cancleTv = (TextView) nickView.findViewById(R.id.nickdialog_cancle);
			TextView okTv = (TextView) nickView.findViewById(R.id.nickdialog_ok);
			nickView.setFocusable(true);
			nickView.setFocusableInTouchMode(true);
			// Full width, content height, focusable so the EditText inside can take keyboard
			// input; ADJUST_RESIZE lets the window resize when the keyboard appears.
			popupWindow = new PopupWindow(nickView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			cancleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel drops focus, closes the popup and hides the keyboard, leaving the
					// typed text in place.
					nickEt.clearFocus();
					popupWindow.dismiss();
					InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imms.hideSoftInputFromWindow(nickEt.getWindowToken(),0);
				}
			});
			okTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK closes the popup and posts the text at once; the text is trimmed but not
					// checked for being empty.
					popupWindow.dismiss();
					initRepeat();
				}
			});
		}
		
		//收藏
		private void initCollManager() {
			RequestParams params = new RequestParams();
			params.put("username1", MyApplication.getInstance().getUserName());
			params.put("adminid", MyApplication.getInstance().getAdminid());
			params.put("Id", modelData.getId());
			// The endpoint depends on flag as last known: true sends the removal request, false
			// the add request. If the state request has not answered yet, flag is still false and
			// an add is sent.
			if(flag){
				//取消收藏
				AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/Nocollect.php?", params,new MyCollHandler());
			}else{
				AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/collect.php?", params,new MyCollHandler());
			}
			
		}
		
		
		private void initRepeat() {
			RequestParams params   = new RequestParams();
			params.put("tieid",     modelData.getId());
			params.put("adminid",   MyApplication.getInstance().getAdminid());
			// Leading and trailing whitespace is removed before sending; the reply goes to
			// MyCommentHandler.
			params.put("content",   nickEt.getText().toString().trim());
			//评论
			AsyncHttpClientUtils.post("http://www.stockbar.example/androidJson/shuoba/commentPost.php?", params,new MyCommentHandler());
		}

		/**
		 * Handles the full comment list. On success the JSON is mapped to PostModel and, when its
		 * data is non-null, a new adapter replaces the old one.
		 */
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
				if(postDataList!=null){
					postAdapter = new CommentAdapter(getApplicationContext(),postDataList);
					listView.setAdapter(postAdapter);
					// The list's height is then set from its rows by the helper, which is called
					// after the adapter is in place so it can measure the rows.
					Untilly.setListViewHeightBasedOnChildren(listView);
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
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The pager gets every image URL plus the tapped position, so it can open on that
			// image and page through the rest; for example tapping the second cell passes index 1.
			Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
			intent.putExtra("image_urls", imageStr);
			intent.putExtra("image_index",arg2);
			startActivity(intent);
		}
		
		
		/**
		 * On a "0" result it reloads the comment list from the server and raises the shown reply
		 * count by one locally; for example 3 comments become 4 at once while the list refreshes.
		 * Any other result shows the server's error message.
		 */
		class MyCommentHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if(apiResult.getResult().equals("0")){
					initManager();
					int num = modelData.getCommentnumber();
					num++;
					modelData.setCommentnumber(num);
					replyNum.setText(Html.fromHtml("回复: <font color=#cb0101>"+num+"</font>"));
					replyBt.setText(Html.fromHtml("<font color=#cb0101>"+num+"</font>条回复"));
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_SHORT).show();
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
		
		class MyReatHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if(apiResult.getResult().equals("0")){
					int num = modelData.getNumber();
					num++;
					repeatNum.setText(Html.fromHtml("转发: <font color=#cb0101>"+num+"</font>"));
					repeatBt.setText(Html.fromHtml("<font color=#cb0101>"+num+"</font>条转发"));
					modelData.setNumber(num);
					Toast.makeText(getApplicationContext(), apiResult.getData(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_LONG).show();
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
		
		/**
		 * Toggles praise from the state held when the reply arrives. With times 5 and isPraise
		 * "0", success sets the highlighted icon, plays a 1-second scale-up to double size around
		 * the icon's centre that stays enlarged through fillAfter, and stores 6 and "1". With "1"
		 * it drops to 4 and "0" without animation.
		 */
		class MyPraiseHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if(apiResult.getResult().equals("0")){
					int num = modelData.getTimes();
					if(modelData.getIsPraise().equals("1")){
						bpraiseIv.setImageDrawable(getResources().getDrawable(R.drawable.zan_icon));
						num--;
						modelData.setTimes(num);
						modelData.setIsPraise("0");
					}else{
						bpraiseIv.setImageDrawable(getResources().getDrawable(R.drawable.zan_hover_icon));
						AnimationSet animationSet = new AnimationSet(true);
						ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
								Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setDuration(1000);
						scaleAnimation.setFillAfter(true);						
						animationSet.addAnimation(scaleAnimation);
						bpraiseIv.startAnimation(animationSet); 
						num++;
						modelData.setTimes(num);
						modelData.setIsPraise("1");
					}
					bpraiseNum.setText(num + "");
					Toast.makeText(getApplicationContext(), apiResult.getData(), Toast.LENGTH_LONG).show();
				}else{
					// On a failing result the server's data text is shown; counters and state stay
					// unchanged.
					Toast.makeText(getApplicationContext(), apiResult.getData(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		}
		
		/**
		 * Flips flag only when the result is "0", so a failed add or removal leaves the known
		 * state as it was; the toast wording follows the direction of the flip.
		 */
		class MyCollHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if(apiResult.getResult().equals("0")){
					if(flag){
						flag = false;
						Toast.makeText(getApplicationContext(), "取消收藏成功!!", Toast.LENGTH_SHORT).show();
					}else{
						flag = true;
						Toast.makeText(getApplicationContext(), "收藏成功!!", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_SHORT).show();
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
		
		/**
		 * Sets the initial collect state: with a "0" result, data "0" means not collected and any
		 * other data means collected. Any other result leaves flag unchanged.
		 */
		class MyIsCollHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}


			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if(apiResult.getResult().equals("0")){
					if(apiResult.getData().equals("0")){
						flag = false;
					}else{
						flag = true;
					}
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
		/**
		 * Parses the banner's quote reply by hand: each element of the "data" array becomes a
		 * model with the same-named string fields, all collected in dataLists.
		 */
		class MyHandlers extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@Deprecated
			public void onSuccess(String content) {
				super.onSuccess(content);
				dataLists=new ArrayList<TypeListModel.TypeListDataModel>();
				TypeListModel.TypeListDataModel model = null;
				try {
					JSONObject jsonOb = new JSONObject(content);
					JSONArray array = jsonOb.getJSONArray("data");
					// Every listed key must exist in each element, since getString throws on a
					// missing one; the JSONException is caught below, which skips the navigation.
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						model = new TypeListModel.TypeListDataModel();
						model.setCode(ob.getString("code"));
						model.setName(ob.getString("name"));
                        model.setLatest_price(ob.getString("latest_price"));
                        model.setRise_and_decline(ob.getString("rise_and_decline"));
                        model.setClosed_yesterday(ob.getString("closed_yesterday"));
                        model.setToday_ope(ob.getString("today_ope"));
                        model.setVolume(ob.getString("volume"));
                        model.setType(ob.getString("type"));
                        model.setTransaction_amount(ob.getString("transaction_amount"));
                        model.setMost_expensive(ob.getString("most_expensive"));
                        model.setLowest_price(ob.getString("lowest_price"));
                        dataLists.add(model);
					}
					
					// model is only non-null if the array had at least one element; an empty array
					// returns without opening any screen.
					if (model == null) {
						return;
					}
					Intent intent = new Intent(PostDeActivity.this, EleTypeDeActivity.class);
					Bundle bundle = new Bundle();
					// Only the last parsed entry is passed on; for a three-entry array that is
					// element 2. Its name and type go as separate extras too.
					bundle.putSerializable("data", model);
					bundle.putString("name", model.getName().toString());
					bundle.putString("type", model.getType()+"");
					intent.putExtras(bundle);
					PostDeActivity.this.startActivity(intent);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure shows the error toast through the helper; a successful reply
				// with broken JSON is only logged.
				RemoveDupToastUtil.getInstance().showToast("网络连接失败", PostDeActivity.this);
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		}
		/**
		 * The reply to the read-count request is not used; success and failure both just pass to
		 * the base class.
		 */
		class ReadHandler extends AsyncHttpResponseHandler{

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@Deprecated
			public void onSuccess(String content) {
				super.onSuccess(content);
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		}
}
