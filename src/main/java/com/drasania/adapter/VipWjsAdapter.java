/*
 * Shows one expandable row per exchange name. The expanded part lets the user pick a bank from a
 * spinner, choose front and back card images through a shared popup, and submit them. Expansion is
 * driven by the fields oldposition and isopen, and a tap on a name flips them and redraws the
 * whole list. The spinner writes the chosen bank into the shared bank_card field, and the image
 * taps record which image view was chosen. Submit reads bank_card and Contents.files on a
 * background thread, posts to the server, and hands the outcome to the handler.
 */
package com.drasania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.ApiResult;
import com.drasania.utils.Contents;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VipWjsAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private String[] strString;
	private ArrayAdapter<String> mAdapter;
	private PopupWindow popupWindow;
	private LinearLayout ll;
	public ImageView imageView;
	/**
	 * Holds the index of the row last tapped. It starts at 2000, so a row opens only after its
	 * name has been tapped.
	 */
	private int oldposition = 2000;
	/**
	 * Together with oldposition, decides whether that row is shown open. A result code of "0" sets
	 * it false to collapse the row.
	 */
	private boolean isopen = true;
	private String bank_card;
	private Map<String, String> params;
	private String userid;
	private TextView tv = null;
	/**
	 * Bound to the thread that creates the adapter, so the toasts and view changes in
	 * handleMessage run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				progressView.cancel();
				DialogUtil.getInstance().cancle();
				// The result field is read here, not msg.obj. A null result means the post
				// failed.
				if (result != null) {
					apiResult = GsonUtils.parseJsonToBean(result, ApiResult.class);
					Toast.makeText(context, apiResult.getData(), Toast.LENGTH_SHORT).show();
					// A result code of "0" collapses the row and re-enables the submit view stored
					// in tv. Other codes leave tv unclickable.
					if(apiResult.getResult().equals("0")){
						isopen = false;
						tv.setClickable(true);
					}
				} else {
					tv.setClickable(true);
					Toast.makeText(context, "请检查网络是否可用！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	private ApiResult apiResult;
	private ProgressView progressView;
	private String result;

	public VipWjsAdapter(Context context, String[] strString, PopupWindow popupWindow, LinearLayout ll,
			String userid) {
		this.context = context;
		this.popupWindow = popupWindow;
		this.ll = ll;
		this.strString = strString;
		this.userid = userid;
		progressView = new ProgressView(context, "正在提交数据...");
	}

	@Override
	public int getCount() {
		return strString.length;
	}

	@Override
	public Object getItem(final int i) {
		return strString[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.vipwjs_item, null);
			holder.wjsName = (TextView) view.findViewById(R.id.vipwjs_item_name);
			holder.linearLayout = (LinearLayout) view.findViewById(R.id.vipwjs_item_layout);
			holder.spinner = (Spinner) view.findViewById(R.id.vipwjs_item_spinner);
			holder.identityCardFront = (ImageView) view.findViewById(R.id.vipwjs_item_identityCardFront);
			holder.identityCardBack = (ImageView) view.findViewById(R.id.vipwjs_item_identityCardBack);
			holder.submit = (TextView) view.findViewById(R.id.vipwjs_item_submit);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.wjsName.setText(strString[i]);
		// A new spinner adapter is built on every bind from getBank for this row's name, so the
		// options match that exchange.
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getBank(strString[i]));
		mAdapter.setDropDownViewResource(R.layout.drop_down_item);
		holder.spinner.setAdapter(mAdapter);
		// The listener gets this row's bank array and writes the selected entry into the
		// adapter-wide bank_card. The last selection made in any row is therefore what submit
		// sends.
		holder.spinner.setOnItemSelectedListener(new ItemSelectedListenerImpl(getBank(strString[i])));
		// Only the row whose index equals oldposition is shown open, and only while isopen is
		// true. Every other row is collapsed.
		if (isopen && oldposition == i) {
			holder.linearLayout.setVisibility(View.VISIBLE);
		} else {
			holder.linearLayout.setVisibility(View.GONE);
		}
		holder.wjsName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row's name toggles it closed or open again. Tapping a different
				// row moves oldposition there and opens it, which closes the previous row on
				// redraw.
				if (oldposition == i) {
					if (isopen) {
						isopen = false;
					} else {
						isopen = true;
					}
				} else {
					oldposition = i;
					isopen = true;
				}
				VipWjsAdapter.this.notifyDataSetChanged();
			}
		});

		holder.identityCardFront.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the image name and exposes the tapped view through the public imageView
				// field, then shows the popup at the bottom of ll.
				Contents.imageName = "BankCardFront";
				imageView = holder.identityCardFront;
				popupWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
			}
		});
		holder.identityCardBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Contents.imageName = "BankCardBack";
				imageView = holder.identityCardBack;
				popupWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
			}
		});
		holder.submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The params map is filled on the main thread with the row's exchange name, the
				// current bank_card and the user id.
				params = new HashMap<String, String>();
				params.put("wjs", strString[i]);
				params.put("bank_card", bank_card);
				params.put("adminid", userid);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Submission stops with a toast when no bank has been chosen, or when
						// Contents.files does not hold exactly two entries.
						try {
							// Toasts have to be shown on the UI thread
							if (TextUtils.isEmpty(bank_card)) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, "没有选择银行", Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
							if (Contents.files.size() != 2) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, "图片上传不全", Toast.LENGTH_SHORT).show();
									}
								});
								return;
							}
							// The submit view is disabled and saved in tv before the blocking
							// post, so the handler can re-enable it afterwards.
							holder.submit.setClickable(false);
							tv = holder.submit;
							result = FileUpdata.post("https://www.appservice.example/androidJson/members/Bank_card.php?", params,
									Contents.files);
							Message message = new Message();
							message.what = 0;
							message.obj = result;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							// On an IOException, result is cleared so the handler takes its
							// network-error branch.
							result = null;
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		});
		return view;
	}

	class ViewHolder {
		TextView wjsName;
		Spinner spinner;
		LinearLayout linearLayout;
		ImageView identityCardFront;
		ImageView identityCardBack;
		TextView submit;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Maps an exchange name to its string-array resource of banks. Any name not listed returns
	 * null.
	 */
	public String[] getBank(String name) {
		String[] mStringArray = null;
		if (name.equals("南京文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.nanjing);
		} else if (name.equals("南方文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.guangdong);
		} else if (name.equals("金马甲")) {
			mStringArray = context.getResources().getStringArray(R.array.jinmajia);
		} else if (name.equals("江苏文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.jiangsu);
		} else if (name.equals("上海邮政")) {
			mStringArray = context.getResources().getStringArray(R.array.shanghaisuo);
		} else if (name.equals("华夏文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.huaxia);
		} else if (name.equals("福丽特文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.fulite);
		} else if (name.equals("中南文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.zhongnan);
		} else if (name.equals("海西文交所")) {
			mStringArray = context.getResources().getStringArray(R.array.haixi);
		}
		return mStringArray;
	}

	private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
		private String[] strStrings;

		public ItemSelectedListenerImpl(String[] strStrings) {
			this.strStrings = strStrings;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the same array the spinner adapter was built from, so it names the
			// chosen bank.
			bank_card = strStrings[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
