/*
 * Arguments must be set before the view is created, since getArguments() is used without a null
 * check.
 */
package com.drasania.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/**
 * 标签页：显示参数"arg"给出的标签名
 */
public class ItemFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.sayitfragment_item, container, false);
		((TextView) view.findViewById(R.id.sayitfm_name)).setText(getArguments().getString("arg"));
		return view;
	}
}
