/*
 * Lists photos or videos stored on the phone or on a connected camera, and lets the user select
 * entries to download or delete. The list shown is picked by the sum of the static category and
 * subCategory, which loadList dispatches on. Camera lists are filled asynchronously by
 * subscribers, while phone lists load synchronously. A bound DownloadFileService queues downloads,
 * and refreshDownloadState copies its pending and current tasks onto each FileInfo flag before the
 * adapter is redrawn. The service is bound in onCreate and unbound in onDestroy, and the broadcast
 * receiver is registered in onResume and unregistered in onPause.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.adas.AdasHost;
import com.quademex.adas.bean.ADASFileInfo;
import com.quademex.ait.camera.CameraAit;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;

public class PictureVideoListActivity extends Activity {

	final static String TAG = PictureVideoListActivity.class.getName();

	/**
	 * Set in onCreate from the category, and used only by deleteLocalCopies to build the two local
	 * paths of each selected file.
	 */
	String primaryDir;
	String secondaryDir;

	@Bind(R.id.tv_title)
	TextView mTitleTV;
	@Bind(R.id.rv_videos)
	RecyclerView mListView;
	@Bind(R.id.rb_camera)
	RadioButton mCameraRB;
	@Bind(R.id.rb_phone)
	RadioButton mPhoneRB;
	@Bind(R.id.rb_camera_event)
	RadioButton mCameraEventRB;
	@Bind(R.id.tv_select_all)
	TextView mSelectAllTV;
	@Bind(R.id.progress_bar)
	ProgressBar mProgressBar;
	@Bind(R.id.ll_button)
	LinearLayout mButtonLL;
	@Bind(R.id.tv_edite)
	TextView mEditeTV;
	@Bind(R.id.btn_download)
	Button mDownloadBTN;
	@Bind(R.id.btn_delete)
	Button mDeleteBTN;

	// 1: 图片, 2: 视频
	public static int category = 1;
	// 3: 手机, 5: 相机, 7: 相机事件
	public static int subCategory = 3;
	/**
	 * Static, so every instance sees it. onDestroy resets it to false, so the next launch starts
	 * outside edit mode.
	 */
	public static boolean editMode = false;

	/**
	 * This same list object is handed to the adapter, so clearing it or setting flags on its
	 * entries shows up after notifyDataSetChanged. Each load method replaces it with a new list.
	 */
	List<FileInfo> fileList;

	/**
	 * Read once in onCreate from isBasicCamera and never updated. When it is false, switching tabs
	 * and going back are refused while a download runs or a load is in progress.
	 */
	boolean cameraConnected = false;

	// 服务绑定后由 serviceConnection 赋值
	DownloadFileService downloadService;

	/**
	 * Puts the two values into extras that onCreate reads back, with 1 and 3 as the defaults when
	 * an extra is missing.
	 */
	public static void start(Context context, int category, int subCategory) {
		Intent intent = new Intent(context, PictureVideoListActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("subCategory", subCategory);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_video_list);
		// Binding must come before the switch below, because the switch uses the bound views and
		// the click handlers.
		ButterKnife.bind(this);

		cameraConnected = CameraStateUtil.isBasicCamera();
		category = getIntent().getIntExtra("category", 1);
		subCategory = getIntent().getIntExtra("subCategory", 3);

		// Only sums 4 to 7 are handled here, so a launch with other values sets no directories and
		// loads nothing. The initial onPhoneClick or onCameraClick runs before the service
		// connects, so downloadService is still null and their download guard cannot trigger.
		switch (category + subCategory) {
		case 4: // 手机图片
			primaryDir = AppPaths.photoDir;
			secondaryDir = AppPaths.photoSecondaryDir;
			mTitleTV.setText(R.string.picture);
			mPhoneRB.setChecked(true);
			onPhoneClick();
			break;
		case 5: // 手机视频
			primaryDir = AppPaths.videoDir;
			secondaryDir = AppPaths.videoSecondaryDir;
			mTitleTV.setText(R.string.video);
			if (CameraStateUtil.isAitCamera() || CameraStateUtil.isAdasCamera()) {
				mCameraEventRB.setVisibility(View.VISIBLE);
			}
			mPhoneRB.setChecked(true);
			onPhoneClick();
			break;
		case 6: // 相机图片
			primaryDir = AppPaths.photoDir;
			secondaryDir = AppPaths.photoSecondaryDir;
			mTitleTV.setText(R.string.picture);
			mCameraRB.setChecked(true);
			onCameraClick();
			break;
		case 7: // 相机视频
			primaryDir = AppPaths.videoDir;
			secondaryDir = AppPaths.videoSecondaryDir;
			mTitleTV.setText(R.string.video);
			if (CameraStateUtil.isAitCamera() || CameraStateUtil.isAdasCamera()) {
				mCameraEventRB.setVisibility(View.VISIBLE);
			}
			mCameraRB.setChecked(true);
			onCameraClick();
			break;
		}

		// The receiver is created here but registered only in onResume, which the activity
		// lifecycle runs after onCreate.
		downloadReceiver = new FileDownloadReceiver(this);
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

	final void loadList() {
		int tmp = category + subCategory;
		switch (tmp) {
		case 5: // 手机视频
			loadPhoneVideos();
			break;
		case 7: // 相机视频
			loadCameraVideos();
			break;
		case 4: // 手机图片
			loadPhonePhotos();
			break;
		case 6: // 相机图片
			loadCameraPhotos();
			break;
		case 9: // 相机事件视频
			loadCameraEventVideos();
			break;
		}
	}

	/**
	 * When the file is neither queued nor downloading, it is added to the service and the download
	 * starts. Otherwise the user is asked to confirm, and DownloadCancelListener receives the
	 * file. Without a bound service the call does nothing.
	 */
	void downloadFile(FileInfo info) {
		if (downloadService == null) {
			return;
		}

		if (!info.needDownload && !info.downloading) {
			downloadService.addTask(info);
			downloadService.startDownload();
		} else {
			new AlertDialog.Builder(this)
					.setMessage(R.string.prompt_confirm_cancel_download)
					.setPositiveButton(R.string.sure,
							new DownloadCancelListener(this, info))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/**
	 * Files are matched by name alone. Every entry's flags are cleared first, and the current task
	 * then overrides the pending set. Example: with pending {a.mp4, b.mp4} and current b.mp4, a
	 * gets needDownload and b gets downloading with needDownload false. The downloaded flag always
	 * ends false.
	 */
	final void refreshDownloadState() {
		Log.i(TAG, "refresh download info");
		if (downloadService == null || fileList == null) {
			return;
		}
		List<FileInfo> list = downloadService.getPendingTasks();
		Set<String> set = new HashSet<String>();
		for (FileInfo fileInfo : list) {
			set.add(fileInfo.file.getName());
		}

		FileInfo downloading = downloadService.getCurrentTask();

		for (FileInfo info : fileList) {
			info.downloaded = false;
			info.downloading = false;
			info.needDownload = false;
			if (set.contains(info.file.getName())) {
				info.needDownload = true;
				Log.i(TAG, "need download " + info.file.getName());
			}
			if (downloading != null && downloading.file.getName().equals(info.file.getName())) {
				info.downloading = true;
				info.needDownload = false;
			}
		}
		refreshAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stops thumbnail loads queued for whichever holder type the current category uses.
		cancelPendingLoads();
		IntentFilter filter = new IntentFilter();
		// The receiver sees only these two action strings, so the sender must use exactly the same
		// text.
		filter.addAction("com.quademex.autobot.view.camera.action_file_downloading");
		filter.addAction("com.quademex.autobot.view.camera.action_file_start_donwload");
		registerReceiver(downloadReceiver, filter);
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. Unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(downloadReceiver);
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	final void cancelPendingLoads() {
		if (1 == category) {
			PhotoItemHolder.cancelPendingLoads();
		} else {
			VideoItemHolder.cancelPendingLoads();
		}
	}

	/**
	 * The list is cleared in place rather than replaced, so the adapter that shares it shows an
	 * empty list right away.
	 */
	private void clearFileList() {
		if (fileList != null) {
			fileList.clear();
		}
		refreshAdapter();
	}

	final void refreshAdapter() {
		RecyclerView.Adapter adapter = mListView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	FileDownloadReceiver downloadReceiver;

	/**
	 * Leaves edit mode by reusing the toggle, which also clears all checks and resets the buttons.
	 */
	private void resetEditMode() {
		if (editMode) {
			onEditeViewClick();
		}
	}

	@OnClick(R.id.rb_camera)
	void onCameraClick() {
		// The same download guard appears in onCameraEventClick, onPhoneClick and onBackPressed.
		if (!cameraConnected && downloadService != null
				&& downloadService.isDownloading()) {
			Toast.makeText(this, R.string.camera_prompt_playback_mode_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The tabs stay disabled while the camera connection is attempted. The callbacks handle
		// what happens next.
		mPhoneRB.setClickable(false);
		mCameraRB.setClickable(false);
		mCameraEventRB.setClickable(false);
		clearFileList();
		resetEditMode();
		// subCategory is set before connecting, so the sum seen later is 7 for videos or 6 for
		// photos.
		subCategory = 5;
		if (CameraStateUtil.isCameraConnected()) {
			CameraStateUtil.connectCamera(this, true, new CameraConnectedCallback(this),
					new CameraConnectErrorCallback(this));
		} else {
			Toast.makeText(this, R.string.camera_prompt_need_connect_camera,
					Toast.LENGTH_SHORT).show();
			mPhoneRB.setClickable(true);
			mCameraRB.setClickable(true);
		}
		mDownloadBTN.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.rb_camera_event)
	void onCameraEventClick()
	{
		if (!cameraConnected && downloadService != null
				&& downloadService.isDownloading()) {
			Toast.makeText(this, R.string.camera_prompt_playback_mode_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mPhoneRB.setClickable(false);
		mCameraRB.setClickable(false);
		mCameraEventRB.setClickable(false);
		clearFileList();
		resetEditMode();
		// 7 makes the video sum 9, which loadList maps to camera event videos and which
		// onDeleteClick refuses to delete.
		subCategory = 7;
		if (CameraStateUtil.isCameraConnected()) {
			CameraStateUtil.connectCamera(this, true, new CameraEventConnectedCallback(this),
					new CameraEventConnectErrorCallback(this));
		} else {
			Toast.makeText(this, R.string.camera_prompt_need_connect_camera,
					Toast.LENGTH_SHORT).show();
			mPhoneRB.setClickable(true);
			mCameraRB.setClickable(true);
		}
		mDownloadBTN.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.rb_phone)
	void onPhoneClick() {
		Log.i(TAG, "on phone click");

		if (!cameraConnected && downloadService != null
				&& downloadService.isDownloading()) {
			Toast.makeText(this, R.string.camera_prompt_playback_mode_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A visible progress bar here means a camera load is still running. The camera tab is
		// re-checked so the radio state matches the list that stays on screen.
		if (!cameraConnected && mProgressBar.isShown()) {
			mCameraRB.setChecked(true);
			Toast.makeText(this, R.string.camera_prompt_load_thumbail_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}

		mPhoneRB.setClickable(false);
		mCameraRB.setClickable(true);
		mCameraEventRB.setClickable(true);
		clearFileList();
		resetEditMode();
		// subCategory must be set before loadList so that it dispatches to a phone case (4 or 5).
		// The download button is then hidden because phone files are already local.
		subCategory = 3;
		loadList();
		mDownloadBTN.setVisibility(View.GONE);
	}

	/**
	 * 加载手机上的视频文件列表
	 */
	private void loadPhoneVideos() {
		mProgressBar.setVisibility(View.VISIBLE);
		Camera.prepareLocalFiles(AppPaths.videoDir, AppPaths.videoSecondaryDir);
		fileList = FileListLoader.getPhoneVideos();
		// The list is reversed in place and built synchronously on the main thread, which is why
		// the progress bar is hidden again in the same call.
		Collections.reverse(fileList);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.setAdapter(new EasyRecyclerAdapter<FileInfo>(this,
				VideoItemHolder.class, fileList));
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 加载相机上的视频文件列表
	 */
	private void loadCameraVideos() {
		mProgressBar.setVisibility(View.VISIBLE);
		if (CameraStateUtil.isBasicCamera()) {
			// The file-preparation step runs fire-and-forget on the camera executor, which is the
			// same executor that runs the listing below.
			Camera.prepareCameraFiles(AppPaths.cameraDir, AppPaths.cameraSecondaryDir)
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.subscribe();
		}
		// An empty list is bound first. CameraVideoSubscriber receives the results on the main
		// thread.
		fileList = new ArrayList<FileInfo>();
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView
				.setAdapter(new EasyRecyclerAdapter<FileInfo>(this,
						VideoItemHolder.class, fileList, videoItemListener));
		FileListLoader.getCameraVideos()
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CameraVideoSubscriber(this));
	}

	/**
	 * 加载相机上的事件视频文件列表
	 */
	private void loadCameraEventVideos() {
		mProgressBar.setVisibility(View.VISIBLE);
		fileList = new ArrayList<FileInfo>();
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView
				.setAdapter(new EasyRecyclerAdapter<FileInfo>(this,
						VideoItemHolder.class, fileList, videoItemListener));
		FileListLoader.getCameraEventVideos()
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CameraEventVideoSubscriber(this));
	}

	/**
	 * 加载手机上的图片文件列表
	 */
	private void loadPhonePhotos() {
		mProgressBar.setVisibility(View.VISIBLE);
		Camera.prepareLocalFiles(AppPaths.photoDir, AppPaths.photoSecondaryDir);
		fileList = FileListLoader.getPhonePhotos();
		// Photos are shown in a two-column grid, while video lists use a linear layout.
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		mListView.setLayoutManager(manager);
		mListView
				.setAdapter(new EasyRecyclerAdapter<FileInfo>(this,
						PhotoItemHolder.class, fileList, photoItemListener));
		mProgressBar.setVisibility(View.GONE);
		mPhoneRB.setClickable(false);
		mCameraEventRB.setClickable(true);
		mCameraRB.setClickable(true);
	}

	/**
	 * 加载相机上的图片文件列表
	 */
	private void loadCameraPhotos() {
		mProgressBar.setVisibility(View.VISIBLE);
		if (CameraStateUtil.isBasicCamera()) {
			Camera.prepareCameraFiles(AppPaths.cameraDir,
					AppPaths.cameraSecondaryDir)
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.subscribe();
		} else if (CameraStateUtil.isAitCamera()) {
			// AIT cameras pass "jpeg" as the second argument. ADAS cameras skip this preparation
			// step.
			CameraAit.prepareCameraFiles(
					AppPaths.cameraDir,
					"jpeg")
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.subscribe();
		}
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		mListView.setLayoutManager(manager);
		fileList = new ArrayList<FileInfo>();
		mListView
				.setAdapter(new EasyRecyclerAdapter<FileInfo>(this,
						PhotoItemHolder.class, fileList, photoItemListener));
		FileListLoader.getCameraPhotos()
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CameraPhotoSubscriber(this));
	}

	@OnClick(R.id.tv_edite)
	void onEditeViewClick() {
		Log.i(TAG, "edite textview clicked");
		// When leaving edit mode, every check is cleared. refreshDownloadState then also redraws
		// the adapter.
		if (editMode) {
			editMode = false;
			mSelectAllTV.setVisibility(View.INVISIBLE);
			mSelectAllTV.setText(R.string.menu_select_all);
			mEditeTV.setText(R.string.menu_edit);
			mButtonLL.setVisibility(View.GONE);
			for (FileInfo info : fileList) {
				info.isChecked = false;
			}
		} else {
			editMode = true;
			mSelectAllTV.setVisibility(View.VISIBLE);
			mEditeTV.setText(R.string.cancel);
			mButtonLL.setVisibility(View.VISIBLE);
		}

		refreshDownloadState();
	}

	@OnClick(R.id.tv_select_all)
	void onSelectAllClick() {
		// The current state is read from the label text itself. "Select all" checks every entry,
		// and any other label unchecks them all.
		if (mSelectAllTV.getText().equals(getString(R.string.menu_select_all))) {
			mSelectAllTV.setText(R.string.menu_cancel_select_all);
			for (FileInfo info : fileList) {
				info.isChecked = true;
			}

		} else {
			mSelectAllTV.setText(R.string.menu_select_all);
			for (FileInfo info : fileList) {
				info.isChecked = false;
			}
		}
		refreshDownloadState();
	}

	@OnClick(R.id.btn_delete)
	void onDeleteClick(View view) {
		// subCategory 7 means the event-video list, whose files this screen refuses to delete.
		if (subCategory == 7) {
			Toast.makeText(this, R.string.emergency_not_delete, Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(this)
					.setMessage(R.string.prompt_confirm_delete)
					.setPositiveButton(R.string.sure,
							new DeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	@OnClick(R.id.btn_download)
	void onDownloadClick(View view) {
		// Only checked entries are queued. The later call to onEditeViewClick clears all checks,
		// so queuing has to happen first.
		for (FileInfo info : fileList) {
			if (downloadService != null && info.isChecked) {
				downloadService.addTask(info);
			}
		}
		if (downloadService != null) {
			downloadService.startDownload();
		}
		// The button row is visible only in edit mode, so this toggle leaves edit mode.
		onEditeViewClick();
		refreshDownloadState();
		refreshAdapter();
	}

	final void deleteLocalCopies() {
		mProgressBar.setVisibility(View.VISIBLE);
		for (FileInfo info : fileList) {
			if (info.isChecked) {
				// Each selected file is deleted from both the primary and the secondary directory,
				// by its name, before the list is reloaded.
				CommonUtils2.deleteFile(primaryDir + info.file.getName());
				CommonUtils2.deleteFile(secondaryDir + info.file.getName());
			}
		}
		mProgressBar.setVisibility(View.GONE);
		loadList();
	}

	final void deleteSelectedFiles() {
		mProgressBar.setVisibility(View.VISIBLE);
		// Deletions are chained with concatWith, so they run one after another in list order. With
		// nothing checked, the empty observable just completes, and DeleteSubscriber still
		// receives the completion.
		Observable observable = Observable.empty();
		for (FileInfo info : fileList) {
			if (info.isChecked) {
				System.out.println("delete file " + info.file.getPath());
				if (CameraStateUtil.isBasicCamera()) {
					observable = observable.concatWith(Camera.deleteFile(info.file.getPath()));
				} else if (CameraStateUtil.isAitCamera()) {
					observable = observable
							.concatWith(CameraAit.execute(CameraAit
									.buildDeleteUrl(info.file.getPath())));
				} else {
					// Any camera that is neither basic nor AIT is treated as ADAS. Its files are
					// deleted by the index stored in the ADASFileInfo.
					int index = ((ADASFileInfo)info.cameraFile).index;
					observable = observable.concatWith(AdasHost.getInstance().deleteFile(index));
				}
			}
		}
		observable
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DeleteSubscriber(this));
	}

	/**
	 * These callbacks are passed to the camera list adapters and to the phone photo adapter. The
	 * phone video adapter is built without one.
	 */
	VideoItemCallback videoItemListener = new VideoItemCallbackImpl(this);

	PhotoItemCallback photoItemListener = new PhotoItemCallbackImpl(this);

	@Override
	public void onBackPressed() {
		// Leaving is blocked under the same two conditions that onPhoneClick checks.
		if (!cameraConnected && downloadService != null && downloadService.isDownloading()) {
			Toast.makeText(this, R.string.camera_prompt_playback_mode_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!cameraConnected && mProgressBar.isShown()) {
			mCameraRB.setChecked(true);
			Toast.makeText(this, R.string.camera_prompt_load_thumbail_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Bound in onCreate and unbound in onDestroy, so downloadService can only be non-null between
	 * those two calls.
	 */
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);
}
