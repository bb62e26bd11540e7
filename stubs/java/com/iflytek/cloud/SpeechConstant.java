// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): parameter names.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
