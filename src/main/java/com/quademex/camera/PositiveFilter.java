/*
 * Filter predicate that passes only strictly positive Long values; zero and negative values are
 * dropped.
 */
package com.quademex.camera;

import rx.functions.Func1;

class PositiveFilter implements Func1<Long, Boolean>{

    @Override
    public Boolean call(Long time) {
        if (time > 0) {
            return true;
        } else {
            return false;
        }
    }    
}
