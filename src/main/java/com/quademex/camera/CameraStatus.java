/*
 * Reduces a parsed reply to a single connected flag, computed once in the constructor from the
 * reply's status.
 */
package com.quademex.camera;

import com.quademex.camera.model.CameraParamMap;

/**
 * The camera's answer to a status query (Camera.queryStatus): connected when the camera replied
 * at all.
 */
public class CameraStatus {
    private final boolean connected;

    CameraStatus(CameraParamMap reply) {
        // A status of -100 is what a request without any reply yields.
        connected = reply.getStatus() != -100;
    }

    public boolean isConnected() {
        return connected;
    }
}
