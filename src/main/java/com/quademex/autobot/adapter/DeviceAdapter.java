/*
 * Builds each device row in code as a horizontal strip wider than the list. The strip holds a
 * content part as wide as the parent, then a delete button rightOffset pixels wide to its right.
 * The content shows the icon, the title, the connection state in green or grey and, for switchable
 * devices, either a current mark or a switch button. Switch and delete clicks go to the listeners
 * with the row position. A new row is built on every getView call.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.DeviceItem;

import java.util.List;

/**
 * Rows of the device list for a SwipeListView: icon, title, connection state and, for devices
 * that can be made current, a switch button (or a "current" mark). Swiping a row left reveals a
 * delete button rightOffset pixels wide.
 */
public class DeviceAdapter extends BaseAdapter {

	public interface OnSwitchListener {
		void onSwitch(View v, int position);
	}

	public interface OnDeleteListener {
		void onDelete(View v, int position);
	}

	private final Context context;
	private final List<DeviceItem> devices;
	private final int rightOffset;
	private OnSwitchListener onSwitchListener;
	private OnDeleteListener onDeleteListener;

	public DeviceAdapter(Context context, List<DeviceItem> devices, int rightOffset) {
		this.context = context;
		this.devices = devices;
		this.rightOffset = rightOffset;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		onDeleteListener = listener;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceItem device = devices.get(position);
		// Sizes are given in dp and turned into pixels: at density 2.0 the 12 dp padding is 24 px
		// and the 48 dp icon is 96 px.
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		// Before the parent is laid out its width is 0, so the screen width is used instead. A
		// content part this wide pushes the delete button past the visible edge until the row is
		// swiped.
		int width = parent.getWidth() > 0 ? parent.getWidth()
				: context.getResources().getDisplayMetrics().widthPixels;
		row.addView(content, new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView icon = new ImageView(context);
		icon.setImageResource(device.getIconRes());
		int iconSize = (int) (48 * density);
		content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		TextView title = new TextView(context);
		title.setText(device.getTitle());
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(Color.BLACK);
		TextView state = new TextView(context);
		state.setText(device.isConnected() ? R.string.data_device_connected
				: R.string.data_device_disconnected);
		state.setTextColor(device.isConnected() ? Color.rgb(0, 150, 80) : Color.GRAY);
		texts.addView(title);
		texts.addView(state);
		// Zero width with weight 1 lets the texts take the space left between the icon and the
		// trailing mark or button.
		content.addView(texts, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		// There are three cases. A device that is not switchable shows nothing here. A switchable
		// current device shows the "current" text. Any other switchable device shows the switch
		// button.
		if (device.isSwitchable()) {
			if (device.isCurrent()) {
				TextView current = new TextView(context);
				current.setText(R.string.data_device_current);
				current.setTextColor(Color.rgb(0, 120, 215));
				content.addView(current);
			} else {
				Button switchButton = new Button(context);
				switchButton.setText(R.string.data_device_switch);
				// A button inside a list row takes focus by default and stops the row itself from
				// being clicked; making it unfocusable keeps row clicks working.
				switchButton.setFocusable(false);
				switchButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onSwitchListener != null) {
							// position is the final parameter captured when the row was built, so
							// the listener gets the index the row had at that time.
							onSwitchListener.onSwitch(v, position);
						}
					}
				});
				content.addView(switchButton);
			}
		}

		Button delete = new Button(context);
		delete.setText(R.string.data_device_delete);
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.rgb(220, 40, 40));
		delete.setFocusable(false);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null) {
					onDeleteListener.onDelete(v, position);
				}
			}
		});
		// MATCH_PARENT height makes the delete button as tall as the content part.
		row.addView(delete, new LinearLayout.LayoutParams(rightOffset,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return row;
	}
}
