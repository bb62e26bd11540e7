/*
 * Keeps a year label for the visible part of the gas grid: onScroll computes the label and
 * onScrollStateChanged copies it into the activity's date text view.
 */
package com.quademex.autobot.view.data;

import com.jess.ui.TwoWayAbsListView;
import com.quademex.autobot.bean.GasStationInfo;

import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;

class GasStatisticsScrollListener implements TwoWayAbsListView.OnScrollListener {
	final GasStatisticsActivity activity;
	String displayDate;

	GasStatisticsScrollListener(GasStatisticsActivity activity) {
		this.activity = activity;
		displayDate = "";
	}

	@Override
	public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {
		activity.mShowDateTV.setText(displayDate);
	}

	@Override
	public void onScroll(TwoWayAbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		String text = null;
		int j = 0;
		// Every pass of this loop gives the same result. text is the year of the first visible
		// item; when the last visible item's year differs, the label becomes first/last, otherwise
		// just the first year. With no visible items, displayDate keeps its old value, which is
		// the empty string at start.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			GasStationInfo g = activity.gasList.get(i);

			if (j == 0) {
				text = DateUtil.formatDate(new Date(g.getDateTime()), "yyyy");
			}

			if (text != null
					&& !text.equalsIgnoreCase(DateUtil.formatDate(new Date(
							activity.gasList.get(
									firstVisibleItem + visibleItemCount - 1)
									.getDateTime()), "yyyy"))) {
				displayDate = text
						+ "/"
						+ DateUtil.formatDate(new Date(
								activity.gasList.get(
										firstVisibleItem + visibleItemCount - 1)
										.getDateTime()), "yyyy");
			} else {
				displayDate = text;
			}
			j++;
		}

	}

}
