/*
 * Adapter for the vertical gas record list built from the activity's displayList. Each row shows
 * the date, station name, litres bought and cost, an edit icon that opens the editor for that
 * record, and a distance strip between rows. Row 0 is drawn highlighted and shows only its
 * distance; other rows also show fuel consumption computed from the litres of the entry below
 * them.
 */
package com.quademex.autobot.view.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.util.DateUtils;

class GasRecordAdapter extends BaseAdapter {
	final GasStatisticsActivity activity;

	GasRecordAdapter(GasStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.displayList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GasRecordViewHolder holder;

		if (convertView == null) {
			holder = new GasRecordViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_gasstatistics_listview,
					null);
			holder.layoutCost = (RelativeLayout) convertView
					.findViewById(R.id.rl_record_cost);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tvGasName = (TextView) convertView
					.findViewById(R.id.tv_gas_name);
			holder.tvFuelNum = (TextView) convertView
					.findViewById(R.id.tv_fuel_num);
			holder.tvCostNum = (TextView) convertView
					.findViewById(R.id.tv_cost_num);
			holder.imgEdit = (ImageView) convertView
					.findViewById(R.id.img_xiugai);
			holder.layoutDistance = (RelativeLayout) convertView
					.findViewById(R.id.rl_distance);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);

			holder.lineTop = (View) convertView.findViewById(R.id.line1);
			holder.lineBottom = (View) convertView.findViewById(R.id.line2);

			convertView.setTag(holder);
		} else {
			holder = (GasRecordViewHolder) convertView.getTag();
		}

		GasStationInfo info = activity.displayList.get(position);

		holder.tvDay.setText(DateUtils.getDayOfMonth(info.getDateTime()));
		holder.tvMonth.setText(DateUtils.getChineseMonth(info.getDateTime()));
		holder.tvGasName.setText(info.getName() + "");
		// A new listener is attached on every bind, so a recycled row always edits the record it
		// now shows.
		holder.imgEdit.setOnClickListener(new GasRecordClickListener(this, info));

		// Litres are cost divided by the price per litre, so 300 at 6.0 gives 50.0; a zero price
		// shows 0.0 rather than dividing by zero.
		if (info.getFuelPrice() != 0) {
			holder.tvFuelNum.setText(String.format("%.1f",
					info.getCost() / info.getFuelPrice()));
		} else {
			holder.tvFuelNum.setText("0.0");
		}

		holder.tvCostNum.setText(String.format("%.0f", info.getCost()));

		// The first row hides its cost block and uses the highlight color and selected background.
		// The else branch sets each of these back, because the view may be recycled from row 0.
		if (position == 0) {
			holder.layoutCost.setVisibility(View.INVISIBLE);
			holder.lineTop.setBackgroundColor(Color.parseColor("#4ebcf5"));
			holder.lineBottom.setBackgroundColor(Color.parseColor("#4ebcf5"));
			holder.tvDistance
					.setBackgroundResource(R.drawable.shap_radius_gas_selected);
			holder.tvDistance.setTextColor(Color.parseColor("#4ebcf5"));

			String distance = "行驶 " + String.format("%.1f", info.getDistance() / 1000)
					+ " km";
			holder.tvDistance.setText(distance);
		} else {
			float consump = 0;

			float per = 0;

			// per is the litre count of the next row; it stays 0 for the last row or when that
			// row's price is 0.
			if (position + 1 < activity.displayList.size()) {
				if (activity.displayList.get(position + 1).getFuelPrice() != 0) {
					per = activity.displayList.get(position + 1).getCost()
							/ activity.displayList.get(position + 1)
									.getFuelPrice();
				}
			}

			// Distance is in meters, so dividing by 100000 gives hundreds of km: 40 L over 500000
			// m gives 40/5 = 8.0 L/100km. A zero distance leaves consumption at 0.
			if (info.getDistance() != 0) {
				consump = per / (info.getDistance() / 100000);
			}

			String distance = "行驶 " + String.format("%.1f", info.getDistance() / 1000)
					+ " km" + "  耗油 " + String.format("%.1f", consump)
					+ " L/100km";
			holder.tvDistance.setText(distance);

			holder.layoutCost.setVisibility(View.VISIBLE);
			holder.lineTop.setBackgroundColor(Color.parseColor("#97a6ae"));
			holder.lineBottom.setBackgroundColor(Color.parseColor("#97a6ae"));
			holder.tvDistance.setBackgroundResource(R.drawable.shap_radius_gas);
			holder.tvDistance.setTextColor(Color.parseColor("#97a6ae"));
		}

		// The last row hides its distance strip, and every other row shows it again in case the
		// view was recycled from the last position.
		if (position == activity.displayList.size() - 1) {
			holder.layoutDistance.setVisibility(View.GONE);
		} else {
			holder.layoutDistance.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
