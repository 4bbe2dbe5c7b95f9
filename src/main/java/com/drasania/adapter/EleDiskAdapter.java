/*
 * Binds exchange market rows to list items, coloring each by the sign of its index and by its
 * trading state. A second path, getData and getTime, fills a logo, name and status label from a
 * numeric exchange code and the clock. The constructor reads the calendar once, so every later
 * status decision uses that stored weekday and HHMM time.
 */
package com.drasania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.EleDiskModel.eledisk;

import java.util.Calendar;
import java.util.List;

public class EleDiskAdapter extends BaseAdapter {
	private Context context;
	private List<eledisk> dataList;												// ListView的数据集合
	private  Calendar calendar;                                // 日历
	private  int day;                                         // 星期
	private  int hour;                                        // 小时
	private  int minute;                                      // 分钟
	/**
	 * Current time packed as hour*100+minute, e.g. 14:05 gives 1405, so plain integer comparisons
	 * against HHMM bounds such as 930 or 1500 order times correctly within one day.
	 */
	private  int curTime= 0;

	/**
	 * Day and time are captured once here; an adapter kept alive past a session boundary keeps
	 * reporting the status of its creation moment.
	 */
	public EleDiskAdapter(Context context, List<eledisk> dataList) {
		this.context = context;
		this.dataList = dataList;
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_WEEK);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		curTime = hour*100 + minute;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			converView = View.inflate(context, R.layout.eledisk_item, null);
			holder.eleLogo = (LinearLayout)converView.findViewById(R.id.eledisk_logo);
			holder.wjs = (TextView)converView.findViewById(R.id.eledisk_name);
			holder.state = (TextView)converView.findViewById(R.id.eledisk_statu);
			holder.TotalMoney = (TextView)converView.findViewById(R.id.eledisk_sumMoney);
			holder.TotalNum = (TextView)converView.findViewById(R.id.eledisk_sunNum);
			holder.ComprehensiveIndex = (TextView)converView.findViewById(R.id.baifenbi);
			holder.LatestPrice = (TextView)converView.findViewById(R.id.bianhualiang);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		eledisk ele = dataList.get(position);
		// 判断交易所涨跌的相关颜色
		if(ele.getComprehensiveIndex() == null || "null".equals(ele.getComprehensiveIndex())){
			holder.eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.baihuise));
		}
		else{
			// The index text is parsed as a float; positive, zero and negative values pick three
			// different background colors, so 1.5 lands on the first branch and -0.2 on the third.
			if (Float.parseFloat(ele.getComprehensiveIndex()) > 0) {
				holder.eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.baihongse));
			} 
			else if (Float.parseFloat(ele.getComprehensiveIndex()) == 0) {
				holder.eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.baihuise));
			} 
			else if (Float.parseFloat(ele.getComprehensiveIndex()) < 0) {
				holder.eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.bailvse));
			}
		} 
		// 判断交易所状态的相关颜色
		if (ele.getState().equals(context.getString(R.string.kaipanzhong1))) {
			holder.state.setTextColor(context.getResources().getColor(R.color.lvse1));
			holder.state.setText(ele.getState());
			// 颜色为绿色
		} 
		else if (ele.getState().equals(context.getString(R.string.xiupanzhong1))) {
			holder.state.setTextColor(context.getResources().getColor(R.color.juhuangse1));
			holder.state.setText(ele.getState());
			// 颜色为橙黄色
		} 
		else if (ele.getState().equals(context.getString(R.string.yishoupan1))) {
			holder.state.setTextColor(context.getResources().getColor(R.color.hongse1));
			holder.state.setText(ele.getState());
			// 颜色为红色
		} 
		else {
			holder.state.setTextColor(context.getResources().getColor(R.color.huise1));
			holder.state.setText(ele.getState());
			 // 颜色为灰色
		}
		holder.wjs.setText(ele.getWjs());
		holder.TotalMoney.setText("成交金额："+ele.getTotalMoney());
		holder.TotalNum.setText("成交量："+ele.getTotalNum());     
		// The index is shown as stored with a percent sign appended, so a null index displays as
		// null%.
		holder.ComprehensiveIndex.setText(ele.getComprehensiveIndex() + "%");
		holder.LatestPrice.setText(ele.getLatestPrice());
		return converView;
	}
	class ViewHolder {
		LinearLayout eleLogo ;                       // 交易所头部Logo
		TextView wjs; 		                         // 交易所名字
			                 // 交易所状态(已收盘，开盘中，休盘中)
		TextView state;
		TextView TotalMoney;
		TextView TotalNum;
		TextView ComprehensiveIndex;
		TextView LatestPrice;
	}
	/**
	 * 
	 * @param mb
	 *            交易所ID
	 * @param state
	 *            交易所状态
	 * @param eleLogo
	 *            交易所颜色Logo
	 * @param name
	 *            交易所名称
	 * @param tv
	 *            交易所状态
	 */
	public void getData(int mb, int state, LinearLayout eleLogo,	TextView name, TextView tv) {
		
		// Each code sets its own color, name and session bounds; codes outside 1 to 9 change
		// nothing. A state other than 1 shows the not-open label without consulting the clock.
		switch (mb) {
		case 1:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.one));
			name.setText("南京文交所");
			if (state == 1) {
				// Codes 1, 2, 3 and 6 treat only Sunday as a non-trading day; codes 4, 5, 7 and 8
				// also skip Saturday.
				if (day == Calendar.SUNDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1300, 1500);
				}
			} else {
				tv.setText("未开盘");
			}
			break;
		case 2:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.two));
			name.setText("南方文交所");
			if (state == 1) {
				if (day == Calendar.SUNDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1300, 1500);
				}
			} else {
				tv.setText("未开盘");
			}
			break;
		case 3:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.three));
			name.setText("金马甲文交所");
			if (state == 1) {
				if (day == Calendar.SUNDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1300, 1500);
				}
			} else {
				tv.setText("未开盘");
			}
			break;
		case 4:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.four));
			name.setText("福丽特文交所");
			if (state == 1) {
				if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1330, 1530);
				}
			} else {
				tv.setText("未开盘");
			}
	
			break;
		case 5:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.five));
			name.setText("上海邮政");
			if (state == 1) {
				if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 900, 1130, 1330, 1530);
				}
			} else {
				tv.setText("未开盘");
			}
		
			break;
		case 6:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.six));
			name.setText("中南邮票交易中心");
			if (state == 1) {
				if (day == Calendar.SUNDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1300, 1500);
				}
			} else {
				tv.setText("未开盘");
			}
			break;
		case 7:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.one));
			name.setText("江苏文交所");
			if (state == 1) {
				if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 930, 1130, 1300, 1500);
				}
			} else {
				tv.setText("未开盘");
			}
			break;
		case 8:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.three));
			name.setText("华夏文交所");
			if (state == 1) {
				if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
					tv.setText("未开盘");
				} else {
					getTime(tv, 900, 1130, 1330, 1500);
				}
			} else {
				tv.setText("未开盘");
			}

			break;
		case 9:
			eleLogo.setBackgroundDrawable(context.getResources().getDrawable(R.color.four));
			name.setText("海西文交所");
			if (state == 1) {
				// This code has no weekday check, so a Sunday at 10:00 still reports open.
				getTime(tv, 900, 1130, 1330, 1500);
			} else {
				tv.setText("未开盘");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param tv
	 *            状态
	 * @param start
	 *            开盘时间
	 * @param middleend
	 *            中午收盘时间
	 * @param middlestart
	 *            开始时间
	 * @param end
	 *            收盘时间
	 */
	public  void getTime(TextView tv, int start, int middleend, int middlestart,
			int end) {
		
		// Compares the stored HHMM time with the two sessions in order; e.g. with 930, 1130, 1300,
		// 1500, a time of 1200 falls after 1130 and before 1300 and gives the midday-break label.
		if (curTime < start) {
			tv.setText("未开盘");
			tv.setTextColor(Color.GRAY);
		} else if (curTime >= start && curTime <= middleend) {
			tv.setText("开盘中");
		}
		else if (curTime > middleend && curTime < middlestart) {
			tv.setText("休盘中");
			tv.setTextColor(-225792);
		} else if (curTime >= middlestart && curTime <= end) {
			tv.setText("开盘中");
		} else if (curTime > end) {
			tv.setText("已收盘");
			tv.setTextColor(Color.RED);
		}

	}
}
