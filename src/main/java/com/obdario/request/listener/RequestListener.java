package com.obdario.request.listener;

import com.obdario.callback.ResultCallback;

/**
 * A receiver of live-room request results: the request code and the reply's values.
 */
public interface RequestListener extends ResultCallback {
}
