// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): engine initialisation callback.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 is success. */
    void onInit(int code);
}
