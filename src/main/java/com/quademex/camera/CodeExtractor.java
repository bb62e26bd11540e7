/*
 * Maps a parsed camera response to its status code, as an RxJava map function.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class CodeExtractor implements Func1<CameraParamMap, Integer>{
    
    @Override
    public Integer call(CameraParamMap pm) {
        return pm.getStatus();
    }    
}
