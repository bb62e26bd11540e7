/*
 * Shows nearby places, each given as a JSON string, as nearby_item rows with a name, an address
 * and a category icon, and tints the selected row's background. getView parses the item's JSON
 * separately for each field, so a missing field falls back to its own default without blanking the
 * others. View holders stored as view tags let recycled rows skip the findViewById lookups, and
 * the highlight index is read on every bind.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPlaceAdapter extends BaseAdapter {

	private static final String TAG = NearbyPlaceAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> places;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public NearbyPlaceAdapter(Context context, ArrayList<String> places,
			int position) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.places = places;

	}

	/**
	 * Only stores the index; rows show the new highlight when the list is next redrawn, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyViewHolder holder;
		View view = convertView;

		String result = places.get(position);

		if (convertView == null) {
			view = inflater.inflate(R.layout.nearby_item, null);
			holder = new NearbyViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.place_name);
			holder.addressView = (TextView) view
					.findViewById(R.id.place_address);
			holder.typeIcon = (ImageView) view
					.findViewById(R.id.place_type_icon);
			holder.container = (LinearLayout) view
					.findViewById(R.id.layout_nearby_item);
			view.setTag(holder);
		} else {
			// Recycled rows carry the holder set when they were inflated.
			holder = (NearbyViewHolder) convertView.getTag();
		}

		/**
		 * name
		 */
		try {
			JSONObject poiObject = new JSONObject(result);
			String name = poiObject.getString("name");
			holder.nameView.setText(name);
		} catch (JSONException e) {
			Log.v(TAG, "near place name " + e.getMessage().toString());
			// A missing name or unparseable item shows a fixed placeholder text.
			holder.nameView.setText("未知地点");
		}
		/**
		 * address
		 */
		try {
			JSONObject poiObject = new JSONObject(result);
			// The address sits inside a nested location object; if either is absent the address is
			// left empty.
			JSONObject locationObject = new JSONObject(poiObject.getString(
					"location").toString());
			holder.addressView.setText(locationObject.getString("address"));
		} catch (JSONException e) {
			Log.v(TAG, "near place address " + e.getMessage().toString());
			holder.addressView.setText("");
		}

		/**
		 * category
		 */
		try {
			JSONObject poiObject = new JSONObject(result);
			// Clears any icon left over from the row this view showed before.
			holder.typeIcon.setImageBitmap(null);
			// Only the first category picks the icon, via its pluralName; an empty array, or a
			// missing categories key that throws, falls back to list_undefined.
			if (poiObject.getJSONArray("categories").length() > 0) {
				String category = null;
				JSONObject categoryObject = new JSONObject(poiObject
						.getJSONArray("categories").get(0).toString());
				category = categoryObject.getString("pluralName");
				holder.typeIcon.setImageResource(CommonUtils2.getPoiIconResFull(
						category, 0));
			} else {
				holder.typeIcon.setImageResource(R.drawable.list_undefined);
			}
		} catch (JSONException e) {
			Log.v(TAG, "icon unknowed" + e.getMessage().toString());
			holder.typeIcon.setImageResource(R.drawable.list_undefined);
		}

		if (this.selectedPosition == position) {
			// The color resources are read in string form and parsed; the selected row gets
			// setting_item_pressed and every other row bg_dashboard, which also resets recycled
			// rows.
			String selectColor = context.getResources().getString(
					R.color.setting_item_pressed);
			holder.container.setBackgroundColor(Color.parseColor(selectColor));
		} else {
			String selectColor = context.getResources().getString(
					R.color.bg_dashboard);
			holder.container.setBackgroundColor(Color.parseColor(selectColor));
		}
		return view;
	}
}
