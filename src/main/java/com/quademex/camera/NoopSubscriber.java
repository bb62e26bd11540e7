/*
 * Gives fire-and-forget streams a subscriber, since an rx Observable does its work only once
 * subscribed; printStackTrace is the only reaction to a failure.
 */
package com.quademex.camera;

import rx.Subscriber;

/**
 * Subscribes to work whose results nobody needs (the thumbnail writes of removeStaleFiles);
 * values are dropped and an error is only logged.
 */
class NoopSubscriber extends Subscriber<Object> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
    }
}
