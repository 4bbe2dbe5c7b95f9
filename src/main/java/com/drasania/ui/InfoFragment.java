/*
 * Shows a market quote table in an XListView, fetched from one of nine sources chosen by the host
 * activity's model id. onAttach stores the host as an OnArticleSelectedListener, and onCreateView
 * then builds the list and fires one GET request. MyHandler.onSuccess reads the same id a second
 * time to pick the JSON layout. It maps each row into a TypeListModel.TypeListDataModel and hands
 * the new list to a fresh TypeListAdapter. Pull-to-refresh and load-more are turned off, so the
 * table is loaded once per view creation.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drasania.adapter.TypeListAdapter;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.TypeListModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易中心--行情资讯
 * 
 */
public class InfoFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private XListView newslistview;
	private TypeListAdapter adapter;
	private TypeListModel typeListModel;
	private List<TypeListModel.TypeListDataModel> dataList;
	/**
	 * Set in onAttach, which runs before onCreateView, so initManager and MyHandler can read the
	 * source id through it without a null check.
	 */
	private OnArticleSelectedListener callBack;

	/**
	 * Fails fast with a ClassCastException naming the activity if the host does not implement
	 * OnArticleSelectedListener, because every later step depends on callBack.model().
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			callBack = (OnArticleSelectedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * Inflates the layout and wires the list before starting the request, because MyHandler writes
	 * into newslistview when the response arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_exhangenews, container, false);
		initview(view);
		initManager();
		return view;
	}

	/**
	 * Both pull gestures are disabled, so this list has no refresh or paging path and the data is
	 * fetched only from onCreateView.
	 */
	private void initview(View view)
	{
		newslistview = (XListView) view.findViewById(R.id.exchange_newsListView);
		newslistview.setOnItemClickListener(this);
		newslistview.setPullLoadEnable(false);
		newslistview.setPullRefreshEnable(false);
		newslistview.setBackgroundColor(Color.parseColor("#070707"));
	}

	/**
	 * The id from the host's model picks the endpoint, and MyHandler.onSuccess switches on the
	 * same id to choose the field names. Adding a source therefore needs a matching case in both
	 * switches.
	 */
	private void initManager()
	{
		switch (callBack.model().getId())
		{
		case 1:
			AsyncHttpClientUtils.get("http://203.0.113.10:16929/tradeweb/hq/getHqV_lbData.jsp", new MyHandler());
			break;
		case 2:
			AsyncHttpClientUtils.get("http://203.0.113.11:18080/tradeweb/refreshHQ", new MyHandler());
			break;
		case 3:
			AsyncHttpClientUtils.get("http://www.quotes-portal.example/app_dzp/josn/2.php", new MyHandler());
			break;
		case 4:
			AsyncHttpClientUtils.get("http://203.0.113.12:16929/tradeweb/hq/getHqV_lbData.jsp", new MyHandler());
			break;
		case 5:
			AsyncHttpClientUtils.get("http://203.0.113.13/mnginfo/quotation/quotationAction_queryQuotations.do", new MyHandler());
			break;
		case 6:
			AsyncHttpClientUtils.get("http://www.quotes-portal.example/app_dzp/josn/3.php?", new MyHandler());
			break;
		case 7:
			AsyncHttpClientUtils.get("http://203.0.113.14:10205/tradeweb/hq/getHqV_lbData.jsp", new MyHandler());
			break;
		case 8:
			AsyncHttpClientUtils.get("http://203.0.113.15:15910/tradeweb/hq/getHqV_lbData.jsp", new MyHandler());
			break;
		case 9:
			AsyncHttpClientUtils.get("http://www.quotes-portal.example/app_dzp/josn/1.php?", new MyHandler());
			break;
		// Ids outside 1 to 9 send no request, so no handler runs and the list stays without an
		// adapter.
		default:
			break;
		}

	}

	/**
	 * Rows are not clickable in effect: the listener is registered in initview but does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * Only onSuccess does work. onFailure and the other callbacks just defer to the superclass, so
	 * a failed request leaves the list empty with no message.
	 */
	class MyHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onSuccess(String content)
		{
			super.onSuccess(content);
			// A new list is made per response, so each success replaces the rows shown rather than
			// appending to them.
			dataList = new ArrayList<TypeListModel.TypeListDataModel>();
			// Reads the id again at response time rather than keeping the value used for the
			// request. The JSON layout is chosen by whatever the host's model reports now.
			switch (callBack.model().getId())
			{
			// Long-key layout under "tables", with all eleven fields set. Cases 4, 7 and 8 use
			// exactly the same keys and differ here only by source.
			case 1:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("num"));
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setClosed_yesterday(job.getString("YesterBalancePrice"));
						data.setToday_ope(job.getString("OpenPrice"));
						data.setLatest_price(job.getString("CurPrice"));
						data.setRise_and_decline(job.getString("CurrentGains"));
						data.setVolume(job.getString("TotalAmount"));
						data.setTransaction_amount(job.getString("TotalMoney"));
						data.setMost_expensive(job.getString("HighPrice"));
						data.setLowest_price(job.getString("LowPrice"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					// org.json getString throws on a missing key, which ends the loop. Rows
					// already added stay in dataList and are still shown below, so a bad third row
					// shows the first two.
					e.printStackTrace();
				}
				break;
			// Same eleven fields as case 1, but under abbreviated keys, for example "cp" for the
			// latest price and "ybp" for the previous close.
			case 2:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("n"));
						data.setCode(job.getString("c"));
						data.setName(job.getString("fn"));
						data.setClosed_yesterday(job.getString("ybp"));
						data.setToday_ope(job.getString("op"));
						data.setLatest_price(job.getString("cp"));
						data.setRise_and_decline(job.getString("cg"));
						data.setVolume(job.getString("ta"));
						data.setTransaction_amount(job.getString("tm"));
						data.setMost_expensive(job.getString("hp"));
						data.setLowest_price(job.getString("lp"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Short layout: only code, name, latest price and change are filled. Id, open, volume,
			// amount, high and low stay at whatever TypeListDataModel defaults to.
			case 3:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setLatest_price(job.getString("最新价格"));
						// Keeps the text before the first "%", so "-0.52%" becomes "-0.52". A
						// value with no "%" is stored whole.
						data.setRise_and_decline(job.getString("涨跌幅").split("%")[0]);
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Identical mapping to case 1.
			case 4:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("num"));
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setClosed_yesterday(job.getString("YesterBalancePrice"));
						data.setToday_ope(job.getString("OpenPrice"));
						data.setLatest_price(job.getString("CurPrice"));
						data.setRise_and_decline(job.getString("CurrentGains"));
						data.setVolume(job.getString("TotalAmount"));
						data.setTransaction_amount(job.getString("TotalMoney"));
						data.setMost_expensive(job.getString("HighPrice"));
						data.setLowest_price(job.getString("LowPrice"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// The rows sit under "data" rather than "tables", with their own key names, for
			// example "newestPrice" and "yclosePrice".
			case 5:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("data");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("index"));
						data.setCode(job.getString("goodsId"));
						data.setName(job.getString("goodsName"));
						data.setClosed_yesterday(job.getString("yclosePrice"));
						data.setToday_ope(job.getString("openPrice"));
						data.setLatest_price(job.getString("newestPrice"));
						// The change is stored only when it carries a "%". Otherwise
						// rise_and_decline is left unset for that row instead of holding the raw
						// text; for example "1.3%" becomes "1.3".
						if (job.getString("advanceDecline").contains("%"))
						{
							data.setRise_and_decline(job.getString("advanceDecline").split("%")[0]);
						}
						data.setVolume(job.getString("totalVolume"));
						data.setTransaction_amount(job.getString("totalCost"));
						data.setMost_expensive(job.getString("maxPrice"));
						data.setLowest_price(job.getString("minPrice"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Like case 3, but the change string is stored as received, "%" included.
			case 6:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setLatest_price(job.getString("最新价格"));
						data.setRise_and_decline(job.getString("涨跌幅"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Identical mapping to case 1.
			case 7:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("num"));
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setClosed_yesterday(job.getString("YesterBalancePrice"));
						data.setToday_ope(job.getString("OpenPrice"));
						data.setLatest_price(job.getString("CurPrice"));
						data.setRise_and_decline(job.getString("CurrentGains"));
						data.setVolume(job.getString("TotalAmount"));
						data.setTransaction_amount(job.getString("TotalMoney"));
						data.setMost_expensive(job.getString("HighPrice"));
						data.setLowest_price(job.getString("LowPrice"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Identical mapping to case 1.
			case 8:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setId(job.getString("num"));
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setClosed_yesterday(job.getString("YesterBalancePrice"));
						data.setToday_ope(job.getString("OpenPrice"));
						data.setLatest_price(job.getString("CurPrice"));
						data.setRise_and_decline(job.getString("CurrentGains"));
						data.setVolume(job.getString("TotalAmount"));
						data.setTransaction_amount(job.getString("TotalMoney"));
						data.setMost_expensive(job.getString("HighPrice"));
						data.setLowest_price(job.getString("LowPrice"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// Same as case 6: four fields, change kept with its "%".
			case 9:
				try
				{
					JSONObject jo = new JSONObject(content);
					JSONArray ja = jo.getJSONArray("tables");
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject job = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel data = new TypeListModel.TypeListDataModel();
						data.setCode(job.getString("code"));
						data.setName(job.getString("fullname"));
						data.setLatest_price(job.getString("最新价格"));
						data.setRise_and_decline(job.getString("涨跌幅"));
						dataList.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			// An unmatched id adds no rows, so the empty list is still given to a new adapter
			// below.
			default:
				break;
			}
			// dataList was created at the top of this method, so this branch runs for every
			// response and a parse failure shows whatever rows were collected.
			if (dataList != null)
			{
				adapter = new TypeListAdapter(getActivity(), dataList);
				newslistview.setAdapter(adapter);
			}
			else
			{
				RemoveDupToastUtil.getInstance().showToast("暂无数据", getActivity());
			}
		}

		/**
		 * Shows nothing and logs nothing beyond the superclass, so the list keeps its previous
		 * adapter, or none.
		 */
		@Override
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
}
