// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): a remote user's window (its surface and mix position).
package com.qiniu.pili.droid.rtcstreaming;

import android.view.View;

public class RTCVideoWindow {

    private final View rootView;
    private final RTCSurfaceView surfaceView;

    public RTCVideoWindow(RTCSurfaceView surfaceView) {
        this(surfaceView, surfaceView);
    }

    public RTCVideoWindow(View rootView, RTCSurfaceView surfaceView) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
    }

    public RTCSurfaceView getRTCSurfaceView() {
        return surfaceView;
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public void setAbsoluteMixOverlayRect(int x, int y, int width, int height) {
    }

    public void setRelativeMixOverlayRect(float x, float y, float width, float height) {
    }
}
