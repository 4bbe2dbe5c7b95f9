/*
 * Full-screen image viewer that reads a URL array and a starting index from the launching Intent
 * and pages through them in a ViewPager. A "current/total" counter follows the selected page. Each
 * page inflates its own layout, starts an asynchronous ImageLoader request and hides its progress
 * spinner once the load completes or fails. urls is read by both the adapter and the page
 * listener, so it is assigned before the adapter is attached.
 */
package com.drasania.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 大图浏览：extras "image_urls"（String[]）与 "image_index"（首先显示的一张）
 */
public class ImagePagerActivity extends Activity {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// Falls back to 0, the first image, when the extra is absent.
		int index = getIntent().getIntExtra("image_index", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the second of five pages shows "2/5".
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		pager.setCurrentItem(index);
		// Set directly because when index is 0 the pager is already on that page and no selection
		// callback fires; with index 2 and five URLs the text reads "3/5".
		indicator.setText((index + 1) + "/" + urls.length);
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// attachToRoot is false so the container's layout params apply but the view is not yet
			// attached; addView below attaches it, as instantiateItem must.
			View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(urls[position], image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Hides the spinner once the bitmap is shown.
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The spinner is hidden on failure too, so a broken URL leaves an empty page
					// rather than an endless spinner.
					loading.setVisibility(View.GONE);
				}
			});
			container.addView(view);
			// The returned view is the page key that isViewFromObject compares by identity.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
