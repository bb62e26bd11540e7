/*
 * Chooses the capture pipeline from a boolean flag, so it can be used in flatMap-style chaining;
 * true delegates to Camera.captureInRecordMode with the address and thumbnail flag.
 */
package com.quademex.camera;

import com.quademex.camera.constant.Parameter;

import rx.Observable;
import rx.functions.Func1;

class CaptureModeSelector implements Func1<Boolean, Observable<? extends Object>>{

    private final String address;
    private final String savePath;
    private final boolean downloadThumb;

    CaptureModeSelector(String address, boolean downloadThumb, String savePath) {
        this.address = address;
        this.downloadThumb = downloadThumb;
        this.savePath = savePath;
    }
    @Override
    public Observable<? extends Object> call(Boolean isPhotoMode) {
        return selectCapture(isPhotoMode);
    }

    public Observable<? extends Object> selectCapture(Boolean isPhotoMode) {
        if (isPhotoMode) {
            return Camera.captureInRecordMode(address, downloadThumb);
        } else {
            // Observable.concat subscribes to each source only after the previous one completes,
            // so the camera switches to photo mode, then the file info is fetched, then movie mode
            // is restored, in that order.
            return Observable.concat(Camera.setMode(Parameter.Mode.WIFI_APP_MODE_PHOTO),
                    Camera.getFileInfo(downloadThumb, address, savePath),
                    Camera.setMode(Parameter.Mode.WIFI_APP_MODE_MOVIE));
        }
    }
}
