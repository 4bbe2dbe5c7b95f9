package com.drasania.member;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.drasania.ServerTest;
import com.drasania.application.MyApplication;

/** Helpers for the member screens' tests. */
abstract class MemberTestBase extends ServerTest {
	/** logs in as the stand-in's member vip01 (type "1") or salesman yw01 (type "2") */
	static void login(String type) {
		MyApplication app = MyApplication.getInstance();
		app.setUserName(type.equals("1") ? "vip01" : "yw01");
		app.setAdminid(type.equals("1") ? "102" : "103");
		app.setVipId("7");
		app.setVipType(type);
	}

	/** the popup window shown last */
	static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** the app's own adapter behind a list (XListView adds header and footer) */
	static Adapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AdapterView<?> list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** the texts of the app adapter's row i */
	static String row(AdapterView<?> list, int i) {
		return texts(rows(list).getView(i, null, (ViewGroup) list)).toString();
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/** taps list row i of the app's adapter, as the user would */
	static void tap(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** starts the activity that a just opened, following the app's own intent */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
