package com.obdario.live.sdk.streaming.zego;

import static org.junit.Assert.assertEquals;

import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.stream.manager.LiveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Zego streaming engine as the live screens drive it, up to the Zego host (a plain
 * stand-in that only ever reports a request under way and the idle state).
 */
@RunWith(RobolectricTestRunner.class)
public class ZegoEngineRunTest {

    private final List<String> published = new ArrayList<>();
    private final List<String> played = new ArrayList<>();

    /** The live model "1" streams through Zego: push and play reach the engine and its states come back to the screen's listeners. */
    @Test
    public void pushAndPlayStatesReachTheScreen() {
        LiveManager manager = new LiveManager(RuntimeEnvironment.getApplication(), "1");
        LiveStateListener publishListener = (stream, state, code, msg) -> published.add(stream.getStreamId() + ":" + state);
        LiveStateListener playListener = (stream, state, code, msg) -> played.add(stream.getStreamId() + ":" + state);
        manager.setPublishStateListener(publishListener);
        manager.setPlayStateListener(playListener);
        LiveConfig config = new LiveConfig();
        config.setZego_fps("20");
        manager.setLiveConfig(config, true);
        manager.setRoomIdentity(new LiveRoomIdentity("room-7", "10007"));
        manager.startPublish(new LiveStream.LiveStreamInfoBuilder().setStreamId("room-7").build());
        manager.startPlay(new LiveStream.LiveStreamInfoBuilder().setStreamId("peer-3").build(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("[room-7:CONNECTING]", published.toString());
        assertEquals("[peer-3:CONNECTING]", played.toString());

        manager.stopPublish();
        manager.stopPlay(new LiveStream.LiveStreamInfoBuilder().setStreamId("peer-3").build());
        ShadowLooper.idleMainLooper();
        assertEquals("[room-7:CONNECTING, room-7:DISCONNECT]", published.toString());
        assertEquals("[peer-3:CONNECTING, peer-3:DISCONNECT]", played.toString());
        manager.release();
    }
}
