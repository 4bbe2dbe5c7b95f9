/*
 * Shows the exchanges a member can open and feeds a chosen photo to the list's adapter. onCreate
 * builds the views and a photo-source popup before posting the lookup, and MyHandler turns the
 * server's comma-separated reply into list rows, handing the adapter the popup, the root layout
 * and the "userid" extra. The popup starts either the camera, which writes to a fixed file under
 * MyIcon, or the gallery picker. onActivityResult then passes that file to UIHelp.compress,
 * decodes the image into the adapter's image view and records the file in Contents.files under
 * Contents.imageName.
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
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.VipWjsAdapter;
import com.drasania.model.VipWjsModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UIHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VipWjsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView back;
	private ListView listView;
	private TextView title;
	private LinearLayout layout;

	private VipWjsAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * These request codes let onActivityResult tell a gallery pick (100) from a camera shot (200).
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;
	private VipWjsModel model;
	private VipWjsModel.VipWjsDataModel wjsmodel;
	/**
	 * Holds the last image file chosen from either source and is overwritten on each handled
	 * result.
	 */
	private File picture;
	/**
	 * The camera output and the later read of its result both build Contents.imageName + ".jpg"
	 * inside this directory, so the two paths must stay in step.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipwjs);
		initview();
		// popupWindow must exist before MyHandler builds the adapter, because the adapter is given
		// this popup.
		initPopWin();
		initManaer();
	}

	private void initManaer() {
		RequestParams params = new RequestParams();
		// The intent's "id" extra is sent as the "name" form field, and MyHandler parses the
		// reply.
		params.put("name", getIntent().getStringExtra("id"));
		AsyncHttpClientUtils.post("http://www.server.example/androidJson/members/chaxun.php?", params,
				new MyHandler());
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.change_back);

		title = (TextView) findViewById(R.id.change_title);
		listView = (ListView) findViewById(R.id.vipwjs_listview);
		title.setText("开通文交所");
		layout = (LinearLayout) findViewById(R.id.vipwjs);

		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.change_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	public void initPopWin() {
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popview, null);
		TextView imgCamera = (TextView) v.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView) v
				.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView) v.findViewById(R.id.getpicture_cancle);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		popupWindow.setFocusable(true);// 设置窗口可获得焦点

		// Setting a background drawable lets the popup be dismissed by touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		v.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				// Returning false leaves the key event unconsumed after the popup is closed.
				return false;
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.getpicture_camera:
					popupWindow.dismiss();
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to iconFile/<imageName>.jpg, and onActivityResult rebuilds
					// the same path instead of reading it from the result intent.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(iconFile,
									Contents.imageName + ".jpg")));
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);
					break;
				case R.id.getpicture_cancle:
					popupWindow.dismiss();
					break;
				case R.id.getpicture_picture:
					popupWindow.dismiss();
					// The gallery pick returns a content URI in the result data, which getPath
					// later resolves to a file path.
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
					break;
				default:
					break;
				}
			}
		};
		imgCamera.setOnClickListener(onClickListener);
		imgPhone.setOnClickListener(onClickListener);
		imgCancle.setOnClickListener(onClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera branch does not look at data, because the image is read back from the known
		// output file; it runs only on RESULT_OK.
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == RESULT_OK) {
			picture = new File(iconFile, Contents.imageName + ".jpg");
			// 压缩路径上的图片
			try {
				UIHelp.compress(picture.getAbsolutePath(), 480, 800);
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 1 decodes the compressed file at its full resolution.
			option.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(),
					option);
			// This needs the adapter and its imageView to be set, and the adapter exists only
			// after MyHandler has received data.
			adapter.imageView.setImageBitmap(bitmap);
			Contents.files.put(Contents.imageName, picture);
		}
		// The gallery branch needs the returned URI, so it is skipped whenever no data comes back.
		if (data != null) {
			if (requestCode == PHOTO_REQUEST_CODE) {
				Uri uri = data.getData();
				String path = getPath(uri, getApplicationContext());
				if (path == null) {
					// no file path for this image: the pick is not used
					return;
				}
				picture = new File(path);

				// 压缩路径上的图片
				try {
					// compress works on the resolved file path, but the bitmap below is decoded
					// from the content URI, not from that file.
					UIHelp.compress(picture.getAbsolutePath(), 480, 800);
				} catch (IOException e) {
					e.printStackTrace();
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				ContentResolver cr = getContentResolver();
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri),
							null, options);
					adapter.imageView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The file is stored under the same key a camera shot uses.
				Contents.files.put(Contents.imageName, picture);
			}
		}
	}

	/**
	 * Reads the DATA column of the first row the resolver returns for the URI, or null if that
	 * column is absent.
	 */
	public static String getPath(Uri uri, Context context) {
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = context.getContentResolver();
		// Only the DATA column is requested, and moveToFirst positions the cursor on the first
		// row.
		Cursor cursor = cr.query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int actual_image_column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// getColumnIndex gives -1 for an absent column, and that case returns null.
		String img_path = actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);
		return img_path;
	}


	class MyHandler extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// parseJsonToBean may give null, which the next line turns into a null wjsmodel.
			model = GsonUtils.parseJsonToBean(content, VipWjsModel.class);
			wjsmodel = model == null ? null : model.getData();
			// With no data (or an answer that parses to nothing) the list gets no adapter and stays empty.
			if (wjsmodel == null) {
				Toast.makeText(getApplicationContext(), "没有可开通的文交所", Toast.LENGTH_SHORT).show();
			} else {
				// Appending a comma before splitting works with Java dropping trailing empty
				// strings. For example, "A,B" becomes "A,B," and yields {"A","B"}, while an empty
				// value becomes "," and yields no rows.
				String[] strString = (wjsmodel.getWjs() + ",").split(",");
				adapter = new VipWjsAdapter(getApplicationContext(),
						strString, popupWindow, layout, getIntent().getStringExtra("userid"));
				listView.setAdapter(adapter);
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
	
}
