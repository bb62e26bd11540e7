/*
 * AsyncTask that renders a ListView into one bitmap, writes it as a JPEG at quality 80 to
 * filePath, and reports back on the UI thread through a MessageCallback. The callback receives
 * filePath on success, or null when saving threw an IOException. The String parameters passed to
 * execute are cast but not used.
 */
package com.quademex.autobot.image2;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ListView;

import com.quademex.autobot.callback.MessageCallback;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.image.BitmapUtils;

import java.io.IOException;

public class SaveListImageTask extends AsyncTask {

	private ListView listView;
	private AppContext context;
	private String filePath;
	private MessageCallback callback;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return saveImage((String[]) params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		onImageSaved((Bitmap) result);
	}

	public SaveListImageTask(AppContext context, ListView listView,
			String filePath, MessageCallback callback) {
		this.listView = listView;
		this.context = context;
		this.filePath = filePath;
		this.callback = callback;
	}

	protected Bitmap saveImage(String... params) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.captureListView(listView, null);
			BitmapUtils.saveJpeg(context, filePath, bitmap, 80);
			System.out.println("saveImageToSDCard is success");
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	protected void onImageSaved(Bitmap bm) {
		// callback is used without a null check, so the caller must supply one.
		callback.onMessage(bm != null ? filePath : null);
	}
}
