/*
 * Shows an about screen with the app version, a collapsible pair of phone rows, a link to the
 * feedback screen and one image fetched from a server. onCreate binds the views and starts a POST
 * through initNextManager. The MyNextHandler callback parses the reply into a GuanYuModel and
 * loads the first entry's image into about_imgerwei. The count field holds the collapse state of
 * the phone rows between clicks.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.GuanYuModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.ExampleUtil;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UIHelp;

import java.util.List;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	private GuanYuModel gy;
	private List<GuanYuModel.GuanYuModels> data;
	private TextView about_banben;
	private RelativeLayout about_tel, about_connectus,about_400tel;
	private RelativeLayout about_opinion;
	private ImageView gray_bottom, about_imgerwei;
	private TextView about_back_normal;
	/**
	 * Click counter for the contact toggle. It starts at 1 in onCreate, so taps go hide, show,
	 * hide; after three taps the rows are hidden and count is 4.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		about_banben = (TextView) findViewById(R.id.about_banben);
		about_tel = (RelativeLayout) findViewById(R.id.about_tel);
		about_400tel = (RelativeLayout) findViewById(R.id.about_400tel);
		about_opinion = (RelativeLayout) findViewById(R.id.about_opinion);
		about_connectus = (RelativeLayout) findViewById(R.id.about_connectus);
		gray_bottom = (ImageView) findViewById(R.id.gray_bottom);
		
		about_back_normal = (TextView) findViewById(R.id.about_back_normal);
		about_imgerwei = (ImageView) findViewById(R.id.about_imgerwei);
		about_banben.setText("当前版本号：" + ExampleUtil.GetVersion(this));

		// The request starts only after about_imgerwei has been found, because the asynchronous
		// callback writes into that view.
		initNextManager();

		about_tel.setOnClickListener(listener);
		about_400tel.setOnClickListener(listener);
		about_opinion.setOnClickListener(listener);
		count = 1;
		// Toggles the contact rows; odd count hides them, even count shows them
		about_connectus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (count%2!=0) {
					gray_bottom.setImageDrawable(getResources().getDrawable(
							R.drawable.gray_right));
					count++;
					// INVISIBLE keeps the rows' layout space, so the page below does not shift up
					// when they collapse.
					about_tel.setVisibility(View.INVISIBLE);
					about_400tel.setVisibility(View.INVISIBLE);
				} else{
					gray_bottom.setImageDrawable(getResources().getDrawable(
							R.drawable.gray_bottom));
					count++;
					about_tel.setVisibility(View.VISIBLE);
					about_400tel.setVisibility(View.VISIBLE);
				}

			}
		});
		
		about_back_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initNextManager() {
		String url = "http://www.appserver.example/appjson/Famous/erweima.php";
		AsyncHttpClientUtils.post(url, new MyNextHandler());
	}

	class MyNextHandler extends AsyncHttpResponseHandler {
		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The guard below returns early when parsing yields null or no entries, and the image
			// view then keeps whatever the layout shows.
			gy = GsonUtils.parseJsonToBean(content, GuanYuModel.class);
			if (gy == null || gy.getData() == null || gy.getData().isEmpty()) {// 没有二维码图片
				return;
			}
			data = gy.getData();
			// Only the first entry's image is shown. The stored data list is not read anywhere
			// else in this class.
			String imageUrl = gy.getData().get(0).getImages();
			ImageLoader.getInstance().displayImage(imageUrl, about_imgerwei);
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			// A failed request is not reported to the user, and the image simply stays unloaded.
			super.onFailure(error, content);
		}
	}

	/**
	 * One listener serves three rows and dispatches on the clicked view's id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			switch (arg0.getId()) {
			case R.id.about_opinion:
				Intent opintent = new Intent(AboutActivity.this,
						FeedbackActivity.class);
				startActivity(opintent);
				break;
			case R.id.about_tel:
				// The number is a fixed literal passed to UIHelp.callUtils.
				UIHelp.callUtils(AboutActivity.this, "010-55550100");
				break;
				case R.id.about_400tel:
					UIHelp.callUtils(AboutActivity.this, "400-0000-000");
				
				break;
			default:
				break;
			}
		}
	};

}
