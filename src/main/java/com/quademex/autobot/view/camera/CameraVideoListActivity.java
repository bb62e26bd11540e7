/*
 * Lists camera files, videos or pictures, either already saved on the phone or still on the
 * camera, and lets the user select, download or delete them. Static flags set by start decide the
 * kind and the source. loadList picks one of four loaders, each of which builds a fresh files list
 * and adapter, and edit mode shows the select-all label and the button row. Download state comes
 * from a bound DownloadFileService: refreshDownloadState copies its queue and current file onto
 * the listed entries. A receiver is registered for the service's start and progress actions
 * between onResume and onPause.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;
import com.analytics.agent.StatisticsAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraVideoListActivity extends Activity {
	
	@Bind(R.id.rv_videos)
	RecyclerView mListView;
	
	@Bind(R.id.tv_title)
	TextView mTitleTV;
	
	@Bind(R.id.btn_download)
	Button mDownloadBTN;
	
	@Bind(R.id.tv_edite)
	TextView mEditeTV;
	
	@Bind(R.id.btn_delete)
	Button mDeleteBTN;
	
	@Bind(R.id.ll_button)
	LinearLayout mButtonLL;
	
	@Bind(R.id.tv_select_all)
	TextView mSelectAllTV;
	
	@Bind(R.id.rb_phone)
	RadioButton mPhoneRB;
	
	@Bind(R.id.progress_bar)
	ProgressBar mProgressBar;
	
	@Bind(R.id.rb_camera)
	RadioButton mCameraRB;
	
	/**
	 * Static so start can set them before the instance exists; they outlive the activity, which is
	 * why onDestroy resets editMode.
	 */
	public static boolean editMode;
	public static boolean phoneMode;
	
	static boolean pictureMode;
	static final String TAG = CameraVideoListActivity.class.getName();
	
	
	List<FileInfo> files;
	
	FileSelectListener videoItemCallback = new FileInfoCallbackAdapter(this);
	
	ItemClickCallback photoItemCallback = new FileInfoListenerAdapter(this);
	
	/**
	 * Null until assigned outside this class; toggleDownload, refreshDownloadState and
	 * onDownloadClick check it before use.
	 */
	DownloadFileService downloadService;
	String saveDir;
	
	ServiceConnection serviceConnection = new CameraServiceConnection(this);
	
	DownloadStateReceiver downloadReceiver;
	
	/**
	 * The intent carries no extras: the modes travel through the static fields set just before
	 * launch.
	 */
	public static void start(Context context, boolean phoneMode, boolean pictureMode) {
		CameraVideoListActivity.phoneMode = phoneMode;
		CameraVideoListActivity.pictureMode = pictureMode;
		context.startActivity(new Intent(context, CameraVideoListActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_video_list);

		ButterKnife.bind(this);
		
		if (pictureMode) {
			saveDir = AppConfig.cameraPictureDir;
			mTitleTV.setText(R.string.picture);
		} else {
			saveDir = AppConfig.cameraMovieDir;
			mTitleTV.setText(R.string.video);
		}
		
		// Picking the source here also runs the first load before the service is bound;
		// refreshDownloadState returns early until downloadService exists.
		if (phoneMode) {
			mPhoneRB.setChecked(true);
			onPhoneClick();
		} else {
			mCameraRB.setChecked(true);
			onCameraClick();
		}
		
		downloadReceiver = new DownloadStateReceiver(this);
		
		// Starting the service before binding keeps it alive after unbindService in onDestroy; a
		// service that is only bound would stop with the activity.
		Intent intent = new Intent(this, DownloadFileService.class);
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		editMode = false;
		unbindService(serviceConnection);
	}
	
	/**
	 * The radio button is checked again because loadList is also reached from shareSelected, not
	 * only from the radio clicks.
	 */
	final void loadList() {
		if (pictureMode) {
			if (phoneMode) {
				mPhoneRB.setChecked(true);
				loadPhotoList();
			} else {
				mCameraRB.setChecked(true);
				loadRemotePhotoList();
			}
		} else {
			if (phoneMode) {
				mPhoneRB.setChecked(true);
				loadVideoList();
			} else {
				mCameraRB.setChecked(true);
				loadRemoteVideoList();
			}
		}
	}
	
	void toggleDownload(FileInfo info) {
		if (downloadService != null) {
			// A file already queued or in progress asks for confirmation before
			// DeleteFileClickListener acts on it; otherwise it is queued and the worker started,
			// and addToQueue silently drops files already present locally.
			if (info.needDownload || info.downloading) {
				new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_confirm_cancel_download)
				.setPositiveButton(R.string.sure, new DeleteFileClickListener(this, info))
				.setNegativeButton(R.string.cancel, null)
				.show();
			} else {
				downloadService.addToQueue(info);
				downloadService.startDownload();
			}
		}
	}
	
	final void refreshDownloadState() {
		Log.i(TAG, "refresh download info");
		if (downloadService == null || files == null) {
			return;
		}
		// A copy: the download thread takes files off the queue meanwhile.
		List<FileInfo> infos = new ArrayList<FileInfo>(downloadService.getDownloadQueue());
		// Names, not object identity, link the service's entries to the listed ones, since the
		// service can hold its own FileInfo objects, such as those built in onStartCommand.
		Set<String> nameSet = new HashSet<String>();
		for (FileInfo info : infos) {
			nameSet.add(info.file.getName());
		}
		FileInfo current = downloadService.getCurrentFile();
		// Every flag is recomputed from scratch, and downloaded is always cleared. Example: the
		// queue holds a.mp4 and b.mp4, the current file is b.mp4, and the list is a, b, c. Then a
		// gets needDownload, b gets only downloading, and c gets neither.
		for (FileInfo info : files) {
			info.downloaded = false;
			info.downloading = false;
			info.needDownload = false;
			if (nameSet.contains(info.file.getName())) {
				info.needDownload = true;
				Log.i(TAG, "need download " + info.file.getName());
			}
			if (current != null && current.file.getName().equals(info.file.getName())) {
				info.downloading = true;
				info.needDownload = false;
			}
		}
		
		notifyAdapter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (pictureMode) {
			PhotoItemHolder.scanDownloadedFiles();
		} else {
			VideoListViewHolder.loadDownloadedFileNames();
		}
		
		IntentFilter filter = new IntentFilter();
		// These action strings must match exactly the ones DownloadFileService broadcasts, or the
		// receiver never fires.
		filter.addAction("com.quademex.autobot.view.camera.action_file_downloading");
		filter.addAction("com.quademex.autobot.view.camera.action_file_start_donwload");
		registerReceiver(downloadReceiver, filter);
		StatisticsAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(downloadReceiver);
		StatisticsAgent.onPause(this);
	}
	
	
	private void clearFiles() {
		if (files != null) {
			files.clear();
		}
		notifyAdapter();
	}
	
	final void notifyAdapter() {
		// The adapter is null until a loader has run, as during the first clearFiles called from
		// onCreate.
		RecyclerView.Adapter<?> adapter = mListView.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	// leaves edit mode if it is active
	private void restoreEditMode() {
		if (CameraVideoListActivity.editMode) {
			onEditeViewClick();
		}
	}
	
	@OnClick(R.id.rb_camera)
	void onCameraClick() {
		// Each source switch clears the old list and leaves edit mode first, so selections do not
		// carry over to the other source.
		clearFiles();
		restoreEditMode();
		phoneMode = false;
		// The remote list is not loaded directly here: a RefreshRunnable is handed to
		// FirmwareUtil.runIfCameraReady. The download button shows only for the camera source.
		FirmwareUtil.runIfCameraReady(this, true, new RefreshRunnable(this));
		mDownloadBTN.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.rb_phone)
	void onPhoneClick() {
		Log.i(TAG, "on phone click");
		clearFiles();
		restoreEditMode();
		phoneMode = true;
		loadList();
		mDownloadBTN.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.tv_edite)
	void onEditeViewClick() {
		Log.i(TAG, "edite textview clicked");
		// Leaving edit mode unchecks every entry and resets the select-all label, so the next edit
		// session starts with nothing selected.
		if (CameraVideoListActivity.editMode) {
			CameraVideoListActivity.editMode = false;
			mSelectAllTV.setVisibility(View.INVISIBLE);
			mSelectAllTV.setText(R.string.menu_select_all);
			mEditeTV.setText(R.string.menu_edit);
			mButtonLL.setVisibility(View.GONE);
			for (FileInfo info : files) {
				info.isChecked = false;
			}
		} else {
			CameraVideoListActivity.editMode = true;
			mSelectAllTV.setVisibility(View.VISIBLE);
			mEditeTV.setText(R.string.cancel);
			mButtonLL.setVisibility(View.VISIBLE);
		}
		
		refreshDownloadState();
	}
	
	@OnClick(R.id.tv_select_all)
	void onSelectAllClick() {
		// The label text itself records the select-all state, so the two strings must differ.
		if (mSelectAllTV.getText().equals(getString(R.string.menu_select_all))) {
			mSelectAllTV.setText(R.string.menu_cancel_select_all);
			for (FileInfo info : files) {
				// The blank entry that fills a day's last row is no file.
				info.isChecked = !"".equals(info.file.getName());
			}
		} else {
			mSelectAllTV.setText(R.string.menu_select_all);
			for (FileInfo info : files) {
				info.isChecked = false;
			}
		}
		
		refreshDownloadState();
	}
	
	@OnClick(R.id.btn_delete)
	void onDeleteClick(View view) {
		// Nothing happens unless the user confirms; the positive button runs
		// EditModeClickListener.
		new AlertDialog.Builder(this)
		.setMessage(R.string.prompt_confirm_delete)
		.setPositiveButton(R.string.sure, new EditModeClickListener(this))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	@OnClick(R.id.btn_download)
	void onDownloadClick(View view) {
		// Only checked entries are queued, and startDownload runs once after the loop, so a single
		// worker takes the whole batch.
		for (FileInfo file : files) {
			if (downloadService != null && file.isChecked) {
				downloadService.addToQueue(file);
			}
		}
		if (downloadService != null) {
			downloadService.startDownload();
		}
		// Reached while in edit mode, this leaves it and unchecks the entries just queued.
		onEditeViewClick();
		
		refreshDownloadState();
		notifyAdapter();
	}

	final void shareSelected() {
		
		mProgressBar.setVisibility(View.VISIBLE);
		// Deletes the local copy under saveDir of each checked entry, then reloads; the work runs
		// on the calling thread while the progress bar shows.
		for (FileInfo file : files) {
			if (file.isChecked) {
				CommonUtils2.deleteFile(saveDir + file.file.getName());
			}
		}
		mProgressBar.setVisibility(View.GONE);

		loadList();
	}
	
	final void deleteSelected() {
		mProgressBar.setVisibility(View.VISIBLE);
		// concatWith chains one observable per checked entry so they run one after another on the
		// camera's single-thread executor. Results reach ListLoadObserver on the main thread, and
		// with nothing checked the chain stays empty.
		Observable disposts = Observable.empty();
		for (FileInfo file : files) {
			if (file.isChecked) {
				System.out.println("delete file " + file.file.getPath());
				disposts = disposts.concatWith(Camera.getFileAttributes(file.file.getPath()));
			}
		}
		
		disposts.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new ListLoadObserver(this));
	}
	
	private void loadVideoList() {
		mProgressBar.setVisibility(View.VISIBLE);
    	// Stale entries are pruned before listing, and the list is then reversed from the order
    	// listMovieFiles returns.
    	Camera.removeStaleFiles(AppConfig.cameraMovieDir, AppConfig.downloadedMovieDir);
    	
    	files = CameraFiles.listMovieFiles();
		Collections.reverse(files);
    	mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.setAdapter(new uk.co.ribot.easyadapter.EasyRecyclerAdapter<FileInfo>(this, VideoListViewHolder.class, files));
		mProgressBar.setVisibility(View.GONE);
    }
	
	private void loadRemoteVideoList() {
		mProgressBar.setVisibility(View.VISIBLE);
		// The sync is started and not awaited; the list load below runs independently of it.
		Camera.syncFolders(AppConfig.undownloadedPictureDir, AppConfig.undownloadedMovieDir)
    		.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
			.subscribe();
    	// files starts empty and the adapter wraps this same list object, so entries added to
    	// files later appear once notifyAdapter runs.
    	files = new ArrayList<FileInfo>();
    	mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.setAdapter(new uk.co.ribot.easyadapter.EasyRecyclerAdapter<FileInfo>(this, VideoListViewHolder.class, files, videoItemCallback));
		
    	CameraFiles.observeMovieFiles()
    		.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new FileAddAction(this));
		refreshDownloadState();
    }
	
	private void loadPhotoList() {
		mProgressBar.setVisibility(View.VISIBLE);
		Camera.removeStaleFiles(AppConfig.cameraPictureDir, AppConfig.downloadedPictureDir);
    	
    	files = CameraFiles.listPhotoFiles();
    	
    	// Pictures use a two-column grid; videos use a single-column list.
    	GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    	mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(new uk.co.ribot.easyadapter.EasyRecyclerAdapter<FileInfo>(this, PhotoItemHolder.class, files, photoItemCallback));
		mProgressBar.setVisibility(View.GONE);
    }
	
	private void loadRemotePhotoList() {
		mProgressBar.setVisibility(View.VISIBLE);
		Camera.syncFolders(AppConfig.undownloadedPictureDir, AppConfig.undownloadedMovieDir)
    		.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
			.subscribe();
    	
    	GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    	mListView.setLayoutManager(layoutManager);
    	files = new ArrayList<FileInfo>();
		mListView.setAdapter(new uk.co.ribot.easyadapter.EasyRecyclerAdapter<FileInfo>(this, PhotoItemHolder.class, files, photoItemCallback));
    	
    	CameraFiles.observePhotoFiles()
    		.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new FileAppendAction(this));
    }
	
}
