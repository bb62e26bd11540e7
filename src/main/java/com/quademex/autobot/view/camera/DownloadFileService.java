/*
 * Downloads queued camera files in the background on a DownloadThread that is started on demand.
 * Callers either bind through DownloadBinder or start the service with three file extras, and both
 * paths add FileInfo entries to downloadQueue. existingFiles is a static snapshot of the names in
 * the two local camera directories, reloaded before queuing and starting, so names already on disk
 * are not queued. Progress reaches the main thread through mainHandler, which onCreate must have
 * created before notifyFileChanged runs.
 */
package com.quademex.autobot.view.camera;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ProgressBar;

import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadFileService extends Service {

	List<FileInfo> downloadQueue;
	
	FileInfo currentFile;
	
	int progress;
	DownloadThread downloadThread;
	/**
	 * Set by removeFromQueue when the current file is removed; nothing in this class reads or
	 * clears it.
	 */
	boolean cancelled = false;
	
	ProgressBar progressBar;
	
	static HashSet<String> existingFiles;
	static Handler mainHandler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		downloadQueue = new ArrayList<FileInfo>();
		mainHandler = new Handler();
		loadExistingFiles();
	}
	
	DownloadBinder binder = new DownloadBinder(this);
	
	boolean downloading = false;
	
	public boolean isDownloading() {
		return downloading;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null, as when the system restarts the service, and an intent missing
		// any of the three extras queues nothing.
		if (intent != null) {
			String name = intent.getStringExtra("FileName");
			String path = intent.getStringExtra("FilePath");
			String downloadPath = intent.getStringExtra("DownloadPath");
			if (name != null && path != null && downloadPath != null) {
				FileInfo info = new FileInfo();
				FileEntry file = new FileEntry();
				file.setName(name);
				file.setPath(path);
				info.file = file;
				info.downloadDir = downloadPath;
				addToQueue(info);
				startDownload();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	public void startDownload() {
		loadExistingFiles();
		// A new thread is created only when none is alive, so calls made during a download just
		// broadcast again.
		if (downloadThread == null || !downloadThread.isAlive()) {
			downloadThread = new DownloadThread(this);
			downloadThread.start();
		}
		sendBroadcast(new Intent("com.quademex.autobot.view.camera.action_file_start_donwload"));
	}

	public List<FileInfo> getDownloadQueue() {
		return downloadQueue;
	}

	public FileInfo getCurrentFile() {
		return currentFile;
	}
	
	public void addToQueue(FileInfo info) {
		loadExistingFiles();
		if (!existingFiles.contains(info.file.getName())) {
			downloadQueue.add(info);
		}
	}
	
	public void removeFromQueue(FileInfo info) {
		for (FileInfo file : downloadQueue) {
			// Matching here ignores case, unlike addToQueue; the break right after remove avoids
			// the ConcurrentModificationException the loop would throw on its next step.
			if (file.file.getName().equalsIgnoreCase(info.file.getName())) {
				downloadQueue.remove(file);
				info.needDownload = false;
				break;
			}
		}
		if (currentFile != null && currentFile.file.getName().equalsIgnoreCase(info.file.getName())) {
			cancelled = true;
			info.downloading = false;
		}
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static void loadExistingFiles() {

		existingFiles = new HashSet<String>();
		
		File file = new File(AppConfig.cameraMovieDir);
		// list returns null when the directory does not exist, which leaves that directory's names
		// out.
		String[] names = file.list();
		if (names != null) {
			for (String item : names) {
				existingFiles.add(item);
			}
		}
		
		file = new File(AppConfig.cameraPictureDir);
		names = file.list();
		if (names != null) {
			for (String item : names) {
				existingFiles.add(item);
			}
		}
	}
	
	final void notifyFileChanged(FileInfo info) {
		mainHandler.post(new DownloadProgressRunnable(this, info));
	}

}
