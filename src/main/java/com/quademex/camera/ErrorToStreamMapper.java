/*
 * Turns any error into a null InputStream after printing its stack trace, instead of failing the
 * stream.
 */
package com.quademex.camera;

import java.io.InputStream;

import rx.functions.Func1;

class ErrorToStreamMapper implements Func1<Throwable, InputStream> {

    @Override
    public InputStream call(Throwable error) {
        error.printStackTrace();
        System.out.println("error............");
        return null;
    }
}
