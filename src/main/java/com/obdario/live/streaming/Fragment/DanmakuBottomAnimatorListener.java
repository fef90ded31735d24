package com.obdario.live.streaming.Fragment;

/**
 * End of the flight of a bottom-lane danmaku line: the finished line leaves the screen and the queued lines follow.
 */
class DanmakuBottomAnimatorListener extends DanmakuAnimatorListener {

    DanmakuBottomAnimatorListener(ContentFragment fragment) {
        super(fragment);
    }
}
