/*
 * A settings row that inflates its header into itself in the constructor and fills it on attach
 * from XML attributes. When switchable, the right icon reflects a boolean kept under preferenceKey
 * in the "sp_setting" file, clicks go through SettingClickListener, and the children after the
 * header are shown or hidden to match. Icon, preference and listener fields are package-private
 * for that click handler.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;

public class SettingLayout extends LinearLayout {
	/**
	 * Notified by SettingClickListener on each toggle; may be null.
	 */
	SettingListener listener;
	SharedPreferences preferences;
	String preferenceKey; // 存储在本地的Key
	ImageView rightIcon;

	private ImageView icon;
	private TextView titleView;
	private TextView contentView;

	private String content;
	private Drawable iconDrawable;
	private Drawable rightDrawable;
	private String title;
	private boolean switchable;
	private boolean defaultOn; // 默认开关是否开着

	public SettingLayout(Context context) {
		this(context, null);
	}

	public SettingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The case numbers follow the attribute order in R.styleable.SettingLayout.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingLayout, defStyle, 0);
		int n = ta.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				iconDrawable = ta.getDrawable(attr);
				break;

			case 1:
				rightDrawable = ta.getDrawable(attr);
				break;

			case 2:
				title = ta.getString(attr);
				break;

			case 3:
				content = ta.getString(attr);
				break;

			case 4:
				switchable = ta.getBoolean(attr, false);
				break;

			case 5:
				defaultOn = ta.getBoolean(attr, false);
				break;

			case 6:
				preferenceKey = ta.getString(attr);
				break;

			default:
				break;
			}
		}

		preferences = getContext().getSharedPreferences("sp_setting", Context.MODE_PRIVATE);

		// Runs before any children declared inside this layout in XML are added, so the header
		// comes first among the children.
		View view = inflate(getContext(), R.layout.layout_setting, this);
		icon = (ImageView) view.findViewById(R.id.iv_icon);
		rightIcon = (ImageView) view.findViewById(R.id.iv_right);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		contentView = (TextView) view.findViewById(R.id.tv_content);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.setBackgroundResource(R.drawable.setting_item_bg2);
		setOrientation(VERTICAL);
		// Runs on every attach, so the views, the click listener and the children's visibility are
		// set again each time.
		refresh();
	}

	private void refresh() {
		if (iconDrawable != null) {
			icon.setImageDrawable(iconDrawable);
		} else {
			// Without an icon drawable the icon view is removed from layout.
			icon.setVisibility(View.GONE);
		}
		if (rightDrawable != null) {
			rightIcon.setImageDrawable(rightDrawable);
		}
		if (title != null && !title.equals("")) {
			titleView.setText(title);
		}
		if (content != null && !content.equals("")) {
			contentView.setText(content);
		} else {
			contentView.setVisibility(View.GONE);
		}

		if (switchable) {
			// On first use with defaultOn set, true is stored, so the check below also reads true;
			// without defaultOn a missing value reads as off and nothing is stored.
			if (defaultOn && !preferences.contains(preferenceKey)) {
				rightIcon.setImageResource(R.drawable.btn_setting_pressed);
				preferences.edit().putBoolean(preferenceKey, true).commit();
				showChildren();
			}

			if (preferences.getBoolean(preferenceKey, false)) {
				rightIcon.setImageResource(R.drawable.btn_setting_pressed);
				showChildren();

			} else {
				rightIcon.setImageResource(R.drawable.btn_setting_maintain);
				hideChildren();
			}

			rightIcon.setOnClickListener(new SettingClickListener(this));
		}
	}

	final void hideChildren() {
		int count = getChildCount();
		// Starts at 1 to keep the header visible.
		for (int i = 1; i < count; i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		requestLayout();
	}

	final void showChildren() {
		int count = getChildCount();
		for (int i = 1; i < count; i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

}
