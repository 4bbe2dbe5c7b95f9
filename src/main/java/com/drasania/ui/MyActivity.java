/*
 * Runs the personal-centre screen. It chooses between a logged-out and a logged-in layout from the
 * user name in the MyApplication singleton, and shows member entries by vipType "0", "1" or "2".
 * When a user is logged in, each onResume shows a progress view and posts to the profile endpoint.
 * MyHandler parses the reply into a PersonModel for types "0"/"2" or a VipModel for type "1",
 * fills the header, and closes the progress view in onFinish. Click handlers open other screens
 * and pass along the fetched data, and most of them do nothing until that data has arrived.
 */
package com.drasania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.application.MyApplication;
import com.drasania.model.PersonModel;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;

import java.util.List;

/**
 * 我的界面
 * 
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Privilege, home and vip rows are shown or hidden by vipType in onResume. The post, comment,
	 * collection and praise rows are always visible.
	 */
	private RelativeLayout mytequan, myhome, myvip, myPost, myComment, myColl,
			myPraise;// 我的-特权-主页-会员-发帖-评论-收藏-点赞
	private LinearLayout nologinLayout, isloginLayout;// 未登录布局-登录布局
	private TextView login, register, editBt, vipTv, name, contents, time;// 登录-注册-编辑按钮-vip类型标签-名字-内容-时间
	private ImageView headPic, vipImg;// 头像-vip图标
	/**
	 * Set by MyHandler only when vipType is "0" or "2". It stays null until the first such
	 * response arrives.
	 */
	private PersonModel personModel;// 数据实体类
	private ProgressView progressView;// 进度条
	private VipModel vipModel;// vip登陆实体类
	/**
	 * Set by MyHandler only for vipType "1". The click handlers use only its first element.
	 */
	private List<VipModel.VipDataModel> dataList_vip;// vip返回数据集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		ShareSDK.initSDK(this);
		initview();
		// Built in onCreate, which runs before the first onResume, so onResume can always call
		// show on it.
		progressView = new ProgressView(this, "正在获取会员信息.....");
	}

	@Override
	protected void onResume() {
		// onResume runs on every return to this screen, so a login or logout made elsewhere is
		// picked up and the profile is fetched again.
		super.onResume();
		// 如果用户名为空或没有登录
		if (MyApplication.getInstance().getUserName() == null) {
			nologinLayout.setVisibility(View.VISIBLE);
			isloginLayout.setVisibility(View.GONE);
			mytequan.setVisibility(View.GONE);
			myvip.setVisibility(View.GONE);
			myhome.setVisibility(View.GONE);
		} else {
			// 如果用户登录成功
			nologinLayout.setVisibility(View.GONE);
			isloginLayout.setVisibility(View.VISIBLE);
			// 如果是普通vip
			if (MyApplication.getInstance().getvipType().equals("1")) {
				vipTv.setVisibility(View.VISIBLE);
				vipImg.setVisibility(View.VISIBLE);
				mytequan.setVisibility(View.VISIBLE);
				myvip.setVisibility(View.VISIBLE);
				myhome.setVisibility(View.VISIBLE);
			} else if (MyApplication.getInstance().getvipType().equals("2")) {
				vipTv.setVisibility(View.GONE);
				vipImg.setVisibility(View.GONE);
				mytequan.setVisibility(View.GONE);
				myvip.setVisibility(View.VISIBLE);
				myhome.setVisibility(View.VISIBLE);
			} else if (MyApplication.getInstance().getvipType().equals("0")) {
				vipTv.setVisibility(View.GONE);
				vipImg.setVisibility(View.GONE);
				mytequan.setVisibility(View.GONE);
				myvip.setVisibility(View.GONE);
				myhome.setVisibility(View.GONE);
			}
			// The progress view shown here is closed in MyHandler.onFinish, which runs after
			// either success or failure.
			progressView.show();
			initManager();
		}
	}

	// 初始化
	private void initview() {
		nologinLayout = (LinearLayout) findViewById(R.id.my_nologinLayout);
		isloginLayout = (LinearLayout) findViewById(R.id.my_isloginLayout);

		vipImg = (ImageView) findViewById(R.id.my_vipImg);
		headPic = (ImageView) findViewById(R.id.my_hradPic);
		name = (TextView) findViewById(R.id.my_name);
		contents = (TextView) findViewById(R.id.my_content);
		time = (TextView) findViewById(R.id.my_time);
		editBt = (TextView) findViewById(R.id.my_editBt);

		mytequan = (RelativeLayout) findViewById(R.id.my_tequan_layout);
		myhome = (RelativeLayout) findViewById(R.id.my_home_layout);
		myvip = (RelativeLayout) findViewById(R.id.my_vip_layout);
		myPost = (RelativeLayout) findViewById(R.id.my_post_layout);
		myComment = (RelativeLayout) findViewById(R.id.my_comment_layout);
		myColl = (RelativeLayout) findViewById(R.id.my_coll_layout);
		myPraise = (RelativeLayout) findViewById(R.id.my_praise_layout);

		login = (TextView) findViewById(R.id.my_login);
		register = (TextView) findViewById(R.id.my_register);
		vipTv = (TextView) findViewById(R.id.my_vipTv);

		// Every listener set here is this activity, and onClick tells the views apart by id.
		isloginLayout.setOnClickListener(this);
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		editBt.setOnClickListener(this);

		mytequan.setOnClickListener(this);
		myhome.setOnClickListener(this);
		myvip.setOnClickListener(this);
		myPost.setOnClickListener(this);
		myComment.setOnClickListener(this);
		myColl.setOnClickListener(this);
		myPraise.setOnClickListener(this);

	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The same endpoint is used for every type. Types other than "1" are looked up by "userid"
		// = adminid, and type "1" by "username1" = user name.
		if(!MyApplication.getInstance().getvipType().equals("1")){
			params.put("userid", MyApplication.getInstance().getAdminid());
			AsyncHttpClientUtils.post("http://www.site.example/appjson/PersonalCenter/personinfomation.php?", params,
					new MyHandler());
		}else{
			params.put("username1", MyApplication.getInstance().getUserName());
			AsyncHttpClientUtils.post("http://www.site.example/appjson/PersonalCenter/personinfomation.php?", params,
					new MyHandler());
		}
	}

	/**
	 * Each branch reads vipType when the click happens, so it follows the current login state.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_login:
			startActivity(new Intent(MyActivity.this, LoginActivity.class));
			break;
		case R.id.my_register:// 点击注册提示框
			initRegisterDialog();
			break;
		case R.id.my_isloginLayout:
			Bundle bundle = new Bundle();
			Intent intent;
			//如果是普通vip，把对象传到这里-判断用户是否是普通会员
			if(MyApplication.getInstance().getvipType().equals("1")){
				// The break leaves the tap without effect until MyHandler has filled dataList_vip.
				// Only the first vip record is passed on.
				if (dataList_vip == null || dataList_vip.isEmpty()) break;// 会员信息还没有取到
				intent = new Intent(getApplicationContext(),VipMessageActivity.class);
				bundle.putSerializable("data", dataList_vip.get(0));
			}else{
				//判断用户是否是普通会员
				if (personModel == null) break;// 会员信息还没有取到
				intent = new Intent(getApplicationContext(),PersonActivity.class);
				bundle.putSerializable("person",personModel.getData());
			}
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Works like the my_isloginLayout branch: it opens the same screen with the same extras.
		case R.id.my_editBt:
			Bundle bundles = new Bundle();
			Intent intents;
			//如果是普通vip，把对象传到这里-判断用户是否是普通会员
			if(MyApplication.getInstance().getvipType().equals("1")){
				if (dataList_vip == null || dataList_vip.isEmpty()) break;// 会员信息还没有取到
				intents = new Intent(getApplicationContext(),VipMessageActivity.class);
				bundles.putSerializable("data", dataList_vip.get(0));
			}else{
				//判断用户是否是普通会员
				if (personModel == null) break;// 会员信息还没有取到
				intents = new Intent(getApplicationContext(),PersonActivity.class);
				bundles.putSerializable("person",personModel.getData());
			}
			intents.putExtras(bundles);
			startActivity(intents);
			break;
		case R.id.my_tequan_layout:
			// The privilege screen needs only the vip id kept in the application singleton.
			startActivity(new Intent(getApplicationContext(),VipTeActivity.class).putExtra("id", MyApplication.getInstance().getVipId()));
			break;
		case R.id.my_home_layout:
			// Type "1" passes the whole first vip record under "data". Other types pass four
			// separate fields from the person data instead.
			if(MyApplication.getInstance().getvipType().equals("1")){
				if (dataList_vip == null || dataList_vip.isEmpty()) break;// 会员信息还没有取到
				Intent intent_vip = new Intent(getApplicationContext(),VipHomeActivity.class);
				Bundle bundle_vip = new Bundle();
				bundle_vip.putSerializable("data", dataList_vip.get(0));
				intent_vip.putExtras(bundle_vip);
				startActivity(intent_vip);
			}else{
				if (personModel == null || personModel.getData() == null) break;// 会员信息还没有取到
				startActivity(new Intent(getApplicationContext(),VipHomeActivity.class)
				.putExtra("yewuname", personModel.getData().getYewuname())
				.putExtra("phone", personModel.getData().getPhoneNum())
				.putExtra("adminid", personModel.getData().getAdminid())
				.putExtra("vipid", personModel.getData().getVipid()));
			}
	      break;
		case R.id.my_vip_layout:
			// Type "1" needs only values from the application singleton, so it never waits for the
			// fetch. Other types also pass yewuname and so need personModel.
			if(MyApplication.getInstance().getvipType().equals("1")){
				startActivity(new Intent(getApplicationContext(),MemberActivity.class)
				.putExtra("type", MyApplication.getInstance().getvipType())
				.putExtra("adminid", MyApplication.getInstance().getAdminid()));
			}else{
				if (personModel == null || personModel.getData() == null) break;// 会员信息还没有取到
				startActivity(new Intent(getApplicationContext(),MemberActivity.class)
				.putExtra("type", MyApplication.getInstance().getvipType())
				.putExtra("adminid", MyApplication.getInstance().getAdminid())
				.putExtra("yewuname", personModel.getData().getYewuname()));
			}
			break;
		case R.id.my_post_layout:
			// The same pattern repeats for the next three rows: with no user name the login screen
			// opens instead of the target screen.
			if (MyApplication.getInstance().getUserName() == null) {
				startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(),MyPostActivity.class));
			}
			break;
		case R.id.my_comment_layout:
			if (MyApplication.getInstance().getUserName() == null) {
				startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(),MyCommentActivity.class));
			}
			break;
		case R.id.my_coll_layout:
			if (MyApplication.getInstance().getUserName() == null) {
				startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(),MyCollActivity.class));
			}
			break;
		case R.id.my_praise_layout:
			if (MyApplication.getInstance().getUserName() == null) {
				startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(),MyPraiseActivity.class));
			}
			break;
		}
	}

	/*
	 * 注册提示框
	 */
	private void initRegisterDialog() {
		// Reuses the popview layout. Its three text views are relabelled as two registration
		// choices and a cancel option.
		View view = LayoutInflater.from(this).inflate(R.layout.popview, null);
		TextView vipRegister = (TextView) view
				.findViewById(R.id.getpicture_picture);
		vipRegister.setText("经纪会员入驻");
		TextView normalRegister = (TextView) view
				.findViewById(R.id.getpicture_camera);
		normalRegister.setText("普通会员注册");
		TextView cancleRegister = (TextView) view
				.findViewById(R.id.getpicture_cancle);
		// Declared final so the click listeners can close it. Each option dismisses the dialog
		// after it starts its target screen.
		final Dialog dialog = new Dialog(this, R.style.dialogstyle);
		vipRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 跳转到经纪会员入驻页面
				startActivity(new Intent(getApplicationContext(),
						VipReActivity.class));
				dialog.dismiss();
			}
		});
		normalRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 跳转到普通会员注册页面
				startActivity(new Intent(getApplicationContext(),
						RegisterActivity.class));
				dialog.dismiss();
			}
		});
		cancleRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 会员信息接口
	 */
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The parser is chosen from vipType at the moment the reply arrives, and it matches
			// the branch initManager used when that type has not changed.
			if(MyApplication.getInstance().getvipType().equals("0")||MyApplication.getInstance().getvipType().equals("2")){
				personModel = GsonUtils.parseJsonToBean(content,
						PersonModel.class);
				// A result of "0" counts as success. Any other result shows the server's errormsg,
				// and an unparseable reply (null model) shows nothing.
				if (personModel != null && "0".equals(personModel.getResult())) {
					if (personModel.getData() != null) {
						// 加载图片
						ImageLoader
								.getInstance()
								.displayImage(Contents.tupianUrl+personModel.getData().getImageUrl(), headPic);
						// If the nickname is null, the login user name is shown instead.
						if(personModel.getData().getNickName()==null){
							name.setText(MyApplication.getInstance().getUserName());
						}else{
							name.setText(personModel.getData().getNickName());
						}
						// A null time or profile becomes an empty string, so only the label text
						// is shown.
						time.setText("注册时间 : "+ (personModel.getData()
										.getRegisterTime() == null ? "": personModel.getData().getRegisterTime()));
						contents.setText("简介 : "+ (personModel.getData().getPersonalProfile()== null ? "" : personModel.getData().getPersonalProfile()));
							
					}else{
						 Toast.makeText(getApplicationContext(), "会员信息未完善...", Toast.LENGTH_SHORT).show();
					}
				}else if (personModel != null) {
					Toast.makeText(getApplicationContext(), personModel.getErrormsg(), Toast.LENGTH_SHORT).show();
				}
		}else if(MyApplication.getInstance().getvipType().equals("1")){
			//如果是vip就走这里
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			// A null model leaves dataList_vip null, so the click guards keep blocking the vip
			// screens.
			dataList_vip = vipModel == null ? null : vipModel.getData();
			if (dataList_vip != null && !dataList_vip.isEmpty()) {
				// 加载图片
				ImageLoader.getInstance().displayImage(dataList_vip.get(0).getImageurl(), headPic);
				name.setText(dataList_vip.get(0).getCompanyname());
				time.setText("注册时间: "+(dataList_vip.get(0).getRegisterTime()==null ? "" : dataList_vip.get(0).getRegisterTime()));
				// Company content is HTML and is rendered through Html.fromHtml.
				contents.setText("简介 : "+(dataList_vip.get(0).getCompanyContent() == null ? "": Html.fromHtml(dataList_vip.get(0).getCompanyContent())));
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
			// Closing the progress view here means it goes away whether the request succeeds or
			// fails.
			progressView.cancel();
		}
	}
}
