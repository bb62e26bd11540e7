/*
 * Backs the statistics list. Each row is a map with image, name, number and unit entries, and the
 * row's position decides how its number becomes a coloured bar sized against the row's track
 * width. Rows are inflated once and then recycled through a holder kept in the view tag. Track
 * widths read as zero before layout, so each bind registers a pre-draw listener; that listener
 * sets preDrawDone and calls notifyDataSetChanged once, and the second bind pass uses measured
 * widths. Positions 5 and 6 also read the fragment's "mini" and "pro" flags to decide whether to
 * show a locked bar.
 */
package com.quademex.autobot.view.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import java.util.List;
import java.util.Map;

class DataStatisticsAdapter extends BaseAdapter {
	/**
	 * Rows are keyed by contentImg, contentName, contentNum and contentUnit, and bindView reads
	 * all four for every position.
	 */
	private List<Map<String, Object>> data;
	final DataStatisticsFragment fragment;
	/**
	 * Only AdapterPreDrawListener sets this, so only the first pre-draw triggers a refresh.
	 * Nothing here resets it.
	 */
	boolean preDrawDone = false;

	public DataStatisticsAdapter(DataStatisticsFragment ds, List data) {
		this.fragment = ds;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataItemViewHolder holder;
		// Only newly inflated rows run the findViewById lookups. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.fragment.appContext).inflate(R.layout.item_datastatistics, null);
			holder = new DataItemViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.img1);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_contentName);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_contentNum);
			holder.unitText = (TextView) convertView.findViewById(R.id.tv_contentUnit);
			holder.barView = convertView.findViewById(R.id.view1);
			holder.barTrack = convertView.findViewById(R.id.rl_line);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.img2);
			convertView.setTag(holder);
		} else {
			holder = (DataItemViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	private void bindView(DataItemViewHolder holder, int position) {
		// contentImg must be an Integer resource id and the other three entries must be non-null,
		// otherwise the cast or toString throws.
		holder.icon.setImageResource((Integer) data.get(position).get("contentImg"));
		holder.titleText.setText(data.get(position).get("contentName").toString());
		holder.valueText.setText(data.get(position).get("contentNum").toString());
		holder.unitText.setText(data.get(position).get("contentUnit").toString());
		ViewGroup.LayoutParams params = holder.barView.getLayoutParams();
		// Rebind once after the first layout pass so the bar widths use the measured track width
		holder.barTrack.getViewTreeObserver().addOnPreDrawListener(new AdapterPreDrawListener(this));
		// Each case sets the bar width to the track width times the value, divided by a fixed
		// maximum for that row. For example, a 600 px track with contentNum 250 at position 0
		// gives 600 * 250 / 1000 = 150 px. Positions above 7 get only their texts and icon set.
		float waterLineWidth;
		switch (position) {
		case 0:
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 1000.0f);
			holder.barView.setLayoutParams(params);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_km);
			break;
		case 1:
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 100.0f);
			holder.barView.setLayoutParams(params);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_score);
			break;
		case 2:
			// The duration row needs an integer contentNum, because Integer.parseInt throws on
			// anything else. Its text and unit come from the duration formatters, replacing the
			// raw map values set above.
			holder.valueText.setText(com.quademex.autobot.util.CommonUtils2.formatDurationShort(fragment.appContext,
					Integer.parseInt(data.get(position).get("contentNum").toString())));
			holder.unitText.setText(com.quademex.autobot.util.CommonUtils2.getDurationUnit(fragment.appContext,
					Integer.parseInt(data.get(position).get("contentNum").toString())));
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 540000.0f);
			holder.barView.setLayoutParams(params);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_usetime);
			break;
		case 3:
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 90.0f);
			holder.barView.setLayoutParams(params);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_avgspeed);
			break;
		case 4:
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 500.0f);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_break);
			holder.barView.setLayoutParams(params);
			break;
		case 5:
			// When neither flag is true, the row shows purchase icons and a locked bar at a fixed
			// quarter of the track width instead of the value. Both flags must be present as
			// Booleans, or unboxing throws.
			if (!(Boolean) fragment.featureFlags.get("mini") && !(Boolean) fragment.featureFlags.get("pro")) {
				holder.icon.setImageResource(R.drawable.ic_data_m_allmoney_buy);
				holder.lockIcon.setImageResource(R.drawable.ic_data_m_buy);
				params.width = holder.barTrack.getWidth() * 1 / 4;
				holder.barView.setBackgroundResource(R.drawable.shap_line_data_lock);
			} else {
				waterLineWidth = holder.barTrack.getWidth();
				params.width = (int) (waterLineWidth
						* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 500.0f);
				holder.barView.setBackgroundResource(R.drawable.shap_line_data_money);
			}
			holder.barView.setLayoutParams(params);
			break;
		case 6:
			if (!(Boolean) fragment.featureFlags.get("mini") && !(Boolean) fragment.featureFlags.get("pro")) {
				holder.icon.setImageResource(R.drawable.ic_data_m_alloil_buy);
				holder.lockIcon.setImageResource(R.drawable.ic_data_m_buy);
				// The locked fuel row uses half the track width, while position 5 uses a quarter.
				params.width = holder.barTrack.getWidth() * 1 / 2;
				holder.barView.setBackgroundResource(R.drawable.shap_line_data_lock);
			} else {
				waterLineWidth = holder.barTrack.getWidth();
				params.width = (int) (waterLineWidth
						* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 60.0f);
				holder.barView.setBackgroundResource(R.drawable.shap_line_data_fuel);
			}
			holder.barView.setLayoutParams(params);
			break;
		case 7:
			waterLineWidth = holder.barTrack.getWidth();
			params.width = (int) (waterLineWidth
					* com.quademex.autobot.util.FloatUtils.parseFloatSafe("" + data.get(position).get("contentNum")) / 100.0f);
			holder.barView.setBackgroundResource(R.drawable.shap_line_data_break);
			holder.barView.setLayoutParams(params);
			break;
		}
	}
}
