/*
 * When clicked, moves the fragment's selected month forward by one, but only while the selected
 * year-month is before the current one. It then reloads that month's statistics and refreshes the
 * list.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.view.View.OnClickListener;

import com.quademex.autobot.util.CommonUtils;

class DataStatisticsMonthClickListener implements OnClickListener {

	final DataStatisticsFragment fragment;

	DataStatisticsMonthClickListener(DataStatisticsFragment df) {
		this.fragment = df;
	}

	@Override
	public void onClick(View arg0) {

		String time = CommonUtils.formatMillis(System.currentTimeMillis(),
				"yyyyMM");
		// 当前的月份日期
		int nowTime = Integer.parseInt(time);
		int selectTime;

		// Pads the month to two digits so the selection becomes a six-digit yyyyMM integer that
		// compares numerically with the current one.
		if (fragment.month < 10) {
			selectTime = Integer
					.parseInt(fragment.year + "0" + fragment.month);
		} else {
			selectTime = Integer.parseInt(fragment.year + ""
					+ fragment.month);
		}

		if (selectTime < nowTime) {
			fragment.month++;
			// Going past month 12 wraps to month 1 of the next year.
			if (fragment.month > 12) {
				fragment.year++;
				fragment.month = 1;
			}

			fragment.loadMonthStats(fragment.year, fragment.month);
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
