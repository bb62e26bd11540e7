/*
 * Binds a list of strings into car_discharge_viewpager rows, coloring the row at the selected
 * index white and all others with the login_input color. setSelectedPosition changes that index
 * and triggers a rebind; no view holder is kept, so getView looks up both text views on each call.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import java.util.List;

public class DischargeValueAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	/**
	 * Defaults to 0, so the first row shows as selected before any call to setSelectedPosition.
	 */
	private int selected;
	private LayoutInflater inflater;

	public DischargeValueAdapter(Context context, List<String> items) {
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
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.car_discharge_viewpager, null);
		} else {
			view = convertView;
		}
		TextView tvNumber = (TextView) view.findViewById(R.id.car_discharge_num);
		tvNumber.setText(items.get(position) + "");
		TextView tvUnit = (TextView) view.findViewById(R.id.car_discharge_unit);
		tvNumber.setText(items.get(position) + "");
		// Both branches set both colors because a recycled view may still carry the colors of the
		// row it last showed.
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
		if (selected != position) {
			selected = position;
			notifyDataSetChanged();
		}
	}

}
