/*
 * Maps a parsed camera response to its string value, as an RxJava map function.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class MessageExtractor implements Func1<CameraParamMap, String>{

    @Override
    public String call(CameraParamMap p) {
        return p.getStringValue();
    }
}
