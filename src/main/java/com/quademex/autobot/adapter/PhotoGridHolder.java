/*
 * Caches a grid cell's thumbnail view and selection-mark view.
 */
package com.quademex.autobot.adapter;

import android.widget.ImageView;

class PhotoGridHolder {
	public ImageView thumb;
	public ImageView selectedIcon;

}
