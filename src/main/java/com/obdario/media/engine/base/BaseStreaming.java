package com.obdario.media.engine.base;

import android.content.Context;

import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/**
 * A live streaming engine as the live screens drive it: log in to a room, preview and push the
 * camera, play other streams, and report their states to the listeners set here. Each engine
 * (ZegoStreaming...) implements the calls for its SDK.
 */
public abstract class BaseStreaming {

    /** Told of the size of the pushed and of the played video. */
    public interface VideoSizeChangeListener {
        void onPlayVideoSizeChanged(int width, int height);

        void onPublishVideoSizeChanged(int width, int height);
    }

    protected final Context context;
    private LiveStateListener publishStreamStateListener;
    private LiveStateListener playStreamStateListener;
    private RoomStreamUpdateListener roomStreamUpdateListener;
    private VideoSizeChangeListener videoSizeChangeListener;
    private Object beautyProcessor;

    protected BaseStreaming(Context context) {
        this.context = context;
    }

    /** Sets up beauty processing of the camera frames. */
    public abstract void configBeauty(BeautyConfig config);

    /** Sets the video and audio settings; isMedia for a pushed stream (not a call). */
    public abstract void configStream(LiveConfig config, boolean isMedia);

    /** Leaves the room and frees the engine's resources. */
    public abstract void destroy();

    public abstract boolean isFrontCamera();

    public abstract void loginRoom(LiveRoomIdentity roomUser);

    public abstract void setVideoMirror(boolean mirror);

    /** Plays a stream into the view (the engine's render view). */
    public abstract void startPlayingStream(LiveStream stream, Object view);

    /** Shows the camera in the view. */
    public abstract void startPreview(Object view);

    public abstract void startPublishingStream(LiveStream stream);

    public abstract void stopPlayingStream(LiveStream stream);

    public abstract void stopPublishingStream();

    public abstract void switchCamera();

    public LiveStateListener getPublishStreamStateListener() {
        return publishStreamStateListener;
    }

    public void setPublishStreamStateListener(LiveStateListener listener) {
        this.publishStreamStateListener = listener;
    }

    public LiveStateListener getPlayStreamStateListener() {
        return playStreamStateListener;
    }

    public void setPlayStreamStateListener(LiveStateListener listener) {
        this.playStreamStateListener = listener;
    }

    public RoomStreamUpdateListener getRoomStreamUpdateListener() {
        return roomStreamUpdateListener;
    }

    public void setRoomStreamUpdateListener(RoomStreamUpdateListener listener) {
        this.roomStreamUpdateListener = listener;
    }

    public VideoSizeChangeListener getVideoSizeChangeListener() {
        return videoSizeChangeListener;
    }

    public void setVideoSizeChangeListener(VideoSizeChangeListener listener) {
        this.videoSizeChangeListener = listener;
    }

    /** The beauty processor of the camera frames (a BeautyProcessor), or null for none. */
    public Object getBeautyProcessor() {
        return beautyProcessor;
    }

    public void setBeautyProcessor(Object beautyProcessor) {
        this.beautyProcessor = beautyProcessor;
    }
}
