/*
 * Rx step in syncFolders that deletes local files the camera no longer lists, then emits every
 * camera entry for the filter that follows.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;
import com.quademex.camera.model.FileEntry;

import java.io.File;
import java.util.HashSet;

import rx.Observable;
import rx.functions.Func1;

class StaleFileCleaner implements Func1<CameraParamMap, Observable<? extends FileEntry>> {
    private final HashSet<String> knownNames;
    private final String jpgDir;
    private final String rawDir;

    StaleFileCleaner(HashSet<String> nameSet, String jpgDir, String rawDir) {
        this.knownNames = nameSet;
        this.jpgDir = jpgDir;
        this.rawDir = rawDir;
    }

    @Override
    public Observable<? extends FileEntry> call(CameraParamMap result) {
        return deleteStaleFiles(result);
    }

    /**
     * Only a non-empty camera list triggers deletion, so an empty or missing list leaves local
     * files alone. Each known name missing from the camera's names is deleted from jpgDir if it
     * ends in "JPG", else from rawDir, the same split DownloadedFileWriter uses. All entries are
     * emitted, including those already stored locally.
     */
    public Observable<? extends FileEntry> deleteStaleFiles(CameraParamMap result) {
        if (result.getFileEntries() != null && result.getFileEntries().size() > 0) {
            HashSet<String> devStore = new HashSet<String>();
            for (FileEntry en : result.getFileEntries()) {
                devStore.add(en.getName());
            }
            for (String c : knownNames) {
                if (!devStore.contains(c)) {
                    // remove file
                    if (c.endsWith("JPG")) {
                        new File(jpgDir + c).delete();
                    } else {
                        new File(rawDir + c).delete();
                    }
                }
            }
        }
        return Observable.from(result.getFileEntries());
    }
}
