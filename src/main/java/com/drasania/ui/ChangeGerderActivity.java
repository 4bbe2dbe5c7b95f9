/*
 * Reuses ChangeInfoActivity's screen and flow, changing only the endpoint and posting the text
 * under the key "address".
 */
package com.drasania.ui;

import android.os.Bundle;

import com.drasania.utils.UrlManager;

/**
 * 修改所在地（PersonActivity的gender一栏显示的是地区），界面与流程同ChangeInfoActivity
 */
public class ChangeGerderActivity extends ChangeInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		url = UrlManager.genderkUrl;
		key = "address";
		super.onCreate(savedInstanceState);
	}
}
