/*
 * Shows a member list as two tabs, each backed by a fragment placed in the member_fragment
 * container, under a title bar whose back button closes the screen. initview reads the intent
 * extras into public fields, wires the click handlers, picks up any fragments already held under
 * the tags "pass" and "nopass", and opens tab 0. Every tab switch goes through setTabSelection,
 * which resets both tab labels, hides whichever fragments exist and then shows or lazily adds the
 * chosen one in one transaction. Through OnArticleSelectedListener the activity returns itself
 * from getMemberActivity and null from the other three accessors.
 */
package com.drasania.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.SayBarModel;

public class MemberActivity extends BaseActivity implements View.OnClickListener,
		OnArticleSelectedListener {
	private ImageView back;
	private TextView title, share;
	private TextView pass, nopass;
	private PassFragment passFragment;
	private NopassFragment nopassFragment;
	private FragmentManager fragmentManager;
	/**
	 * Filled from the intent in initview and public, so other classes can read them directly.
	 */
	public String adminid,yuwuname,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		initview();
	}

	private void initview() {
		type = getIntent().getStringExtra("type");
		// adminid is read in both branches; only when the VIP type is not "1" is the extra named
		// "yewuname" also read into yuwuname, so it stays null for type "1".
		if(MyApplication.getInstance().getvipType().equals("1")){
			adminid = getIntent().getStringExtra("adminid");
		}else{
			adminid = getIntent().getStringExtra("adminid");
			yuwuname = getIntent().getStringExtra("yewuname");
		}
		back = (ImageView) findViewById(R.id.about_back);
		title = (TextView) findViewById(R.id.about_title);
		title.setText("会员列表");
		share = (TextView) findViewById(R.id.about_share);
		// The shared title bar's share action is not used on this screen.
		share.setVisibility(View.GONE);

		pass = (TextView) findViewById(R.id.member_pass);
		nopass = (TextView) findViewById(R.id.member_nopass);
		back.setOnClickListener(this);
		pass.setOnClickListener(this);
		nopass.setOnClickListener(this);
		fragmentManager = getFragmentManager();
		// After a recreation the fragment manager has already restored both tabs' fragments.
		passFragment = (PassFragment) fragmentManager.findFragmentByTag("pass");
		nopassFragment = (NopassFragment) fragmentManager.findFragmentByTag("nopass");
		// Starts on tab 0; when passFragment was recovered by tag this shows it instead of adding
		// a second copy.
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.member_pass:
			setTabSelection(0);
			break;
		case R.id.member_nopass:
			setTabSelection(1);
			break;
		}

	}

	/**
	 * Selection 0 highlights the pass label and shows passFragment, 1 does the same for nopass,
	 * and any other value only clears both labels and hides both fragments. Example: a first call
	 * with 1 hides passFragment if it exists, creates a NopassFragment and adds it under tag
	 * "nopass"; a later call with 0 hides it again and shows the stored passFragment, so each
	 * fragment is created at most once per activity instance.
	 */
	public void setTabSelection(int selection) {
		clearSelection();
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (selection) {
		case 0:
			pass.setBackgroundColor(Color.parseColor("#cccccc"));
			pass.setTextColor(Color.parseColor("#0b69c1"));
			if (passFragment == null) {
				passFragment = new PassFragment();
				transaction.add(R.id.member_fragment, passFragment, "pass");
			} else {
				transaction.show(passFragment);
			}
			break;
		case 1:
			nopass.setBackgroundColor(Color.parseColor("#cccccc"));
			nopass.setTextColor(Color.parseColor("#0b69c1"));
			if (nopassFragment == null) {
				nopassFragment = new NopassFragment();
				transaction.add(R.id.member_fragment, nopassFragment, "nopass");
			} else {
				transaction.show(nopassFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the switch proceed even after the activity state has been
		// saved, where commit would throw; the change may then be missing after a state restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Puts both labels back to white background and grey text so that only the label
	 * setTabSelection highlights next stands out.
	 */
	private void clearSelection() {
		pass.setBackgroundColor(Color.parseColor("#ffffff"));
		pass.setTextColor(Color.parseColor("#727272"));
		nopass.setBackgroundColor(Color.parseColor("#ffffff"));
		nopass.setTextColor(Color.parseColor("#727272"));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (passFragment != null) {
			transaction.hide(passFragment);
		}
		if (nopassFragment != null) {
			transaction.hide(nopassFragment);
		}
	}

	@Override
	public SayBarModel.SayBarDataModel model() {
		return null;
	}

	@Override
	public SayBarExchangeActivity getActivity() {
		return null;
	}

	@Override
	public VipActivity getVipActivity() {
		return null;
	}

	@Override
	public MemberActivity getMemberActivity() {
		return MemberActivity.this;
	}

}
