/*
 * AsyncTask that downloads the URL passed as its first parameter into AppConfig.autobotDir plus
 * fileName. It publishes percent progress to the ProgressBar. When the download ends it hides the
 * progress views and broadcasts FINISH_PAGE. doInBackground, onProgressUpdate and onPostExecute
 * only cast their Object arrays and delegate, so execute must be given String arguments. The
 * result is the saved path, or null on any failure, which suppresses the broadcast.
 */
package com.quademex.autobot.image2;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask {

	private AppContext context;
	private String fileName;
	private ProgressBar progressBar;
	private TextView textView;
	private Button button;

	public FileDownloadTask(AppContext context, ProgressBar progressBar,
			Button button, TextView textView, String fileName) {
		this.progressBar = progressBar;
		this.context = context;
		this.button = button;
		this.textView = textView;
		this.fileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return downloadFile((String[]) params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		onDownloadFinished((String) result);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((String[]) values);
	}

	/**
	 * Any existing file with this name is deleted first, so after a failure the old copy is gone
	 * either way.
	 */
	protected String downloadFile(String... downUrl) {

		int count;
		File file = new File(AppConfig.autobotDir + fileName);

		if (file.exists())
			file.delete();

		try {
			URL url = new URL(AppConfig.resolve(downUrl[0]));
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();
			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(AppConfig.autobotDir
					+ fileName);
			byte data[] = new byte[1024];
			long total = 0;

			while ((count = input.read(data)) != -1) {
				total += count;
				// writing data to file
				output.write(data, 0, count);

				// publishing the progress (only when the length is known)....
				if (fileLength > 0) {
					// The percentage is computed in long arithmetic as total*100/fileLength. For
					// example, 512000 of 1024000 bytes gives 50. It is sent as a String because
					// updateProgress parses String values.
					publishProgress(new String[] { "" + (int) (total * 100 / fileLength) });
				}
			}

			output.flush();
			output.close();
			input.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void updateProgress(String... values) {
		Log.i("DownloadFile", values[0] + "");
		progressBar.setProgress(Integer.parseInt(values[0]));
	}

	/**
	 * Runs on the UI thread. textView may be null, but progressBar is used here and in
	 * updateProgress without a check, so it must be non-null.
	 */
	protected void onDownloadFinished(String file) {
		Log.i("Finish Download", file + "");
		if (textView != null)
			textView.setVisibility(View.GONE);
		progressBar.setVisibility(View.INVISIBLE);
		if (file == null)
			return;
		Intent intent = new Intent("FINISH_PAGE");
		context.sendBroadcast(intent);
	}
}
