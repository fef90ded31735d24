/*
 * Drives the periodic ranking refresh: each timer tick asks the fragment to refresh the rankings,
 * and an error cancels the timer.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RanksRefreshObserver implements Observer<Long> {

    final DiscoverFragment fragment;

    RanksRefreshObserver(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NonNull Disposable b) {
        // Handing the subscription to the fragment is what lets onPause cancel this timer.
        fragment.disposable = b;
    }

    @Override
    public void onNext(@NonNull Long aLong) {
        //刷新排行榜
        fragment.requestRanksRefresh();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Cancels the timer, so ranking refreshes stop until the next onResume.
        fragment.disposeSubscription();
    }

    @Override
    public void onComplete() {

    }
}
