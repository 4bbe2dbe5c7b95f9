/*
 * Runs a VIP registration screen. The user fills in text fields, picks a province from a drop-down
 * built from a bundled area list, ticks one or more exchanges in a multi-choice dialog, and
 * supplies a company picture from the camera or the gallery. On submit, all fields are checked in
 * form order, and the first empty one stops the submit with a toast. Otherwise the values go into
 * a parameter map and are posted on a worker thread, together with the chosen picture file. The
 * worker stores the reply in a shared field and signals a main-thread Handler, which parses it
 * and, on success, opens VipDeActivity and closes this screen.
 */
package com.drasania.ui;

import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.VipModel;
import com.drasania.model.VipReModel;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.ProgressView;
import com.drasania.utils.UIHelp;
import com.drasania.utils.city.Cityinfo;
import com.drasania.utils.city.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIp个人中心注册
 */
public class VipReActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEt, passEt, companyNameEt, companyAddEt, comapnyContentEt, comapnyPhoneEt;
	private TextView companyProTv;
	private TextView companyWjsTv;
	private ImageView companyIv;

	private TextView submit;
	private ImageView back;
	private TextView title;
	private String name, pass, companyName, companyAdd,companyContent, companyPhone, companyPro, companyWjs;

	private ListView listView;
	private LinearLayout layout;

	/**
	 * Pictures taken with the camera are written into this folder, and onCreate creates it before
	 * the camera can be opened.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);

	private Map<String, String> params = null;
	/**
	 * Upload files keyed by form field name. onActivityResult puts the chosen picture under a
	 * single key, so a later pick replaces an earlier one, and the map stays empty until a picture
	 * is chosen.
	 */
	private Map<String, File> files = new HashMap<String, File>();

	private static final int PHOTO_REQUEST_CODE = 100; // 图库
	private static final int CAREMA_REQUEST_CODE = 200; // 相机

	// 文交所
	private String[] wjs = { "南京文交所", "南方文交所", "金马甲", "江苏文交所", "上海邮政", "华夏文交所", "福丽特文交所", "中南文交所",
			"海西文交所" };
	/**
	 * Parallel to wjs by index, so its length must match the nine entries. It lives as long as the
	 * screen, so reopening the dialog shows the earlier ticks.
	 */
	private boolean[] select = new boolean[9];// 代表wjs里面，item是否被选中

	private ProgressView progressView;
	private List<VipReModel.VipReDataModel> model;
	/**
	 * Written by the worker thread in initRegister and read by handler. Null means the post threw
	 * an IOException.
	 */
	private String result;
	// 拍照
	private PopupWindow popupWindow1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipre);
		initview();
		initPopWin();
		// Created here so that the camera intent's output file has a folder to land in.
		iconFile.mkdirs();
		progressView = new ProgressView(this, "正在提交.....");
		// Not cancelable, so the user cannot dismiss the wait while the post runs. handler cancels
		// it on both success and failure.
		progressView.setCancelable(false);
	}

	private void initview() {
		nameEt = (EditText) findViewById(R.id.vipre_name);
		passEt = (EditText) findViewById(R.id.vipre_pass);
		companyNameEt = (EditText) findViewById(R.id.vipre_companyname);
		companyAddEt = (EditText) findViewById(R.id.vipre_companyAdd);
		comapnyContentEt = (EditText) findViewById(R.id.vipre_companycontent);
		comapnyPhoneEt = (EditText) findViewById(R.id.vipre_companyPhone);
		companyProTv = (TextView) findViewById(R.id.vipre_companyPro);
		submit = (TextView) findViewById(R.id.vipre_submit);
		companyIv = (ImageView) findViewById(R.id.vipre_comapnyIv);
		companyWjsTv = (TextView) findViewById(R.id.vipre_wjs);
		
		submit.setOnClickListener(this);
		companyProTv.setOnClickListener(this);
		companyIv.setOnClickListener(this);
		companyWjsTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vipre_companyPro:
			int y = companyProTv.getTop();
			int hight = companyProTv.getBottom();
			int x = hight * 3 / 2;
			int wefth = getWindowManager().getDefaultDisplay().getWidth();
			int Y = wefth / 4;
			showPopupWindow(x, Y);
			break;
		case R.id.vipre_wjs:
			initDialog();
			break;
		// Opens the camera/gallery sheet built in initPopWin, anchored at the bottom of the root
		// view.
		case R.id.vipre_comapnyIv://相机
			popupWindow1.showAtLocation((View) findViewById(R.id.vipre), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.vipre_submit:
			name = nameEt.getText().toString().trim();
			pass = passEt.getText().toString().trim();
			companyName = companyNameEt.getText().toString().trim();
			companyAdd = companyAddEt.getText().toString().trim();
			companyContent = comapnyContentEt.getText().toString().trim();
			companyPhone = comapnyPhoneEt.getText().toString().trim();
			companyPro = companyProTv.getText().toString().trim();
			companyWjs = companyWjsTv.getText().toString().trim();
			// Checks run in form order, and the first empty value returns with a toast, so only
			// one message shows per tap. Nothing is posted until every check passes.
			if(TextUtils.isEmpty(name))
			{
				Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(pass))
			{
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyName))
			{
				Toast.makeText(getApplicationContext(), "公司不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyPro))
			{
				Toast.makeText(getApplicationContext(), "省份没有选择", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyAdd))
			{
				Toast.makeText(getApplicationContext(), "地址不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyContent))
			{
				Toast.makeText(getApplicationContext(), "简介不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyPhone))
			{
				Toast.makeText(getApplicationContext(), "电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The image view only counts as filled once it holds a drawable, which
			// onActivityResult sets after a camera or gallery pick.
			if(companyIv.getDrawable() == null)
			{
				Toast.makeText(getApplicationContext(), "图片不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(companyWjs))
			{
				Toast.makeText(getApplicationContext(), "文交所不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Shown before the worker starts, and cancelled in handler whatever the outcome.
			progressView.show();
			initRegister();
			break;
		}
		
	}
 //选择文交所
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择文交所");
		// Ticks write straight into select, so pressing cancel does not undo them. Only the OK
		// button copies them into the text view.
		builder.setMultiChoiceItems(wjs, select, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i, boolean b) {
				select[i] = b;
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Builds a comma-joined list in wjs order. For example, ticking items 2 and 5
				// gives the third name, a comma, then the sixth name. With nothing ticked, str
				// stays null and the text is cleared, so submit then fails the exchange check.
				String str = null;
				for (int j = 0; j < select.length; j++) {
					if (select[j]) {
						if (str != null) {
							str += ("," + wjs[j]);
						} else {
							str = wjs[j];
						}

					}
				}
				companyWjsTv.setText(str);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		builder.show();

	}
    //注册
	private void initRegister() {
		// Holds the trimmed values read in onClick. The map is rebuilt on each submit, so it
		// reflects only this attempt.
		params = new HashMap<String, String>();
		params.put("username", name);
		params.put("password", pass);
		params.put("memeber", companyName);
		params.put("province", companyPro);
		params.put("address", companyAdd);
		params.put("jieshao", companyContent);
		params.put("wenjiaosuo", companyWjs);
		params.put("tel", companyPhone);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks on the network, which is why it runs off the main thread. The reply
					// is handed to handler instead of being used here, because views may only be
					// changed on the main thread.
					result = FileUpdata.post("https://www.service.example/moblietest/vip_add.php?", params, files);
					Message message = new Message();
					message.what = 0;
					message.obj = result;
					handler.sendMessage(message);
				} catch (IOException e) {

					e.printStackTrace();
					result = null;// 提交失败：关掉进度框，提示查看网络连接
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				progressView.cancel();
				if (result != null) {
					model = new ArrayList<VipReModel.VipReDataModel>();
					try {
						JSONObject jo = new JSONObject(result);
						// 0 means registered and 1 means the user name is taken. Any other value
						// only dismisses the progress view, with no toast.
						int results = jo.getInt("result");
						if (results == 0) {
							Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
							JSONArray ja = jo.getJSONArray("data");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo1 = ja.getJSONObject(i);
								VipReModel.VipReDataModel vipmodels = new VipReModel.VipReDataModel();
								vipmodels.setId(jo1.getString("Id"));
								vipmodels.setImageurl(jo1.getString("imageurl"));
								model.add(vipmodels);
							}
							// 跳转到 VipDeActivity
							VipModel.VipDataModel vipmodel = new VipModel.VipDataModel();
							vipmodel.setUsername(name);
							// Only the first entry of data supplies the id and image url. The
							// remaining fields come from the form values held in this activity,
							// and the score starts at "0.0".
							vipmodel.setId(model.get(0).getId());
							vipmodel.setCompanyAddress(companyAdd);
							vipmodel.setCompanyContent(companyContent);
							vipmodel.setCompanyname(companyName);
							vipmodel.setCompanyPhone(companyPhone);
							vipmodel.setCompanyScore("0.0");
							vipmodel.setImageurl(model.get(0).getImageurl());
							Intent intent = new Intent(getApplicationContext(),
									VipDeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", vipmodel);
							intent.putExtras(bundle);
							startActivity(intent);
							// finish removes the form from the back stack, so pressing back on the
							// detail screen does not return here.
							finish();
						} else if (results == 1) {
							Toast.makeText(getApplicationContext(), "用户名已存在",
									Toast.LENGTH_SHORT).show();
							// Clears only the user name, so the rest of the form stays filled for
							// a retry.
							nameEt.setText("");
						}
					} catch (JSONException e) {
						// A malformed reply is only logged. The progress view is already gone, and
						// no toast is shown.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "查看网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
    
	// 下拉列表-----------------------------------------------------------------------------
	private PopupWindow popupWindow2;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();/** 所有省 */
	/**
	 * Id of the chosen province, set only when a row in the drop-down is tapped. The visible name
	 * goes into companyProTv.
	 */
	public String province_code = null;

	public void showPopupWindow(final int x, final int y) 
	{
		VipActivity.JSONParser jParser = new VipActivity.JSONParser();
		// The province list is read and parsed from the bundled area.json under the key area0 on
		// every open. Row positions in strString match province_list indices, and the item
		// listener relies on that.
		String area_str = FileUtil.readAssets(getApplicationContext(), "area.json");
		province_list = jParser.getJSONParserResult(area_str, "area0");
		final String[] strString = new String[province_list.size()];
		for (int i = 0; i < province_list.size(); i++) {
			strString[i] = province_list.get(i).getCity_name();
		}
		layout = (LinearLayout) LayoutInflater.from(VipReActivity.this).inflate(R.layout.map_popup, null);
		listView = (ListView) layout.findViewById(R.id.map_popup_list);
		listView.setAdapter(new ArrayAdapter<String>(VipReActivity.this, R.layout.map_popup_item,
		R.id.map_popup_item_tv, strString));
		popupWindow2 = new PopupWindow(VipReActivity.this);
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the popup close it.
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		// Half the screen width, for example 360 px on a 720 px wide display. The height follows
		// the list.
		popupWindow2.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2);
		popupWindow2.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setFocusable(true);
		popupWindow2.setContentView(layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Anchored under the province text view, so the list opens just below the field.
		popupWindow2.showAsDropDown(findViewById(R.id.vipre_companyPro));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    province_code = province_list.get(position).getId();
				companyProTv.setText(strString[position]);
				// Dismissed and then dropped, so the next tap builds a fresh popup.
				if (popupWindow2 != null && popupWindow2.isShowing())
				{
				    popupWindow2.dismiss();
				    popupWindow2 = null;
				}
			}
		});
	}

	/**
	 * 拍照 相册------------------------------------------------------
	 */
	public void initPopWin()
	{
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popview, null);
		TextView imgCamera = (TextView) contentView.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView) contentView.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView) contentView.findViewById(R.id.getpicture_cancle);

		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// A full-width sheet sized to its content. It is built once here and reused each time the
		// image view is tapped.
		popupWindow1 = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindow1.setAnimationStyle(R.style.PopWinAnima);
		popupWindow1.setFocusable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());

		// 响应返回键
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false, so the key event is not consumed after the sheet is dismissed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow1.dismiss();
				}
				return false;
			}
		});

		View.OnClickListener photoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.getpicture_picture:
					popupWindow1.dismiss();
					// Picks from the image gallery. The result comes back with a content Uri under
					// PHOTO_REQUEST_CODE.
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
					break;
				case R.id.getpicture_camera:
					popupWindow1.dismiss();
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full picture to this file instead of
					// returning a thumbnail. onActivityResult reads the same file name back.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconFile, "comapnyiv.jpg")));// 保证不被压缩
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);
					break;
				case R.id.getpicture_cancle:
					popupWindow1.dismiss();
					break;
				}
			}
		};
		imgCamera.setOnClickListener(photoListener);
		imgCancle.setOnClickListener(photoListener);
		imgPhone.setOnClickListener(photoListener);
	}

	private File picture;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The camera branch does not look at data, because with EXTRA_OUTPUT the picture is read
		// from the known file.
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) 
		{
			picture = new File(iconFile, "comapnyiv.jpg");
			try 
			{
				// An IOException here is only logged, and decoding and upload go ahead with the
				// file as it is.
				UIHelp.compress(picture.getAbsolutePath(), 480, 800);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 1 decodes the picture at full resolution, with no downscaling.
			option.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), option);
			companyIv.setImageBitmap(bitmap);
			files.put("comapnyiv", picture);
		}
		if (data != null) 
		{
			if (requestCode == PHOTO_REQUEST_CODE) 
			{
				Uri uri = data.getData();
				String path = getPath(uri, getApplicationContext());
				// Without a file path there is nothing to upload, so the picture is neither shown
				// nor recorded.
				if (path == null)
				{
					return;// 取不到图片的路径
				}
				picture = new File(path);
				try 
				{
					UIHelp.compress(picture.getAbsolutePath(), 480, 800);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = 1;
				ContentResolver cr = getContentResolver();
				try 
				{
					// The preview is decoded from the content Uri, while the upload uses the file
					// at path.
					Bitmap	bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, option);
					companyIv.setImageBitmap(bitmap);
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				// Recorded even if the preview stream could not be opened. In that case, the
				// drawable check in onClick still blocks submit.
				files.put("comapnyiv", picture);
			}
		}
	}

	/**
	 * 获取图片选择路径
	 * 
	 * @param uri
	 * @param context
	 * @return
	 */
	public static String getPath(Uri uri, Context context)
	{
		// Asks the content provider for the file-path column of the picked image. If the provider
		// lacks that column, the index is -1 and the method returns null, which onActivityResult
		// treats as no picture.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = context.getContentResolver();
		Cursor actualimagecursor = cr.query(uri, proj, null, null, null);
		// Moves to the single row expected for a picked image before the column is read.
		actualimagecursor.moveToFirst();
		int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String img_path = actual_image_column_index < 0 ? null : actualimagecursor.getString(actual_image_column_index);
		return img_path;
	}

}
