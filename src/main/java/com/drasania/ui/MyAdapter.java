/*
 * Pager adapter for an image carousel, with one page per list entry. Each page inflates the item
 * layout, loads its picture through ImageLoaderCachePic, and shows the mov icon when the image
 * path ends in ".mov". Tapping the picture opens InfoDeActivity with that entry's url and title
 * plus fixed extras. getItemPosition returns POSITION_NONE so that notifyDataSetChanged rebuilds
 * every page.
 */
package com.drasania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.ViewPagerTuPian;

import java.util.List;

//实现轮播图片功能的类
public class MyAdapter extends PagerAdapter {
	// 定义一些变量
	private Context mContext;
	private List<ViewPagerTuPian.ViewPagerTuPians> list;
	private LayoutInflater inflater;
	/**
	 * Holds only the most recently instantiated entry. The click listener reads list.get(position)
	 * instead, so each page keeps its own entry.
	 */
	private ViewPagerTuPian.ViewPagerTuPians pic;
	// 自定义图片类
	private ImageLoaderCachePic imgLoad;

	// 自定义构造方法
	public MyAdapter(Context context, List<ViewPagerTuPian.ViewPagerTuPians> list) {
		this.mContext = context;
		this.list = list;
		imgLoad = new ImageLoaderCachePic(context);
		inflater = LayoutInflater.from(context);

	}

	// 重写方法，返回数量
	public int getCount() {
		// The list must be non-null, and the page count equals its size.
		return list.size();
	}

	// 销毁Item
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view is removed only while it is still a child, so a page that is already gone is not
		// removed twice.
		if (container.indexOfChild((View) object) >= 0) {
			container.removeView((View) object);
		}

	}

	// 判断View是否来自Object
	
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	
	/**
	 * POSITION_NONE makes ViewPager treat every page as gone after notifyDataSetChanged and call
	 * instantiateItem again.
	 */
	public int getItemPosition(Object object) {
		// 这个方法用来告诉PagerAdapter数据集改变了,要求重新加载.
		return POSITION_NONE;
	}

	// 要先调用这个方法，才可以调用destroyItem方法
	
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated with no parent, then attached to the container just before it is returned.
		View v = inflater.inflate(R.layout.item, null);

		ImageView img = (ImageView) v.findViewById(R.id.img);
		ImageView mov = (ImageView) v.findViewById(R.id.mov);

		pic = list.get(position);
		if (pic != null) {
			imgLoad.loadPic(pic.getImages(), img);
			// The check is case-sensitive: "clip.mov" shows the icon but "clip.MOV" does not.
			if (pic.getImages().endsWith(".mov")) {
				mov.setVisibility(View.VISIBLE);
			}else{
				mov.setVisibility(View.GONE);
			}
		}

		img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,InfoDeActivity.class);
				Bundle bundle =new Bundle();
				// position is captured as final, so each page's listener opens its own entry.
				bundle.putString("wangzhi", list.get(position).getUrl());
				bundle.putString("title", list.get(position).getTitle().toString());
				bundle.putString("type", "1");
				bundle.putString("num", "1");
				bundle.putString("key", "news");
				bundle.putString("gonggaos1", "gonggao");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		mov.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});

		// The page is added to the container here, and the returned view is the key checked by
		// isViewFromObject.
		container.addView(v);

		return v;
	}

}
