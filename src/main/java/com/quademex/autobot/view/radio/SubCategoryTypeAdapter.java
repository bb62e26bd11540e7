/*
 * Grid adapter that draws each Radio in a list it shares with its owner as a cell showing the
 * Radio's title. The list is held by reference, so the owner changes it in place and calls
 * notifyDataSetChanged to redraw.
 */
package com.quademex.autobot.view.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.autobot.model.Radio;
import com.vagoapp.autobot.R;

import java.util.List;

/**
 * Cells of the sub-category grid: the sub-category's title.
 */
class SubCategoryTypeAdapter extends BaseAdapter {
	final Context context;
	final List<Radio> radios;

	SubCategoryTypeAdapter(Context context, List<Radio> radios) {
		this.context = context;
		this.radios = radios;
	}

	@Override
	public int getCount() {
		return radios.size();
	}

	@Override
	public Object getItem(int position) {
		return radios.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The Radio's own id serves as the item id, rather than the position.
		return radios.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated; a recycled one is reused. The title is set on every
		// call, so a reused cell never keeps an old title.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subcategory_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_radio_title)).setText(radios.get(position).title);
		return convertView;
	}
}
