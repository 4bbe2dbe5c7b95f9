/*
 * Shows the signed-in user's profile and lets them edit it. onCreate wires the views, fills them
 * from the PersonDataModel passed in the "person" extra, and builds the photo popup. Nickname and
 * province edits are posted directly through initManager and answered by MyHandler. The two text
 * fields edited on other screens come back through onActivityResult. A new head picture from the
 * camera or gallery is stored in picture, then compressed and uploaded on a worker thread, which
 * saves the server reply in result and signals handler to show the image.
 */
package com.drasania.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.application.MyApplication;
import com.drasania.model.ApiResult;
import com.drasania.model.PersonModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;
import com.drasania.utils.city.CityPicker;

import java.io.File;
import java.io.IOException;

public class PersonActivity extends BaseActivity implements OnClickListener {

	/**
	 * Raw upload reply, written by the worker thread in getPicData and read by handler after
	 * message 1; null is taken as a failed upload.
	 */
	private String result;
	private ImageView back, headPic;
	private TextView userName, nickName, address, gender, info, time, layout;
	private RelativeLayout change, person_wodetie;
	/**
	 * Image file being uploaded; set in onActivityResult before getPicData starts and read again
	 * by handler to show that same file.
	 */
	private File picture;
	private Intent intent;
	private PopupWindow popupWindow;
	/**
	 * Request codes for the gallery pick and the camera capture, matched in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;
	private PersonModel personModel;			// 个人信息的model
	private PersonModel.PersonDataModel data;	// 个人信息中的数据
	/**
	 * Last parsed server reply, overwritten by both handler and MyHandler.
	 */
	private ApiResult apiResult;
	/**
	 * Folder for the camera photo; the camera writes icon.jpg here and onActivityResult reads the
	 * same name, so both must stay in step.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 上传文件 照片
			if (msg.what == 1) {
				if (result == null) {
					RemoveDupToastUtil.getInstance().showToast("网络连接超时", getApplicationContext());
				} else {
					apiResult = GsonUtils.parseJsonToBean(result, ApiResult.class);
					// A result of "0" means success; any other value shows the server's error
					// message.
					if (apiResult.getResult().equals("0")) {
						BitmapFactory.Options option = new BitmapFactory.Options();
						// A sample size of 1 decodes the picture at full size.
						option.inSampleSize = 1;
						Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), option);
						headPic.setScaleType(ScaleType.CENTER_CROP);
						headPic.setImageBitmap(bitmap);
						RemoveDupToastUtil.getInstance().showToast("图片上传成功", getApplicationContext());
					} else {
						RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
					}
				}

			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		initview(); // 初始化控件
		setData();
		initPopWin(); // 设置 PopWinow 进行图片操作的结果集
		// The camera option writes into this folder; it is made here, before any click can open
		// the popup.
		iconFile.mkdirs(); // 创建图片 生成的位置
	}

	private void setData() {
		// Without the "person" extra every label keeps its layout text.
		data = (PersonModel.PersonDataModel) getIntent().getSerializableExtra("person");
		if(data !=null){
			ImageLoader.getInstance().displayImage(data.getImageUrl(), headPic);
			userName.setText(MyApplication.getInstance().getUserName());
			// Null fields show a prompt to fill them in; the gender label shows the address value
			// and the address label shows the province value.
			nickName.setText(data.getNickName() == null ? "请填写昵称" : data.getNickName());
			gender.setText(data.getAddress() == null ? "请填写所在地" : data.getAddress());
			address.setText(data.getProvince() == null ? "请填写地址" : data.getProvince());
			info.setText(data.getPersonalProfile() == null ? "请填写简介" : data.getPersonalProfile());
			// getRegisterTime must be non-null here, since toString is called on it.
			time.setText(data.getRegisterTime().toString());
		}
	}

	// **************************** 初始化控件
	private void initview() {
		back = (ImageView) findViewById(R.id.person_back);
		headPic = (ImageView) findViewById(R.id.person_headPic);
		userName = (TextView) findViewById(R.id.person_userName);
		nickName = (TextView) findViewById(R.id.person_nickName);
		address = (TextView) findViewById(R.id.person_address);
		gender = (TextView) findViewById(R.id.person_gender);
		info = (TextView) findViewById(R.id.person_info);
		change = (RelativeLayout) findViewById(R.id.person_change);
		time = (TextView) findViewById(R.id.person_registertime);
		layout = (TextView) findViewById(R.id.person_layout);
		person_wodetie = (RelativeLayout) findViewById(R.id.person_wodetie);

		back.setOnClickListener(this);
		headPic.setOnClickListener(this);
		change.setOnClickListener(this);
		layout.setOnClickListener(this);
		nickName.setOnClickListener(this);
		address.setOnClickListener(this);
		gender.setOnClickListener(this);
		info.setOnClickListener(this);
		person_wodetie.setOnClickListener(this);
	}

	// ******************************* 点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更改头像
		case R.id.person_headPic:
			// The popup is anchored at the bottom of the root view with id person.
			popupWindow.showAtLocation((View) findViewById(R.id.person), Gravity.BOTTOM, 0, 0);
			break;
		// 更改昵称
		case R.id.person_nickName:
			getNickName();
			break;
		// 更改所在地
		case R.id.person_address:
			getCitis();
			break;
		case R.id.person_gender:
			intent = new Intent(getApplicationContext(), ChangeGerderActivity.class);
			intent.putExtra("contents", gender.getText().toString());
			intent.putExtra("qubie", "修改地址");
			// The child screen must return result code 0 with a "content" extra for
			// onActivityResult to copy its text into gender; request 10000 works the same way for
			// info.
			startActivityForResult(intent, 20000);
			break;
		// 更改简介
		case R.id.person_info:
			intent = new Intent(getApplicationContext(), ChangeInfoActivity.class);
			intent.putExtra("contents", info.getText().toString());
			intent.putExtra("qubie", "修改个人简介");
			startActivityForResult(intent, 10000);
			break;
		case R.id.person_change: // 更改密码
			Intent intents = new Intent(getApplicationContext(), ChangeActivity.class);
			startActivity(intents);
			break;
		case R.id.person_layout: // 退出登录
			// 跳转至主界面，所有数据清空
			MyApplication.getInstance().clearInfo();
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().setAdminid(null);

			// 取消QZone上的授权
			Platform qqPlatform = ShareSDK.getPlatform(getApplicationContext(), QZone.NAME);
			if (qqPlatform.isValid())// 判断指定平台是否已经完成授权
				// 移除指定平台的授权信息
				qqPlatform.removeAccount();

			Intent intentss = new Intent(this, MainActivitys.class);
			startActivity(intentss);
			finish();
			break;
		case R.id.person_wodetie: // 我的帖子
			// A null adminid means nobody is signed in, so the login screen opens instead.
			if (MyApplication.getInstance().getAdminid() == null) {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			} else {
				startActivity(new Intent(getApplicationContext(), MyPostActivity.class));
			}
			break;
		case R.id.person_back:
			startActivity(new Intent(this, MainActivitys.class));
			finish();
			break;
		}
	}

	// ****************************** 获取省市区
	private void getCitis() {
		View layout2 = getLayoutInflater().inflate(R.layout.citydialog, null);
		final CityPicker city = (CityPicker) layout2.findViewById(R.id.citypicker);
		new AlertDialog.Builder(this).setTitle("选择城市").setView(layout2).setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label changes as soon as the dialog is confirmed; MyHandler only shows a
				// toast, so the label keeps the new text whatever the server replies.
				address.setText(city.getCity_string());
				RequestParams params = new RequestParams();
				params.put("Province", city.getCity_string());
				// Both edit posts identify the user by adminid, which is null after logout.
				params.put("adminid", MyApplication.getInstance().getAdminid());
				initManager("http://www.portal.example/appjson/PersonalCenter/Provincechange.php?", params);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	// ********************************************* 修改当前用户的昵称
	public void getNickName() {
		View layout1 = LayoutInflater.from(this).inflate(R.layout.nickdialog, null);
		final EditText nickEt = (EditText) layout1.findViewById(R.id.nickdialog_nickName);
		TextView cancleTv = (TextView) layout1.findViewById(R.id.nickdialog_cancle);
		TextView okTv = (TextView) layout1.findViewById(R.id.nickdialog_ok);
		final Dialog dialog = new Dialog(this, R.style.nickdialog);
		dialog.setContentView(layout1);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog takes 80% of the display width, e.g. 1080 px gives 864.
		lp.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		dialog.show();
		cancleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// As with the province, the label changes before the post is sent.
				nickName.setText(nickEt.getText().toString());
				RequestParams params = new RequestParams();
				params.put("nickName", nickEt.getText().toString());
				params.put("adminid", MyApplication.getInstance().getAdminid());
				initManager("http://www.portal.example/appjson/PersonalCenter/editNick.php?", params);
			}
		});
	}

	// *********************************** 设置 PopWinow 进行图片操作的结果集
	public void initPopWin() {
		View layout3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popview, null);
		TextView imgCamera = (TextView) layout3.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView) layout3.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView) layout3.findViewById(R.id.getpicture_cancle);
		// Focus lets layout3 receive the Back key handled below.
		layout3.setFocusable(true);
		// 获得焦点
		layout3.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(layout3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		layout3.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				// Returning false leaves the key event unconsumed after the popup is dismissed.
				return false;
			}
		});
		OnClickListener photoListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 从相册中选择图片获取
				case R.id.getpicture_picture:
					popupWindow.dismiss();
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
					break;
				// 调用相机去拍照
				case R.id.getpicture_camera:
					popupWindow.dismiss();
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full image to icon.jpg in iconFile instead of
					// returning it in the result intent; onActivityResult reads it from there.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconFile, "icon.jpg")));
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);
					break;
				// 取消按钮
				case R.id.getpicture_cancle:
					popupWindow.dismiss();
					break;
				}
			}
		};
		imgCamera.setOnClickListener(photoListener);
		imgCancle.setOnClickListener(photoListener);
		imgPhone.setOnClickListener(photoListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 10000 && resultCode == 0) {
			info.setText(data.getStringExtra("content"));
		}
		if (data != null && requestCode == 20000 && resultCode == 0) {
			gender.setText(data.getStringExtra("content"));
		}
		// This branch does not look at data, since the photo is already in the file given as
		// EXTRA_OUTPUT.
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) {
			picture = new File(iconFile, "icon.jpg");
			getPicData(data);
		}
		// The gallery branch does not check resultCode; it needs data holding a content Uri that
		// getPath can turn into a file path.
		if (data != null && requestCode == PHOTO_REQUEST_CODE) {
			Uri uri = data.getData();
			String path = getPath(uri, getApplicationContext());
			if (path == null) {
				// Exits without uploading when the Uri yields no file path.
				return;// 取不到图片的路径
			}
			picture = new File(path);
			getPicData(data);
		}
	}

	// ********************************************** 压缩并上传图片
	private void getPicData(Intent data) {
		// Compression and upload run off the main thread; the only links back are the result field
		// and message 1 to handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// An IOException from compress is only printed, and the upload still goes
					// ahead with the file as it is.
					UIHelp.compress(picture.getAbsolutePath(), 150, 200);
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = FileUpdata.uploadFile(picture.getAbsoluteFile(),
						"http://www.portal.example/wenzhang/uploadPic.php?adminid=" + MyApplication.getInstance().getAdminid(), "upfile");
				// Sent whether or not the upload returned anything, so handler always reports an
				// outcome.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/*
	 * 根据Uri地址获取文件的绝对地址 path
	 */
	public static String getPath(Uri uri, Context context) {
		// Queries the row behind uri for its DATA column and reads the first row. If the provider
		// lacks that column, getColumnIndex gives -1 and null is returned.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int actual_image_column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);
	}

	// ********************************************** 更新edit的备注信息
	private void initManager(String url, RequestParams params) {
		// Every edit post shares MyHandler, so nickname and province replies look the same to the
		// user.
		AsyncHttpClientUtils.post(url, params, new MyHandler());
	}

	/**
	 * Turns a post reply into a toast: "0" as success, otherwise the server's error message; a
	 * failed request shows the timeout toast.
	 */
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if (apiResult.getResult().equals("0")) {
				Toast.makeText(getApplicationContext(), "编辑成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			Toast.makeText(getApplicationContext(), "网络连接超时", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
