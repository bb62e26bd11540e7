/*
 * Subscriber action that passes each received InputStream to Camera.saveStream with the directory
 * and file name fixed at construction, so every emission targets the same file.
 */
package com.quademex.camera;

import java.io.InputStream;

import rx.functions.Action1;

class StreamFileSaver implements Action1<InputStream> {

    final PhotoCaptureTrigger parent;
    private final String fileDir;
    private final String fileName;

    StreamFileSaver(PhotoCaptureTrigger parent, String fileDir, String fileName) {
        this.parent = parent;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    @Override
    public void call(InputStream is) {
        saveStream(is);
    }

    public void saveStream(InputStream is) {
        Camera.saveStream(is, fileDir, fileName);
    }
}
