/*
 * Reacts to a capture response. On status 0 it fetches the new file from the camera and writes it
 * under dir via ByteFileSaver, and when saveCopy is set it also downloads a second copy into
 * copyDir. The map is returned unchanged in every case, so the chain continues with the original
 * response.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class ResponseHandler implements Func1<CameraParamMap, CameraParamMap>{

    private final boolean saveCopy;
    private final String copyDir;
    private final String dir;
    
    ResponseHandler(boolean saveCopy, String copyDir, String dir) {
        this.saveCopy = saveCopy;
        this.copyDir = copyDir;
        this.dir = dir;
    }
    
    @Override
    public CameraParamMap call(CameraParamMap p) {
        return handleResponse(p);
    }


    public CameraParamMap handleResponse(CameraParamMap p) {
        if (p.getStatus() == 0) {
            String fileName = p.getFileName();
            Camera.fetchFileStream(p.getFilePath(), false)
                    .map(new ByteFileSaver(this, fileName, dir)).subscribe();
            if (saveCopy) {
                Camera.downloadFileTo(p.getFilePath(), copyDir)
                        .subscribe();
            }
        }
        return p;
    }    
   
}
