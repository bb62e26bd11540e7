/*
 * Runs the continuation only when the camera returns result code 0; any other code is dropped
 * without notice.
 */
package com.quademex.autobot.view.camera;

import rx.functions.Action1;

class StopRecordingResultAction implements Action1<Integer> {
    final StopRecordingConfirmListener owner;
    private final Runnable completionAction;

    StopRecordingResultAction(StopRecordingConfirmListener setResultAction, Runnable continuation) {
    	owner = setResultAction;
    	completionAction = continuation;
    }

    @Override
    public void call(Integer result) {
        runOnSuccess(result);
    }

    public void runOnSuccess(Integer result) {
        // The Integer is unboxed for the comparison, so a null result throws.
        if (result == 0) {
        	completionAction.run();
        }
    }
}
