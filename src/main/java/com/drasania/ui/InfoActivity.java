/*
 * Screen that embeds an InfosFragment in info_list_frame with an id and a name argument, and
 * closes on the back icon.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.sumeru.cpt001.R;

/**
 * 名家说盘：承载综合（id "0"）的InfosFragment列表
 */
public class InfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		((ImageView) findViewById(R.id.info_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Arguments must be set before the transaction commits so the fragment can read them when
		// it is created.
		Bundle args = new Bundle();
		args.putString("id", "0");
		args.putString("name", "综合");
		InfosFragment fragment = new InfosFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.info_list_frame, fragment).commit();
	}
}
