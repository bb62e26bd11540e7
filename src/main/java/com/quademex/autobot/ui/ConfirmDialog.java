/*
 * Builds a styled confirm dialog whose views are made in onCreate, so the first show inflates the
 * layout, fills the title and any button texts, and sizes the window. Both buttons share one click
 * routing that dismisses before calling the listener, and the input field is hidden unless
 * requested.
 */
package com.quademex.autobot.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vagoapp.autobot.R;

public class ConfirmDialog extends Dialog {
	private String title;
	private String confirmText;
	private String cancelText;
	private boolean showInput;
	/**
	 * Read by ConfirmClickListener; when null, clicks only dismiss.
	 */
	ConfirmDialogListener listener;
	private Context context;
	private EditText input;
	/**
	 * Always this dialog; ConfirmClickListener passes it to the listener callbacks.
	 */
	ConfirmDialog dialog;

	public ConfirmDialog(Context context, String title, String confirmText, String cancelText, boolean showInput,
			ConfirmDialogListener listener) {
		super(context, R.style.ConfirmDialog);
		this.context = context;
		this.title = title;
		if (confirmText != null)
			this.confirmText = confirmText;
		if (cancelText != null)
			this.cancelText = cancelText;
		this.showInput = showInput;
		this.listener = listener;
		this.dialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	public void setupViews() {
		View layoutView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
		setContentView(layoutView);
		TextView titleView = (TextView) layoutView.findViewById(R.id.title);
		TextView confirmView = (TextView) layoutView.findViewById(R.id.confirm);
		TextView cancelView = (TextView) layoutView.findViewById(R.id.cancel);
		// Until onCreate has run, input stays null, so getInput returns null before the first
		// show.
		input = (EditText) layoutView.findViewById(R.id.et_input);
		View line = layoutView.findViewById(R.id.line);
		if (!showInput) {
			input.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		titleView.setText(title);
		// A null text leaves whatever the layout gives the button.
		if (confirmText != null)
			confirmView.setText(confirmText);

		if (cancelText != null)
			cancelView.setText(cancelText);

		confirmView.setOnClickListener(new ConfirmClickListener(this));
		cancelView.setOnClickListener(new ConfirmClickListener(this));

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The cast truncates: a 1080-pixel-wide display gives 864 pixels.
		lp.width = (int) (d.widthPixels * 0.80); // 设置宽度为屏幕的80%
		dialogWindow.setAttributes(lp);
	}

	public EditText getInput() {
		return input;
	}
}
