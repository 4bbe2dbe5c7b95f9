/*
 * Shows two catalogue grids, one for k_class "0" and one for k_class "1", each filled by its own
 * GET request whose JSON response is parsed into MuLuModel. onResume starts the requests, and the
 * MyypHandler and MyqbHandler callbacks store the parsed list and attach a MuluAdapter to the
 * matching grid. Tapping a grid item opens MenuCfActivity with that item's id and name, and the
 * two "all" labels open MenuAllActivity with type "0" or "1", the same codes sent as k_class here.
 * The list fields are shared between the handlers, which fill them, and onItemClick, which reads
 * them by position.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.MuluAdapter;
import com.drasania.customview.MyGridView;
import com.drasania.model.MuLuModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class MenuActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private TextView youpiaoall,qianbiall;
	private MyGridView youpiaoGridview,qianbiGridview;
	private ImageView back;
	private MuluAdapter youpiaoAdapter,qianbiAdapter;
	private MuLuModel muluypModel,muluqbModel;
	/**
	 * Stay null until a response arrives whose data list is non-null; onResume uses that to decide
	 * whether to request again.
	 */
	private List<MuLuModel.MuLuDataModel> youpiaoList,qianbiList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initview();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Each list is fetched only while it is still null, so coming back to this screen after a
		// successful load sends no request, while after a failed request or a response without
		// data the next resume tries again. Both requests can be in flight at the same time, each
		// with its own handler.
		if(youpiaoList == null){
			inityoupiaoManager();
		}
		if(qianbiList == null){
			initqianbiManager();
		}
	}

	/** 控件初始化 */
	private void initview() {
		back = (ImageView)findViewById(R.id.menu_title_back);
		youpiaoall = (TextView)findViewById(R.id.menuall_youpiao_all);
		qianbiall = (TextView)findViewById(R.id.menuall_qianbi_all);
		youpiaoGridview = (MyGridView)findViewById(R.id.menuall_youpiao_gridView);
		qianbiGridview = (MyGridView)findViewById(R.id.menuall_qianbi_gridView);
		back.setOnClickListener(this);
		youpiaoall.setOnClickListener(this);
		qianbiall.setOnClickListener(this);
		youpiaoGridview.setOnItemClickListener(this);
		qianbiGridview.setOnItemClickListener(this);
	}
	/**
	 * 请求邮票列表网络请求
	 */
	private void inityoupiaoManager() {
		RequestParams params = new RequestParams();
		params.put("k_class", "0");
		// The parameters are turned into the query string by hand and appended to the address
		// passed to the GET helper.
		AsyncHttpClientUtils.get("http://www.catalog.example/androidJson/mu_lu/MuLu_name.php?" + params.toString(),
				new MyypHandler());
	}
	/**
	 * 请求钱币列表网络请求
	 */
	private void initqianbiManager() {
		RequestParams params = new RequestParams();
		params.put("k_class", "1");
		AsyncHttpClientUtils.get("http://www.catalog.example/androidJson/mu_lu/MuLu_name.php?" + params.toString(),
				new MyqbHandler());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuall_youpiao_all:
			startActivity(new Intent(MenuActivity.this, MenuAllActivity.class).putExtra("type", "0"));
			break;
		case R.id.menuall_qianbi_all:
			startActivity(new Intent(MenuActivity.this, MenuAllActivity.class).putExtra("type", "1"));
			break;
		case R.id.menu_title_back:
			finish();
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// Dispatches on which grid was tapped; pos indexes the list that backs that grid's
		// adapter, since these grids have no header view.
		switch (adapterView.getId()) {
		case R.id.menuall_youpiao_gridView:
			startActivity(new Intent(MenuActivity.this,
					MenuCfActivity.class)
					.putExtra("id", youpiaoList.get(pos).getId())
					.putExtra("name", youpiaoList.get(pos).getC_name()));
			break;
		case R.id.menuall_qianbi_gridView:
			startActivity(new Intent(MenuActivity.this,
					MenuCfActivity.class)
					.putExtra("id", qianbiList.get(pos).getId())
					.putExtra("name", qianbiList.get(pos).getC_name()));
			break;
		}
		
	}
	// 邮票列表请求网络
	class MyypHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();

		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The list field is assigned before the null check, so a response without data leaves
			// it null and onResume will request it again.
			muluypModel = GsonUtils.parseJsonToBean(content,
					MuLuModel.class);
			youpiaoList = muluypModel.getData();
			if(youpiaoList != null){
				youpiaoAdapter = new MuluAdapter(MenuActivity.this, youpiaoList);
				youpiaoGridview.setAdapter(youpiaoAdapter);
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
		// 钱币列表请求网络
		class MyqbHandler extends AsyncHttpResponseHandler {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Deprecated
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				muluqbModel = GsonUtils.parseJsonToBean(content,
						MuLuModel.class);
				// Same flow as the stamp handler, writing to the second list and grid.
				qianbiList = muluqbModel.getData();
				if(qianbiList != null){
					qianbiAdapter = new MuluAdapter(MenuActivity.this, qianbiList);
					qianbiGridview.setAdapter(qianbiAdapter);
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
}
