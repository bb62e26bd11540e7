/*
 * Shows CarChooseOverseaActivity's years list as one text row per entry, reading the list on every
 * call. Rows are inflated from car_choose_oversea_item once and then recycled. An
 * OverseaViewHolder kept in each row's tag holds its label.
 */
package com.quademex.autobot.view.addcar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;

class OverseaCarAdapter extends BaseAdapter {
	
	
	final CarChooseOverseaActivity activity;
	OverseaCarAdapter(CarChooseOverseaActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.years.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.years.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OverseaViewHolder viewHolder;
		String text = null;
		// A row is inflated only when there is none to reuse; the tag set here is what the else
		// branch reads back.
		if (convertView == null) {
			viewHolder = new OverseaViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.car_choose_oversea_item, parent, false);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.tv_choose_oversea_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OverseaViewHolder) convertView.getTag();
		}
		text = (String) activity.years.get(position);
		viewHolder.label.setText(text);
		return convertView;
	}
}
