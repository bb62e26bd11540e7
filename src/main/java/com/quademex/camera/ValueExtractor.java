/*
 * Maps a parsed camera response to its numeric value as a Long.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class ValueExtractor implements Func1<CameraParamMap, Long>{

    @Override
    public Long call(CameraParamMap p) {
        return p.getValue();
    }
}
