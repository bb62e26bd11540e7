// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): an engine error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** No speech was heard. */
    public static final int ERROR_NO_SPEECH = 10118;

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error code " + errorCode + ")" : description;
    }
}
