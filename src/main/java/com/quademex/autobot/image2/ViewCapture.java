/*
 * Static helpers that draw views into bitmaps. captureView renders one laid-out view at its
 * current size. captureListView renders an optional header plus every adapter item, stacks them
 * top to bottom in one bitmap as wide as the ListView, and writes that bitmap as a PNG to
 * filePath. The combined bitmap is returned even when the file could not be opened or written.
 */
package com.quademex.autobot.image2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:View截屏工具
 */
public class ViewCapture {
	/**
	 * 获取指定View的截图
	 * 
	 * @param view
	 */
	public static Bitmap captureView(View view) {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		System.out.println("---------===" + bitmap);
		return bitmap;
	}

	/**
	 * 描述：对ListView进行截屏，并保存为png文件.
	 * 
	 * @param listView
	 * @param header
	 * @param filePath
	 *            The path of file to store image
	 */
	public static Bitmap captureListView(ListView listView, View header,
			String filePath) {
		int height = 0;
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();

		if (header != null) {
			Bitmap bitmap = ViewCapture.captureView(header);

			height += bitmap.getHeight();
			bitmaps.add(bitmap);
		}

		ListAdapter adapter = listView.getAdapter();
		int itemscount = adapter.getCount();
		// 计算所有的item的capture
		for (int i = 0; i < itemscount; i++) {
			// Each item is built fresh with no convertView and measured at the list's exact width
			// with unbounded height. Rows that are off screen or taller than the list therefore
			// still get their full height.
			View itemView = adapter.getView(i, null, listView);
			itemView.measure(
					View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
							View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemView.layout(0, 0, itemView.getMeasuredWidth(),
					itemView.getMeasuredHeight());

			itemView.destroyDrawingCache();
			itemView.setDrawingCacheEnabled(true);
			itemView.buildDrawingCache();
			bitmaps.add(itemView.getDrawingCache());

			height += itemView.getMeasuredHeight();
		}
		System.out.println("---allitemsheight-" + height);

		// The height is the header's height plus every item's measured height. For example, a 60
		// px header and three 100 px rows give a bitmap 360 px tall.
		Bitmap bitmap = Bitmap.createBitmap(listView.getWidth(), height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		int iHeight = 0;

		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bmp = bitmaps.get(i);
			if (bmp == null)
				continue;
			canvas.drawBitmap(bmp, 0, iHeight, paint);
			iHeight += bmp.getHeight();

			// Each part is recycled as soon as it is drawn, so the header bitmap and the items'
			// drawing caches are unusable afterwards.
			bmp.recycle();
		}

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (os != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			} catch (IOException e) {
			}
		}

		return bitmap;
	}
}
