// Stand-in for the PLDroid player SDK (a live/video playback host, native): video size listener.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
