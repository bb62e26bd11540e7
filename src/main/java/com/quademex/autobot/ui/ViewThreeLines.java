/*
 * A compound view with an icon and three text lines, each taken from an XML attribute and later
 * changeable through a setter that updates both the field and the shown view. The constructor
 * inflates view_three_lines without a parent and adds it as its first child, so the setters can be
 * called as soon as construction ends.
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

public class ViewThreeLines extends LinearLayout {
	private Drawable icon;
	private String rightTopText;
	private String middleText;
	private String bottomText;

	private ImageView leftIcon;
	private TextView rightTopView;
	private TextView middleView;
	private TextView bottomView;

	public ViewThreeLines(Context context) {
		this(context, null);
	}

	public ViewThreeLines(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewThreeLines(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The case numbers follow the attribute order in R.styleable.ViewThreeLines. An unset
		// attribute leaves its field null.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewThreeLines, defStyle, 0);

		int n = ta.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				rightTopText = ta.getString(attr);
				break;

			case 1:
				icon = ta.getDrawable(attr);
				break;

			case 2:
				middleText = ta.getString(attr);
				break;

			case 3:
				bottomText = ta.getString(attr);
				break;

			default:
				break;
			}
		}

		// With no parent given, the layout root's own layout attributes are not applied; the
		// params passed to addView below set its size.
		View view = inflate(context, R.layout.view_three_lines, null);
		leftIcon = (ImageView) view.findViewById(R.id.iv_left_top);
		rightTopView = (TextView) view.findViewById(R.id.tv_right_top);
		middleView = (TextView) view.findViewById(R.id.tv_middle);
		bottomView = (TextView) view.findViewById(R.id.tv_bottom);

		// Null values leave the image empty and the texts blank.
		leftIcon.setImageDrawable(icon);
		rightTopView.setText(rightTopText);
		middleView.setText(middleText);
		bottomView.setText(bottomText);

		// Wrap_content in both directions, so the child takes only the size its content needs.
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMiddleText(String middleText) {
		this.middleText = middleText;
		middleView.setText(this.middleText);
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
		bottomView.setText(this.bottomText);
	}

	public void setRightTopText(String rightTopText) {
		this.rightTopText = rightTopText;
		rightTopView.setText(this.rightTopText);
	}
	
	public void setIcon(int resId){
		// Loads the drawable from resources on each call; resId must name a drawable.
		icon = getResources().getDrawable(resId);
		leftIcon.setImageDrawable(icon);
	}
}
