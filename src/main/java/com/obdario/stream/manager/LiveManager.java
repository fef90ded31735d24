package com.obdario.stream.manager;

import android.content.Context;

import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.VideoSizeListener;
import com.obdario.live.sdk.streaming.zego.ZegoStreaming;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.media.engine.base.BaseStreaming;
import com.obdario.stream.beauty.BeautyHelper;

/**
 * What the live screens use to push and play streams, over the streaming engine of the room's
 * live model (the Zego engine). The latest manager not yet released is {@link #getInstance()}.
 */
public class LiveManager {

    private static LiveManager current;

    private final String liveModel;
    private BaseStreaming engine;

    public LiveManager(Context context, String liveModel) {
        this.liveModel = liveModel;
        this.engine = new ZegoStreaming(context);
        synchronized (LiveManager.class) {
            current = this;
        }
    }

    /** The manager in use, or null. */
    public static synchronized LiveManager getInstance() {
        return current;
    }

    /** Sets the stream settings; isMedia for a pushed room, false for a call or PK. */
    public void setLiveConfig(LiveConfig config, boolean isMedia) {
        if (engine != null) {
            engine.configStream(config, isMedia);
        }
    }

    /** Same as {@link #setLiveConfig(LiveConfig, boolean)}. */
    public void init(LiveConfig config, boolean isMedia) {
        setLiveConfig(config, isMedia);
    }

    /** Logs the user in to the room on the engine. */
    public void setRoomIdentity(LiveRoomIdentity identity) {
        if (engine != null) {
            engine.loginRoom(identity);
        }
    }

    /** Same as {@link #setRoomIdentity(LiveRoomIdentity)}. */
    public void setIdentity(LiveRoomIdentity identity) {
        setRoomIdentity(identity);
    }

    public void setPublishStateListener(LiveStateListener listener) {
        if (engine != null) {
            engine.setPublishStreamStateListener(listener);
        }
    }

    /** Told of the states of the streams played. */
    public void setPlayStateListener(LiveStateListener listener) {
        if (engine != null) {
            engine.setPlayStreamStateListener(listener);
        }
    }

    /** Same as {@link #setPlayStateListener(LiveStateListener)}. */
    public void setStateListener(LiveStateListener listener) {
        setPlayStateListener(listener);
    }

    /** Same as {@link #setPlayStateListener(LiveStateListener)}, for the co-host's stream. */
    public void setRemoteStateListener(LiveStateListener listener) {
        setPlayStateListener(listener);
    }

    /** Told of the size of the video played. */
    public void setSizeListener(final VideoSizeListener listener) {
        if (engine == null) {
            return;
        }
        engine.setVideoSizeChangeListener(listener == null ? null : new BaseStreaming.VideoSizeChangeListener() {
            @Override
            public void onPlayVideoSizeChanged(int width, int height) {
                listener.onVideoSizeChanged(width, height);
            }

            @Override
            public void onPublishVideoSizeChanged(int width, int height) {
                listener.onSurfaceSizeChanged(width, height);
            }
        });
    }

    /** Shows the camera in the view (a TextureView). */
    public void setPreviewView(Object view) {
        if (engine != null) {
            engine.startPreview(view);
        }
    }

    public void startPlay(LiveStream stream, Object view) {
        if (engine != null && stream != null) {
            engine.startPlayingStream(stream, view);
        }
    }

    /** Same as {@link #startPlay(LiveStream, Object)}, for the co-host's stream. */
    public void playRemoteStream(LiveStream stream, Object view) {
        startPlay(stream, view);
    }

    public void stopPlay(LiveStream stream) {
        if (engine != null && stream != null) {
            engine.stopPlayingStream(stream);
        }
    }

    /** Same as {@link #stopPlay(LiveStream)}, for the co-host's stream. */
    public void stopRemoteStream(LiveStream stream) {
        stopPlay(stream);
    }

    public void startPublish(LiveStream stream) {
        if (engine != null && stream != null) {
            engine.startPublishingStream(stream);
        }
    }

    /** Same as {@link #startPublish(LiveStream)}. */
    public void startPublishStream(LiveStream stream) {
        startPublish(stream);
    }

    public void stopPublish() {
        if (engine != null) {
            engine.stopPublishingStream();
        }
    }

    /** Same as {@link #stopPublish()}. */
    public void stopPublishStream() {
        stopPublish();
    }

    public void setVideoMirror(boolean mirror) {
        if (engine != null) {
            engine.setVideoMirror(mirror);
        }
    }

    /** Same as {@link #setVideoMirror(boolean)}. */
    public void setMirror(boolean mirror) {
        setVideoMirror(mirror);
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    /** Applies the beauty settings, processed by the helper (null for none). */
    public void setBeauty(BeautyConfig config, BeautyHelper helper) {
        if (engine != null) {
            engine.setBeautyProcessor(helper);
            engine.configBeauty(config);
        }
    }

    /** Leaves the room and frees the engine; the manager is then unusable. */
    public void release() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        synchronized (LiveManager.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    /** Same as {@link #release()}. */
    public void destroy() {
        release();
    }
}
