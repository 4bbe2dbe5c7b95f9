/*
 * Shows a member's profile and lets the user edit it. The profile arrives as a serialized model in
 * the launching intent and is copied into text views. Each tapped field opens an editor: a text
 * dialog, a province dropdown, a multi-choice exchange dialog or a photo picker. Every text edit
 * is posted with the member id through initManager, and MyHandler writes the new value into the
 * tapped view only when the server's result is "0". Avatar changes go from the camera or gallery
 * through onActivityResult, then a background upload thread, then the handler field, and these
 * steps share the picture and result fields.
 */
package com.drasania.ui;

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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;
import com.drasania.utils.city.Cityinfo;
import com.drasania.utils.city.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick dispatches by view id for every view registered in
 * initview.
 */
public class VipMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes let onActivityResult tell a gallery pick (100) from a camera capture (200), so
	 * the two values must differ.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;
	private ImageView back;
	private ImageView headPic;// 头像
	private TextView username;// 用户名
	private TextView companyName;// 公司名称
	private TextView companyProvice;// 公司省份
	private TextView companyAddress; // 公司地址
	private TextView companyContent;// 内容包括公司详情
	private TextView companyPhone;// 公司电话
	private TextView companyWjs;// 公司所属文交
	private RelativeLayout change;// 修改密码按钮
	private TextView registerTime;// 注册时间
	private TextView layoutTv;
	
	/**
	 * Last parsed server reply, written both by the upload handler and by MyHandler, so it holds
	 * only the most recent response.
	 */
	private ApiResult apiResult;
	/**
	 * Raw upload response, written on the upload thread before the handler message is sent and
	 * read in handleMessage; null means the upload returned nothing.
	 */
	private String result;
	private PopupWindow popupWindow1;
	private VipModel.VipDataModel dataModel;
	
	
	
	/**
	 * Directory on external storage where the camera is told to write its photo; onCreate creates
	 * it with mkdirs.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);
	/**
	 * Image file from the camera or gallery, set in onActivityResult before getPicData runs, then
	 * read by the upload thread and by the handler.
	 */
	private File picture;
	
	
	// 公司所属地区下拉列表
	private LinearLayout layout;
	private ListView listView;
	private PopupWindow popupWindow2;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	/** 省开关 */
	public String province_code = null;
	
	//文交所Dialog
	private String[] wjs = { "南京文交所", "南方文交所", "金马甲", "江苏文交所",
			"上海邮政", "华夏文交所", "福丽特文交所", "中南文交所", "海西文交所" };
	/**
	 * Checked state for each entry of wjs by index, so its length must match wjs (nine entries).
	 * Because it is a field, choices survive between openings of the dialog, and it starts all
	 * false rather than from the loaded profile.
	 */
	private boolean[] select = new boolean[9];
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipmessage);
		// initview must run before initData, which writes into the views it looks up; initPopWin
		// builds the avatar popup once, so later taps on the head picture only show it.
		initview();
		initData();
		initPopWin();
		// Makes sure the camera output directory exists before any capture is started.
		iconFile.mkdirs();
	}

	/**
	 * 控件
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.person_back);
		headPic = (ImageView) findViewById(R.id.vipmessage_headPic);
		username = (TextView) findViewById(R.id.vipmessage_userName);
		companyName = (TextView) findViewById(R.id.vipmessage_companyName);
		companyProvice = (TextView) findViewById(R.id.vipmessage_provice);
		companyAddress = (TextView) findViewById(R.id.vipmessage_address);
		companyContent = (TextView) findViewById(R.id.vipmessage_info);
		companyPhone = (TextView) findViewById(R.id.vipmessage_phone);
		companyWjs = (TextView) findViewById(R.id.vipmessage_wjs);
		change = (RelativeLayout) findViewById(R.id.vipmessage_change);
		registerTime = (TextView) findViewById(R.id.vipmessage_registertime);
		layoutTv = (TextView) findViewById(R.id.person_layout);

		back.setOnClickListener(this);
		headPic.setOnClickListener(this);
		companyName.setOnClickListener(this);
		companyProvice.setOnClickListener(this);
		companyAddress.setOnClickListener(this);
		companyContent.setOnClickListener(this);
		companyPhone.setOnClickListener(this);
		companyWjs.setOnClickListener(this);
		layoutTv.setOnClickListener(this);
		change.setOnClickListener(this);
	}

	private void initData() {
		// The launching intent must carry the profile as a serializable extra under "data";
		// without it dataModel is null and the following calls throw.
		dataModel = (VipModel.VipDataModel) getIntent().getSerializableExtra("data");
		ImageLoader.getInstance().displayImage(dataModel.getImageurl(),
				headPic);
		username.setText(dataModel.getUsername());
		companyName.setText(dataModel.getCompanyname());
		companyProvice.setText(dataModel.getProvince());
		companyAddress.setText(dataModel.getCompanyAddress());
		companyContent.setText(dataModel.getCompanyContent());
		companyPhone.setText(dataModel.getCompanyPhone());
		companyWjs.setText(dataModel.getWjs());
		registerTime.setText(dataModel.getRegisterTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_layout:
			// Logout clears the stored user state, removes any valid QZone account, then replaces
			// this screen with the login screen.
			MyApplication.getInstance().clearInfo();
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().setAdminid(null);
			System.out.print(MyApplication.getInstance().getUserName());
			Platform plat = ShareSDK.getPlatform(getApplicationContext(),
					QZone.NAME);
			if (plat.isValid()) {
				plat.removeAccount();
			}
			startActivity(new Intent(getApplicationContext(),
					LoginActivity.class));
			finish();

			break;
		case R.id.person_back:
			finish();
			break;
		case R.id.vipmessage_headPic:
			// The avatar popup is anchored to the bottom of the root view.
			popupWindow1.showAtLocation((View) findViewById(R.id.vipmessage),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.vipmessage_companyName:
			// All four text fields share one edit dialog; the endpoint and the form key passed
			// here decide which value the server updates.
			getNickName(companyName, "http://www.app.example/androidJson/members/Number.php?", "companyname");
			break;
		case R.id.vipmessage_provice:
			int px = companyProvice.getTop();
			px = companyProvice.getBottom() * 3 / 2;

			int windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
			int py = windowsWidth / 4;
			showPopupWindow(px, py);
			break;
		case R.id.vipmessage_address:
			getNickName(companyAddress, "http://www.app.example/androidJson/members/address.php?", "companyAddress");
			break;
		case R.id.vipmessage_info:
			getNickName(companyContent, "http://www.app.example/androidJson/members/jieshao.php?", "companyContent");
			break;
		case R.id.vipmessage_phone:
			getNickName(companyPhone, "http://www.app.example/androidJson/members/phone.php?", "companyPhone");
			break;
		case R.id.vipmessage_wjs:
			initDialog();
			break;
		case R.id.vipmessage_change:
			startActivity(new Intent(getApplicationContext(),
					ChangeActivity.class));
			finish();
			break;
		}
	}

	/**
	 * @param textView
	 *            传入控件
	 */
	public void getNickName(final TextView textView, final String url,final String key) {
		// 填写昵称Dialog
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View layout = inflaterDl.inflate(
				R.layout.nickdialog, null);
		
		TextView title=(TextView) layout.findViewById(R.id.nickdialog_title);
		final EditText nickEt = (EditText) layout.findViewById(R.id.nickdialog_nickName);
		// The dialog title is picked by comparing the passed view by identity with the four
		// fields; any other view keeps the layout's default title.
		if(textView==companyAddress){
			title.setText("修改公司地址");	
		}else if(textView==companyContent){
			title.setText("修改公司内容");
		}else if(textView==companyPhone){
			title.setText("修改公司电话");		
		}else if(textView==companyName){
			title.setText("修改公司名称"); 
		}
		// Pre-fills the editor with the field's current value, trimmed.
		nickEt.setText(textView.getText().toString().trim());
		TextView cancleTv = (TextView) layout.findViewById(R.id.nickdialog_cancle);
		TextView okTv = (TextView) layout.findViewById(R.id.nickdialog_ok);

		final Dialog dialog = new Dialog(this, R.style.nickdialog);
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);
		// For example, on a 1080-pixel-wide display the dialog is 864 pixels wide.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的80%
		dialogWindow.setAttributes(lp);
		dialog.show();
		cancleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request carries the member id and the edited text under the caller's key;
				// the view is updated later, in MyHandler, only if the server accepts it.
				dialog.dismiss();
				RequestParams params=new RequestParams();
				params.put("vipid", MyApplication.getInstance().getVipId());
				params.put(key, nickEt.getText().toString());
				//修改用户资料
				initManager(url, params, textView, null, nickEt.getText().toString(),null);
			}

		});
	}

	/**
	 * pop弹出
	 */
	public void showPopupWindow(int px, int py) {
		// 获得列表List
		VipActivity.JSONParser pjp = new VipActivity.JSONParser();
		// Re-reads and parses the area asset on every tap, taking the list under "area0" as
		// provinces. The adapter gets a parallel array of their names, so a list position maps
		// straight to a name.
		String area_str = FileUtil.readAssets(getApplicationContext(),
				"area.json");
		province_list = pjp.getJSONParserResult(area_str, "area0");// 解析
		// 传入Adpter的String[]
		final String[] strString = new String[province_list.size()];
		for (int i = 0; i < province_list.size(); i++) {
			strString[i] = province_list.get(i).getCity_name();
		}

		// 填充弹出框布局,布局管理器,布局,popwindow大小，以及属性
		LayoutInflater lay = LayoutInflater.from(this);
		layout = (LinearLayout) lay.inflate(R.layout.map_popup, null);
		listView = (ListView) layout.findViewById(R.id.map_popup_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.map_popup_item, R.id.map_popup_item_tv, strString));
		popupWindow2 = new PopupWindow(this);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		// Half the screen width, e.g. 360 pixels on a 720-pixel display.
		int Width = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow2.setWidth(Width / 2);
		popupWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches together with the background drawable let the popup close when the user
		// taps elsewhere.
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setFocusable(true);
		popupWindow2.setContentView(layout);

		// 获取当前屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 在控件下方显示
		popupWindow2.showAsDropDown(findViewById(R.id.vipmessage_provice));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				RequestParams params=new RequestParams();
				params.put("vipid", MyApplication.getInstance().getVipId());
				// Sends the chosen province name, not a code, under "Province".
				params.put("Province", strString[position]);
				initManager("http://www.app.example/androidJson/members/shenfen.php?", params, companyProvice, null, strString[position],null);
				// Dismisses and drops the popup, since a new one is built on the next tap.
				if (popupWindow2 != null && popupWindow2.isShowing()) {
					popupWindow2.dismiss();
					popupWindow2 = null;
				}

			}
		});

	}

	/**
	 * 创建选中文交所Dialog
	 */
	private void initDialog() {
		new AlertDialog.Builder(this)
				.setTitle("选择文交所")
				.setMultiChoiceItems(wjs, select,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Only updates the local flags; nothing is sent until the positive
								// button is pressed.
								select[which] = isChecked;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Joins the checked names in wjs order with commas, e.g. entries 0
								// and 3 checked give "南京文交所,江苏文交所". If nothing is checked, str
								// stays null, and that null is both sent and passed on as the text
								// to show.
								String str = null;

								for (int i = 0; i < select.length; i++) {
									if (select[i]) {
										if (str != null) {
											str += "," + wjs[i];
										} else {
											str = wjs[i];
										}

									}
								}
								RequestParams params=new RequestParams();
								params.put("vipid", MyApplication.getInstance().getVipId());
								params.put("wjs", str);
								initManager("http://www.app.example/androidJson/members/wjs.php?", params, companyWjs, null, str,null);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}
	/**
	 * 头像上传接口
	 */
	public void initPopWin() {

		// 填充弹出框布局,布局管理器,布局,popwindow大小，以及属性
		LayoutInflater lay = LayoutInflater.from(getApplicationContext());
		View popupWindowView = lay.inflate(R.layout.popview, null);
		TextView imgCamera = (TextView) popupWindowView
				.findViewById(R.id.getpicture_camera);// 相机
		TextView imgPhone = (TextView) popupWindowView
				.findViewById(R.id.getpicture_picture);// 相册
		TextView imgCancle = (TextView) popupWindowView
				.findViewById(R.id.getpicture_cancle);// 取消

		popupWindowView.setFocusable(true);
		// The content view must be focusable in touch mode to receive the key events handled
		// below.
		popupWindowView.setFocusableInTouchMode(true);// 关键代码
		// Full-width, content-height sheet, created once and reused for every avatar tap.
		popupWindow1 = new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow1.setAnimationStyle(R.style.PopWinAnima);
		popupWindow1.setFocusable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		popupWindowView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back dismisses the sheet; returning false still lets the event continue to other
				// handlers.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow1.dismiss();
				}
				return false;
			}
		});
		// 点击事件
		View.OnClickListener popListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.getpicture_picture:
					popupWindow1.dismiss();
					// Gallery pick restricted to external media images; the result comes back as a
					// Uri that getPath resolves to a file path.
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
					break;
				case R.id.getpicture_camera:
					popupWindow1.dismiss();
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed file under iconFile, and onActivityResult
					// reopens the same name, so both names must stay in step.
					intentCamera.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(iconFile, "comapnyiv.jpg")));
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);
					break;
				case R.id.getpicture_cancle:
					popupWindow1.dismiss();
					break;
				}
			}
		};
		imgCamera.setOnClickListener(popListener);
		imgCancle.setOnClickListener(popListener);
		imgPhone.setOnClickListener(popListener);
	}

	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		
		// A capture is handled only when the camera reports success. The photo is read from the
		// fixed file, its path is passed to UIHelp.compress with 480 and 800, and then it is
		// uploaded.
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) {
			picture = new File(iconFile, "comapnyiv.jpg");
			try {
				UIHelp.compress(picture.getAbsolutePath(), 480, 800);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			getPicData(data);
		}
		// Gallery results need the returned Uri; a Uri with no file path in the media store ends
		// handling with no upload.
		if (data != null) {
			if (requestCode == PHOTO_REQUEST_CODE) {
				Uri uri = data.getData();
				String path = getPath(uri, getApplicationContext());
				if (path == null) {
					return;// 取不到图片的路径
				}
				picture = new File(path);
				try {
					UIHelp.compress(picture.getAbsolutePath(),
							480, 800);
				} catch (IOException e) {
					e.printStackTrace();
				}
				getPicData(data);
			}
		}

	}

	/**
	 * 上传图片
	 */
	private void getPicData(Intent data) {
		// Runs the network upload off the main thread. It passes the file to UIHelp.compress
		// again, this time with 150 and 200, uploads it under the form field "pictures" with the
		// member id in the query, stores the reply in result, and sends message 1 so the report
		// happens on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					UIHelp.compress(picture.getAbsolutePath(),
							150, 200);
				} catch (IOException e) {

					e.printStackTrace();
				}
				result = FileUpdata
						.uploadFile(
								picture.getAbsoluteFile(),
								"http://www.app.example/androidJson/members/url_image.php?vipid="+MyApplication.getInstance().getVipId(),
								"pictures");
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A null reply is reported as a timeout. Otherwise result "0" means success and
				// the local file is decoded at full size (inSampleSize 1) into the head picture,
				// while any other code shows the server's error message.
				if (result == null) {
					RemoveDupToastUtil.getInstance().showToast("网络连接超时",
							getApplicationContext());
				} else {
					apiResult = GsonUtils.parseJsonToBean(result,
							ApiResult.class);
					if (apiResult.getResult().equals("0")) {
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inSampleSize = 1;// 缩放比例
						Bitmap bitmap = BitmapFactory.decodeFile(
								picture.getAbsolutePath(), option);
						headPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
						headPic.setImageBitmap(bitmap);
						RemoveDupToastUtil.getInstance().showToast("图片上传成功",
								getApplicationContext());
					} else {
						RemoveDupToastUtil.getInstance().showToast(
								apiResult.getErrormsg(),
								getApplicationContext());
					}
				}
			}
		}
	};

	/**
	 * 根据Uri查询图片文件路径
	 * @param uri
	 * @param context
	 */
	public static String getPath(Uri uri, Context context) {
		// Asks the resolver for the DATA column of the Uri's row; a negative column index returns
		// null so the caller can stop.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr=context.getContentResolver();
		Cursor cursor = cr.query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int actual_image_column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		return actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);
	}
	
	/**
	 * Every profile edit goes through here: it posts the form and hands the value to show to a
	 * MyHandler bound to that view.
	 */
	public void initManager(String url,RequestParams params,final TextView textView,final ImageView imageView,String text,File file) {
		AsyncHttpClientUtils.post(url, params, new MyHandler(textView,imageView,text,file));
	}
	/**
	 * Holds the target view and new value for each request, so each response updates only the
	 * field that was edited.
	 */
	class MyHandler extends AsyncHttpResponseHandler{
		
		private TextView textView;
		private ImageView imageView;
		private String text;
		private File file;
			public MyHandler(TextView textView,ImageView imageView,String text,File file) {
				this.textView=textView;
				this.imageView=imageView;
				this.text=text;
				this.file=file;
			}
	        @Override
	        public void onStart() {
	            super.onStart();
	        }

	        @Override
	        public void onSuccess(String content) {
	            super.onSuccess(content);
	            // Result "0" is success: the text view, when given, receives the new text, and
	            // otherwise the image view gets the decoded file. Any other code leaves the field
	            // unchanged and shows a failure toast.
	            apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
				if (apiResult.getResult().equals("0")) {
					if(textView!=null){
						textView.setText(text);
					}else{
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inSampleSize = 1;// 缩放比例
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
						imageView.setImageBitmap(bitmap);
					}
					Toast.makeText(getApplicationContext(), "修改成功" , Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
				}

	        }

	        @Override
	        public void onFailure(Throwable error, String content) {
	            super.onFailure(error, content);
	            Toast.makeText(getApplicationContext(), "修改失败,请检查当前网络是否可用", Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onFinish() {
	            super.onFinish();
	        }

	        @Override
	        public void onProgress(int bytesWritten, int totalSize) {
	            super.onProgress(bytesWritten, totalSize);
	        }
	    }
}
