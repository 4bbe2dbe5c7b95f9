/*
 * Settings screen holding one SlipButton switch, which starts checked and shows its new state as a
 * toast whenever it changes.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.customview.SlipButton;

/**
 * 设置界面
 */
public class SettingActivity extends Activity {
	private SlipButton sb = null;
	private TextView share;
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findView();
		// findView must run first, because it assigns sb, which setListener uses.
		setListener();

	}

	private void setListener() {
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The toast text is the boolean state made into a string, "true" or "false".
				Toast.makeText(getApplicationContext(),
						CheckState + "", 1000).show();
			}
		});
	}

	private void findView() {
		sb = (SlipButton) findViewById(R.id.setting_shengou_splitbutton);
		// Starts the switch in the checked state on every launch, since no stored value is read.
		sb.setCheck(true);// 设置初始化状态
	}
}
