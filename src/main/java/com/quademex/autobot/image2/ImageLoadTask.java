/*
 * AsyncTask that shows a circular avatar in an ImageView. The background step reuses a file named
 * after the URL in the app's private files directory if one exists; otherwise it downloads the
 * bitmap and saves it there. The UI step crops the bitmap to a circle, or falls back to
 * default_avatar when there is none. The ImageView is held only weakly, and if it has been
 * collected by the time the task ends, nothing is drawn.
 */
package com.quademex.autobot.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppException;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.FileNameUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask {
	private final WeakReference<ImageView> imageRef;
	private AppContext context = null;
	private String url = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[]) params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	public ImageLoadTask(ImageView imageView, AppContext context) {
		imageRef = new WeakReference<ImageView>(imageView);
		this.context = context;
	}

	protected Bitmap loadBitmap(String... url) {
		this.url = url[0];
		String fileName = FileNameUtils.getFileName(this.url);
		File file = new File(context.getFilesDir() + File.separator + fileName);
		Bitmap bm = null;
		if (file.exists()) {
			bm = BitmapUtils.loadBitmapInternal(context, fileName);
		} else {
			// If either the download or the save throws, bm becomes null and the default avatar is
			// shown. This includes a bitmap that downloaded but could not be saved.
			try {
				bm = HttpUtil.downloadBitmap(this.url);
				BitmapUtils.saveBitmapInternal(context,
						FileNameUtils.getFileName(this.url), bm);
			} catch (AppException e) {
				e.printStackTrace();
				bm = null;
			} catch (IOException e) {
				e.printStackTrace();
				bm = null;
			}
		}
		return bm;
	}

	protected void showBitmap(Bitmap bm) {
		ImageView imageView = imageRef.get();
		if (imageView != null) {
			if (bm != null) {
				imageView.setImageBitmap(BitmapUtils.cropToCircle(bm));
			} else {
				imageView.setImageBitmap(BitmapUtils.cropToCircle(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.default_avatar)));
			}

		}
	}
}
