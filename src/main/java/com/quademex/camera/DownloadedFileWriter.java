/*
 * Writes the bytes of a fetched camera file to disk as the last step of FileDownloader's download.
 * Names ending in "JPG" go to jpgDir and all others to rawDir.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Func1;

class DownloadedFileWriter implements Func1<CameraParamMap, Void> {
    final FileDownloader parent;
    private final String fileName;
    private final String jpgDir;
    private final String rawDir;

    DownloadedFileWriter(FileDownloader parent, String fileName, String jpgDir, String rawDir) {
        this.parent = parent;
        this.fileName = fileName;
        this.jpgDir = jpgDir;
        this.rawDir = rawDir;
    }

    @Override
    public Void call(CameraParamMap result) {
        return writeFile(result);
    }

    /**
     * Does nothing when the map holds no data. Errors, including a name that resolves outside the
     * folder, are printed and swallowed, and the result is always null.
     */
    public Void writeFile(CameraParamMap result) {
        if (result.getData() != null) {
            String dir;
            if (fileName.endsWith("JPG")) {
                dir = jpgDir;
            } else {
                dir = rawDir;
            }
            File fileDir = new File(dir);
            if (!fileDir.exists())
                fileDir.mkdirs();
            File f = new File(dir + "/" + fileName);
            try {
                // Rejects a name that resolves outside the folder, such as "../x.JPG", before any
                // file is opened.
                if (!isInside(new File(dir + "/"), f)) {
                    throw new IOException("File name outside target folder: " + fileName);
                }
                FileOutputStream fos = new FileOutputStream(f);
                byte[] imageData = result.getData();
                fos.write(imageData, 0, imageData.length);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("----------------- done with " + fileName);
        }
        return null;
    }

    /**
     * Compares canonical paths. The trailing separator stops a base of "/data/a" from accepting
     * "/data/ab/x".
     */
    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return f.getCanonicalPath().startsWith(basePath);
    }
}
