package com.obdario.common.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Timer observer of {@link AppUtils#postDelayed}: keeps the subscription in AppUtils so that
 * {@link AppUtils#disposeTimer()} can cancel it, and calls the callback with the tick when the
 * delay has passed.
 */
class DelayObserver implements Observer<Long> {
    private final DelayCallback callback;

    DelayObserver(DelayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        AppUtils.disposable = d;
    }

    @Override
    public void onNext(Long tick) {
        if (callback != null) {
            callback.onDelay(tick == null ? 0L : tick);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
