/*
 * As an rx Func1 it fits a map step, turning each CameraParamMap into a CameraStatus whose flag
 * comes from the reply's status.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

/**
 * Maps a parsed reply to the record-time query to the camera's status.
 */
class StatusExtractor implements Func1<CameraParamMap, CameraStatus> {
    @Override
    public CameraStatus call(CameraParamMap p) {
        return new CameraStatus(p);
    }
}
