/*
 * Fills one row of the camera video list from a FileInfo and hooks the row's controls to
 * listeners. The constructor binds the row views. onSetValues then decides which controls show,
 * using the activity's static edit and phone mode flags, a static set of file names already in the
 * local movie folder, and the item's own flags. The date, time and size texts come from the file's
 * name and size. A static DownloadFileService, when set, receives the progress bar of the row
 * whose item is downloading.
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
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;
import java.util.HashSet;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;

/**
 * 用于存储布局中的每个视图引用，如果不存储，每次getview的时候都会重新findViewById。
 */
@LayoutId(R.layout.list_item_camera_video)
public class VideoListViewHolder extends ItemViewHolder<FileInfo> {

    /**
     * Set from outside this class; while it is null, a downloading item changes nothing in its
     * row.
     */
    public static DownloadFileService downloadFileService;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.iv_download)
    ImageView mDownloadIV;
    @Bind(R.id.iv_video_icon)
    ImageView mVideoIconIV;
    @Bind(R.id.tv_time2)
    TextView mTime2TV;
    @Bind(R.id.cb_edite)
    CheckBox mEditeCB;
    @Bind(R.id.iv_video)
    ImageView mVideoIV;
    @Bind(R.id.tv_download_state)
    TextView mDownloadStateTV;
    @Bind(R.id.tv_size)
    TextView mSizeTV;
    @Bind(R.id.tv_time1)
    TextView mTime1TV;

    /**
     * Shared by every row and holds names only, so a row counts as downloaded whenever its file
     * name matches an entry.
     */
    private static HashSet<String> downloadedFileNames;

    // collect the names of the files already in the local movie folder
    static {
        loadDownloadedFileNames();
    }

    /**
     * Replaces the whole set, so call it again to pick up files that changed on disk. File.list()
     * returns null when the folder is missing or unreadable, which leaves the set empty.
     */
    public static void loadDownloadedFileNames() {
        downloadedFileNames = new HashSet<String>();
        String[] files = new File(AppConfig.cameraMovieDir).list();

        if (files != null) {
            for (String file : files) {
                downloadedFileNames.add(file);
            }
        }
    }

    public VideoListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * @param info
     *            当前位置的数据
     * @param holder
     *            当前位置的信息
     */
    @Override
    public void onSetValues(final FileInfo info, final PositionInfo holder) {
        // Rows are reused, so visibilities are set on every call; the blocks below may override
        // what this one sets for mDownloadIV.
        if (CameraVideoListActivity.editMode) {
            mEditeCB.setVisibility(View.VISIBLE);
            mDownloadIV.setVisibility(View.GONE);
        } else {
            mEditeCB.setVisibility(View.GONE);
            mDownloadIV.setVisibility(View.VISIBLE);
        }

        // get file flolder depend on phone or camera mode
        String dir;
        if (CameraVideoListActivity.phoneMode) {
            dir = AppConfig.downloadedMovieDir;
            mDownloadStateTV.setVisibility(View.GONE);
            mDownloadIV.setVisibility(View.GONE);
        } else {
            dir = AppConfig.undownloadedMovieDir;
            // Membership is checked against names from cameraMovieDir, while the thumbnail below
            // is read from undownloadedMovieDir.
            if (downloadedFileNames.contains(info.file.getName())) {
                mDownloadStateTV.setVisibility(View.VISIBLE);
                mDownloadStateTV.setText(R.string.camera_downloaded);
                mDownloadIV.setVisibility(View.GONE);
            }else {
                mDownloadStateTV.setVisibility(View.GONE);
            }
        }

        // The thumbnail is looked up by file name in the folder chosen above. When no such file
        // exists, the image view is cleared.
        File f = new File(dir + "/" + info.file.getName());
        if (f.exists()) {
            mVideoIV.setImageURI(Uri.fromFile(f));
        } else {
            mVideoIV.setImageDrawable(null);
        }
        mTime1TV.setText(formatDate(info.file.getName()));
        mTime2TV.setText(formatTime(info.file.getName()));
        mSizeTV.setText(CommonUtils2.formatFileSize(info.file.getSize()));
        mEditeCB.setChecked(info.isChecked);
        mVideoIconIV.setVisibility(View.VISIBLE);
        
        // Example: in camera mode, outside edit mode, with the item not downloaded, not
        // downloading and not waiting, mDownloadIV stays visible from the first block and shows
        // the plain download icon.
        if (!CameraVideoListActivity.phoneMode) {
            mDownloadIV.setImageResource(R.drawable.ic_drivingrecord_video_download);
            if (info.downloading) {
                if (downloadFileService != null) {
                    System.out.println("--------------------- downloading");
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The service gets this row's own progress bar, and the pressed download icon
                    // takes the place of the video icon.
                    downloadFileService.setProgressBar(mProgressBar);
                    mDownloadStateTV.setVisibility(View.GONE);
                    mVideoIconIV.setVisibility(View.GONE);
                    mDownloadIV.setVisibility(View.VISIBLE);
                    mDownloadIV.setImageResource(R.drawable.ic_drivingrecord_video_download_pressed);
                }

            } else {
                mProgressBar.setVisibility(View.GONE);
                if (info.needDownload) {
                    System.out.println("---------------------- need download " + info.file.getName());
                    mDownloadStateTV.setVisibility(View.VISIBLE);
                    mDownloadStateTV.setText(R.string.camera_wait_donwload);
                    mDownloadIV.setVisibility(View.VISIBLE);
                    mDownloadIV.setImageResource(R.drawable.ic_drivingrecord_video_download_pressed);
                }
            }
        }
    }

    @Override
    public void onSetListeners() {
        super.onSetListeners();
        mDownloadIV.setOnClickListener(new VideoListClickListener(this));
        mVideoIV.setOnClickListener(new VideoListPlayClickListener(this));
        mEditeCB.setOnCheckedChangeListener(new VideoCheckChangeListener(this));
    }

    /**
     * Expects at least three underscore-separated parts, with at least two characters in the
     * second; otherwise the indexing throws. For example, "YYYY_MMDD_HHMMSS.mp4" gives
     * "YYYY-MM-DD".
     */
    private String formatDate(String frmt) {
        String[] divider = frmt.split("_");
        return divider[0] + '-' + divider[1].substring(0, 2) + '-' + divider[1].substring(2);
    }

    /**
     * Needs at least four characters in the third part; "YYYY_MMDD_HHMMSS.mp4" gives "HH:MM".
     */
    private String formatTime(String frmt) {
        String[] divider = frmt.split("_");
        return divider[2].substring(0, 2) + ':' + divider[2].substring(2, 4);
    }

}
