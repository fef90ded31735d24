package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.NetError;

/**
 * The answer of a data request: the data, or the error (null when there is no error detail).
 *
 * @param <T> type of the data
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(NetError error);
}
