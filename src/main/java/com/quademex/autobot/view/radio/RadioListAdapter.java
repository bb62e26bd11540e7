/*
 * Shows an album's tracks with title, artist and a state label, and downloads a track on its own
 * thread when its button is tapped. specialTitles marks tracks already on disk; it is filled from
 * musicDir when the adapter is built and on each finished download. startDownload adds the track
 * to DownloadAdapter's shared list and writes to a .part file that is renamed when complete. It
 * posts the Radio on the default EventBus at progress steps and at the end.
 */
package com.quademex.autobot.view.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.model.Radio;
import com.vagoapp.autobot.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of an album's tracks. The download button saves a track as musicDir/&lt;title&gt;.mp3 and
 * lists it on the download tab; progress and the end are posted as Radio events.
 */
class RadioListAdapter extends BaseAdapter {
	/**
	 * Values of Radio.downloadState that DownloadAdapter also reads; any other value counts as not
	 * started.
	 */
	static final int STATE_DOWNLOADING = 1;
	static final int STATE_DONE = 2;
	static final int STATE_FAILED = 3;

	/** titles of the tracks saved in musicDir (they play from the file) */
	static final Set<String> specialTitles = Collections.synchronizedSet(new HashSet<String>());

	final Context context;
	final List<Radio> radios;

	RadioListAdapter(Context context, List<Radio> radios) {
		this.context = context;
		this.radios = radios;
		// Scans musicDir each time an adapter is built, so files already saved show as downloaded.
		// listFiles returns null when the folder does not exist, and then nothing is added.
		File[] files = new File(AppPaths.musicDir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(".mp3")) {
					// Stores the name without .mp3, the form in which titles are compared; for
					// example, news.mp3 adds news.
					specialTitles.add(f.getName().substring(0, f.getName().length() - 4));
				}
			}
		}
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
		// Uses the Radio's own id rather than the position.
		return radios.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_track, parent, false);
		}
		final Radio radio = radios.get(position);
		((TextView) convertView.findViewById(R.id.tv_radio_title)).setText(radio.title);
		((TextView) convertView.findViewById(R.id.tv_radio_artist)).setText(radio.real_name);
		TextView stateText = (TextView) convertView.findViewById(R.id.tv_radio_state);
		ImageView download = (ImageView) convertView.findViewById(R.id.iv_radio_download);
		// Checked first, so a saved file wins over any state on the Radio and the button stays
		// hidden.
		if (specialTitles.contains(radio.title)) {
			stateText.setText(R.string.radio_downloaded);
			download.setVisibility(View.INVISIBLE);
		} else if (radio.downloadState == STATE_DOWNLOADING) {
			stateText.setText(radio.progress + "%");
			download.setVisibility(View.INVISIBLE);
		} else {
			stateText.setText(radio.downloadState == STATE_FAILED
					? context.getString(R.string.radio_download_failed) : "");
			download.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so a recycled row always downloads the track it
		// shows now.
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload(radio);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static void startDownload(final Radio radio) {
		// A second tap while the track is downloading does nothing, so one track never gets two
		// threads.
		if (radio.downloadState == STATE_DOWNLOADING) {
			return;
		}
		radio.downloadState = STATE_DOWNLOADING;
		radio.progress = 0;
		// Checked so that retrying a failed track does not list it twice on the download tab.
		if (!DownloadAdapter.downloadList.contains(radio)) {
			DownloadAdapter.downloadList.add(radio);
		}
		new Thread("RadioDownload") {
			@Override
			public void run() {
				File dir = new File(AppPaths.musicDir);
				dir.mkdirs();
				File target = new File(dir, radio.title + ".mp3");
				// Writing to a .part file means an unfinished download is not picked up by the
				// musicDir scan, which only takes names ending in .mp3.
				File part = new File(dir, radio.title + ".mp3.part");
				try {
					URLConnection connection = new URL(AppConfig.resolve(radio.audio_url)).openConnection();
					// getContentLength gives -1 when the length is unknown. In that case the total
					// > 0 check skips progress updates until the end sets 100.
					int total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long done = 0;
					int len;
					int lastProgress = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						if (total > 0) {
							// done is a long, so done * 100 does not overflow int. For example,
							// 300000 of 1200000 bytes gives 25.
							radio.progress = (int) (done * 100 / total);
							// Events are posted only for a rise of ten points or more since the
							// last event, for example at 10, 20 and 30, which limits redraws.
							if (radio.progress >= lastProgress + 10) {
								lastProgress = radio.progress;
								EventBus.getDefault().post(radio);
							}
						}
					}
					out.close();
					in.close();
					// renameTo's result is checked, so a failed rename ends as a failure instead
					// of a track marked done without its file.
					if (!part.renameTo(target)) {
						throw new java.io.IOException("cannot rename " + part);
					}
					radio.local_path = target.getPath();
					radio.progress = 100;
					radio.downloadState = STATE_DONE;
					specialTitles.add(radio.title);
				} catch (Exception e) {
					e.printStackTrace();
					// Only the partial file is removed, because the target name is written only by
					// a successful rename.
					part.delete();
					radio.downloadState = STATE_FAILED;
				}
				// Posted on both success and failure, so listeners always see the final state.
				EventBus.getDefault().post(radio);
			}
		}.start();
	}
}
