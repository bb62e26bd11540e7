/*
 * Fills a photo grid from MediaImage items, drawing each thumbnail from its stored bytes and
 * marking it with a selected or plain icon. Selection is read from a list shared with the caller.
 * setSelected swaps that list, and each cell's mark follows whichever list is held at its next
 * getView.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.common.AppContext;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
	private static final String tag = PhotoGridAdapter.class.getSimpleName();

	private Context context;
	/**
	 * Declared as a wildcard list, but getView casts each element to MediaImage, so only
	 * MediaImage items can be bound.
	 */
	private ArrayList<?> items;
	private LayoutInflater inflater;
	private ArrayList<MediaImage> selected;

	public PhotoGridAdapter(AppContext appContext, ArrayList<?> items, ArrayList<MediaImage> selectedList) {
		this.context = appContext;
		this.items = items;
		this.inflater = LayoutInflater.from(appContext);
		this.selected = selectedList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelected(ArrayList<MediaImage> list) {
		selected = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PhotoGridHolder photoHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.photos_grid_item, null);
			photoHolder = new PhotoGridHolder();

			photoHolder.thumb = (ImageView) view.findViewById(R.id.imageViewThumb);
			photoHolder.selectedIcon = (ImageView) view.findViewById(R.id.btn_selected);
			view.setTag(photoHolder);
		} else {
			photoHolder = (PhotoGridHolder) view.getTag();
		}

		MediaImage item = (MediaImage) items.get(position);
		// The thumbnail is decoded anew on every bind, including for recycled cells;
		// decodeByteArray returns null for bytes it cannot decode, which leaves the image empty.
		photoHolder.thumb.setImageBitmap(BitmapFactory.decodeByteArray(item.getThumbnail(), 0, item.getThumbnail().length));

		// contains compares with MediaImage.equals, so the selected list must hold equal objects,
		// not necessarily the same instances.
		if (selected.contains(item)) {
			photoHolder.selectedIcon.setImageResource(R.drawable.btn_selectphoto_pressed);
		} else {
			photoHolder.selectedIcon.setImageResource(R.drawable.btn_selectphoto);
		}
		return view;
	}

}
