/*
 * Shows one item's web page in a WebView and offers calling, registration and sharing for it.
 * onCreate first reads every intent extra, including the serialized item in "data", and then calls
 * initview, which needs type and key. It then sets up the WebView and picks the address from the
 * "tuisong" flag and the "sgtg" extra. initview sets the contact bar from type and the title from
 * key. onClick handles call, register, back and share, and builds the share link from type, model,
 * num, vipId and the application's admin id. showShare hands that link to OnekeyShare.
 */
package com.drasania.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.model.SGtuoguanModel;
import com.drasania.utils.UIHelp;

public class SGtgInfoDeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private ImageView backImg;
	private TextView searchImg;
	private WebView webView;  
	private String wangzhi;
	
	private SGtuoguanModel.SGtuoguanModels model;
	private String id;
	private String tuisong;
 	private String num;
 	private String key;
 	private String type; 
 	private String sgtg; 
 	
 	private TextView phone;
 	private TextView call;
 	private TextView register;
 	private LinearLayout usermessage;
	 

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infode);
		// These must be read before initview, which dereferences type and key.
		type =  getIntent().getStringExtra("type"); 
		num = getIntent().getStringExtra("num");
		key = getIntent().getStringExtra("key"); 
		sgtg = getIntent().getStringExtra("sgtg"); 
	    wangzhi = getIntent().getStringExtra("wangzhi");
	 	id = getIntent().getStringExtra("id");
		tuisong = getIntent().getStringExtra("tuisong");
		// The item passed by the caller. Its id, address, title and other fields feed the share
		// text and links.
		model =  (SGtuoguanModel.SGtuoguanModels) getIntent().getSerializableExtra("data");
		
		initview();
	    
	    
	    
	    webView = (WebView) findViewById(R.id.infode_webview);  
	    webView.setHorizontalScrollBarEnabled(false); //屏蔽水平滚动条  
	    webView.setVerticalScrollBarEnabled(false); //屏蔽垂直滚动条  
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        
        if(tuisong != null && "tuisong".equals(tuisong)){
        	// The id and num are appended to the address as given. For example, wangzhi "A", id
        	// "7" and num "2" load "A7&num=2".
        	webView.loadUrl(wangzhi + id + "&num="+ num);
        	// Logs the parts that make up the push address.
        	Log.d("JPush", "-----------------------网址："+ wangzhi + "，ID："+ id + "Num："+ num + "呵呵ID：" + id);

        }else {
        	if(sgtg == null && "".equals(sgtg)){
        		webView.loadUrl(wangzhi  + model.getId()  + "&num="+ num);

        	}else {
        		// Loads the address exactly as passed in, with nothing appended.
        		webView.loadUrl(wangzhi);
			}
        } 
        Toast.makeText(this, "Id=" + model.getId()  + ",num=" + num + ",type="
        		+model.getType(), Toast.LENGTH_LONG);
        // Installed after the first load, so it only governs links tapped later.
        webView.setWebViewClient(new HelloWebViewClient ());  
	}
	
	private void initview() {
		
		title = (TextView) findViewById(R.id.infodetail_title);
		backImg = (ImageView) findViewById(R.id.infodetail_back);// 返回
		searchImg = (TextView) findViewById(R.id.infodetail_search);// 分享

		phone = (TextView) findViewById(R.id.infode_phone);   //电话号码
		call = (TextView) findViewById(R.id.infode_call);  // 打电话
		register = (TextView) findViewById(R.id.infode_register); // 登记
		usermessage = (LinearLayout) findViewById(R.id.infode_usermessage);
		
		// Type "1" hides the contact bar. "2" shows the phone number, and "3" also puts the
		// yewuyuan extra into the call view.
		if(type.equals("1")){
			usermessage.setVisibility(View.GONE);
		}else if(type.equals("2")){
			
			usermessage.setVisibility(View.VISIBLE);
			 phone.setText(getIntent().getStringExtra("phone"));
		}else if(type.equals("3")){
			usermessage.setVisibility(View.VISIBLE);
			phone.setText(getIntent().getStringExtra("phone"));
			call.setText(getIntent().getStringExtra("yewuyuan"));
		}
		
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);

		call.setOnClickListener(this);
		register.setOnClickListener(this);

			// The title shows the key extra as passed in. A missing key makes toString throw.
			title.setText(key.toString());
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infode_call:
			// Dials the text currently shown in the phone view.
			UIHelp.callUtils(this,phone.getText().toString());

			break;
		case R.id.infode_register:
			startActivity(new Intent(getApplicationContext(), VipRegisterActivity.class)
			.putExtra("id", getIntent().getStringExtra("vipId") + ""));
			
			break;
		case R.id.infodetail_back:
			finish();
			break;

		case R.id.infodetail_search:
			// 分享
			if (type.equals("1")) {
				// For type "1", the first branch shares the address with the list URL built from
				// the model id and num. Otherwise the title and the loaded wangzhi address are
				// shared.
				if(sgtg == null && "".equals(sgtg)){
					showShare(true, null, model.getAddress(), "http://www.service-host.example/phonetest/gz_list.php?Id="
							+ model.getId() + "&num=" + num,UIHelp.imageUrl(model.getType()));
				}else {
					showShare(true, null, model.getTitle(), wangzhi,UIHelp.imageUrl(model.getType()));
				}
			}
			else if (type.equals("2")) {
				// Types "2" and "3" share the item address with the list URL. For example, Id 5,
				// num 2 and vipId 9 give ...Id=5&num=2&vipId=9&adminid= followed by the admin id.
				showShare(true, null, model.getAddress(), "http://www.service-host.example/phonetest/gz_list.php?Id=" + model.getId() + "&num=" + num+ "&vipId=" + getIntent().getStringExtra("vipId") 
		    			+ "&adminid=" + MyApplication.getInstance().getAdminid(),UIHelp.imageUrl(model.getWjs())); 
			} else if (type.equals("3")) {
				showShare(true, null, model.getAddress(), "http://www.service-host.example/phonetest/gz_list.php?Id=" + model.getId() + "&num=" + num+ "&vipId=" + getIntent().getStringExtra("vipId") 
		    			+ "&adminid=" + MyApplication.getInstance().getAdminid(),UIHelp.imageUrl(model.getWjs()));
			} 
			break;
		default:
			break;
		}

	}
	
	/**
	 * 分享
	 * @param silent
	 * @param platform
	 * @param title
	 * @param shareUrl
	 * @param headUrl
	 */
	 private void showShare(boolean silent, String platform,  String title, String shareUrl,
				String headUrl) {
			// The notification text comes from a string resource.
			OnekeyShare oks = new OnekeyShare();

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.icon, getResources().getString(R.string.etou));

			oks.setAddress("12345678901");
			oks.setTitle(title);// 标题
			// titleUrl是标题的网络链接，Linked-in、人人网和QQ空间使用
			oks.setTitleUrl(shareUrl);// 分享链接
			oks.setText(getResources().getString(R.string.xiazaietou));

			// 设置图片的网络路径
			oks.setImageUrl(headUrl);

			// url在微信、Facebook、Twitter、evernote和Google
			// +中使用，用户可自行修改分享出去网址的超链接
			oks.setUrl(shareUrl); // 分享链接
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(shareUrl);// 分享链接

			// venueDescription是Foursquare中使用到的地名描述
			oks.setVenueDescription("This is a beautiful place!");
			// 设置地理位置
			// latitude是纬度，longitude是经度
			oks.setLatitude(23.056082f);
			oks.setLongitude(113.385711f);

			// 是否直接分享，即不出现编辑界面
			oks.setSilent(silent);
			// 指定分享平台
			if (platform != null) {
				oks.setPlatform(platform);
			}

			// Shown with the application context, not the activity.
			oks.show(getApplicationContext());
		}

		public static Bitmap drawableToBitmap(Drawable drawable) {
			// Opaque drawables get RGB_565 at 2 bytes per pixel, and others get ARGB_8888 at 4.
			// The size is the intrinsic size, and createBitmap rejects the -1 that a drawable
			// without one reports.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		}
	  
		   // Web视图  
	    private class HelloWebViewClient extends WebViewClient {   
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {   
	            // Loads the tapped link in this WebView and returns true, so the WebView does not
	            // also handle it.
	            view.loadUrl(url);   
	            return true;   
	        }   
	    } 
	
}
