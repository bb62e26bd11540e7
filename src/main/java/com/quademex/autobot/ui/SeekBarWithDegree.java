/*
 * Shows a stepped slider with a row of value labels above it, backed by an int in a shared
 * preferences file. The constructor reads unit, step, range, default and key from XML attributes;
 * the first attach builds one label per step and the bar, sets its position from the stored value
 * or the default, and hands package-private state to DegreeSeekBarListener, which writes the value
 * back and moves the highlight. Bar position i stands for (i + minValue / step) * step.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import java.util.ArrayList;
import java.util.List;

public class SeekBarWithDegree extends LinearLayout {
	/**
	 * Same "sp_setting" file that SettingLayout uses.
	 */
	SharedPreferences preferences;
	String preferenceKey;
	SeekBar seekBar;
	/**
	 * One label per step, so a bar position is also an index into this list.
	 */
	List<TextView> labels = new ArrayList<TextView>();
	int selectedColor = Color.rgb(245, 98, 23);
	/**
	 * Last value stored by the listener; stays 0 until the user releases the bar.
	 */
	int progressValue;
	
	private int maxValue;
	private int minValue;
	private int defaultValue;
	private String unit = "";
	
	int step;
	
	public SeekBarWithDegree(Context context) {
		this(context, null);
	}

	public SeekBarWithDegree(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarWithDegree(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		preferences = getContext().getSharedPreferences("sp_setting", Context.MODE_PRIVATE);

		// The case numbers follow the attribute order in R.styleable.SeekBarWithDegree, so
		// reordering those attributes breaks this mapping. An attribute that is not set leaves its
		// field at 0, or "" for unit.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekBarWithDegree, defStyle, 0);
		int n = ta.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				unit = ta.getString(attr);
				break;
				
			case 1:
				step = ta.getInt(attr, 0);
				break;
				
			case 2:
				maxValue = ta.getInt(attr, 0);
				break;
				
			case 3:
				minValue = ta.getInt(attr, 0);
				break;
				
			case 4:
				defaultValue = ta.getInt(attr, 0);
				break;
				
			case 5:
				preferenceKey = ta.getString(attr);
				break;

			default:
				break;
			}
		}
		
		System.out.println("-------------"+step+" : "+maxValue);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Children are built on the first attach, after the constructor has read every attribute;
		// a later attach keeps them.
		if (seekBar == null) {
			buildLayout();
		}
	}

	private void buildLayout() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		setOrientation(VERTICAL);
		LinearLayout labelBar = createLabelRow();
		// No row when step is not positive, which leaves labels empty.
		if (labelBar != null) {
			addView(labelBar, layoutParams);
		}

		setUpSeekBar();
		// Highlights the label at the starting position; this needs the label row.
		labels.get(seekBar.getProgress()).setTextColor(selectedColor);
	}

	private LinearLayout createLabelRow() {
		if (step <= 0)
			return null;

		LinearLayout labelBar = new LinearLayout(getContext());
		labelBar.setOrientation(HORIZONTAL);

		int base = minValue;
		// Example: min 20, max 60, step 10 give 4 gaps, so labels 20 to 60 with 4 spacers between
		// them.
		int degrees = (maxValue - minValue) / step;
		for (int i = 0; i <= degrees; i++) {
			int value = i * step + minValue;
			TextView label = createLabel(value + unit);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams weightParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);// 设置标签间距均匀
			weightParam.weight = 1;
			labelBar.addView(label, params);
			labels.add(label);

			// Zero-width spacers of weight 1 split the free width evenly, and none follows the
			// last label.
			if (i < degrees) {
				TextView placeHolder = createLabel("");
				labelBar.addView(placeHolder, weightParam);
			}
		}

		return labelBar;
	}

	private TextView createLabel(String text) {
		TextView label = new TextView(getContext());
		label.setTextColor(getResources().getColor(R.color.black));
		label.setText(text);
		return label;
	}

	private void setUpSeekBar() {
		// Adds the bar after the label row, so in the vertical layout it sits below.
		inflate(getContext(), R.layout.seek_bar, this);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		// With the example above base is 2: a stored 50 gives position 3, and the maximum position
		// is 60 / 10 - 2 = 4.
		int base = minValue / step;
		if (preferences.contains(preferenceKey)) {
			seekBar.setProgress(preferences.getInt(preferenceKey, 0) / step - base);

		} else {
			seekBar.setProgress(defaultValue / step - base);
		}
		seekBar.setMax(maxValue / step - base);
		seekBar.setOnSeekBarChangeListener(new DegreeSeekBarListener(this, base));
	}

}
