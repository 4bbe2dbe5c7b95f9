/*
 * Lets a signed-in user write a post, attach up to five pictures from the camera or gallery,
 * choose a target from two lists fetched from the server, and upload everything in one request.
 * The form panel and the list panel share the screen, and only one of them is visible at a time.
 * The picker popup, onActivityResult and the publish branch share the fields imageView, index and
 * files, so a slot click must set imageView and index before the popup starts a camera or gallery
 * request. Publishing builds params on the UI thread and posts on a worker thread. The reply comes
 * back through handler, which closes the dialog and then either finishes the activity or shows a
 * toast.
 */
package com.drasania.ui;

import android.content.ContentResolver;
import android.content.Context;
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
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drasania.adapter.SayBarAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.MyListView;
import com.drasania.model.ApiResult;
import com.drasania.model.SayBarModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UIHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WritePostActivity extends BaseActivity implements
		OnClickListener {

	private ImageView back;// 返回上一层
	private TextView publish;// 发布按钮
	private EditText contentEt;// 爆料内容
	private String content;// 发布内容
	private ImageView iamgeView1, iamgeView2, iamgeView3, iamgeView4,
			iamgeView5;// 选择图片ImageView
	private String title;// 标题

	/**
	 * Directory for camera shots, saved as userfile plus the slot number plus .jpg; for example,
	 * slot 3 writes MyIcon/userfile3.jpg, so retaking a picture for a slot overwrites its earlier
	 * shot.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);

	/**
	 * The file most recently captured or picked; it is reassigned on every successful result and
	 * then stored in files under the current index.
	 */
	private File picture;

	/**
	 * Keyed by slot number "1" to "5"; picking again for the same slot replaces its entry, so the
	 * upload carries at most five pictures.
	 */
	private Map<String, File> files = new HashMap<String, File>();// 保存图片文件
	/**
	 * Rebuilt on every publish click and read later by the worker thread in getPicData.
	 */
	private Map<String, String> params;

	/**
	 * Set together with index by a slot click before the popup opens; onActivityResult uses both
	 * to decide which slot shows the picture and under which key it is stored.
	 */
	private ImageView imageView;// 当前选择的图片控件
	private String index = null;// 当前图片序号

	/**
	 * The request codes tell a gallery result from a camera result in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;

	private PopupWindow popupWindow;

	private MyListView exchangeListView;
	private SayBarModel exchangeresult;
	private SayBarAdapter exchangeAdapter;
	private List<SayBarModel.SayBarDataModel> exchangeDataList;
	private MyListView hotListView;
	private SayBarModel hotresult;
	private SayBarAdapter hotAdapter;
	private List<SayBarModel.SayBarDataModel> hotDataList;
	
	/**
	 * fabukuang is the form panel and liebiaokuang the list panel; qubie becomes "1" after an
	 * exchange row is chosen and "2" after a hot-topic row, and it is sent as typeid when the
	 * intent has none.
	 */
	private LinearLayout fabukuang;
	private ScrollView liebiaokuang;
	private TextView xuanzexiang;
	private String qubie;
	
	private ProgressBar load_progressBar;
	private ImageView writepostBacks;
	
	/**文交所*/
	private String wenjiaosuo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writepost);
		// Views and listeners are bound here, and the popup is built once and reused by all five
		// image slots.
		initview();
		initPopWin();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.writepostBack);
		publish = (TextView) findViewById(R.id.writepost_publish);
		contentEt = (EditText) findViewById(R.id.writepost_content);

		iamgeView1 = (ImageView) findViewById(R.id.write_iamge1);
		iamgeView2 = (ImageView) findViewById(R.id.write_iamge2);
		iamgeView3 = (ImageView) findViewById(R.id.write_iamge3);
		iamgeView4 = (ImageView) findViewById(R.id.write_iamge4);
		iamgeView5 = (ImageView) findViewById(R.id.write_iamge5);
		
		exchangeListView = (MyListView) findViewById(R.id.saybar_exchageLists);
		hotListView=(MyListView) findViewById(R.id.saybar_hotLists);
		
		xuanzexiang = (TextView) findViewById(R.id.xuanzexiang);
		fabukuang = (LinearLayout) findViewById(R.id.fabukuang);
		liebiaokuang = (ScrollView) findViewById(R.id.liebiaokuang);
		load_progressBar=(ProgressBar) findViewById(R.id.load_progressBar);
		writepostBacks=(ImageView) findViewById(R.id.writepostBacks);
		
		// The spinner shows at once and is hidden only when a list handler receives non-null data.
		load_progressBar.setVisibility(View.VISIBLE);
		// The scrolling movement method lets long text scroll inside the field, and the cursor is
		// placed after any existing text.
		contentEt.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentEt.setSelection(contentEt.getText().length(), contentEt.getText().length());
		
		back.setOnClickListener(this);
		publish.setOnClickListener(this);

		iamgeView1.setOnClickListener(this);
		iamgeView2.setOnClickListener(this);
		iamgeView3.setOnClickListener(this);
		iamgeView4.setOnClickListener(this);
		iamgeView5.setOnClickListener(this);
		
		xuanzexiang.setOnClickListener(this);
		
		writepostBacks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow on the list panel returns to the form without changing the
				// current choice.
				liebiaokuang.setVisibility(View.GONE);
				fabukuang.setVisibility(View.VISIBLE);
			}
		});
	
		//item点击事件，获取名称
		exchangeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing an exchange row returns to the form, shows the row name in the
				// selector, keeps the row id in wenjiaosuo for the "type" parameter and marks the
				// source as "1".
				liebiaokuang.setVisibility(View.GONE);
				fabukuang.setVisibility(View.VISIBLE);
				exchangeDataList.get(position).getName();
				qubie = "1";
				xuanzexiang.setText(exchangeDataList.get(position).getName());
				wenjiaosuo = String.valueOf(exchangeDataList.get(position).getId());
				
			}
		});
		
		hotListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same as the exchange list, but marks the source as "2" so typeid tells the two
				// lists apart.
				liebiaokuang.setVisibility(View.GONE);
				fabukuang.setVisibility(View.VISIBLE);
				qubie = "2";
				xuanzexiang.setText(hotDataList.get(position).getName());
				wenjiaosuo = String.valueOf(hotDataList.get(position).getId());
			}
		});
		
	}

	private void initExchangeManager(){
		// Both lists are fetched on every tap of the selector; each handler fills only its own
		// list, so either reply may arrive first.
		AsyncHttpClientUtils.get("http://www.forum-host.example/appjson/First/shuobalist.php", new MyExchangeHandler());
		AsyncHttpClientUtils.get("http://www.forum-host.example/androidJson/shuoba/hottopic.php?", new MyHotHandler());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一层
		case R.id.writepostBack:
			finish();
			break;
			
		//发布按钮
		case R.id.writepost_publish:
			// Trimming makes whitespace-only text count as empty, so it is rejected with a toast
			// before any request is built.
			content = contentEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			params = new HashMap<String, String>();
			params.put("username1", MyApplication.getInstance().getUserName());
			params.put("title", title);// 标题
			params.put("content", content);// 内容
			
			//如果intent传值为null
			if (getIntent().getStringExtra("typeid") == null) {
				if (qubie == null) {
					// Defaulting also stores "1" in qubie, so later clicks keep that value until a
					// row is chosen.
					qubie = "1";
					}
				params.put("typeid", qubie);
			}else{
				params.put("typeid",
						String.valueOf(getIntent().getStringExtra("typeid")));// 分区
			}
			
			//如果intent传值为null
			if (getIntent().getStringExtra("exchangename") == null) {
				// Without the extra, the selector's visible text is sent, whatever label it
				// currently shows.
				params.put("exchange", xuanzexiang.getText().toString());
			}else{
				params.put("exchange",
						String.valueOf(getIntent().getStringExtra("exchangename")));
			}
			
			//如果intent传值为null
			if(getIntent().getStringExtra("type")==null){
				// wenjiaosuo stays null until a list row has been tapped.
				params.put("type",wenjiaosuo);
			}else{
				params.put("type",
						String.valueOf(getIntent().getStringExtra("type")));
			}
			
			
			params.put("adminid", MyApplication.getInstance().getAdminid());// 管理员id
			// The upload runs asynchronously; the activity finishes only from handler, after a
			// success reply.
			getPicData();

			break;

		// Each slot case records which ImageView and which slot number the coming picture belongs
		// to, hides the keyboard, and shows the popup at the bottom of the root view; the five
		// cases differ only in those two values.
		case R.id.write_iamge1:
			cancleSoft(contentEt); 
			imageView = iamgeView1;
			index = "1";
			popupWindow.showAtLocation((View) findViewById(R.id.write), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.write_iamge2:
			cancleSoft(contentEt); 
			imageView = iamgeView2;
			index = "2";
			popupWindow.showAtLocation((View) findViewById(R.id.write), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.write_iamge3:
			cancleSoft(contentEt); 
			imageView = iamgeView3;
			index = "3";
			popupWindow.showAtLocation((View) findViewById(R.id.write), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.write_iamge4:
			cancleSoft(contentEt); 
			imageView = iamgeView4;
			index = "4";
			popupWindow.showAtLocation((View) findViewById(R.id.write), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.write_iamge5:
			cancleSoft(contentEt); 
			imageView = iamgeView5;
			index = "5";
			popupWindow.showAtLocation((View) findViewById(R.id.write), Gravity.BOTTOM, 0,
					0);
			break;
		
		case R.id.xuanzexiang:
			// Tapping the selector fetches both lists again and swaps the form for the list panel.
			initExchangeManager();
			fabukuang.setVisibility(View.GONE);
			liebiaokuang.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Builds the bottom popup once; a single listener serves its three buttons by switching on the
	 * view id.
	 */
	public void initPopWin(){
		View photoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popview, null);
		TextView imgCamera = (TextView)photoView.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView)photoView.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView)photoView.findViewById(R.id.getpicture_cancle);
		
		photoView.setFocusable(true);
		photoView.setFocusableInTouchMode(true);

		
		popupWindow = new PopupWindow(photoView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		// A focusable popup can receive key events, so the Back key reaches the listener below.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		photoView.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Back closes the popup; returning false leaves the event unconsumed.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					popupWindow.dismiss();
				}
				return false;
			}
		});
		
		//拍照或从相册选择
				OnClickListener photoListener = new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.getpicture_picture:
							popupWindow.dismiss();
							 // Opens a picker over external images; the returned Uri is resolved
							 // to a file path in onActivityResult.
							 Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
							 intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							 startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
							break;
						case R.id.getpicture_camera:
							popupWindow.dismiss();
							Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to the slot's own file through
							// EXTRA_OUTPUT, so the result may carry no data; onActivityResult
							// rebuilds the same path from index.
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconFile,"userfile" + index + ".jpg")));
							startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);	
							break;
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

		// Camera result: the path is rebuilt from index and passed to UIHelp.compress with 480 and
		// 800; a compression failure is only logged, and the file is still shown and queued.
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) {
			picture = new File(iconFile, "userfile" + index + ".jpg");
			try {
				UIHelp.compress(picture.getAbsolutePath(), 480, 800);
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full size, with no downscaling.
			option.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(),
					option);
			imageView.setImageBitmap(bitmap);
			files.put(index, picture);
		}

		// This runs whatever the resultCode is; in both branches a result for slot n reveals slot
		// n+1 (slot 1 shows slot 2, and so on), while slot 5 reveals nothing.
		if (data == null) {
			if (index.equals("1")) {
				iamgeView2.setVisibility(View.VISIBLE);
			} else if (index.equals("2")) {
				iamgeView3.setVisibility(View.VISIBLE);
			} else if (index.equals("3")) {
				iamgeView4.setVisibility(View.VISIBLE);
			} else if (index.equals("4")) {
				iamgeView5.setVisibility(View.VISIBLE);
			}
		} else {

			/***************************** 处理相册返回的图片 ***********************************/
			if (requestCode == PHOTO_REQUEST_CODE) {
				// 从相册里面取相片的地址
				Uri uri = data.getData();
				// The gallery Uri is turned into a file path through the MediaStore DATA column; a
				// null path ends handling without storing the file or revealing the next slot.
				String path = getPath(uri, getApplicationContext());
				if (path == null) {
					return;
				}
				picture = new File(path);
				try {
					UIHelp.compress(picture.getAbsolutePath(), 480, 800);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = 1;
				// The preview is decoded from the content stream of the Uri, not from the resolved
				// path.
				ContentResolver cr = getContentResolver();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, option);
					imageView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				files.put(index, picture);
			}
			if (index.equals("1")) {
				iamgeView2.setVisibility(View.VISIBLE);
			} else if (index.equals("2")) {
				iamgeView3.setVisibility(View.VISIBLE);
			} else if (index.equals("3")) {
				iamgeView4.setVisibility(View.VISIBLE);
			} else if (index.equals("4")) {
				iamgeView5.setVisibility(View.VISIBLE);
			}
		}

	}

	private String result;// 服务器返回结果
	private ApiResult apiResult;// 封装返回结果类

	/**
	 * Http请求发送数据
	 */
	private void getPicData() {
		// The dialog opens on the UI thread, and the blocking post runs on a new thread; the reply
		// is kept in result, and a message with what 0 goes to handler.
		DialogUtil.getInstance().createDialog(this, "\u52aa\u529b\u52a0\u8f7d\u4e2d...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					result = FileUpdata.post("http://www.forum-host.example/androidJson/shuoba/publishPost.php?", params, files);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					// On IOException, result is cleared and the same message is sent, so handler
					// closes the dialog in every case and shows the network toast.
					result = null;
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}


	public static String getPath(Uri uri, Context context) {
		// Queries only the DATA column; it returns null when there is no cursor, the cursor is
		// empty or the column is absent, otherwise the first row's value.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, proj, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return null;
		}
		int actual_image_column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views; it reads the result field rather than msg.obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				DialogUtil.getInstance().cancle();
				if (result != null) {
					apiResult = GsonUtils.parseJsonToBean(result,
							ApiResult.class);
					// Success means the reply's data equals one fixed string; then the form is
					// cleared, slots 2 to 5 are hidden, Contents.status is set to 2 and the
					// activity finishes.
					if (apiResult != null && "\u53d1\u5e03\u6210\u529f".equals(apiResult.getData())) {
						contentEt.setText("");
						iamgeView1.setImageDrawable(null);
						iamgeView2.setVisibility(View.INVISIBLE);
						iamgeView3.setVisibility(View.INVISIBLE);
						iamgeView4.setVisibility(View.INVISIBLE);
						iamgeView5.setVisibility(View.INVISIBLE);
						Contents.status=2;
						finish();
					} else {
						// Otherwise the toast shows the server's data text, or a fixed fallback
						// when the reply could not be parsed or has no data.
						Toast.makeText(getApplicationContext(), apiResult != null && apiResult.getData() != null ? apiResult.getData() : "\u67e5\u770b\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "\u67e5\u770b\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * 获取交流列表
	 * */
	class MyExchangeHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			// The reply is parsed into SayBarModel; result "0" means the list is present, and the
			// adapter is built with mode 1; any other code shows the server's error message.
			super.onSuccess(content);
			exchangeresult = GsonUtils.parseJsonToBean(content,
					SayBarModel.class);
			if (exchangeresult.getResult().equals("0")) {
				exchangeDataList = exchangeresult.getData();
				if (exchangeDataList != null) {
					exchangeAdapter = new SayBarAdapter(getApplicationContext(),
							exchangeDataList,1);
					exchangeListView.setAdapter(exchangeAdapter);
					// The spinner is hidden by whichever list reply first brings data.
					load_progressBar.setVisibility(View.GONE);
				}else {
					Toast.makeText(getApplicationContext(), "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT)
							.show();
				}
			}else {
				Toast.makeText(getApplicationContext(), exchangeresult.getErrormsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Failure only calls the base handler, so the spinner stays visible and no message is
			// shown.
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**
	 * 获取热门话题
	 * */
	class MyHotHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			// Mirrors the exchange handler, but fills the hot-topic list and its adapter.
			super.onSuccess(content);
			hotresult = GsonUtils.parseJsonToBean(content,
					SayBarModel.class);
			if (hotresult.getResult().equals("0")) {
				hotDataList = hotresult.getData();
				if (hotDataList != null) {
					hotAdapter = new SayBarAdapter(getApplicationContext(),
							hotDataList,1);
					hotListView.setAdapter(hotAdapter);
					load_progressBar.setVisibility(View.GONE);
				}else {
					Toast.makeText(getApplicationContext(), "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT)
							.show();
				}
			}else {
				Toast.makeText(getApplicationContext(), hotresult.getErrormsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// As with the exchange list, a failed fetch leaves the spinner showing and posts no
			// message.
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**把输入法强制缩回去*/
	public void cancleSoft( EditText et) {
		// Clearing focus first, then hiding the soft keyboard through the field's window token,
		// keeps the keyboard from covering the popup.
		et.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
}
