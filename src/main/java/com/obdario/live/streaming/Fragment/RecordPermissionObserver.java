/*
 * Handles the permission answer from an RxJava stream: a grant lets the fragment open the
 * recording view, and a refusal shows a toast. The subscription, error and completion callbacks do
 * nothing.
 */
package com.obdario.live.streaming.Fragment;

import com.rensavio.android.sdk.util.toast.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Result of asking for the microphone before a screen recording: granted starts the recorder.
 */
class RecordPermissionObserver implements Observer<Boolean> {
    private final ContentFragment fragment;

    RecordPermissionObserver(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        // Null counts as refused, so unboxing the Boolean never throws.
        if (granted != null && granted) {
            fragment.showRecordViewGranted();
        } else {
            ToastUtils.show("\u9700\u8981\u9ea6\u514b\u98ce\u6743\u9650\u624d\u80fd\u5f55\u5c4f");
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
