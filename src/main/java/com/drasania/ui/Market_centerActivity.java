/*
 * Shows the market_cente layout with a single back control that closes the screen.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/**
 * 
 * 行情中心
 * 
 */
public class Market_centerActivity extends Activity {
	private TextView market_back_normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_cente);
		market_back_normal = (TextView) findViewById(R.id.market_back_normal);
		market_back_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// finish() returns to whichever screen started this one, without setting a result.
				finish();
			}
		});
	}
}
