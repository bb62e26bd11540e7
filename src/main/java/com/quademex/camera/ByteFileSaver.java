/*
 * Writes the byte payload of a CameraParamMap to a file named fileName under dir, as an RxJava map
 * step that always returns null. The directory is created first if it is absent. The target path
 * is checked to lie inside that directory after canonicalization. I/O errors are printed rather
 * than propagated, so the stream continues either way.
 */
package com.quademex.camera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class ByteFileSaver implements Func1<CameraParamMap, Void> {

    final ResponseHandler parent;
    private final String fileName;
    private final String dir;

    ByteFileSaver(ResponseHandler parent, String fileName, String dir) {
        this.parent = parent;
        this.fileName = fileName;
        this.dir = dir;
    }

    @Override
    public Void call(CameraParamMap p) {
        return saveBytes(p);
    }

    public Void saveBytes(CameraParamMap p) {
        if (p.getData() != null) {
    		String cameraFile = dir;
    		if(fileName.endsWith("JPG")) cameraFile = dir;
            File file = new File(cameraFile);
        	if (!file.exists()) file.mkdirs();
            File target = new File(cameraFile + "/" + fileName);
            try {
                // A fileName containing .. segments could resolve outside dir; in that case
                // nothing is written.
                if (!isInside(new File(cameraFile + "/"), target)) {
                    return null;
                }
                FileOutputStream fout = new FileOutputStream(target);
                byte[] stream = p.getData();
                fout.write(stream, 0, stream.length);
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // Appending the separator keeps a sibling such as /data/cam2 from matching the base
        // /data/cam.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
