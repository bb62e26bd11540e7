/*
 * Expands a camera file-list response into one emission per FileEntry, for use with flatMap, so
 * downstream steps handle files one at a time.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;
import com.quademex.camera.model.FileEntry;

import rx.Observable;
import rx.functions.Func1;

class ListFlattener implements Func1<CameraParamMap, Observable<? extends FileEntry>> {

    @Override
    public Observable<? extends FileEntry> call(CameraParamMap p) {
        return flattenList(p);
    }

    public Observable<? extends FileEntry> flattenList(CameraParamMap p) {
        return Observable.from(p.getFileEntries());        
    }

}
