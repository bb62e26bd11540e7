/*
 * Lists the user's vehicles as my_car_item rows showing each name, with a marker on the row whose
 * car id matches the one in the stored user info. Items arrive as an untyped list and are cast to
 * Vehicles in getView. View holders are kept as view tags, and a recycled view without a tag is
 * replaced by a fresh inflation.
 */
package com.quademex.autobot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseAdapter {

	private ArrayList<?> vehicles;
	private LayoutInflater inflater;
	private AppContext context;
	private int position;

	public VehicleListAdapter(AppContext context, ArrayList<?> vehicles,
			int position) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.position = position;
		this.vehicles = vehicles;

	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the backing list without refreshing; rows change only after notifyDataSetChanged.
	 */
	public void setVehicles(ArrayList<?> vehicles) {
		this.vehicles = vehicles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		VehicleViewHolder holder;
		// Every element must be a Vehicles, or the cast throws.
		Vehicles v = (Vehicles) vehicles.get(position);
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (VehicleViewHolder) convertView.getTag();
		} else {
			view = inflater.inflate(R.layout.my_car_item, null);
			holder = new VehicleViewHolder();
			holder.carName = (TextView) view.findViewById(R.id.car_name);
			holder.currentMarker = (ImageView) view
					.findViewById(R.id.my_car_current);
			view.setTag(holder);
		}
		holder.carName.setText(v.getName().toString());
		// mark the vehicle the user currently has selected
		if (context.loadUserInfo().getCarid() == v.getCarid()) {
			holder.currentMarker.setVisibility(View.VISIBLE);
		} else {
			// Hiding the marker matters too, since a recycled row may still show it from its
			// previous vehicle.
			holder.currentMarker.setVisibility(View.GONE);
		}
		return view;
	}

}
