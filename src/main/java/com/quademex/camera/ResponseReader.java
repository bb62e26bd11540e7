/*
 * Parses a camera response with CameraParamMap.parse(is, true) and returns the resulting map. The
 * dir value is used as a file path: only a path ending in JPG triggers the thumbnail fetch. That
 * fetch's stream goes to ThumbnailWriter together with the same map.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import java.io.InputStream;

import rx.functions.Func1;

class ResponseReader implements Func1<InputStream, CameraParamMap>{

    private final String dir;

    ResponseReader(String dir) {
        this.dir = dir;
    }
    
    @Override
    public CameraParamMap call(InputStream is) {
        return readResponse(is);
    }

    public CameraParamMap readResponse(InputStream is) {
        CameraParamMap p = CameraParamMap.parse(is, true);
        // no data in the response: fetch the photo's thumbnail instead
        if (p.getData() == null && dir.endsWith("JPG")) {
            Camera.fetchFileStream(dir, true).subscribe(new ThumbnailWriter(this, p));
        }
        return p;
    }
    
}
