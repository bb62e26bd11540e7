/*
 * Builds its four TextViews in code instead of inflating a layout. The title gets zero width and
 * weight 1, so it takes all spare space and pushes the value, unit and arrow to the right edge.
 * The title is read from the XML android:text attribute at construction and can be replaced with
 * setTitle; value and unit start empty until their setters are called.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the my-car screen: a title on the left, then a value, its unit and an arrow.
 */
public class MyCarItem extends LinearLayout {
	private final TextView titleText;
	private final TextView valueText;
	private final TextView unitText;
	private final TextView arrowText;

	public MyCarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Row padding is scaled from dp: 12 dp at density 2 gives 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		titleText = text(16, Color.DKGRAY);
		valueText = text(20, Color.BLACK);
		unitText = text(14, Color.GRAY);
		arrowText = text(18, Color.GRAY);
		arrowText.setText(">");
		addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(valueText);
		addView(unitText);
		addView(arrowText);
		// The layout gives each row's title as android:text.
		android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.text });
		// Index 0 is the only attribute requested; with no android:text given, the title shows
		// empty.
		titleText.setText(a.getText(0));
		// The TypedArray is recycled once the title has been read.
		a.recycle();
	}

	private TextView text(int sp, int color) {
		TextView view = new TextView(getContext());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setTextColor(color);
		// This padding is in raw pixels, not dp, so it stays 4 px at any density.
		view.setPadding(4, 0, 4, 0);
		return view;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setValue(String value) {
		valueText.setText(value);
	}

	public void setUnit(String unit) {
		unitText.setText(unit);
	}

	public void hideArrow() {
		// GONE removes the arrow from the layout, so the value and unit move up to the right edge.
		arrowText.setVisibility(View.GONE);
	}
}
