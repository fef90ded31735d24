// Stand-in for the Zego Express SDK (an RTC/live host, native): the engine. Nothing is captured, published or played: calls are accepted and no stream ever starts, so no state events follow. getEngine() gives the one engine of the process.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

public class ZegoExpressEngine {

    private static final ZegoExpressEngine ENGINE = new ZegoExpressEngine();

    private IZegoEventHandler eventHandler;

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
    }

    public void stopPublishingStream() {
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
    }

    public void stopPlayingStream(String streamID) {
    }

    public void useFrontCamera(boolean enable) {
    }
}
