// Stand-in for the Zego Express SDK (an RTC/live host, native): the engine. Nothing is captured, published or played: calls are accepted and no stream ever starts. As the SDK does, starting to publish or play reports the requesting state and stopping reports the idle state, on the main thread to the event handler set; the host never answers, so no publishing/playing state follows. getEngine() gives the one engine of the process.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import org.json.JSONObject;

import java.util.function.Consumer;

public class ZegoExpressEngine {

    private static final ZegoExpressEngine ENGINE = new ZegoExpressEngine();

    private IZegoEventHandler eventHandler;
    private String publishingStreamID;

    private ZegoExpressEngine() {
    }

    public static ZegoExpressEngine getEngine() {
        return ENGINE;
    }

    public void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    public void loginRoom(String roomID, ZegoUser user) {
    }

    public void logoutRoom(String roomID) {
    }

    public void setAudioConfig(ZegoAudioConfig config) {
    }

    public void setVideoConfig(ZegoVideoConfig config) {
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
    }

    public void enableHardwareEncoder(boolean enable) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
    }

    public void setCustomVideoCaptureHandler(Object handler) {
    }

    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
    }

    public void startPreview(ZegoCanvas canvas) {
    }

    public void stopPreview() {
    }

    public void startPublishingStream(String streamID) {
        publishingStreamID = streamID;
        post(handler -> handler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, new JSONObject()));
    }

    public void stopPublishingStream() {
        final String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        publishingStreamID = null;
        post(handler -> handler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        post(handler -> handler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
        post(handler -> handler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
    }

    /** Tells the event handler set now, on the main thread (none set: nobody is told). */
    private void post(Consumer<IZegoEventHandler> event) {
        final IZegoEventHandler handler = eventHandler;
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> event.accept(handler));
        }
    }

    public void useFrontCamera(boolean enable) {
    }
}
