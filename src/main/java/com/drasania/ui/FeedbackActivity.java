/*
 * Shows the static feedback layout; its only behaviour is a back control that closes the screen.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

public class FeedbackActivity extends Activity{
	private TextView about_back_normal;//返回键
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		about_back_normal = (TextView)findViewById(R.id.about_back_normal);
		about_back_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
