/*
 * Shows one article in a WebView, fetched by the id passed in the intent, with a back button and a
 * share button. onCreate reads the id, name, titles and imageurl extras and sets the WebView to
 * fit the screen with JavaScript on. It then loads the page and installs HelloWebViewClient so
 * followed links load in the same view. Sharing builds an OnekeyShare for the article link, using
 * the imageurl extra or a fixed fallback image. A separate initview path renders HTML content into
 * a TextView: a background thread runs Html.fromHtml with imageGetter, which downloads and scales
 * each image, and posts the result to handler on the main thread.
 */
package com.drasania.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.ShuopanModel;
import com.drasania.model.ZhuanJiaModel;

import java.net.URL;
import java.util.List;

public class ShuoPanDeActivity extends BaseActivity implements View.OnClickListener{
	private ShuopanModel.ShuopanDataModel model;
	private ImageView backImg;
	private TextView searchImg;
	private TextView toptitle,title,time,fangwenliang,contentTv;
	private List<ZhuanJiaModel> models;
	private WebView webView;
	/**
	 * Article id from the intent, appended to both the page URL and the share link; if the extra
	 * is missing, string concatenation puts the text null into both.
	 */
	private String Id;
	private String name,titles,imageurl;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuopande);
		webView = (WebView) findViewById(R.id.shuopan_webview);
		backImg = (ImageView) findViewById(R.id.infodetail_back);
		searchImg = (TextView) findViewById(R.id.infodetail_search);
		Id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		titles = getIntent().getStringExtra("titles");
		imageurl = getIntent().getStringExtra("imageurl");
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		webView.getSettings().setJavaScriptEnabled(true);
		//自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl("http://www.appserver.example/phonetest/gz_list.php?Id="+Id);// 设置要显示的网页
		webView.setWebViewClient(new HelloWebViewClient()); // 保证点击链接后依然在当前页面显示
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
	}
	   private class HelloWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Loading the link in this view and returning true keeps navigation inside this
	            // WebView instead of passing it to an external browser.
	            view.loadUrl(url);
	            return true;
	        }
	    }
	private void initview(){
		// The panduan extra must be present, because equals is called on it. The value shuopan1
		// selects the list extra; any other value selects the single model.
		if (getIntent().getStringExtra("panduan").equals("shuopan1")) {
			models = (List<ZhuanJiaModel>)getIntent().getSerializableExtra("data");
		}else {
			model = (ShuopanModel.ShuopanDataModel)getIntent().getSerializableExtra("data");
		}
		toptitle = (TextView) findViewById(R.id.infodetail_title);
		backImg = (ImageView) findViewById(R.id.infodetail_back);
		searchImg = (TextView) findViewById(R.id.infodetail_search);
		title = (TextView) findViewById(R.id.infode_title);
		time = (TextView) findViewById(R.id.infodetail_time);
		fangwenliang = (TextView) findViewById(R.id.infodetail_fangwenliang);
		contentTv = (TextView) findViewById(R.id.infodetail_content);
		toptitle.setText("名家说盘");
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		// Html.fromHtml runs on a worker thread because imageGetter opens network streams, which
		// Android forbids on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CharSequence content = Html.fromHtml(model.getContent(),imageGetter,null);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;
				// The rendered text goes to handler with what set to 1, since views may only be
				// changed on the main thread.
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update contentTv; messages with any other what value are ignored.
	 */
	Handler handler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				contentTv.setText((CharSequence)msg.obj);
			}
		}
	};
	/**
	 * Example: a 200x100 image on a 1080x1920 display gives scale factors 5.4 and 19.2. The new
	 * bitmap is therefore 1080x1920, stretched separately in each direction. Its bounds are then
	 * set back to the original 200x100, and that is the size it takes in the text. Any exception,
	 * including a failed download, returns null for that image.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter(){
		public Drawable getDrawable(String source){
			Display display = getWindowManager().getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			Drawable drawable = null;
			try{
				URL url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				Bitmap oldbmp = drawableToBitmap(drawable);// drawable转换成bitmap
				Matrix matrix = new Matrix();// 创建操作图片用的实例对象
				float scaleWidth = (float) w / width;// 计算缩放比例
				float scaleHeight = (float) h / height;

				matrix.postScale(scaleWidth, scaleHeight);
				// 调整图片大小
				Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,matrix, true);// 创建新的图片

				drawable = new BitmapDrawable(newbmp);

				// 边界取原图片宽高
				drawable.setBounds(0, 0, width, height);

			}catch (Exception e){
				e.printStackTrace();
				drawable = null;
			}
			return drawable;
		}
	};
	/**
	 * Draws the drawable into a bitmap of its intrinsic size. It chooses ARGB_8888 when the
	 * drawable has any transparency and the smaller RGB_565 when it is opaque, and it also resets
	 * the drawable's bounds to that size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.infodetail_back:
			finish();
			break;
		case R.id.infodetail_search:
			// Falls back to a fixed share image when the intent carried no imageurl.
			if(imageurl!=null){
				showShare(true, null, titles, "http://www.appserver.example/phonetest/gz.php?Id="+Id, imageurl);
			}else{
				showShare(true, null, titles, "http://www.appserver.example/phonetest/gz.php?Id="+Id, "http://www.appserver.example/androidJson/tupian/images/fenxiang_shuopan.png");
			}
			break;
		default:
			break;
		}
	}

	
	// 分享
    private void showShare(boolean silent, String platform,String title, String shareURL,String headurl) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.icon, getResources().getString(R.string.etou));
        oks.setAddress("12345678901");
        oks.setTitle(title);
        // 标题的超链接
        oks.setTitleUrl(shareURL);
        oks.setText(getResources().getString(R.string.xiazaietou));
        oks.setImageUrl(headurl);
        oks.setUrl(shareURL);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareURL);
        oks.setVenueDescription("This is a beautiful place!");
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385708f);
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // Shown with the application context rather than with the activity.
        oks.show(getApplicationContext());
    }
}
