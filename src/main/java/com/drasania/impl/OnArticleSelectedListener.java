/*
 * Implementors must supply all four methods even if they are only one of the three activity types
 * named.
 */
package com.drasania.impl;

import com.drasania.model.SayBarModel;
import com.drasania.ui.MemberActivity;
import com.drasania.ui.SayBarExchangeActivity;
import com.drasania.ui.VipActivity;

/**
 * Fragment 与宿主 Activity 之间的回调：Fragment 通过它取得宿主及其当前选中的数据。
 */
public interface OnArticleSelectedListener {
	SayBarModel.SayBarDataModel model();

	SayBarExchangeActivity getActivity();

	VipActivity getVipActivity();

	MemberActivity getMemberActivity();
}
