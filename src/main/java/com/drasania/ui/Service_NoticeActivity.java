/*
 * Shows a static service-notice layout whose back text view closes the screen.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

public class Service_NoticeActivity extends Activity {
	private TextView service_back_normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_notice);
		
		service_back_normal=(TextView)findViewById(R.id.service_back_normal);
		
		service_back_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Service_NoticeActivity.this.finish();
			}
		});
	}
}
