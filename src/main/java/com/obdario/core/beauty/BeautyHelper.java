/*
 * The beauty filter of a one-to-one video call: the live-room BeautyHelper, which also takes the
 * camera's raw preview frames under the name the call screen uses.
 */
package com.obdario.core.beauty;

import android.content.Context;

public class BeautyHelper extends com.obdario.stream.beauty.BeautyHelper {

    public BeautyHelper(Context context) {
        super(context);
    }

    /** Hands one raw camera preview frame to the filter. */
    public void processFrame(byte[] frame) {
        onPreviewFrame(frame);
    }
}
