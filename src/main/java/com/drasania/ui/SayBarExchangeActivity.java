/*
 * A detail screen for one exchange, received from the list screen as the Serializable "data"
 * extra, with a header, five content tabs and a follow button. onCreate runs initview (bind views
 * and listeners, open tab 0), then getData (read the model and fill the header), then initManager
 * (ask the server whether the user already follows it); getData must come after initview and
 * before initManager. The flag field holds the follow state: MyIsHandler sets it from the server's
 * answer, and MyHandler flips it after a confirmed follow or unfollow. Tabs are fragments created
 * on first use in one container and then shown or hidden, and fragments can reach the model and
 * this activity through the OnArticleSelectedListener methods.
 */
package com.drasania.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.application.MyApplication;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.ApiResult;
import com.drasania.model.SayBarModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

public class SayBarExchangeActivity extends BaseActivity implements
View.OnClickListener, OnArticleSelectedListener {
	private ImageView back;
	/**
	 * Filled in getData from the intent extra; it supplies the id for every request and is
	 * returned to the fragments by model().
	 */
	public SayBarModel.SayBarDataModel modelData;
	private ImageView iv;
	private TextView exchangeName;
	private TextView exchangeFansNum;
	private TextView exchangePostNum;
	private TextView exchangeTureover;
	private TextView exchangeVolume;
	private TextView guanzhu;
	private TextView all;
	private TextView news;
	private TextView fenxi;
	private TextView wjs;
	private TextView info;
	private TextView title;
	private ImageView write;
	/**
	 * True while the user follows this exchange; it starts false and changes only after a
	 * successful server reply.
	 */
	private boolean flag;

	private FragmentManager fragmentManager;
	private AllFragment allFragment;
	private WjsFragment wjsFragment;
	private NewsFragment newsFragment;
	private FenxiFragment fenxiFragment;
	private InfoFragment infoFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saybarexchange);
		initview();
		getData();
		initManager();

	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The stored user name is sent as username1 and can be null when no one is logged in; the
		// id is turned into a String by concatenation.
		params.put("username1", MyApplication.getInstance().getUserName());
		params.put("type", modelData.getId() + "");
		AsyncHttpClientUtils.post(
				"http://www.forum-app.example/androidJson/shuoba/ShiFouGuanZhu.php?",
				params, new MyIsHandler());
	}

	private void initview() {
		iv = (ImageView) findViewById(R.id.saybarexchange_iv);
		exchangeName = (TextView) findViewById(R.id.saybarexchange_name);
		exchangeFansNum = (TextView) findViewById(R.id.saybarexchange_fansNum);
		exchangePostNum = (TextView) findViewById(R.id.saybarexchange_postNum);
		exchangeTureover = (TextView) findViewById(R.id.saybarexchange_totalTureover);
		exchangeVolume = (TextView) findViewById(R.id.saybarexchange_totalVolume);
		guanzhu = (TextView) findViewById(R.id.saybarexchange_guanzhu);
		all = (TextView) findViewById(R.id.saybarexchange_all);
		news = (TextView) findViewById(R.id.saybarexchange_news);
		fenxi = (TextView) findViewById(R.id.saybarexchange_fenxi);
		wjs = (TextView) findViewById(R.id.saybarexchange_wjs);
		info = (TextView) findViewById(R.id.saybarexchange_info);

		title = (TextView) findViewById(R.id.saybarexchange_title);
		back = (ImageView) findViewById(R.id.saybarexchange_back);
		write = (ImageView) findViewById(R.id.saybarexchange_write);
		// The turnover and volume views stay hidden; only the fan and post counts are filled.
		exchangeTureover.setVisibility(View.INVISIBLE);
		exchangeVolume.setVisibility(View.INVISIBLE);
		guanzhu.setOnClickListener(this);
		all.setOnClickListener(this);
		news.setOnClickListener(this);
		fenxi.setOnClickListener(this);
		wjs.setOnClickListener(this);
		info.setOnClickListener(this);
		back.setOnClickListener(this);
		write.setOnClickListener(this);

		// Must be set before setTabSelection, which starts its transaction from it.
		fragmentManager = getFragmentManager();
		setTabSelection(0);
	}

	private void getData() {
		// Requires the "data" extra; every later use of modelData, including initManager, depends
		// on this cast having a value.
		modelData = (SayBarModel.SayBarDataModel) getIntent()
				.getSerializableExtra("data");
		ImageLoader.getInstance().displayImage(modelData.getImageUrl(), iv);
		title.setText(modelData.getName());
		exchangeName.setText(modelData.getName());
		// Html.fromHtml draws the count in red after the label, and a null count is shown as "0"
		// instead of the text "null".
		exchangeFansNum.setText(Html.fromHtml("粉丝 <font color= #cb0101>"
				+ (modelData.getFansNum() == null ? "0" : modelData.getFansNum())
				+ "</font >"));
		exchangePostNum.setText(Html.fromHtml("帖子 <font color= #cb0101>"
				+ (modelData.getPostNum() == null ? "0" : modelData.getPostNum())
				+ "</font >"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.saybarexchange_guanzhu:
			initGuanzhu();
			break;
		case R.id.saybarexchange_all:
			setTabSelection(0);
			break;
		case R.id.saybarexchange_wjs:
			setTabSelection(1);
			break;
		case R.id.saybarexchange_news:
			setTabSelection(2);
			break;
		case R.id.saybarexchange_fenxi:
			setTabSelection(3);
			break;
		case R.id.saybarexchange_info:
			setTabSelection(4);
			break;
		case R.id.saybarexchange_back:
			finish();
			break;
		case R.id.saybarexchange_write:
			// A null user name is taken to mean nobody is logged in, so the login screen opens
			// instead of the post editor.
			if (MyApplication.getInstance().getUserName() == null) {
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
			} else {
				Intent intent = new Intent(getApplicationContext(),
						WritePostActivity.class);
				intent.putExtra("exchangename", modelData.getName());
				intent.putExtra("type", modelData.getId() + "");
				// typeid "1" is the same value initGuanzhu sends.
				intent.putExtra("typeid", "1");
				startActivity(intent);
			}
			break;
		}
	}

	private void initGuanzhu() {
		RequestParams params = new RequestParams();
		params.put("type", modelData.getId() + "");
		params.put("typeid", "1");
		params.put("username1", MyApplication.getInstance().getUserName());
		// The current flag picks the endpoint: true sends the cancel-attention request and false
		// sends the follow request. The flag itself changes only in MyHandler once the server
		// answers with result "0".
		if (flag) {
			AsyncHttpClientUtils.post(
					"http://www.forum-app.example/androidJson/shuoba/Cancelattention?",
					params, new MyHandler());
		} else {
			AsyncHttpClientUtils.post(
					"http://www.forum-app.example/androidJson/shuoba/guanzhu.php?",
					params, new MyHandler());
		}
	}

	/**
	 * Holds the latest parsed response from either MyHandler or MyIsHandler.
	 */
	private ApiResult apiResult;

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);

			// On success the state is flipped and the button restyled to offer the opposite
			// action: after unfollowing it turns red with the follow label, after following it
			// turns light grey with the cancel label. Other results show the server's error
			// message and keep the state.
			if (apiResult.getResult().equals("0")) {
				if (flag) {
					flag = false;
					guanzhu.setBackgroundColor(Color.parseColor("#cb0101"));
					guanzhu.setText("添加关注");
				} else {
					flag = true;
					guanzhu.setBackgroundColor(Color.parseColor("#f5f5f5"));
					guanzhu.setText("取消关注");
					Toast.makeText(getApplicationContext(), "??????", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						apiResult.getErrormsg(), Toast.LENGTH_LONG).show();
			}
		}

		@Deprecated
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
	 * OnArticleSelectedListener hooks: fragments hosted here get this activity, while the VIP and
	 * member lookups return null on this screen.
	 */
	@Override
	public SayBarExchangeActivity getActivity() {
		return this;
	}

	@Override
	public VipActivity getVipActivity() {
		return null;
	}

	@Override
	public MemberActivity getMemberActivity() {
		return null;
	}

	/**
	 * Resets every tab colour and hides every existing fragment, then highlights the chosen tab
	 * and adds its fragment on first use or shows the kept instance. Each fragment is created at
	 * most once per activity. An index outside 0 to 4 leaves all fragments hidden and no tab
	 * highlighted.
	 */
	public void setTabSelection(int index) {
		// 重置按钮
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			all.setBackgroundColor(Color.parseColor("#0b69c1"));
			if (allFragment == null) {
				// 如果allFragment为空，则创建一个并添加到界面上
				allFragment = new AllFragment();
				transaction.add(R.id.saybarexchange_content, allFragment);
			} else {
				// 如果allFragment不为空，则直接将它显示出来
				transaction.show(allFragment);
			}
			break;
		case 1:
			wjs.setBackgroundColor(Color.parseColor("#0b69c1"));
			if (wjsFragment == null) {
				// 如果wjsFragment为空，则创建一个并添加到界面上
				wjsFragment = new WjsFragment();
				transaction.add(R.id.saybarexchange_content, wjsFragment);
			} else {
				// 如果wjsFragment不为空，则直接将它显示出来
				transaction.show(wjsFragment);
			}
			break;
		case 2:
			news.setBackgroundColor(Color.parseColor("#0b69c1"));
			if (newsFragment == null) {
				newsFragment = new NewsFragment();
				transaction.add(R.id.saybarexchange_content, newsFragment);
			} else {
				transaction.show(newsFragment);
			}
			break;
		case 3:
			fenxi.setBackgroundColor(Color.parseColor("#0b69c1"));
			if (fenxiFragment == null) {
				fenxiFragment = new FenxiFragment();
				transaction.add(R.id.saybarexchange_content, fenxiFragment);
			} else {
				transaction.show(fenxiFragment);
			}
			break;
		case 4:
			info.setBackgroundColor(Color.parseColor("#0b69c1"));
			if (infoFragment == null) {
				infoFragment = new InfoFragment();
				transaction.add(R.id.saybarexchange_content, infoFragment);
			} else {
				transaction.show(infoFragment);
			}
			break;
		}
		// The hide, add and show steps are applied together on commit, so no two fragments end up
		// showing in the container at once.
		transaction.commit();
	}

	/**
	 * Sets all five tab backgrounds back to white so that only the tab setTabSelection marks next
	 * stands out.
	 */
	private void clearSelection() {

		all.setBackgroundColor(Color.parseColor("#ffffff"));
		wjs.setBackgroundColor(Color.parseColor("#ffffff"));
		fenxi.setBackgroundColor(Color.parseColor("#ffffff"));
		info.setBackgroundColor(Color.parseColor("#ffffff"));
		news.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (newsFragment != null) {
			transaction.hide(newsFragment);
		}
		if (wjsFragment != null) {
			transaction.hide(wjsFragment);
		}
		if (fenxiFragment != null) {
			transaction.hide(fenxiFragment);
		}
		if (infoFragment != null) {
			transaction.hide(infoFragment);
		}
	}

	/**
	 * Sets the initial follow state: data "0" means not following and any other value means
	 * following. A result other than "0" leaves flag false and the button unchanged.
	 */
	class MyIsHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils
					.parseJsonToBean(content, ApiResult.class);

			if (apiResult.getResult().equals("0")) {
				if (apiResult.getData().equals("0")) {
					flag = false;
					guanzhu.setBackgroundColor(Color.parseColor("#cb0101"));
					guanzhu.setText("添加关注");
				} else {
					flag = true;
					guanzhu.setBackgroundColor(Color.parseColor("#f5f5f5"));
					guanzhu.setText("取消关注");
				}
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
	 * Gives hosted fragments the exchange opened on this screen; it is null only before getData
	 * runs.
	 */
	@Override
	public SayBarModel.SayBarDataModel model() {
		return modelData;
	}

}
