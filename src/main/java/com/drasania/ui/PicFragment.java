/*
 * Loads trade-volume records for one item and draws them in a VolumesView. onCreateView inflates
 * the layout, keeps the view and starts a GET request whose reply MyHandler parses into a
 * VolumeModel list. The view is then shown with that list, or hidden with a "no data" toast when
 * the list is null.
 */
package com.drasania.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.customview.VolumesView;
import com.drasania.model.VolumeModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

public class PicFragment extends Fragment {

	private VolumesView mTimesView;
	private VolumeModel model;
	private List<VolumeModel.VolumeDataModel> timesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pic, container, false);

		mTimesView = (VolumesView) view.findViewById(R.id.price_time);
		initManager();

		return view;
	}

	// 成交量和交易记录
	private void initManager() {
		RequestParams params = new RequestParams();
		// The fragment must be created with arguments holding "name"; its value is sent as the
		// tag_as query parameter appended to the URL.
		params.add("tag_as", getArguments().getString("name"));
		// 交易记录
		AsyncHttpClientUtils.get(
				"http://www.portal.example/androidJson/k_xiantu/qiabi_chengjiao.php"
						+ "?" + params.toString(), new MyHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			model = GsonUtils.parseJsonToBean(content, VolumeModel.class);
			timesList = model.getData();
			// Only a null list hides the chart; an empty non-null list is still passed on and
			// shown.
			if (timesList != null) {
				mTimesView.setVisibility(View.VISIBLE);
				mTimesView.setVolumesList(timesList);
				// Requests a redraw so the chart picks up the new list.
				mTimesView.postInvalidate();
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据",
						getActivity());
				mTimesView.setVisibility(View.GONE);
			}

		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Request failures only show a toast; the chart keeps its current visibility.
			RemoveDupToastUtil.getInstance().showToast("网络连接异常，请检查网络",
					getActivity());
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
}
