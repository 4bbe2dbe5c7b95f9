/*
 * Shows a paged news list for one category, taken from the fragment arguments, with
 * pull-to-refresh and load-more. initManager posts the current page number. MyHandler replaces the
 * list and adapter, and MyNextHandler appends to the existing ones. Both advance curPage after
 * each non-empty response, and onRefresh resets it to 1. Clicking a row sends a fire-and-forget
 * GET with the row id and opens ShuoPanDeActivity with that row's details.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.ShuopanAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.ShuopanModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

public class InfosFragment extends Fragment implements XListView.XListViewListener, AdapterView.OnItemClickListener
{
	private XListView listView;
	private ShuopanAdapter adapter;
	private ShuopanModel shuopanModel;
	private List<ShuopanModel.ShuopanDataModel> dataList;
	/**
	 * The next page to request, starting at 1. Each successful handler increments it after it has
	 * read curPage into the request.
	 */
	private int curPage = 1;
	private ProgressBar load_progressBar;
	private ProgressView progressView;
	private String wjs, name, type;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments() must hold "id": initManager calls type.equals, so a missing id fails
		// there with a NullPointerException.
		Bundle args = getArguments();
		name = args.getString("name");
		type = args.getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_news_item, container, false);
		return view;
	}

	/**
	 * The list is wired here, after inflation, and the first page is requested right away, with
	 * the progress bar shown until a handler hides it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		listView = (XListView) view.findViewById(R.id.notice_listView);
		load_progressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);
		load_progressBar.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		progressView = new ProgressView(getActivity(), "正在加载数据...");
		initManager();
	}

	/**
	 * Category "0" posts only pagenow to the combined endpoint. Any other id also posts wjs, where
	 * "10" is sent as "0" and everything else is sent unchanged, for example "3" gives wjs=3.
	 */
	private void initManager()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("pagenow", curPage + "");
		if (type.equals("0"))// 综合
		{
			AsyncHttpClientUtils.post("http://www.quotes-portal.example/androidJson/zi_xun/mingjia_zonghe.php?", requestParams, new MyHandler());
		}
		else
		{
			if (type.equals("10"))
			{
				wjs = "0";
			}
			else
			{
				wjs = type;
			}
			requestParams.put("wjs", wjs);
			AsyncHttpClientUtils.post("http://www.quotes-portal.example/androidJson/zi_xun/mingjia.php?", requestParams, new MyHandler());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row's data is read at position - 1, so the list positions are one ahead of dataList
		// indices, and position 1 maps to dataList.get(0).
		initAddNum(position);
		Intent intent = new Intent(getActivity(), ShuoPanDeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("url", shuopanModel.getUrl());
		bundle.putString("num", "2");
		bundle.putString("id", dataList.get(position - 1).getId().toString());
		bundle.putString("titles", dataList.get(position - 1).getTitle());
		bundle.putString("imageurl", dataList.get(position - 1).getImageurl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Appends the RequestParams' query text to the URL and sends it as a GET. The response is
	 * ignored by AddNumHandler.
	 */
	private void initAddNum(int position)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", dataList.get(position - 1).getId());
		AsyncHttpClientUtils.get("http://www.quotes-portal.example/androidJson/zi_xun/mingjia_list.php?" + requestParams.toString(), new AddNumHandler());
	}

	class AddNumHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content)
		{
			super.onSuccess(content);
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content)
		{
			super.onFailure(error, content);
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}
	}

	/**
	 * Setting curPage back to 1 before initManager makes MyHandler replace the whole list with
	 * page 1.
	 */
	@Override
	public void onRefresh()
	{
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore()
	{
		if (dataList == null)
		{
			listView.stopLoadMore();
			return;
		}
		// Keeps paging while the loaded row count is below shuopanModel.getPages(). With 20 rows
		// loaded and getPages() returning 20, load-more is switched off instead.
		if (dataList.size() < shuopanModel.getPages())
		{
			initNextManager();
		}
		else
		{
			listView.setPullLoadEnable(false);
		}

	}

	/**
	 * Same request as initManager, but the response goes to MyNextHandler, which appends instead
	 * of replacing.
	 */
	private void initNextManager()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("pagenow", curPage + "");

		if (type.equals("0"))// 综合
		{
			AsyncHttpClientUtils.post("http://www.quotes-portal.example/androidJson/zi_xun/mingjia_zonghe.php?", requestParams, new MyNextHandler());
		}
		else
		{
			if (type.equals("10"))
			{
				wjs = "0";
			}
			else
			{
				wjs = type;
			}
			requestParams.put("wjs", wjs);
			AsyncHttpClientUtils.post("http://www.quotes-portal.example/androidJson/zi_xun/mingjia.php?", requestParams, new MyNextHandler());
		}
	}

	class MyHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content)
		{
			super.onSuccess(content);
			// Both pull indicators are stopped first, so they end whether or not the response has
			// data.
			listView.stopRefresh();
			listView.stopLoadMore();
			shuopanModel = GsonUtils.parseJsonToBean(content, ShuopanModel.class);
			dataList = shuopanModel.getData();
			if (dataList != null)
			{
				// Load-more stays on only while the row count differs from getPages(), the same
				// test onLoadMore uses.
				if (dataList.size() == shuopanModel.getPages())
				{
					listView.setPullLoadEnable(false);
				}
				else
				{
					listView.setPullLoadEnable(true);
				}
				load_progressBar.setVisibility(View.GONE);
				// Advanced only when data arrived, so an empty response retries the same page on
				// the next load.
				curPage++;
				adapter = new ShuopanAdapter(getActivity(), dataList);
				listView.setAdapter(adapter);
			}
			else
			{
				RemoveDupToastUtil.getInstance().showToast("暂无数据", getActivity());
			}
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content)
		{
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
			load_progressBar.setVisibility(View.GONE);
			RemoveDupToastUtil.getInstance().showToast("网络连接失败", getActivity());
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}
	}

	class MyNextHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content)
		{
			super.onSuccess(content);
			listView.stopRefresh();
			listView.stopLoadMore();
			shuopanModel = GsonUtils.parseJsonToBean(content, ShuopanModel.class);
			List<ShuopanModel.ShuopanDataModel> nextDataList = shuopanModel.getData();
			if (nextDataList != null)
			{
				// Appends to the list the current adapter already holds, so notifyDataSetChanged
				// is enough and no new adapter is made.
				dataList.addAll(nextDataList);
				adapter.notifyDataSetChanged();
				if (dataList.size() == shuopanModel.getPages())
				{
					listView.setPullLoadEnable(false);
				}
				else
				{
					listView.setPullLoadEnable(true);
				}
				load_progressBar.setVisibility(View.GONE);
				curPage++;
			}
			else
			{
				RemoveDupToastUtil.getInstance().showToast("暂无数据", getActivity());
			}
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content)
		{
			super.onFailure(error, content);
			// Only the load-more indicator is stopped, and curPage is left as it was, so the next
			// pull asks for the same page again.
			listView.stopLoadMore();
			RemoveDupToastUtil.getInstance().showToast("网络连接失败", getActivity());
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}
	}
}
