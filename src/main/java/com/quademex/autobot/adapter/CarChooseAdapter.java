/*
 * Binds a list of Car models to rows that show a name, an icon looked up by drawable name, and a
 * letter header. getView reuses recycled rows through a CarChooseHolder stored as the view tag. It
 * calls letterAt and positionOfLetter to decide whether a row is the first of its letter group, so
 * headers group correctly only when the list is ordered by letter.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.model.Car;

import java.util.List;

/**
 * 选择车型的列表适配器。
 * 
 */
public class CarChooseAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference, not copied, and read by position on every call, so changes
	 * made by the caller show on the next redraw.
	 */
	private List<Car> cars;
	private Context context;

	public CarChooseAdapter(List<Car> cars, Context context) {
		this.cars = cars;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.cars.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Car car = this.cars.get(position);
		CarChooseHolder holder;

		if (convertView == null) {
			holder = new CarChooseHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_car_choose_list, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.car_title);
			holder.catalogText = (TextView) convertView
					.findViewById(R.id.car_catalog);
			holder.carIcon = (ImageView) convertView
					.findViewById(R.id.car_choose_car);
			convertView.setTag(holder);
		} else {
			holder = (CarChooseHolder) convertView.getTag();
		}

		// 只在该首字母第一次出现的条目上显示字母
		if (position == positionOfLetter(letterAt(position))) {
			// Example: letters A, A, B give headers at positions 0 and 2; position 1 resolves to
			// first index 0, so its header is hidden.
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogText.setText(car.getLetter());
			holder.titleText.setText(this.cars.get(position).getName());
		} else {
			holder.catalogText.setVisibility(View.GONE);
			holder.titleText.setText(this.cars.get(position).getName());
		}

		holder.titleText.setText(this.cars.get(position).getName());
		String iconString = null;
		if (this.cars.get(position).getIcon() != null && !"".equals(this.cars.get(position).getIcon())) {
			// The icon field holds a file name, and the part before the first dot is used as the
			// drawable resource name, e.g. "car.png" gives "car".
			iconString = this.cars.get(position).getIcon().substring(0, (this.cars.get(position).getIcon()).indexOf("."));
		} else {
			iconString = "";
		}

		// 显示图片
		int carIcon = this.context.getResources().getIdentifier(iconString, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable of that name exists, which includes the
		// empty-name case.
		holder.carIcon.setImageResource(carIcon);
		return convertView;
	}

	/**
	 * Linear scan for the first car whose letter, upper-cased, has the given character code;
	 * returns -1 when none matches.
	 */
	public int positionOfLetter(int letter) {
		for (int i = 0; i < getCount(); i++) {
			// letter值为 字符的大写
			if (this.cars.get(i).getLetter().toUpperCase().charAt(0) == letter) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * Character code of the car's first letter as stored, with no case change.
	 */
	public int letterAt(int pos) {
		return this.cars.get(pos).getLetter().charAt(0);
	}

}
