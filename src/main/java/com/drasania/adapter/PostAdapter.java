/*
 * Shows a list of forum posts, one row per post, and handles each row's buttons. getView inflates
 * a row or reuses one through ViewHolder, fills in the author, VIP styling, times, counters and
 * image grid, then attaches click listeners. Depending on the button, a listener opens the detail,
 * login or image pager screens, starts a share, or sends an HTTP post. The response handlers run
 * later and update both the row views and the entries of the shared dataList, so the new praise
 * state and counts survive when rows are rebound. MyHandlers parses a list of quotes and opens a
 * detail screen for the last one.
 */
package com.drasania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.application.MyApplication;
import com.drasania.customview.CircularImage;
import com.drasania.customview.MyGridView;
import com.drasania.customview.MyListView;
import com.drasania.customview.PostComModel;
import com.drasania.customview.TimeTextView;
import com.drasania.model.ApiResult;
import com.drasania.model.PostModel;
import com.drasania.model.TypeListModel;
import com.drasania.ui.EleTypeDeActivity;
import com.drasania.ui.LoginActivity;
import com.drasania.ui.PostDeActivity;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; MyHandler and MyReatHandler write praise state and counts
	 * straight into these entries.
	 */
	private List<PostModel.PostDataModel> dataList;
	/**
	 * Overwritten by whichever praise or repeat response arrives last; no handler reads it after
	 * its own onSuccess returns.
	 */
	private ApiResult apiResult;
	/**
	 * Replaced each time a row with images is bound, so it refers only to the grid adapter built
	 * most recently.
	 */
	private ImageUrlAdapter adapter;
	/**
	 * Filled by MypostComHandler.onSuccess from the parsed comment response.
	 */
	private PostComModel model;
	private List<PostComModel.PostComDataModel> postComDataList;
	private PostCommentAdapter commentAdapter ;
	/**
	 * Rebuilt from scratch on every successful MyHandlers response.
	 */
	private List<TypeListModel.TypeListDataModel> dataLists ;

	public PostAdapter(Context context,
			List<PostModel.PostDataModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int positon) {
		// The item id is just the list position, so ids follow positions rather than post
		// identity.
		return positon;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered; otherwise the cached
		// ViewHolder in the view's tag supplies the child views.
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.postlist_item, null);
			holder.headPic = (CircularImage) view
					.findViewById(R.id.postlist_item_headPic);
			holder.username = (TextView) view
					.findViewById(R.id.postlist_item_username);
			holder.time = (TextView) view
					.findViewById(R.id.postlist_item_time);
			holder.content = (TextView) view
					.findViewById(R.id.postlist_item_content);
			holder.repeatLayout = (LinearLayout) view
					.findViewById(R.id.postlist_item_repeatLayout);
			holder.replyTv = (TextView) view
					.findViewById(R.id.postlist_item_replyTv);
			holder.replyLayout = (LinearLayout) view
					.findViewById(R.id.postlist_item_replyLayout);
			holder.praiseIv = (ImageView) view
					.findViewById(R.id.postlist_item_praiseIv);
			holder.praiseLayout = (LinearLayout) view
					.findViewById(R.id.postlist_item_praiseLayout);
			holder.readTv = (TextView) view
					.findViewById(R.id.postlist_item_read);
			holder.gridView = (MyGridView) view
					.findViewById(R.id.postlist_item_gridview);
			holder.repeateTv = (TextView) view
					.findViewById(R.id.postlist_item_repeatTv);
			holder.praiseTv = (TextView) view
					.findViewById(R.id.postlist_item_praiseTv);
			holder.leftss_vip_biaos = (ImageView) view
					.findViewById(R.id.leftss_vip_biaos);
			
			holder.wenjiaosuo_shuoba = (TextView) view
					.findViewById(R.id.wenjiaosuo_shuoba);
			holder.zhishu_shuoba = (TextView) view
					.findViewById(R.id.zhishu_shuoba);
			holder.shuoba_xianyin = (LinearLayout) view
					.findViewById(R.id.shuoba_xianyin);
			holder.timeTextView = (TimeTextView) view
					.findViewById(R.id.postlist_item_timetextview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Listeners are set again on every bind so that they capture the current position i rather
		// than the one the recycled row last showed.
		holder.shuoba_xianyin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params2 = new RequestParams();
				// The post's code and type are sent as strings; the response is handled by
				// MyHandlers, which may open EleTypeDeActivity.
				params2.put("code", dataList.get(i).getCode() + "");
				params2.put("type", dataList.get(i).getType() + "");
				AsyncHttpClientUtils.post(
						"http://www.stockforum.example/appjson/shuoba/qiuqiu.php",
						params2, new MyHandlers());
			}
		});
		
		ImageLoader.getInstance().displayImage(dataList.get(i).getImageurl2(),
				holder.headPic);
		holder.username.setText(dataList.get(i).getUsername());
		// viptype "0" gives blue text with no badge, "1" gives yellow text with the badge, and "2"
		// gives yellow text with no badge; any other value leaves the colour and badge from the
		// row's previous binding.
		if(dataList.get(i).getViptype().equals("0")){
			holder.username.setTextColor(context.getResources().getColor(R.color.lanses));
			holder.leftss_vip_biaos.setVisibility(View.GONE);
		}
		if(dataList.get(i).getViptype().equals("1")){
			holder.username.setTextColor(context.getResources().getColor(R.color.huangse));
			holder.leftss_vip_biaos.setVisibility(View.VISIBLE);
		}
		if(dataList.get(i).getViptype().equals("2")){
			holder.username.setTextColor(context.getResources().getColor(R.color.huangse));
			holder.leftss_vip_biaos.setVisibility(View.GONE);
		}
		// Takes the first ten characters, which for the yyyy-MM-dd HH:mm:ss pattern used below is
		// the date part; a shorter string throws StringIndexOutOfBoundsException.
		holder.time.setText("发布时间: " + dataList.get(i).getTime().substring(0, 10));
		try {
			// If parsing fails, only the stack trace is printed, and the TimeTextView keeps
			// whatever time it held before.
			holder.timeTextView.setTime(UIHelp.stringToLong(dataList.get(i).getTime(),"yyyy-MM-dd HH:mm:ss"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The exchange/name block appears only when dz_name is both non-null and non-empty; its
		// two text views show the exchange, then "," plus the name plus ")".
		if (!"".equals(dataList.get(i).getDz_name())&&dataList.get(i).getDz_name()!=null) {

			holder.shuoba_xianyin.setVisibility(View.VISIBLE);
			holder.wenjiaosuo_shuoba.setText(dataList.get(i)
					.getExchange().toString());
			holder.zhishu_shuoba.setText(","+dataList.get(i).getDz_name().toString()+")");
		} else {
			holder.shuoba_xianyin.setVisibility(View.GONE);

		}
		// The post body is treated as HTML, so tags in the content are rendered rather than shown
		// literally.
		holder.content.setText(Html.fromHtml(dataList.get(i).getContent()));
		// A zero count shows the plain label; any other count is wrapped in red font markup, e.g.
		// 4 comments shows a red "4".
		holder.replyTv
				.setText(dataList.get(i).getCommentnumber() == 0 ? "回复"
						: Html.fromHtml("<font color=#cb0101>"
								+ dataList.get(i).getCommentnumber()
								+ "</font>"));
		holder.praiseTv
				.setText(dataList.get(i).getTimes() == 0 ? context
						.getResources().getString(R.string.zan) : Html
						.fromHtml("<font color=#cb0101>"
								+ dataList.get(i).getTimes() + "</font>"));
		// The Spanned is joined into a String, so only its text is kept; e.g. readNum 5 displays
		// 阅读:5.
		holder.readTv
				.setText("阅读:"
						+ (dataList.get(i).getReadNum() == 0 ? "0" : Html
								.fromHtml("<font color=#cb0101>"
										+ dataList.get(i).getReadNum()
										+ "</font>")));
		// isPraise "0" shows the not-yet-praised icon; every other value shows the praised icon.
		if (dataList.get(i).getIsPraise().equals("0")) {
			holder.praiseIv.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.praisepost));
		} else {
			holder.praiseIv.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.zan_hover));
		}
		// The row shows the image grid whenever imageurl is non-null, including when it is empty.
		if (dataList.get(i).getImageurl() != null) {
			holder.gridView.setVisibility(View.VISIBLE);
			// The list is comma-separated; split drops trailing empty strings, so the appended
			// comma adds no element, e.g. "a.jpg,b.jpg" becomes two URLs.
			final String[] imageStr = (dataList.get(i).getImageurl() + ",")
					.split(",");
			adapter = new ImageUrlAdapter(context, imageStr);
			holder.gridView.setAdapter(adapter);
			// A tapped cell passes its grid position and the whole URL array, so the pager can
			// open on that image and swipe to the others.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, imageStr);
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		// Final copy so that the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostDeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", dataList.get(i));
				
				
				// The exchange, name, code and type extras are added only when dz_name is set;
				// otherwise the detail screen gets just the serialized post.
				if (!"".equals(dataList.get(i).getDz_name())&&dataList.get(i).getDz_name()!=null) {
					bundle.putString("wenjiaosuo", dataList.get(i).getExchange().toString());
					bundle.putString("zhishu", ","+dataList.get(i).getDz_name().toString()+")");
					bundle.putString("code", dataList.get(i).getCode()+"");
					bundle.putString("type", dataList.get(i).getType()+"");
				} else {
					holder1.shuoba_xianyin.setVisibility(View.GONE);

				}
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null adminid counts as not logged in: the user gets a toast and the login
				// screen; otherwise the detail screen opens with the post only.
				if(MyApplication.getInstance().getAdminid() == null){
					Toast.makeText(context, "您未登录，请登录...", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PostAdapter.this.context,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PostAdapter.this.context.startActivity(intent);
				} else if (MyApplication.getInstance().getAdminid() != null) {
					Intent intent = new Intent(context, PostDeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", dataList.get(i));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// 分享
		holder.repeatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().getAdminid() == null){
					Toast.makeText(context, "您未登录，请登录...", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PostAdapter.this.context,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PostAdapter.this.context.startActivity(intent);
				}else if(dataList.get(i).getContent().length()>30){
					showShare(true, null, dataList.get(i).getContent().substring(0, 30), "http://www.stockforum.example/phonetest/speak_info.php?Id="+dataList.get(i).getId(), dataList.get(i).getImageurl2().toString());
				}else{
					showShare(true, null, dataList.get(i).getContent(), "http://www.stockforum.example/phonetest/speak_info.php?Id="+dataList.get(i).getId(), dataList.get(i).getImageurl2().toString());
				}
			}
		});
		// 赞
		holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Praising also requires a login. The request carries the user name, adminid and
				// post Id, and the endpoint is chosen by the current isPraise: "0" sends a praise
				// request, and any other value sends the other request.
				if (MyApplication.getInstance().getAdminid() == null) {
					Toast.makeText(context, context.getResources().getString(R.string.bm_qingxiandenglu), Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(PostAdapter.this.context,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PostAdapter.this.context.startActivity(intent);
				} else {
					RequestParams params = new RequestParams();
					params.put("username1", MyApplication.getInstance()
							.getUserName());
					params.put("adminid", MyApplication.getInstance()
							.getAdminid());
					params.put("Id", dataList.get(i).getId());
					if (dataList.get(i).getIsPraise().equals("0")) {
						// The handler gets this row's count view, position and icon so that it can
						// update them when the response arrives.
						AsyncHttpClientUtils.post(
								"http://www.stockforum.example/androidJson/shuoba/praisePost.php?",
								params, new MyHandler(holder1.praiseTv, i,
										holder1.praiseIv));
					} else {
						AsyncHttpClientUtils.post(
								"http://www.stockforum.example/androidJson/shuoba/myPraise.php?",
								params, new MyHandler(holder1.praiseTv, i,
										holder1.praiseIv));
					}
				}
			}

		});
		return view;
	}

	// 赞
	class MyHandler extends AsyncHttpResponseHandler {
		/**
		 * Position in dataList, plus the row's count text and icon, captured when the request was
		 * sent.
		 */
		private int positions;
		private TextView repeatNum;
		private ImageView imageview;

		public MyHandler(TextView repeatNum, int positions, ImageView imageview) {
			super();
			this.repeatNum = repeatNum;
			this.positions = positions;
			this.imageview = imageview;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The response is parsed with Gson into ApiResult; result "0" means the server
			// accepted the action.
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if (apiResult.getResult().equals("0")) {
				// Toggles against the current local state. If it was praised, the icon reverts and
				// times drops by one, e.g. 3 becomes 2, with "赞" shown at zero; otherwise times
				// rises by one and isPraise becomes "1".
				if (dataList.get(positions).getIsPraise().equals("1")) {
					imageview.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.praisepost));
					int num = dataList.get(positions).getTimes();
					num = num - 1;
					this.repeatNum.setText(num == 0 ? "赞" : Html
							.fromHtml("<font color=#cb0101>" + num
									+ "</font>"));
					dataList.get(positions).setTimes(num);
					dataList.get(positions).setIsPraise("0");
				} else {
					imageview.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zan_hover));
					// Scales the icon from 1x to 2x around its centre over 1000 ms; setFillAfter
					// keeps it at the enlarged size after the animation ends.
					AnimationSet set = new AnimationSet(true);
					ScaleAnimation animation = new ScaleAnimation(1f, 2f, 1f,
							2f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(1000);
					animation.setFillAfter(true);
					set.addAnimation(animation);
					imageview.startAnimation(set);

					int num = dataList.get(positions).getTimes();
					num = num + 1;
					repeatNum.setText(num == 0 ? "已赞" : Html
							.fromHtml("<font color=#cb0101>" + num
									+ "</font>"));
					dataList.get(positions).setTimes(num);
					dataList.get(positions).setIsPraise("1");
				}
				// The server's data message is shown as a toast on both success and failure.
				RemoveDupToastUtil.getInstance().showToast(
						apiResult.getData(), context);

			} else {
				RemoveDupToastUtil.getInstance().showToast(
						apiResult.getData(), context);
			}
		}

		@Deprecated
		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Handles a repeat response: on result "0" it adds one to the entry's number field and shows
	 * the new count in red.
	 */
	class MyReatHandler extends AsyncHttpResponseHandler {
		private int positions;
		private TextView repeatNum;

		public MyReatHandler(TextView repeatNum, int positions) {
			super();
			this.repeatNum = repeatNum;
			this.positions = positions;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if (apiResult.getResult().equals("0")) {
				// Updates dataList as well as the view, so a rebound row shows the same count.
				int num = dataList.get(positions).getNumber();
				num = num + 1;
				repeatNum.setText(num == 0 ? context.getResources().getString(
						R.string.yizan) : Html.fromHtml("<font color=#cb0101>"
						+ num + "</font>"));
				dataList.get(positions).setNumber(num);
				RemoveDupToastUtil.getInstance().showToast(
						apiResult.getData(), context);
			} else {
				RemoveDupToastUtil.getInstance().showToast(
						apiResult.getData(), context);
			}
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Handles the quote request sent from the exchange/name block.
	 */
	class MyHandlers extends AsyncHttpResponseHandler {
		
		@Override
		public void onStart() {
			super.onStart();
		}

		@Deprecated
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			dataLists = new ArrayList<TypeListModel.TypeListDataModel>();
			TypeListModel.TypeListDataModel model = null;

			try {
				// Every field is read with getString, which throws JSONException when a key is
				// missing; the catch below then stops the whole parse, and no screen opens.
				JSONArray arr = new JSONObject(result).getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					model = new TypeListModel.TypeListDataModel();
					model.setCode(obj.getString("code"));
					model.setName(obj.getString("name"));
					model.setLatest_price(obj.getString("latest_price"));

					model.setRise_and_decline(obj
							.getString("rise_and_decline"));

					model.setClosed_yesterday(obj
							.getString("closed_yesterday"));

					model.setToday_ope(obj.getString("today_ope"));

					model.setVolume(obj.getString("volume"));
					model.setType(obj.getString("type"));
					model.setTransaction_amount(obj
							.getString("transaction_amount"));
					model.setMost_expensive(obj.getString("most_expensive"));
					model.setLowest_price(obj.getString("lowest_price"));
					dataLists.add(model);
				}
				// model stays null only when the data array is empty; otherwise it is the last
				// entry parsed, and that entry alone is passed to EleTypeDeActivity.
				if (model == null) {
					return;
				}
				Intent intent = new Intent(context, EleTypeDeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				bundle.putString("name", model.getName().toString());
				bundle.putString("type", model.getType() + "");
				intent.putExtras(bundle);
				context.startActivity(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A network failure shows a fixed connection-failed toast through the de-duplicating
			// toast helper.
			RemoveDupToastUtil.getInstance().showToast("网络连接失败", context);

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Caches the row's child views; it is stored as the row's tag so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		CircularImage headPic;
		ImageView praiseIv;
		TextView username, time, content, replyTv, praiseTv, readTv, repeateTv;
		LinearLayout repeatLayout, replyLayout, praiseLayout;
		MyGridView gridView;
		ImageView leftss_vip_biaos;
		TextView wenjiaosuo_shuoba;
		TextView zhishu_shuoba;
		LinearLayout shuoba_xianyin;
		TimeTextView timeTextView;

	}

	/**
	 * Opens ImagePagerActivity with the full URL array and the index of the tapped image.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	public void initPostComment(MyListView listView, String Id, int i) {
		RequestParams params = new RequestParams();
		params.put("tieid", Id);
		AsyncHttpClientUtils.get("http://www.stockforum.example/androidJson/shuoba/PostId.php?"+ params.toString(),
				new MypostComHandler(Id,listView,i));
	}

	class MypostComHandler extends AsyncHttpResponseHandler {
		private String Id;
		private MyListView listView ;
		private int i ;
		public MypostComHandler(String Id, MyListView listView , int i) {
			super();
			this.Id = Id;
			this.listView = listView;
			this.i = i ;
			// The shared comment list is reset to an empty list as soon as a request is created,
			// before any response arrives.
			postComDataList = new ArrayList<PostComModel.PostComDataModel>();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// A null data list hides the list view; otherwise a new PostCommentAdapter is built
			// with the post Id and the index passed in.
			model = GsonUtils.parseJsonToBean(content, PostComModel.class);
			postComDataList = model.getData();
			if (postComDataList != null ) {
				listView.setVisibility(View.VISIBLE);
				commentAdapter = new PostCommentAdapter(context, postComDataList , Id , i);
				listView.setAdapter(commentAdapter);
			} else {
				listView.setVisibility(View.GONE);
			}

		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
	/**
	 * 分享
	 */
	public void showShare(boolean silent, String platform,String title,String shareUrl,String url2 ) {
		
		// Builds a OnekeyShare request. The same shareUrl serves as the title link, content URL
		// and site URL, and the shared text comes from a string resource.
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, "e投");
		oks.setAddress("12345678901");
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(context.getResources().getString(R.string.xiazaietou));
		oks.setUrl(shareUrl);
		oks.setImageUrl(url2);
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		
		oks.setSiteUrl(shareUrl);

		oks.setVenueDescription("This is a beautiful place!");

		oks.setLatitude((float) 23.056081);
		oks.setLongitude((float) 113.385708);
		// When silent is true, the share is sent without the editing page; a platform is set only
		// when non-null, so null leaves the platform choice to the share UI.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 启动分享GUI
		oks.show(context);
	}

}
