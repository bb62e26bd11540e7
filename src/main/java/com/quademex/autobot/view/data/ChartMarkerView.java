package com.quademex.autobot.view.data;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.c;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.f;
import com.vagoapp.autobot.R;

/**
 * 自定义显示一个提示标记的View
 */
public class ChartMarkerView extends c {

	private TextView contentText;

	public ChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);

		contentText = (TextView) findViewById(R.id.tvContent);
	}

	/**
	 * Candle entries are read through their own accessor. Both kinds of entry are labelled with a
	 * min suffix.
	 */
	@Override
	public void a(Entry e, com.github.mikephil.charting.d.c highlight) {

		// set the entry-value as the display text
		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;

			contentText.setText("" + f.a(ce.a(), 0, true)
					+ "min");
		} else {

			contentText
					.setText("" + f.a(e.b(), 0, true) + "min");
		}
	}

	/**
	 * An offset of minus half the width centres the marker on the touched x position.
	 */
	@Override
	public int a(float xpos) {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	/**
	 * An offset of minus the full height places the marker directly above the point.
	 */
	@Override
	public int b(float ypos) {

		return -getHeight();
	}
}
