/*
 * Shows a list of string maps as text rows, each displaying the value stored under the key "name";
 * getItem and getRow both return the whole map at a position.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import java.util.List;
import java.util.Map;

public class MapListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<String> words;
	private List<Map<String, String>> rows;

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	public MapListAdapter(Context context, List<Map<String, String>> rows) {
		this.context = context;
		this.words = words;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		// rows must not be null; it is held by reference, so caller edits show on the next redraw.
		return rows.size();
	}

	public Map<String, String> getRow(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflater is fetched only when no recycled row is offered; recycled rows keep
			// their layout and just get new text.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_car, null);
		}

		// 设置文本
		TextView textv = (TextView) convertView.findViewById(R.id.item_car_text);
		textv.setText((String) rows.get(position).get("name"));

		return convertView;
	}
}
