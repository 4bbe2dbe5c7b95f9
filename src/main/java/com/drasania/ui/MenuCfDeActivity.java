/*
 * Shows the detail page for one catalogue item handed in through the "data" intent extra: its
 * name, a thumbnail, its HTML body and a price list. onCreate runs initview and then initManager.
 * initview fills the header from the model, and initManager uses that model's id for an
 * asynchronous GET. MyHandlder parses the response into a PriceModel and binds its list to the
 * list view through a PriceAdapter.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.adapter.PriceAdapter;
import com.drasania.customview.MyListView;
import com.drasania.model.MuluClassfyModel;
import com.drasania.model.PriceModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

/**
 * 菜单-产品-产品详情
 */
public class MenuCfDeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back, iv;// 返回
	private TextView title, content;// 标题-文本
	private MuluClassfyModel.MuluClassfyDataModel model;// 详情实体类
	private MyListView listView;// listview控件
	private PriceModel priceModel;// 价格集合对象
	private List<PriceModel.PriceDataModel> dataList;// 价格对象集合
	private PriceAdapter adapter;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muludetail);
		// initview must run first, because it loads model from the intent and initManager reads
		// model's id.
		initview();
		initManager();
	}

	private void initview() {
		// Precondition: the caller must put a MuluClassfyDataModel under "data", since every later
		// step in this class dereferences model.
		model = (MuluClassfyModel.MuluClassfyDataModel) getIntent().getSerializableExtra("data");
		back = (ImageView) findViewById(R.id.muludetail_back);
		title = (TextView) findViewById(R.id.muludetail_title);
		content = (TextView) findViewById(R.id.muludetail_content);
		iv = (ImageView) findViewById(R.id.muludetail_iv);
		listView = (MyListView) findViewById(R.id.muludetail_listview);

		title.setText(model.getName());
		ImageLoader.getInstance().displayImage(
				Contents.thumbUrl + model.getUrl_images(), iv);
		// The body arrives as HTML, and Html.fromHtml turns its tags into styled text.
		content.setText(Html.fromHtml(model.getContent()));
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.muludetail_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// params.toString() gives an encoded query such as "id=12", which is appended after the
		// "?" of the GET address.
		params.add("id", model.getId());
		AsyncHttpClientUtils.get("http://www.site.example/androidJson/mu_lu/mulubaojia.php?"
				+ params.toString(), new MyHandlder());
	}

	class MyHandlder extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			priceModel = GsonUtils.parseJsonToBean(content, PriceModel.class);
			// The list inside the parsed PriceModel's data field is what the adapter shows.
			dataList = priceModel.getData();
			// 如果数据为空，则提示暂无数据
			if (dataList != null) {
				// A new adapter is built for each successful response and replaces any earlier one
				// on the list view.
				adapter = new PriceAdapter(getApplicationContext(), dataList, 1);
				listView.setAdapter(adapter);
			} else {
				// Only a missing list (null) brings up the no-data toast. An empty list is still
				// bound and shows an empty list view.
				RemoveDupToastUtil.getInstance().showToast("暂无数据",
						getApplicationContext());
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
