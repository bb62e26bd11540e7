/*
 * Decides from whether the live view is playing if a snapshot can be taken, and emits that flag as
 * a one-item Observable. When the live view is playing and saving is enabled, it subscribes to the
 * live stream and saves a frame under a timestamped JPG name.
 */
package com.quademex.camera;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observable;
import rx.functions.Func1;

class PhotoCaptureTrigger implements Func1<Boolean, Observable<Boolean>>{

    private final boolean saveEnabled;
    private final String directory;
    
    PhotoCaptureTrigger(boolean saveEnabled, String directory) {
        this.saveEnabled = saveEnabled;
        this.directory = directory;
    }

    @Override
    public Observable<Boolean> call(Boolean isVlivePlaying) {
        return triggerCapture(isVlivePlaying);
    }

    public Observable<Boolean> triggerCapture(Boolean isVlivePlaying) {
        Observable<Boolean> ret = null;
        if (isVlivePlaying) {
            if (saveEnabled) {                           
                // The SS field adds milliseconds, so captures within the same second get different
                // names.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMdd_HHmmss_SS");
                String sname = sdf.format(Calendar.getInstance().getTime());
                String fileName = sname + "." + "JPG";
                // The returned Observable does not depend on this save.
                Camera.getLiveStream().subscribe(new StreamFileSaver(this, directory, fileName));
            }
            ret = Observable.just(true);
        } else {
            ret = Observable.just(false);
        }
        return ret;        
    }
}
