/*
 * Gathers camera helpers: string and boolean settings in the private "sp_camera" preferences,
 * firmware version checks and download, gating of camera work on connection state, and filing of
 * camera photos into the trip database. downloadFirmware writes "sp_camera_fw_version_http" only
 * after the file is fully saved, and isFirmwareUpdateAvailable compares that key with
 * "sp_camera_fw_version". Camera calls are Rx sequences subscribed on Camera.singleThreadExecutor
 * and observed on the main thread, so their handlers run on the UI thread. Photo filing goes from
 * recordImage to saveImageSegment, which uses containsImage, findSegmentContaining and
 * buildLocation to skip duplicates, pick a segment and find a position before writing files and a
 * database row.
 */
package com.quademex.autobot.view.camera;

import com.loopj.android.http.RequestParams;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.camera.Camera;
import com.quademex.autobot.http.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static helpers and no state of its own; shared state lives in the "sp_camera"
 * preferences, AppConfig directories and the databases.
 */
public class FirmwareUtil {

    public static String getPrefString(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        // A missing key yields the empty string, which isFirmwareUpdateAvailable treats as
        // "version unknown".
        return sp.getString(key, "");
    }

    public static void putPrefString(Context context, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so a following read sees the value;
        // its success result is dropped.
        editor.commit();
    }

    public static boolean getPrefBoolean(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        // A missing key yields false.
        return sp.getBoolean(key, false);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isFirmwareUpdateAvailable(Context context) {

        String fwVersionOfCamera = getPrefString(context, "sp_camera_fw_version");
        String fwVersionOfApp = getPrefString(context, "sp_camera_fw_version_http");

        System.out.println("-----------versionOfCamera=" + fwVersionOfCamera
                + "--------versionOfCameraFromHttp=" + fwVersionOfApp);
        // Both versions must be known and merely differ; order is not compared, so camera "1.3"
        // and server "1.2" also return true, while camera "1.2" with an unset server key returns
        // false.
        return !"".equals(fwVersionOfCamera) && !"".equals(fwVersionOfApp)
                && !fwVersionOfApp.equals(fwVersionOfCamera);
    }

    public static void fetchFirmwareVersion(final Context context) {

        // The SD card request runs on the camera executor and FirmwareManager receives its result
        // on the main thread.
        Camera.getSdCardInfo().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FirmwareManager(context));
    }

    public static void requestFirmwareInfo(final Context context) {

        // Sends an empty parameter set; the reply is handled entirely by FwCheckResponseHandler.
        HttpUtil.request("http://203.0.113.10:8080/app/phpServer/php/download.php", new RequestParams(),
                new FwCheckResponseHandler(context));
    }

    public static void downloadFirmware(Context context, String downloadUrl, String tmpPath,
                                        String serverFwVersion) {

        try {
            // The URL passes through AppConfig.resolve before opening; a MalformedURLException is
            // thrown here, before any file is touched, so that branch has nothing to delete.
            final URL url = new URL(AppConfig.resolve(downloadUrl));
            URLConnection ucon = url.openConnection();
            // Waits up to 5 seconds to connect and up to 25 seconds for each read before an
            // IOException ends the download.
            ucon.setConnectTimeout(5000);
            ucon.setReadTimeout(25000);
            InputStream is = ucon.getInputStream();
            File file = new File(tmpPath);

            // creates the parent folders, then removes the folder made at the file's own path
            file.mkdirs();
            if (file.exists()) {
                file.delete();
            }

            // Opening the stream creates or truncates the file at tmpPath.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            is.close();
            fos.flush();
            fos.close();

            // Recorded only after the whole file is flushed and closed, so a failed download
            // leaves the previous server version in place.
            FirmwareUtil.putPrefString(context,
                    "sp_camera_fw_version_http", serverFwVersion);

            System.out.println("---------Save file OK");

        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
            // a partial file must not be loaded onto the camera
            new File(tmpPath).delete();
        }
    }

    /**
     * 当摄像机可用时，执行一段代码。如果在执行代码前，弹出对话框，由调用者取消对话框。
     */
    public static void runIfCameraReady(Context context, boolean vfyCamera, Runnable run) {

        // Passes no dialog, so the failure paths of ensureCameraReady have nothing to dismiss.
        ensureCameraReady(context, vfyCamera, run, null);
    }

    static void dismissDialog(Dialog dialog) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Checks in order: a camera is registered, then the link is up, then optionally a live
     * connection check. Each failure dismisses the dialog and shows a toast without running run.
     */
    public static void ensureCameraReady(final Context context, boolean vfyCamera, Runnable run,
                                         final Dialog dialog) {

        if (!CommonUtils2.hasCamera(context)) {
            dismissDialog(dialog);
            Toast.makeText(context, context.getString(R.string.camera_prompt_add_camera),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Camera.isConnectedToCamera()) {
            dismissDialog(dialog);
            Toast.makeText(context,
                    context.getString(R.string.camera_prompt_need_connect_camera),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (vfyCamera) {
            // With vfyCamera, the connection check runs on the camera executor and
            // StopRecordingPrompt gets run and dialog on the main thread; what it does with them
            // is decided there.
            Camera.checkConnection().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StopRecordingPrompt(context, run, dialog));
        } else {
            // Without verification, run executes at once on the caller's thread and the dialog is
            // left showing for the caller.
            run.run();
        }

    }

    public static Boolean isAutoTripsMode(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        return sp.getBoolean("sp_camera_auto_trips_model", false);
    }

    public static Boolean isAutoDownloadPic(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        // Defaults to true, unlike the other two flags here, which default to false.
        return sp.getBoolean("sp_camera_auto_download_pic", true);
    }

    public static Boolean isWifiApModeOpen(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        return sp.getBoolean("sp_camera_open_wifiAP_model", false);
    }

    public static void setWifiApMode(Context context, boolean isOpen) {

        SharedPreferences sp = context.getSharedPreferences(
                "sp_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("sp_camera_open_wifiAP_model", isOpen);
        editor.commit();
    }

    public static void captureOnStop(Context context, Runnable run) {

        // True when any of the three settings is on; since auto download defaults to true, it is
        // true unless that setting was turned off.
        final boolean isTakePic = isAutoTripsMode(context)
                || SettingsPrefs.getBoolean(context, "sp_setting_take_pic_when_stop")
                || isAutoDownloadPic(context);

        // When the camera is not connected, run is called directly and nothing is sent.
        if (!Camera.isConnectedToCamera()) {
            if (run != null) {
                run.run();
            }
            return;
        }

        // ClearCacheAction receives run and is attached with doOnCompleted, so it fires only when
        // the sequence completes, not when it ends in an error.
        Camera.sendParamWhenReady(isTakePic, AppConfig.cameraPictureDir,
                                  AppConfig.undownloadedPictureDir)
                .subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new ClearCacheAction(context, run)).subscribe();
    }

    public static File findLatestPhotoFile() {

        File dir = new File(AppConfig.cameraPictureDir);
        if (!dir.exists()) {
            return null;
        }

        File[] files = dir.listFiles();
        File lastFile = null;
        for (int i = 0; i < files.length; i++) {
            // The match is case-sensitive, so only names ending in upper-case "JPG" count.
            if (files[i].getName().endsWith("JPG")) {
                if (lastFile == null) {
                    lastFile = files[i];
                }
                // Keeps the newest file; on equal timestamps the earlier entry in the listing
                // stays.
                if (lastFile.lastModified() < files[i].lastModified()) {
                    lastFile = files[i];
                }
            }
        }

        // Null when the directory is missing or holds no matching file.
        return lastFile;
    }

    public static void recordImage(Context context, File geofence) {

        UserInfo d = CommonUtils2.getUserInfo(context);
        long currentTime = System.currentTimeMillis();
        // Joins user id, car id and the current day, so every photo from the same user, car and
        // calendar day gets the same md5 key and shares one timeline and one set of folders.
        String mPack = d.getUid() + d.getCarid() + CommonUtils.formatMillis(currentTime, "yyyy-MM-dd");
        String syncKey = CommonUtils2.md5(mPack);

        if (geofence.exists()) {
            saveImageSegment(context, syncKey, currentTime, geofence);
        } else {
            System.out.println("---===-file no exists");
        }

    }

    public static void saveImageSegment(Context context, String syncKey, long timestamp, File file) {

        ArrayList<TimeLine> timelineArray = CommonUtils2.getTimeLines(context, syncKey, timestamp);
        // A duplicate is detected when a stored image's create time equals the file's
        // last-modified time; such a file is not filed twice.
        if (containsImage(timelineArray, file.lastModified())) {
            System.out.println("---==Image is Exit ");
            return;
        }
        final Segment segment = findSegmentContaining(timelineArray, file.lastModified());
        if (segment == null) {
            System.out.println("---==segment == null ");
            return;
        }

        String userId = CommonUtils2.getUserIdString(context.getApplicationContext());
        // The image id hashes the user id with the current milliseconds.
        String imageId = CommonUtils2.md5(userId + System.currentTimeMillis());

        final AutobotDatabase imageDatabase = new AutobotDatabase(context);
        TrackDatabase mDatabase = new TrackDatabase(context);
        // 根据轨迹点取得位置
        Location point = new Location("");
        point = buildLocation(mDatabase, segment);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so no pixel memory is used for this step.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Asks for half the original size, e.g. 4000x3000 requests 2000x1500, and these halved
        // numbers are also what gets stored as the image size.
        Bitmap bm = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), width / 2, height / 2);
        if (bm == null) {
            return;
        }
        // Rotates the pixels by the file's EXIF orientation before encoding.
        bm = BitmapUtils.rotateByExif(file.getAbsolutePath(), bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 90; these bytes are both stored in the row and written to
        // the image folder.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        final byte[] image = baos.toByteArray();
        String filePath = "";
        // 保存原图
        String filePstr = AppConfig.mediaDir + "image/" + syncKey + "/";
        File filePath2 = new File(filePstr);
        if (!filePath2.exists()) {
            filePath2.mkdirs();
        }

        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(filePstr + file.getName());
            outStream.write(baos.toByteArray());
            outStream.close();
            baos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is set even when the write above failed, since the exceptions are only printed.
        filePath = filePstr + file.getName();

        byte[] thumbImage = null;
        try {
            baos = new ByteArrayOutputStream();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of each side, e.g. 4000x3000 becomes 1000x750,
            // one sixteenth of the pixels.
            opts.inSampleSize = 4;
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            bm.recycle();
            thumbImage = baos.toByteArray();

            // 保存缩略图
            String thumbpstr = AppConfig.mediaDir + "thumb/" + syncKey + "/";
            filePath2 = new File(thumbpstr);
            if (!filePath2.exists()) {
                filePath2.mkdirs();
            }

            outStream = new FileOutputStream(thumbpstr + file.getName());
            outStream.write(thumbImage);
            outStream.close();
            baos.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Image Pic", e.getMessage().toString());
        }

        // The row is inserted even when the thumbnail step failed; the create time stored is the
        // file's last-modified time, which containsImage later matches.
        imageDatabase.insertMedia(segment.getTrackId(), segment.getSegmentId(), point, "", filePath,
                         image, thumbImage, width / 2, height / 2, imageId, file.lastModified()
        );

        System.out.println("---===--insert success");

        // 更新Track的 is_sync
        ContentValues contentValues = new ContentValues();
        // Sets the track's is_sync column to 0 after the new image is added.
        contentValues.put("is_sync", Integer.valueOf(0));
        mDatabase.updateTrack(segment.getTrackId(), contentValues);
        imageDatabase.close();
        mDatabase.close();
    }

    /**
     * Returns false for a null timeline; only Segment rows are searched, and their MediaImage
     * create times are compared for exact equality.
     */
    private static boolean containsImage(ArrayList<TimeLine> timelineArray, long date) {

        boolean contains = false;
        int segmentSize;
        if (timelineArray != null) {
            for (TimeLine row : timelineArray) {
                if (row instanceof Segment) {
                    Segment segment = (Segment) row;
                    ArrayList<MediaImage> images = segment.getImagelist();
                    segmentSize = images.size();
                    if (segmentSize > 0) {
                        for (MediaImage mediaImage : images) {
                            long imgDate = mediaImage.getCreateTime();
                            if (imgDate == date) {
                                contains = true;
                                // This break leaves only the inner loop; outer iteration
                                // continues, but contains can no longer change.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return contains;
    }

    private static Segment findSegmentContaining(ArrayList<TimeLine> timeline, long currentTime) {
        Segment segment = null;
        if (timeline != null) {
            for (TimeLine row : timeline) {
                if (row instanceof Segment) {
                    Segment candidate = (Segment) row;
                    // The start bound is exclusive and the end inclusive: for a segment from 1000
                    // to 2000, a time of 1000 finds nothing and 2000 matches. The first matching
                    // segment wins.
                    if (candidate.getStarttime() < currentTime && candidate.getEndtime() >= currentTime) {
                        segment = candidate;
                        break;
                    }
                }
            }
        }
        return segment;
    }

    private static Location buildLocation(TrackDatabase mDatabase, Segment segment) {
        Location point = new Location("");
        // Takes the segment's last track point, so the photo is placed where the segment's
        // recorded track ends.
        TrackPoint trackPoint = mDatabase.getLastTrackPoint(segment.getSegmentId());
        point.setLatitude(trackPoint.getLat());
        point.setLongitude(trackPoint.getLng());
        point.setAltitude(trackPoint.getAltitude());
        return point;
    }

    /**
     * Unlike findLatestPhotoFile, every file type counts here, and an empty or unlistable
     * directory returns null.
     */
    public static String getLatestPhotoPath() {

        File dir = new File(AppConfig.cameraPictureDir);
        if (!dir.exists()) {
            return null;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return null;
        }

        File latest = files[0];
        for (int i = 1; i < files.length; i++) {
            // Strictly newer only, so among equal timestamps the lowest index stays.
            if (files[i].lastModified() > latest.lastModified()) {
                latest = files[i];
            }
        }

        return latest.getAbsolutePath();
    }

    public static Bitmap getLatestPhotoBitmap() {

        final String path = getLatestPhotoPath();

        if (path == null) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        // Decodes at a quarter of each side; returns null if the newest file cannot be decoded as
        // an image.
        return BitmapFactory.decodeFile(path, opts);
    }

    public static void logCameraTime() {
        Date date =   Calendar.getInstance().getTime();
        // Splits the current local time into a "yyyy-MM-dd" date and an "HH:mm:ss" time string.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2=new SimpleDateFormat("HH:mm:ss");
        String str1 = formatter.format(date);
        String str2 = formatter2.format(date);
        System.out.println("--checkCameraTime--"+str1+"-"+str2);
        // The date string goes to Camera.setLanguage and the time string to
        // Camera.setDevicePassword, each on the camera executor. subscribe takes no observer, so
        // results are dropped.
        Camera.setLanguage(str1).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe();

        Camera.setDevicePassword(str2).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe();

    }
}
