/*
 * Displays the static hdgovern layout and attaches no listeners or data to it.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.sumeru.cpt001.R;

public class HdGovernActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdgovern);
		
		
	}

}
