/*
 * Rx map step that starts the download of one camera file and passes the fetched data to
 * DownloadedFileWriter.
 */
package com.quademex.camera;

import com.quademex.camera.model.FileEntry;

import rx.functions.Func1;

class FileDownloader implements Func1<FileEntry, Void> {
    private final String jpgDir;
    private final String rawDir;

    FileDownloader(String jpgDir, String rawDir) {
        this.jpgDir = jpgDir;
        this.rawDir = rawDir;
    }

    @Override
    public Void call(FileEntry entry) {
        return downloadEntry(entry);
    }

    /**
     * Subscribes to the fetch itself and returns null right away, so the emitted null says nothing
     * about whether the file was written.
     */
    public Void downloadEntry(FileEntry entry) {
        String fileName = entry.getName();
        Camera.fetchFileStream(entry.getPath(), false).map(new DownloadedFileWriter(this, fileName, jpgDir, rawDir)).subscribe();
        return null;
    }
}
