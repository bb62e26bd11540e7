/*
 * Shows a list of strings as car_discharge_viewpager rows and colors one selected row white, while
 * the others use the login_input color. Callers move the highlight with setSelectedPosition, which
 * rebinds only when the index changes; getView reads that index on every bind.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import java.util.List;

public class DischargeAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selected;
	private LayoutInflater inflater;

	public DischargeAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			// The cast requires any recycled view to be a RelativeLayout, as the layout inflated
			// below must produce.
			RelativeLayout parentView = (RelativeLayout) convertView;
			view = parentView;
		} else {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.car_discharge_viewpager, null);
		}
		TextView tvNumber = (TextView) view.findViewById(R.id.car_discharge_num);
		TextView tvUnit = (TextView) view.findViewById(R.id.car_discharge_unit);

		tvNumber.setText(items.get(position) + "");
		tvNumber.setText(items.get(position));
		if (selected == position) {
			tvNumber.setTextColor(Color.WHITE);
			tvUnit.setTextColor(Color.WHITE);
		} else {
			tvNumber.setTextColor(context.getResources().getColor(
					R.color.login_input));
			tvUnit.setTextColor(context.getResources().getColor(
					R.color.login_input));
		}

		return view;
	}

	public void setSelectedPosition(int position) {
		// Skips the refresh when nothing changes; e.g. moving from 0 to 2 stores 2 and rebinds the
		// visible rows, so rows 0 and 2 swap colors.
		if (selected != position) {
			selected = position;
			notifyDataSetChanged();
		}
	}

}
