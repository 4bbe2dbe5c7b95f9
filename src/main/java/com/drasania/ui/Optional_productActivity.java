/*
 * Shows a fixed title in the list layout and closes itself when the back text view is tapped; it
 * keeps no other state.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

public class Optional_productActivity extends Activity {
	private TextView titleTv;
	private TextView product_back_normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eletypelist);
		titleTv = (TextView) findViewById(R.id.typelist_name);
		titleTv.setText("南京文交所");
		product_back_normal = (TextView) findViewById(R.id.product_back_normal);
		// finish returns to whichever screen started this one.
		product_back_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
