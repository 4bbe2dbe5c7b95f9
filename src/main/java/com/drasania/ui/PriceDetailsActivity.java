/*
 * Shows details for one item whose name arrives as the "name" intent extra. It fetches an HTML
 * article for that name, shows the article's first image and renders its text. It also switches
 * between two fragments in a frame layout. The HTML is converted off the main thread because its
 * image getter downloads each embedded picture, and the result goes back through handler to be set
 * on contentTv. pos tracks which fragment is showing, so a tap on the current tab does nothing;
 * replace passes the same name to each fragment and recolors the tab labels.
 */
package com.drasania.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.model.PriceContentModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;

import java.net.URL;
import java.util.List;

/**
 * 现货详情
 */
public class PriceDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private FrameLayout layout;
	private TextView nameTv, contentTv, picTv, timesTv;// 标题,内容，走势和图表
	private ImageView backImg, searchImg, shareImg;
	private ImageView iv;// 图片
	/**
	 * Holds 1 while timeFragment is shown and 2 while picFragment is shown; onClick and isselect
	 * both rely on these two values.
	 */
	private int pos = 1;// 点击的界面 1走势 2图表
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private PicFragment picFragment;
	private TimeFragment timeFragment;
	private PriceContentModel contentModel;
	/**
	 * Filled by MyHandler; only its first entry is displayed.
	 */
	private List<PriceContentModel.PriceContentDataModel> dataList;

	/**
	 * Created as a field while the activity is built on the main thread, so its messages run there
	 * and can update contentTv; what == 1 carries the Spanned built by the worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				contentTv.setText((CharSequence) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricedetails);
		initview();
		// The request starts before the first fragment is attached; the response only touches
		// views already found by initview.
		initManager();
		initFragment();
	}

	private void initview() {
		fragmentManager = getFragmentManager();
		picFragment = new PicFragment();
		timeFragment = new TimeFragment();

		backImg = (ImageView) findViewById(R.id.pricedetails_back);
		searchImg = (ImageView) findViewById(R.id.pricedetails_search);
		shareImg = (ImageView) findViewById(R.id.pricedetails_share);

		iv = (ImageView) findViewById(R.id.pricedetails_img);

		nameTv = (TextView) findViewById(R.id.pricedetails_name);
		contentTv = (TextView) findViewById(R.id.pricedetails_content);
		picTv = (TextView) findViewById(R.id.pricedetails_picTv);
		timesTv = (TextView) findViewById(R.id.pricedetails_timesTv);
		layout = (FrameLayout) findViewById(R.id.pricedetails_frameLayout);

		// The same extra serves as the request key in initManager and as the fragment argument in
		// replace.
		nameTv.setText(getIntent().getStringExtra("name"));

		// 监听
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		timesTv.setOnClickListener(this);
		picTv.setOnClickListener(this);
	}

	private void initFragment() {
		replace(timeFragment, pos);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回
		case R.id.pricedetails_back:
			finish();
			break;
		// 走势
		case R.id.pricedetails_picTv:
			// picTv shows timeFragment; a tap on the tab that is already showing is ignored, so
			// the fragment is not replaced for nothing.
			if (pos != 1) {
				pos = 1;
				replace(timeFragment, pos);
			}
			break;
		// 图表
		case R.id.pricedetails_timesTv:
			// timesTv shows picFragment, the reverse pairing of the labels' field names.
			if (pos != 2) {
				pos = 2;
				replace(picFragment, pos);
			}
			break;
		// 搜索
		case R.id.pricedetails_search:
			startActivity(new Intent(getApplicationContext(),
					SearchActivity.class));
			break;
		// 分享
		case R.id.pricedetails_share:
			showShare(true, null, "邮币卡直播室", "http://www.quotes.example");
			break;
		default:
			break;
		}
	}

	private void showShare(boolean silent, String platform, String title,String shareUrl) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, "邮币卡直播室");
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress("12345678901");
		// 分享标题，仅在人人网、QQ空间、邮件和信息使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网、QQ空间使用
		oks.setTitleUrl("http://www.quotes.example");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(title);
		// imagePath是本地的图片路径，除Linked-In外的所有平台都支持这个字段
		oks.setImagePath(MainActivity.TEST_IMAGE);
		oks.setUrl("http://www.quotes.example");

		oks.setFilePath(MainActivity.TEST_IMAGE);
		oks.setComment("邮币卡直播室");
		oks.setSite(getApplicationContext().getString(R.string.app_name));
		oks.setSiteUrl("http://www.quotes.example");

		oks.setVenueName("邮币卡直播室");
		oks.setVenueDescription("This is a beautiful place!");
		// 设置纬度和经度
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);

		oks.setSilent(silent);
		// Without a platform the share is not tied to one target; the only caller here passes
		// null.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(getApplicationContext());
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The item name is the only query parameter, sent as "tag_as".
		params.add("tag_as", getIntent().getStringExtra("name"));
		AsyncHttpClientUtils.get("http://www.quotes.example/androidJson/mu_lu/neirong.php?" + params.toString(),
				new MyHandler());
	}

	/**
	 * 添加Fragment
	 * 
	 * @param fragment
	 */
	public void replace(Fragment fragment, int i) {
		fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("name", getIntent().getStringExtra("name"));
		// Both fragments receive the same name, so each can load its own data for this item.
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.pricedetails_frameLayout, fragment);
		// commit() schedules the swap to run later, while the tab colors below change at once.
		fragmentTransaction.commit();
		isselect(i);
	}

	/**
	 * 选择走势和图表TextView
	 * 
	 * @param i
	 */
	private void isselect(int i) {
		// Case 1 gives picTv the normal color and timesTv black, case 2 does the opposite, and any
		// other value leaves both colors unchanged.
		switch (i) {
		case 1:
			picTv.setTextColor(getResources()
					.getColor(R.color.color_bottom_normal));
			timesTv.setTextColor(getResources().getColor(R.color.color_black));
			break;
		case 2:
			picTv.setTextColor(getResources().getColor(R.color.color_black));
			timesTv.setTextColor(getResources().getColor(
					R.color.color_bottom_normal));
			break;

		default:
			break;
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {

		/**
		 * Html.fromHtml calls this for each image tag; it opens the source URL and decodes the
		 * picture synchronously, which is why fromHtml runs on a worker thread.
		 */
		final Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = null;

				try {
					final URL aURL = new URL(source);
					d = Drawable.createFromStream(aURL.openStream(), "");
				} catch (final Exception e) {
					e.printStackTrace();
					// A bad URL or failed download returns null instead of throwing, so one broken
					// image does not abort the whole conversion.
					return null;
				}

				if (d == null) {
					return null;
				}
				// Without bounds the drawable would have zero size and draw nothing; the intrinsic
				// size shows the picture at its natural dimensions.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}

		};

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			contentModel = GsonUtils.parseJsonToBean(
					content, PriceContentModel.class);
			dataList = contentModel.getData();

			if (dataList != null && dataList.size() > 0) {
				// The first entry's image path is appended to Contents.thumbUrl to form the full
				// image address.
				ImageLoader.getInstance().displayImage(
						Contents.thumbUrl + dataList.get(0).getUrl_images(), iv);
				// Runs the conversion off the main thread because imageGetter does network reads;
				// dataList is read again inside the thread, so it has to still hold this response
				// when the thread starts.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Spanned spanned = Html.fromHtml(dataList.get(0)
								.getContent(), imageGetter, null);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = spanned;
						handler.sendMessage(msg);
					}
				}).start();
			} else {
				// With no entries the text area is hidden, while the image view keeps whatever it
				// already held.
				contentTv.setVisibility(View.GONE);
			}

		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
