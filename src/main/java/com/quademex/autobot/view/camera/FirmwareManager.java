/*
 * Receives a version string from the camera, saves it in the camera preferences, and, when
 * firmware loading is enabled and that version already equals the stored server version, asks the
 * camera for the firmware file's attributes and hands the result to FwDeleteResultAction on the
 * main thread.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;

import com.quademex.camera.Camera;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class FirmwareManager implements Action1<String> {

    private final Context context;

    FirmwareManager(Context context) {

        this.context = context;
    }

    @Override
    public void call(final String version) {

        onVersionReceived(version);
    }

    public void onVersionReceived(String cameraVersion) {

        FirmwareUtil.putPrefString(context, "sp_camera_fw_version", cameraVersion);

        boolean isLoaded = FirmwareUtil.getPrefBoolean(context, "sp_camera_fw_load_enabled");

        // The camera version is stored before this check, so isFirmwareUpdateAvailable can compare
        // it even when no attribute lookup follows.
        if (isLoaded && cameraVersion.equals(FirmwareUtil.getPrefString(context,
                "sp_camera_fw_version_http"))) {
            System.out.println("------设备中固件删除------" + cameraVersion + "--"
                    + FirmwareUtil.getPrefString(context, "sp_camera_fw_version_http"));
            Camera
                    .getFileAttributes("A:\\FW96655A.bin").subscribeOn(
                    Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FwDeleteResultAction(this, context));
        }
    }
}
