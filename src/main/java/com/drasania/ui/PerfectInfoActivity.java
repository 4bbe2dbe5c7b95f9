/*
 * Lets the user set a nickname and upload a profile picture. The camera icon opens a bottom popup
 * offering a camera shot, a gallery pick or cancel. Either image route ends in onActivityResult
 * setting picture and calling getPicData, which compresses and uploads on a background thread,
 * stores the reply in result and sends message 1 to handler. On the main thread, handler parses
 * that reply and either shows the image or toasts an error. Submit posts the trimmed nickname, and
 * MyHandler moves on when the result is "0".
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.application.MyApplication;
import com.drasania.customview.CircularImage;
import com.drasania.model.ApiResult;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;

import java.io.File;
import java.io.IOException;

public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {
	private CircularImage headPic;
	private ImageView camera;
	private Button submit;
	private EditText nicknameEt;
	private String nickname;

	/**
	 * Directory on external storage that the camera writes icon.jpg into; onCreate creates it with
	 * mkdirs, which does nothing if it already exists.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);

	private PopupWindow popupWindow;

	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;

	/**
	 * The image file from the latest result; the upload thread reads it, and handler later decodes
	 * the same path for display.
	 */
	private File picture;
	private ApiResult apiResult;
	/**
	 * Raw upload reply, written on the background thread and read by handler; null means the
	 * upload returned nothing.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfectinfo);
		initview();
		initPopWin();
		iconFile.mkdirs();
	}

	private void initview() {
		headPic = (CircularImage) findViewById(R.id.perfect_headPic);
		camera = (ImageView) findViewById(R.id.perfect_camera);
		submit = (Button) findViewById(R.id.perfect_submit);
		nicknameEt = (EditText) findViewById(R.id.perfect_nickName);

		camera.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.perfect_camera:
			popupWindow.showAtLocation((View) findViewById(R.id.perfect), Gravity.BOTTOM, 0, 0);
			break;

		case R.id.perfect_submit:
			// Trimmed before sending; no check is made here, so an empty nickname is still posted.
			nickname = nicknameEt.getText().toString().trim();
			initManager();
			break;
		}
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("nickName", nickname);
		params.put("username1", MyApplication.getInstance().getUserName());
		AsyncHttpClientUtils.post("http://www.service.example/appjson/PersonalCenter/editNick.php?", params,
				new MyHandler());
	}

	public void initPopWin() {
		View photoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popview, null);
		TextView imgCamera = (TextView) photoView.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView) photoView.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView) photoView.findViewById(R.id.getpicture_cancle);

		photoView.setFocusable(true);
		photoView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		popupWindow.setFocusable(true);
		// Giving the popup a background and focus lets it take the back key and, on older platform
		// versions, close when touched outside.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		photoView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		View.OnClickListener photoListener = new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				switch (clicked.getId()) {
				case R.id.getpicture_camera:

					popupWindow.dismiss();
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes the full image to icon.jpg and its
					// result intent may carry no data, so the camera branch rebuilds this path
					// instead of reading the intent.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(iconFile, "icon.jpg")));
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);

					break;
				case R.id.getpicture_cancle:
					popupWindow.dismiss();

					break;
				case R.id.getpicture_picture:

					popupWindow.dismiss();
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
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
		// 拍照
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) {
			picture = new File(iconFile, "icon.jpg");

			getPicData(data);
		}

		// 从相册取图片
		if (data != null) {
			if (requestCode == PHOTO_REQUEST_CODE) {
				Uri uri = data.getData();
				String path = getPath(uri, getApplicationContext());
				if (path == null) {
					return;// 取不到图片的路径
				}
				picture = new File(path);

				getPicData(data);
			}
		}
	}

	private void getPicData(Intent data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Compresses the file with bounds 480 and 800; if that throws, the error is
					// only printed and the upload still goes ahead.
					UIHelp.compress(picture.getAbsolutePath(), 480, 800);
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = FileUpdata.uploadFile(picture.getAbsoluteFile(),
						"http://www.service.example/wenzhang/uploadPic.php?adminid=" + MyApplication.getInstance().getAdminid(), "upfile");
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch headPic and show toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (result == null) {
					RemoveDupToastUtil.getInstance().showToast("网络连接超时，请检查网络", getApplicationContext());
				} else {
					apiResult = GsonUtils.parseJsonToBean(result, ApiResult.class);
					// Result "0" marks success; any other value shows the reply's error message.
					if (apiResult.getResult().equals("0")) {
						BitmapFactory.Options option = new BitmapFactory.Options();

						option.inSampleSize = 1;
						Bitmap bitmap = BitmapFactory.decodeFile(
								picture.getAbsolutePath(), option);

						headPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
						headPic.setImageBitmap(bitmap);
						RemoveDupToastUtil.getInstance().showToast("图片上传成功", getApplicationContext());
					} else {
						RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
					}
				}
			}

		}
	};

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// On "0" a toast confirms the edit, then MainActivitys starts and this activity
			// finishes, so back does not return here.
			if (apiResult.getResult().equals("0")) {				
				Toast.makeText(getApplicationContext(), "编辑成功", Toast.LENGTH_SHORT).show();		
				startActivity(new Intent(getApplicationContext(), MainActivitys.class));
				finish();
			} else {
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
	 * 获取图片的绝对路径
	 * 
	 * @param uri
	 *            图片的Uri路径
	 * @param context
	 *            应用程序上下文
	 * @return 获取 到的图片路径
	 */
	public static String getPath(final Uri uri, Context context) {
		// Queries the content resolver for the single DATA column of the picked image and reads it
		// from the first row; a missing column gives null, which onActivityResult treats as no
		// path.
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int actual_image_column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		return actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);
	}
}
