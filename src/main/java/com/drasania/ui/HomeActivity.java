/*
 * Home screen that lays eight shortcut tiles over the pages of a ViewPager, each page a
 * three-column GridView of at most nine HomeModel items. onCreate binds the views, then
 * getDataList builds the models from nameData and imgData and calls initViewPager. Tile taps are
 * dispatched by display name: two tiles load screens through the parent MainActivity, most others
 * start an activity directly, and "说吧" does nothing. The search bar and the about button open
 * their own screens.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.GuideAdapter;
import com.drasania.adapter.HomeAdapter;
import com.drasania.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	/**
	 * Tiles per page: three columns by three rows.
	 */
	private int itemNum = 9;
	private List<HomeModel> dataList;
	private LinearLayout diandian,home_searchLayout;
	private ImageView aboutBt;
	private GuideAdapter adapter;
	private List<View> viewList;
	private MainActivity mainActivity;
	
	/**
	 * Paired with imgData by index, so both arrays must stay the same length.
	 */
	private String[] nameData = new String[]{"电子盘","说吧","现货报价","文交所公告","头条","名家说盘","邮币卡目录","免费开户"};
	private Integer[] imgData = new Integer[]{R.drawable.dianzipanicon,R.drawable.speak,R.drawable.baojiaicon,R.drawable.gonggaoicon,R.drawable.xinwenicon,
			R.drawable.hangqingicon,R.drawable.muluicon,R.drawable.vip
			};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initview();
		getDataList();
		
	}
	/**
	 * 获取数据集合
	 */
	private void getDataList(){
		dataList = new ArrayList<HomeModel>();
		for (int i = 0; i < nameData.length; i++) {
			HomeModel model = new HomeModel();
			model.setName(nameData[i]);
			model.setImg(imgData[i]);
			dataList.add(model);
		}
		initViewPager();
	}
	
	private void initview(){
		// Assumes this activity runs as a child of a MainActivity; the 电子盘 and 现货报价 tiles load
		// through it.
		mainActivity = (MainActivity) getParent();
		home_searchLayout = (LinearLayout) findViewById(R.id.home_searchLayout);
		aboutBt = (ImageView) findViewById(R.id.homemain_aboutBt);
		viewPager = (ViewPager) findViewById(R.id.homemain_viewPager);
		diandian = (LinearLayout) findViewById(R.id.homemain_diandian);
		aboutBt.setOnClickListener(this);
		home_searchLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_searchLayout:
			startActivity(new Intent(getApplicationContext(),SearchActivity.class));
			break;
		case R.id.homemain_aboutBt:
			startActivity(new Intent(getApplicationContext(),AboutActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		
	}
	@Override
	public void onPageScrollStateChanged(int position) {
	}
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		viewList = new ArrayList<View>();
		int totlePage;
		// Ceiling division: 8 items with itemNum 9 gives 8 % 9 = 8, so the count is 8 / 9 + 1 = 1
		// page.
		if(dataList.size()%itemNum==0)//数据集合长度除以每一小页个数（3行）
			totlePage = dataList.size()/itemNum;
		else
			totlePage = dataList.size()/itemNum+1;
		for (int i = 0; i < totlePage; i++) {
			List<HomeModel> nextDataList = new ArrayList<HomeModel>();
			GridView gridView = new GridView(this);
			// The upper bound is the smaller of dataList.size() and (i+1)*itemNum; for page 0 that
			// is 8, taking indices 0 to 7.
			for (int j = i*itemNum; j < (dataList.size()>(i+1)*itemNum?(i+1)*itemNum:dataList.size()); j++) {
				nextDataList.add(dataList.get(j));
			}
			HomeAdapter homeAdapter = new HomeAdapter(this, nextDataList);
			gridView.setAdapter(homeAdapter);
			gridView.setNumColumns(3);
	        gridView.setHorizontalSpacing(10);
	        gridView.setVerticalSpacing(50);
	        gridView.setColumnWidth(90);
	        gridView.setGravity(Gravity.CENTER);
	        gridView.setClickable(true);
	        gridView.setFocusable(true);
	        gridView.setSelector(R.color.color_wuse);
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
						// The grid position indexes the full dataList; with a single page starting
						// at index 0 the two line up.
						if(dataList.get(position).getName().equals("电子盘")){
							mainActivity.loadActivity(EleDiskActivity.class, 1);
						}else if(dataList.get(position).getName().equals("现货报价")){
							 mainActivity.loadActivity(PriceActivity.class, 2);
						}else if(dataList.get(position).getName().equals("邮币卡目录")){
							startActivity(new Intent(HomeActivity.this, MenuActivity.class));
						}else if(dataList.get(position).getName().equals("文交所公告")){
							// NoticeActivity receives "biaoti" as a one-element array holding
							// "全部".
							startActivity(new Intent(HomeActivity.this, NoticeActivity.class).putExtra("biaoti", new String[] { "全部" }));
						}else if(dataList.get(position).getName().equals("头条")){
							startActivity(new Intent(HomeActivity.this, NewsActivity.class));
						}else if(dataList.get(position).getName().equals("名家说盘")){
							startActivity(new Intent(HomeActivity.this, InfoActivity.class));
						}else if(dataList.get(position).getName().equals("说吧")){
							// 说吧暂不跳转
						}else if(dataList.get(position).getName().equals("免费开户")){
							startActivity(new Intent(HomeActivity.this, VipActivity.class));
						}
					
				} 
			});
			
			viewList.add(gridView);
			
		}
		// Each GridView built above becomes one ViewPager page.
		adapter = new GuideAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		
	}
}
