// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): one dictation result.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    /** The result as JSON: {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"word","sc":0}]}]}. */
    public String getResultString() {
        return resultString;
    }
}
