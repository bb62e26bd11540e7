/*
 * Rx map step that writes a downloaded stream into a fixed folder and file name using
 * Camera.saveStream. It emits true on success and false on an I/O error.
 */
package com.quademex.camera;

import java.io.InputStream;

import rx.functions.Func1;

class StreamSaver implements Func1<InputStream, Boolean> {
    private final String folder;
    private final String fileName;

    StreamSaver(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public Boolean call(InputStream is) {
        return Camera.saveStream(is, folder, fileName);
    }
}
