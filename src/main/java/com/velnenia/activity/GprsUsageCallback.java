/*
 * Renders the GPRS usage response on MyFlowActivity. It stores the result on the activity and
 * fills three value/unit pairs of text views: an amount from the _xs fields, the remaining total
 * and the used amount. Each value is scaled by 1024 into a K, M or G unit. It also writes a
 * daily-average notice and saves the whole result as JSON in preferences. Each block runs only
 * when the fields it reads are non-null, and on failure the server message is shown unless the
 * remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class GprsUsageCallback extends BaseActivity3.DataCallback {
	final MyFlowActivity activity;

	GprsUsageCallback(MyFlowActivity myFlowActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = myFlowActivity;
	}

	@Override
	public final void processData(Object result, boolean success)throws Exception
	{
		Gprs gprs=(Gprs)result;
		String gprsJson;
		Gson gson;
		if(success)
		{
			activity.gprsInfo = gprs;
			// Locale.US fixes the decimal separator to '.', so Float.valueOf can parse the
			// formatted text whatever the device locale. Formatting and reparsing also rounds each
			// value to three decimals.
			DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
			if(activity.gprsInfo.getCurrent_xs() !=null && activity.gprsInfo.getTotal_xs() !=null)
			{
				// The unit is chosen from the difference. For example, 2048000 / 1024 is 2000,
				// which is over 1000, so G shows 1.953. 512 is under 1000, so it shows as K. 50000
				// / 1024 is about 48.8, so it shows as M.
				float suiyigprs = activity.gprsInfo.getTotal_xs() - activity.gprsInfo.getCurrent_xs();
				if(suiyigprs/1024f>1000)
				{
					// Part 0 is the integer text for the first view. Part 1 is the fraction, which
					// gets a '.' prefix and the unit letter in the second view.
					String[] suiyikongjian = MyFlowActivity.splitThreeDecimals(suiyigprs/1024f/1024f);
					activity.suiyiView.setText(suiyikongjian[0]);
					activity.suiyidView.setText("."+suiyikongjian[1]+"G");
				}
				else if(suiyigprs<1000)
				{
					String[] suiyikongjian = MyFlowActivity.splitOneDecimal(suiyigprs);
					activity.suiyiView.setText(suiyikongjian[0]);
					activity.suiyidView.setText("."+suiyikongjian[1]+"K");
				}
				else
				{
					String[] suiyikongjian = MyFlowActivity.splitOneDecimal(suiyigprs/1024f);
					activity.suiyiView.setText(suiyikongjian[0]);
					activity.suiyidView.setText("."+suiyikongjian[1]+"M");
				}
			}

			if(activity.gprsInfo.getCurrent()!=null&&activity.gprsInfo.getCurrent_xs()!=null&&activity.gprsInfo.getTotal()!=null&&activity.gprsInfo.getTotal_xs()!=null)
			{
				// This is computed ahead of the branches because only the M branch below uses it.
				String[] flow = MyFlowActivity.splitOneDecimal(Float.valueOf(df.format((activity.gprsInfo.getTotal().floatValue()-activity.gprsInfo.getCurrent().floatValue())/1024f)));
				float remainMb = (activity.gprsInfo.getTotal()-activity.gprsInfo.getCurrent())/1024f;
				// Example: total 10240 and current 2048 give remainMb 8.0. That is neither over
				// 1000 nor under 1000 once multiplied back, so the M branch shows "8" and its
				// one-decimal fraction.
				if(remainMb>1000)
				{
					String[] remainParts = MyFlowActivity.splitThreeDecimals(Float.valueOf(df.format(remainMb/1024f)));
					activity.remainCountView.setText(remainParts[0]);
					activity.remainCountFloatView.setText("."+remainParts[1]+"G");
				}
				else if(remainMb*1024 < 1000)
				{
					String[] remainParts = MyFlowActivity.splitOneDecimal(Float.valueOf(df.format(remainMb*1024)));
					activity.remainCountView.setText(remainParts[0]);
					activity.remainCountFloatView.setText("."+remainParts[1]+"K");
				}
				else
				{
					activity.remainCountView.setText(flow[0]);
					activity.remainCountFloatView.setText("."+flow[1]+"M");
				}
			}

			if(activity.gprsInfo.getGprs_usage()!=null&&activity.gprsInfo.getCurrent_xs()!=null&&activity.gprsInfo.getTotal()!=null&&activity.gprsInfo.getCurrent()!=null)
			{
			String date = activity.gprsInfo.getDate();
			// The characters from index 6 onward are parsed as the day number. day%100 keeps at
			// most its last two digits, so "15" gives 15.
			int day = Integer.parseInt(date.substring(6));
			float count = activity.gprsInfo.getGprs_usage() - activity.gprsInfo.getCurrent_xs();
			// This is the average used per day so far. Cday is how many days the remaining total
			// lasts at that rate, so a count of 300 over day 15 gives 20 per day, and 400
			// remaining gives 20 days.
			float dayU = count/(day%100);

			float Cday = (activity.gprsInfo.getTotal()-activity.gprsInfo.getCurrent())/dayU;

			activity.noticeView.setText(MyFlowActivity.buildDailyAverageText(activity.gprsInfo.getAverage().intValue(),activity.gprsInfo.getRemind_day().intValue(),Cday,activity.gprsInfo.getDate()));
			}

			if(activity.gprsInfo.getGprs_usage()!=null&&activity.gprsInfo.getCurrent()!=null&&activity.gprsInfo.getCurrent_xs()!=null&&activity.gprsInfo.getTotal_xs()!=null)
			{
				String[] usedFlow = MyFlowActivity.splitOneDecimal(Float.valueOf(df.format(activity.gprsInfo.getGprs_usage().floatValue()/1024f)));
				float usedMb = (float)(activity.gprsInfo.getGprs_usage())/1024f;
				LogUtils.debugWithTag("MyFlowActivity","getGprs_usage"+activity.gprsInfo.getGprs_usage());

				// The same three-way unit choice as the remaining amount, applied to the used
				// total: 1000 and below in M, or under 1000 raw, picks the smaller unit.
				if(usedMb>1000)
				{
					String[] usedParts = MyFlowActivity.splitThreeDecimals(Float.valueOf(df.format(usedMb/1024f)));
					activity.usedFlowView.setText(usedParts[0]);
					activity.usedFlow2View.setText("."+usedParts[1]+"G");
				}
				else if(usedMb*1024 < 1000)
				{
					String[] usedParts = MyFlowActivity.splitOneDecimal(Float.valueOf(df.format(usedMb*1024)));
					activity.usedFlowView.setText(usedParts[0]);
					activity.usedFlow2View.setText("."+usedParts[1]+"K");
				}
				else
				{
					activity.usedFlowView.setText(usedFlow[0]);
					activity.usedFlow2View.setText("."+usedFlow[1]+"M");
				}
			}

			// The raw result is serialized only on success, under the "GPRS" file and the "GPRS"
			// key, replacing any earlier copy.
			gson = new Gson();
			gprsJson = gson.toJson(gprs);
			PrefsHelper.putString(activity, "GPRS", "GPRS", gprsJson);
		}
		else if(gprs.getRemindType() ==null||!"1".equals(gprs.getRemindType()))
		{
			ToastUtil.showToastText(activity, gprs.getMsg() +"", false);
		}
	}
}
