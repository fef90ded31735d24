// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// The audio/video call engine. No engine runs here: there is no current room, the call mode is
// 0 (none), the video engine's views are kept but nothing is rendered.
package com.rensavio.im.manager;

import android.view.ViewGroup;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

public class AvcManager {

    private static final AvcManager INSTANCE = new AvcManager();

    private final VideoEngine videoEngine = new VideoEngine();
    private BeautyLevelData beautyLevelData;

    private AvcManager() {
    }

    public static AvcManager getInstance() {
        return INSTANCE;
    }

    /** The room of the current call, or null (always null here). */
    public Room getCurrentRoom() {
        return null;
    }

    /** 0 no call, 1 voice, 2 video; always 0 here. */
    public int getCallMode() {
        return 0;
    }

    public boolean isModeActive(int mode) {
        return getCallMode() == mode && mode != 0;
    }

    public void resetConnection() {
    }

    /** Keeps the beauty levels for the next call (the handle is the beauty SDK's, unused). */
    public void applyBeauty(Object beautyHandle, BeautyLevelData data) {
        this.beautyLevelData = data;
    }

    public VideoEngine getVideoEngine() {
        return videoEngine;
    }

    /** A call room: its id on the message channel. */
    public static class Room {
        private String msgRoomId;

        public String getMsgRoomId() {
            return msgRoomId;
        }
    }

    /** The video engine: where local and remote video would be drawn. */
    public static class VideoEngine {
        private ViewGroup localView;
        private ViewGroup remoteView;

        public void setLocalView(ViewGroup view) {
            localView = view;
        }

        public void setRemoteView(ViewGroup view) {
            remoteView = view;
        }

        public void stopPreview() {
        }
    }
}
