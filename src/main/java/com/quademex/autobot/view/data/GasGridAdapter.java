/*
 * Adapter for the horizontal gas grid. Each cell shows the fill date plus two bars, one for cost
 * and one for distance, each scaled so that a value of 600 maps to 400 pixels of height. Rows are
 * read live from the activity's gasList on every call.
 */
package com.quademex.autobot.view.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.util.DateUtils;

class GasGridAdapter extends BaseAdapter {
	final GasStatisticsActivity activity;

	GasGridAdapter(GasStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.gasList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.gasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GasGridViewHolder holder;
		// On first use it inflates the cell and stores its child views in a holder; recycled cells
		// take that holder back from the view tag.
		if (convertView == null) {
			holder = new GasGridViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_gasstatistics_gridview, null);

			holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			holder.imgCost = (ImageView) convertView
					.findViewById(R.id.img_cost);
			holder.imgDistance = (ImageView) convertView
					.findViewById(R.id.img_distance);
			convertView.setTag(holder);

		} else {
			holder = (GasGridViewHolder) convertView.getTag();
		}

		GasStationInfo info = activity.gasList.get(position);

		holder.tvDay.setText(DateUtils.getDayOfMonth(info.getDateTime()));
		holder.tvMonth.setText(DateUtils.getChineseMonth(info.getDateTime()));

		float dis = 0;

		// A cell's distance is taken from the next entry's distance, and the last cell uses the
		// activity's mileage instead.
		if (position + 1 == activity.gasList.size()) {
			dis = activity.mileage;
		} else {
			dis = activity.gasList.get(position + 1).getDistance();
		}

		if ((dis / 1000) > 0) {
			holder.tvDistance.setText(String.format("%.0f", dis / 1000));
		} else {
			holder.tvDistance.setText("");
		}

		ViewGroup.LayoutParams lp = holder.imgDistance.getLayoutParams();
		int h = 0;
		// Distance is treated as meters: 300000 gives 300 km and a bar of 300000*400/600000 = 200.
		// Above 600 km the bar is fixed at 400, and a zero height becomes 5 so the bar stays
		// visible.
		if ((dis / 1000) > 600) {
			h = 400;
		} else {
			h = (int) (dis * 400 / 600000);
		}
		lp.height = h > 0 ? h : 5;
		holder.imgDistance.setLayoutParams(lp);

		if (info.getCost() > 0) {
			holder.tvCost.setText(String.format("%.0f", info.getCost()));
		} else {
			holder.tvCost.setText("");
		}

		ViewGroup.LayoutParams lpc = holder.imgCost.getLayoutParams();

		int hc = 0;

		if (info.getCost() > 600) {
			hc = 400;
		} else {
			// Cost uses the same scale without unit conversion, so a cost of 150 gives a bar of
			// 100.
			hc = (int) (info.getCost() * 400 / 600);
		}

		lpc.height = hc > 0 ? hc : 5;
		holder.imgCost.setLayoutParams(lpc);

		return convertView;
	}
}
