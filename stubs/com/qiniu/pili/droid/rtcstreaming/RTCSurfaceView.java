// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): remote video surface (a plain GLSurfaceView here).
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class RTCSurfaceView extends GLSurfaceView {

    public RTCSurfaceView(Context context) {
        super(context);
    }

    public RTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
