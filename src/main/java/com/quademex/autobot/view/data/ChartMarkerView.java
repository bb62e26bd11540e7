/*
 * Chart marker that shows the highlighted value, formatted with no decimal places and followed by
 * "min", in a popup centred above the touched point; candle entries show their high value instead
 * of their plain value.
 */
package com.quademex.autobot.view.data;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.vagoapp.autobot.R;

/**
 * 自定义显示一个提示标记的View
 */
public class ChartMarkerView extends MarkerView {

	private TextView contentText;

	public ChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);

		contentText = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {

		// set the entry-value as the display text
		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;

			contentText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true)
					+ "min");
		} else {

			contentText
					.setText("" + Utils.formatNumber(e.getVal(), 0, true) + "min");
		}
	}

	/**
	 * The negative half width shifts the marker left so its centre sits on the touch x; the
	 * negative full height in getYOffset puts its bottom edge on the touch y.
	 */
	@Override
	public int getXOffset(float xpos) {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {

		return -getHeight();
	}
}
