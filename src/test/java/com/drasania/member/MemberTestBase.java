package com.drasania.member;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.application.MyApplication;

/** Helpers for the member screens' tests. */
abstract class MemberTestBase extends ServerTest {
	/** logs in as the stand-in's member vip01 (type "1") or salesman yw01 (type "2") */
	static void login(String type) {
		MyApplication app = logIn(type.equals("1") ? "102" : "103", type.equals("1") ? "vip01" : "yw01");
		app.setVipId("7");
		app.setVipType(type);
	}

	/** the list of the member directory's shown tab */
	static ListView shownList(Activity a) {
		for (Fragment f : a.getFragmentManager().getFragments())
			if (!f.isHidden())
				return f.getView().findViewById(R.id.exchange_newsListView);
		throw new AssertionError("no tab shown");
	}
}
