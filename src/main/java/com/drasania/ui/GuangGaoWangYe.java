/*
 * Shows a web page whose address arrives in the "wangzhi" extra, with a back image that closes the
 * activity. When the "gonggaos1" extra equals "gonggao", the title is set from the bm_toutiao
 * string. Links tapped in the page load in this same WebView.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/**
 * 广告网页
*
 */
public class GuangGaoWangYe extends Activity {
	private WebView webView;
	private TextView qubies_1;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao_activity);		
		
		img = (ImageView) findViewById(R.id.saybar_back);
		qubies_1 = (TextView) findViewById(R.id.qubies_1);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Throws if the activity was started without extras, since the bundle is used unchecked.
		Bundle bundle=getIntent().getExtras();
		String wangzhi=bundle.getString("wangzhi");
		String gonggaos1=bundle.getString("gonggaos1");
		webView = (WebView) findViewById(R.id.Toweb_guanggao);
		if("gonggao".equals(gonggaos1)){
			qubies_1.setText(getResources().getString(R.string.bm_toutiao));
		}
		

		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.loadUrl(wangzhi);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Loads every link in this WebView and returns true, so none leaves for another
				// app.
				view.loadUrl(url);
				return true;
			}
		});

	}

}
