/*
 * Parses a response stream into a CameraParamMap; a null stream yields an empty map instead of a
 * parse attempt.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import java.io.InputStream;

import rx.functions.Func1;

class ResponseParser implements Func1<InputStream, CameraParamMap>{

    @Override
    public CameraParamMap call(InputStream is) {
        if (is != null) {
            return CameraParamMap.parse(is);
        } else {
            return new CameraParamMap();
        }
    }
}
