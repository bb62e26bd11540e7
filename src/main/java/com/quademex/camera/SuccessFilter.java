/*
 * Filter predicate that keeps only responses whose status is 0, the same check ResponseHandler
 * uses.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class SuccessFilter implements Func1<CameraParamMap, Boolean> {

    @Override
    public Boolean call(CameraParamMap p) {
        if (p.getStatus() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
