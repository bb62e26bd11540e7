/*
 * Binds a list of OBDDtc fault codes to list rows. Each inflated row is reused through a
 * ViewHolder kept in its tag, so its two TextViews are looked up only once per row.
 */
package com.quademex.autobot.view.mycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.OBDDtc;

import java.util.ArrayList;

/**
 * One row per stored fault code: the code and its description.
 */
class FaultCodeAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference: the adapter shows whatever this list holds, and callers must call
	 * notifyDataSetChanged after changing it.
	 */
	private final ArrayList<OBDDtc> faultCodes;

	FaultCodeAdapter(Context context, ArrayList<OBDDtc> faultCodes) {
		this.context = context;
		this.faultCodes = faultCodes;
	}

	@Override
	public int getCount() {
		return faultCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return faultCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when items are inserted or removed before a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views are cached in a new holder; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_faultcode, parent, false);
			holder = new ViewHolder();
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_codedesc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OBDDtc dtc = faultCodes.get(position);
		holder.codeText.setText(dtc.getCode());
		holder.descText.setText(dtc.getCodedesc());
		return convertView;
	}

	private static class ViewHolder {
		TextView codeText;
		TextView descText;
	}
}
