/*
 * A compound view showing one top text and one bottom icon, both read once from XML attributes;
 * the class keeps no reference to its views after the constructor.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;

public class ViewTwoLines extends LinearLayout {
	private String topText;
	private Drawable bottomIcon;
	public ViewTwoLines(Context context) {
		this(context, null);
	}

	public ViewTwoLines(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ViewTwoLines(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The case numbers follow the attribute order in R.styleable.ViewTwoLines. Other indices
		// are ignored.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewTwoLines, defStyle, 0);
		int n = ta.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				topText = ta.getString(attr);
				break;

			case 1:
				bottomIcon = ta.getDrawable(attr);
				break;
			}
		}
		
		// Inflated without a parent, so its root's layout attributes are dropped and the params
		// passed to addView below size it.
		View view = inflate(context, R.layout.view_two_lines, null);
		ImageView bottomIconView = (ImageView) view.findViewById(R.id.iv_bottom);
		TextView topTextView = (TextView) view.findViewById(R.id.tv_top);
		// An unset attribute leaves a null drawable and text, giving an empty image and blank
		// text.
		bottomIconView.setImageDrawable(bottomIcon);
		topTextView.setText(topText);
		
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
