/*
 * Fills the album grid from the given radio list. Each cell shows the title and a cover that
 * starts as the placeholder and is replaced through the image loader when the album has an image
 * URL.
 */
package com.quademex.autobot.view.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.autobot.model.Radio;
import com.vagoapp.autobot.R;

import java.util.List;

/**
 * Cells of the album grid: cover and title.
 */
class SubCategoryAlbumAdapter extends BaseAdapter {
	final Context context;
	final List<Radio> radios;

	SubCategoryAlbumAdapter(Context context, List<Radio> radios) {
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
		// The Radio's own id is used as the item id.
		return radios.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subcategory_album, parent, false);
		}
		Radio radio = radios.get(position);
		((TextView) convertView.findViewById(R.id.tv_radio_title)).setText(radio.title);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_radio_cover);
		// Reset on every bind, so a recycled cell does not keep the previous album's cover while
		// the new one loads or when there is none.
		cover.setImageResource(R.drawable.radio_album_placeholder);
		// A null or empty URL leaves the placeholder in place.
		if (radio.image_url != null && radio.image_url.length() > 0) {
			ImageLoader.getInstance().displayImage(radio.image_url, cover);
		}
		return convertView;
	}
}
