// Stand-in for the Aliyun player SDK (a video playback host, native): makes players. The player plays nothing: it keeps its settings and reports no events.
package com.aliyun.player;

import android.content.Context;
import android.view.Surface;

import com.aliyun.player.nativeclass.MediaInfo;

public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer() {
            private final MediaInfo mediaInfo = new MediaInfo();

            @Override
            public String getCacheFilePath(String url) {
                return null;
            }

            @Override
            public void start() {
            }

            @Override
            public void setScaleMode(ScaleMode mode) {
            }

            @Override
            public void redraw() {
            }

            @Override
            public void setSurface(Surface surface) {
            }

            @Override
            public MediaInfo getMediaInfo() {
                return mediaInfo;
            }
        };
    }
}
