/*
 * Fills one cell of the camera photo list from a FileInfo. The thumbnail, download label, progress
 * bar and edit checkbox are chosen from the static editMode and phoneMode flags on
 * CameraVideoListActivity and from the item's downloading and needDownload flags. A static set of
 * file names found in AppConfig.cameraPictureDir is filled when the class loads and refilled by
 * scanDownloadedFiles; it marks items already downloaded. The static downloadFileService, when
 * set, receives the progress bar of a downloading item.
 */
package com.quademex.autobot.view.camera;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;

import java.io.File;
import java.util.HashSet;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;

@LayoutId(R.layout.camera_photo_item)
public class PhotoItemHolder extends ItemViewHolder<FileInfo> {
	@Bind(R.id.tv_download_state)
	TextView mDownloadStateTV;
	@Bind(R.id.item_tv_time)
	TextView mTimeTV;
	@Bind(R.id.iv_video)
	ImageView mVideoIV;
	@Bind(R.id.progress_bar)
	ProgressBar mProgressBar;
	@Bind(R.id.iv_download)
	ImageView mDownloadIV;
	@Bind(R.id.cb_edite)
	CheckBox mEditeCB;

	private static HashSet<String> downloadedFileNames;
	public static DownloadFileService downloadFileService;

	static {
		scanDownloadedFiles();
	}

	public PhotoItemHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}

	/**
	 * File.list returns null when the directory is missing or unreadable, which leaves the new set
	 * empty, so no item shows as downloaded.
	 */
	public static void scanDownloadedFiles() {
		downloadedFileNames = new HashSet<String>();
		String[] fileNames = new File(AppConfig.cameraPictureDir).list();
		if (fileNames != null) {
			for (String fileName : fileNames) {
				downloadedFileNames.add(fileName);
			}
		}
	}

	@Override
	public void onSetValues(final FileInfo e, PositionInfo holder) {
		if ("".equals(e.file.getName())) {// 加一个占位空间来实现图标列表靠左对齐的效果
			this.getView().setVisibility(View.INVISIBLE);
			mTimeTV.setVisibility(View.GONE);
		} else {
			if (!"".equals(e.file.getName())) {
				this.getView().setVisibility(View.VISIBLE);
			}

			if (e.date != null) {
				mTimeTV.setVisibility(View.VISIBLE);
				mTimeTV.setText(e.date);
			} else {
				mTimeTV.setVisibility(View.GONE);
			}

			// 可编辑模式
			if (CameraVideoListActivity.editMode) {
				mEditeCB.setVisibility(View.VISIBLE);
				mDownloadIV.setVisibility(View.GONE);
			} else {
				mEditeCB.setVisibility(View.GONE);
				mDownloadIV.setVisibility(View.VISIBLE);
			}

			// Each view's final visibility is the last assignment that runs. For example, in
			// camera mode an item whose name is in the set but has needDownload true first gets
			// the downloaded label with the icon gone. It then ends with the wait-download label
			// and the icon visible.
			String filePath;
			if (CameraVideoListActivity.phoneMode) {
				filePath = AppConfig.downloadedPictureDir;
				mDownloadStateTV.setVisibility(View.GONE);
				mDownloadIV.setVisibility(View.GONE);
			} else {
				filePath = AppConfig.undownloadedPictureDir;
				if (downloadedFileNames.contains(e.file.getName())) {
					mDownloadStateTV.setVisibility(View.VISIBLE);
					mDownloadStateTV.setText(R.string.camera_downloaded);
					mDownloadIV.setVisibility(View.GONE);
				} else {
					mDownloadStateTV.setVisibility(View.GONE);
				}
			}
			// The thumbnail is read from the local folder matching the mode. Clearing the drawable
			// when the file is missing stops an earlier image from staying on a reused view.
			File itemIconFile = new File(filePath + "/" + e.file.getName());
			if (itemIconFile.exists()) {
				mVideoIV.setImageURI(Uri.fromFile(itemIconFile));
			} else {
				mVideoIV.setImageDrawable(null);
			}
			mEditeCB.setChecked(e.isChecked);
			mVideoIV.setOnClickListener(new PhotoClickListener(this, e));
			if (!CameraVideoListActivity.phoneMode) {
				mDownloadIV
						.setImageResource(R.drawable.ic_drivingrecord_photo_download);
				if (e.downloading) {
					if (downloadFileService != null) {
						System.out
								.println("--------------------- downloading");
						mProgressBar.setVisibility(View.VISIBLE);
						// Hands this cell's progress bar to the shared service. Nothing in this
						// branch runs while the service is null.
						downloadFileService.setProgressBar(mProgressBar);
						mDownloadStateTV.setVisibility(View.GONE);
						mDownloadIV.setVisibility(View.VISIBLE);
						mDownloadIV
								.setImageResource(R.drawable.ic_drivingrecord_photo_download_pressed);
					}
				} else {
					mProgressBar.setVisibility(View.GONE);
					if (e.needDownload) {
						System.out.println("---------------------- need download "
								+ e.file.getName());
						mDownloadStateTV.setVisibility(View.VISIBLE);
						mDownloadStateTV
								.setText(R.string.camera_wait_donwload);
						mDownloadIV.setVisibility(View.VISIBLE);
						mDownloadIV
								.setImageResource(R.drawable.ic_drivingrecord_photo_download_pressed);
					}
				}
			}
		}
	}

	@Override
	public void onSetListeners() {
		// Both listeners get this holder and are set once per holder. The thumbnail click listener
		// is instead rebuilt in onSetValues with the current FileInfo.
		super.onSetListeners();
		mDownloadIV.setOnClickListener(new PhotoActionClickListener(this));
		mEditeCB.setOnCheckedChangeListener(new PhotoCheckListener(this));
	}

}
