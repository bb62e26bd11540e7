/*
 * Lists CarStyle entries as single text rows showing each style's name, inflating item_car only
 * when no recycled row is offered.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.model.CarStyle;

import java.util.List;

/**
 * 选择车身型号的列表适配器
 * 
 *
 */
public class CarStyleAdapter extends BaseAdapter {

	private List<CarStyle> carStyles;
	private Context context;
	private LayoutInflater inflater;

	public CarStyleAdapter(List<CarStyle> list, Context context) {
		this.carStyles = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built without data shows no rows.
		return this.carStyles == null ? 0 : this.carStyles.size();
	}

	@Override
	public Object getItem(int position) {
		return this.carStyles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_car, null);
		}

		CarStyle carStyle = this.carStyles.get(position);

		// No holder is kept, so the text view is looked up again on every bind.
		TextView carName = (TextView) convertView.findViewById(R.id.item_car_text);
		carName.setText(carStyle.getName());

		return convertView;
	}
}
