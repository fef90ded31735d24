/*
 * Connects the Zego Express engine to the streaming base class: it configures audio, video and
 * beauty processing, runs the camera preview, publishes and plays streams, and joins and leaves
 * rooms. It also turns engine callbacks into the SDK's listener events. The constructor takes the
 * shared engine from ZegoManager and installs eventHandler on it. Each method that touches the
 * engine returns early once destroy has set the field to null. The instance tracks the logged-in
 * room user, the camera and mirror flags, a preview tag and the current publish stream. The
 * handler reads listeners from the base class and keeps its own reconnect flags.
 */
package com.obdario.live.sdk.streaming.zego;

import android.content.Context;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.live.sdk.entity.RoomStreamState;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.LiveRoomIdentity;
import com.obdario.live.sdk.entity.LiveStream;
import com.obdario.live.sdk.entity.LiveStateListener;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.media.engine.base.BaseStreaming;
import com.obdario.media.engine.beauty.processor.BeautyProcessor;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZegoStreaming extends BaseStreaming {

    private static final String TAG = ZegoStreaming.class.getSimpleName();

    /**
     * Shared engine from ZegoManager; destroy sets it to null, after which every guarded method
     * only logs and returns.
     */
    private ZegoExpressEngine engine;

    /**
     * Assigned before the engine login call and cleared by logoutRoom; loginRoom compares against
     * it to skip a repeated login for the same user and room.
     */
    private LiveRoomIdentity loginRoomUser;//已登录的用户信息

    private boolean isFront;// 当前的摄像头位置是否为前置
    private boolean isMirror;// 当前是否需要镜像
    /**
     * Timestamp taken in startPreview and reset to 0 by stopPreview; stopPreview passes it to
     * ZegoManager.isLastPreview to decide whether to stop the engine preview.
     */
    private long previewTag;// 当前预览的标记
    /**
     * Non-null while publishing; its CDN URL is reused on stop so the same CDN config is disabled
     * that was enabled.
     */
    private LiveStream publishStreamInfo;// 当前推流的信息

    /**
     * Field initializers run after super returns and before the rest of this body, so eventHandler
     * is already built when it is installed. Engine callbacks then go to this instance's
     * listeners.
     */
    public ZegoStreaming(Context mContext) {
        super(mContext);
        engine = ZegoManager.getEngine();
        engine.setEventHandler(eventHandler);
    }

    /**
     * Only acts when the base class already holds a beauty processor, so set the processor before
     * calling this; the config argument is only logged. It turns on GL texture custom processing
     * for the main channel and installs a per-frame handler.
     */
    @Override
    public void configBeauty(BeautyConfig config) {

        if (engine == null) {
            LogUtils.log(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        LogUtils.log(TAG, "ZegoStreaming configBeauty ============================== " + config);
        if (getBeautyProcessor() != null) {
            ZegoCustomVideoProcessConfig processConfig = new ZegoCustomVideoProcessConfig();
            processConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
            engine.enableCustomVideoProcessing(true, processConfig, ZegoPublishChannel.MAIN);
            // The handler sends frames through this local copy, so it does not read the engine
            // field that destroy later sets to null.
            final ZegoExpressEngine zegoEngine = engine;
            engine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
                @Override
                public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {

                    // The processor is read again on every frame, so clearing it in the base class
                    // takes effect at once; in that case the method returns without sending the
                    // frame.
                    BeautyProcessor processor = (BeautyProcessor) getBeautyProcessor();
                    if (processor == null) return;

                    int processTexId = processor.processTexture(textureID, width, height);

                    // A result of -1 is treated as a failed pass, and the untouched camera texture
                    // is sent instead, so the published video keeps flowing without beauty
                    // effects.
                    if (processTexId == -1) {
                        processTexId = textureID;
                    }

                    zegoEngine.sendCustomVideoProcessedTextureData(processTexId, width, height, referenceTimeMillisecond);

                }
            });
        }
    }


    /**
     * Applies fixed audio and codec settings, then a video size, rate and bitrate taken from
     * config or from the defaults below. The isMedia flag is not read here.
     */
    @Override
    public void configStream(LiveConfig config, boolean isMedia) {

        if (engine == null) {
            LogUtils.log(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming configStream ============================== ");

        // Resets the camera flag to front, which switchCamera toggles and setVideoMirror checks,
        // so calling this again after a switch makes the flag front again.
        isFront = true;

        engine.enableHardwareDecoder(true);
        engine.enableHardwareEncoder(true);

        ZegoAudioConfig audioConfig = new ZegoAudioConfig();
        // Audio bitrate in kbps for the Zego engine, fixed here and not read from config.
        audioConfig.bitrate = 96;
        engine.setAudioConfig(audioConfig);

        int width = 720;
        int height = 1280;
        int fps = 15;
        int bitrate = 1500;
        // Each field goes through MiscUtils.toInt with the current default as second argument.
        // With a null config the stream uses 720x1280 at 15 fps and 1500 kbps.
        if (config != null) {
            width = MiscUtils.toInt(config.getZego_videosize_w(), width);
            height = MiscUtils.toInt(config.getZego_videosize_h(), height);
            bitrate = MiscUtils.toInt(config.getZego_bitrate(), bitrate);
            fps = MiscUtils.toInt(config.getZego_fps(), fps);
        }

        ZegoVideoConfig videoConfig = new ZegoVideoConfig();

        // Capture and encode sizes are set to the same values, so the encoder receives frames at
        // capture size.
        videoConfig.captureWidth = width;
        videoConfig.captureHeight = height;
        videoConfig.encodeWidth = width;
        videoConfig.encodeHeight = height;
        videoConfig.bitrate = bitrate;
        videoConfig.fps = fps;
        LogUtils.log(ZegoStreaming.class.getName(), "videoConfig.captureWidth : " + videoConfig.captureWidth + "\n" +
                "videoConfig.captureHeight : " + videoConfig.captureHeight + "\n" +
                "videoConfig.encodeWidth : " + videoConfig.encodeWidth + "\n" +
                "videoConfig.encodeHeight : " + videoConfig.encodeHeight + "\n" +
                "videoConfig.bitrate : " + videoConfig.bitrate + "\n" +
                "videoConfig.fps : " + videoConfig.fps + "\n");

        engine.setVideoConfig(videoConfig);
    }

    /**
     * Teardown order matters: custom processing is disabled before the processor is dropped, and
     * listeners are cleared so later callbacks return early. Preview and room are released next,
     * and engine is nulled last because stopPreview and logoutRoom both need it.
     */
    @Override
    public void destroy() {
        if (engine == null) {
            LogUtils.log(TAG, "destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        LogUtils.log(TAG, "ZegoStreaming destroy ============================== ");

        if (getBeautyProcessor() != null) {
            engine.setCustomVideoProcessHandler(null);
            engine.enableCustomVideoProcessing(false, new ZegoCustomVideoProcessConfig(), ZegoPublishChannel.MAIN);
            setBeautyProcessor(null);
        }
        setRoomStreamUpdateListener(null);
        setPublishStreamStateListener(null);
        setPlayStreamStateListener(null);
        setVideoSizeChangeListener(null);
        // Stops the engine preview only if this instance's tag still passes
        // ZegoManager.isLastPreview.
        stopPreview();

        logoutRoom();

        engine = null;
    }

    @Override
    public boolean isFrontCamera() {
        return isFront;
    }

    /**
     * Rejects a null user or an empty room or user ID. A second call with the same user and room
     * is ignored. A different pair overwrites loginRoomUser without logging out first, so a later
     * logoutRoom leaves only the newest room.
     */
    @Override
    public void loginRoom(LiveRoomIdentity roomUser) {

        if (engine == null) {
            LogUtils.log(TAG, "loginRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (roomUser == null) {
            LogUtils.log(TAG, "loginRoom : RoomUser 不能为空 >>>>>>>>>>>");
            return;
        }

        if (AppHelper.isNullOrEmptyString(roomUser.getRoomId()) || AppHelper.isNullOrEmptyString(roomUser.getUserId())) {
            LogUtils.log(TAG, "loginRoom : User ID 或者 Room ID 不能为空 >>>>>>>>>>>");
            return;
        }

        if (loginRoomUser != null) {
            if (roomUser.getUserId().equals(loginRoomUser.getUserId()) && roomUser.getRoomId().equals(loginRoomUser.getRoomId())) {
                LogUtils.log(TAG, "loginRoom : 已经登录 >>>>>>>>>>>");
                return;
            }
        }

        LogUtils.log(TAG, "ZegoStreaming loginRoom ============================== ");

        // Stored before the engine call, so the duplicate check sees it even while the login is
        // still in progress.
        loginRoomUser = roomUser;

        ZegoUser zegoUser = new ZegoUser(roomUser.getUserId());

        engine.loginRoom(roomUser.getRoomId(), zegoUser);
    }

    /**
     * Does nothing when no room is recorded. Otherwise it leaves the recorded room and clears
     * loginRoomUser, so a second call only logs.
     */
    public void logoutRoom() {

        if (engine == null) {
            LogUtils.log(TAG, "logoutRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (loginRoomUser == null) {
            LogUtils.log(TAG, "loginRoom : 还没有登录 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming logoutRoom ============================== ");

        engine.logoutRoom(loginRoomUser.getRoomId());

        loginRoomUser = null;
    }

    /**
     * The preference is always stored, but it is applied only on the front camera. On the back
     * camera switchCamera has already set NO_MIRROR, and the stored value is reapplied when the
     * camera switches back.
     */
    @Override
    public void setVideoMirror(boolean flag) {

        if (engine == null) {
            LogUtils.log(TAG, "setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming setVideoMirror ============================== ");

        isMirror = flag;

        if (!isFront) {
            return;
        }

        // BOTH_MIRROR mirrors the preview and the published video. ONLY_PREVIEW_MIRROR mirrors
        // just the local view, so viewers see the image unmirrored.
        if (flag) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);
        } else {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        }

    }

    /**
     * Requires a stream ID. It picks the resource mode from the stream, attaches a CDN URL when
     * present and renders into the view object passed in.
     */
    @Override
    public void startPlayingStream(LiveStream streamInfo, Object lsvPlay) {

        if (engine == null) {
            LogUtils.log(TAG, "startPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            LogUtils.log(TAG, "startPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (AppHelper.isNullOrEmptyString(streamInfo.getStreamId())) {
            LogUtils.log(TAG, "startPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming startPlayingStream ============================== ");

        ZegoPlayerConfig config = new ZegoPlayerConfig();

        // A null mode means RTC; a mode outside the three listed cases leaves the config's own
        // default.
        if (streamInfo.getStreamMode() != null) {
            switch (streamInfo.getStreamMode()) {
                case RTC:
                    LogUtils.log(TAG, "ZegoStreamResourceMode.ONLY_RTC >>>>>>>>>>> ");
                    config.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
                    break;
                case L3:
                    LogUtils.log(TAG, "ZegoStreamResourceMode.ONLY_L3 >>>>>>>>>>> ");
                    config.resourceMode = ZegoStreamResourceMode.ONLY_L3;
                    break;
                case CDN:
                    LogUtils.log(TAG, "ZegoStreamResourceMode.ONLY_CDN >>>>>>>>>>> ");
                    config.resourceMode = ZegoStreamResourceMode.ONLY_CDN;
                    break;
            }
        } else {
            config.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
        }


        // The CDN URL is attached only when non-empty, with an empty auth parameter.
        if (AppHelper.isNotEmpty(streamInfo.getCdnUrl())) {
            ZegoCDNConfig cdn = new ZegoCDNConfig();
            cdn.url = streamInfo.getCdnUrl();
            cdn.authParam = "";
            config.cdnConfig = cdn;
        }

        // lsvPlay is handed to the engine canvas as the view; ASPECT_FILL fills the view and crops
        // whatever does not fit.
        ZegoCanvas canvas = new ZegoCanvas(lsvPlay);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;

        engine.startPlayingStream(streamInfo.getStreamId(), canvas, config);
    }

    /**
     * Starts the engine preview into lsvPublish and records a millisecond timestamp as this
     * instance's tag in ZegoManager. stopPreview later checks that tag, so a newer preview started
     * through the shared engine is not stopped by an older owner.
     */
    @Override
    public void startPreview(Object lsvPublish) {

        if (engine == null) {
            LogUtils.log(TAG, "startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming startPreview ============================== ");

        LogUtils.log(TAG, "start preview >>>>>>>> " + System.currentTimeMillis());

        ZegoCanvas canvas = new ZegoCanvas(lsvPublish);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;

        engine.startPreview(canvas);

        // The tag is taken after the engine call and must be stored both here and in ZegoManager
        // for stopPreview's check to pass.
        previewTag = System.currentTimeMillis();
        ZegoManager.setLastPreviewTag(previewTag);
    }

    /**
     * Requires a stream ID. A publish that is already running is stopped first, so its CDN direct
     * publish is turned off with its own URL before the new stream's URL is enabled.
     */
    @Override
    public void startPublishingStream(LiveStream streamInfo) {

        if (engine == null) {
            LogUtils.log(TAG, "startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            LogUtils.log(TAG, "startPublishingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (AppHelper.isNullOrEmptyString(streamInfo.getStreamId())) {
            LogUtils.log(TAG, "startPublishingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming startPublishingStream ============================== ");

        if (publishStreamInfo != null) {
            stopPublishingStream();
        }

        publishStreamInfo = streamInfo;

        // Direct-to-CDN publishing is enabled only when the stream carries a URL;
        // stopPublishingStream disables it with the same URL.
        if (AppHelper.isNotEmpty(streamInfo.getCdnUrl())) {
            ZegoCDNConfig cdn = new ZegoCDNConfig();
            cdn.url = streamInfo.getCdnUrl();
            cdn.authParam = "";
            engine.enablePublishDirectToCDN(true, cdn);
        }

        engine.startPublishingStream(streamInfo.getStreamId());
    }

    /**
     * Validates the stream the same way as startPlayingStream, then stops playback by ID only.
     */
    @Override
    public void stopPlayingStream(LiveStream streamInfo) {

        if (engine == null) {
            LogUtils.log(TAG, "stopPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            LogUtils.log(TAG, "stopPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (AppHelper.isNullOrEmptyString(streamInfo.getStreamId())) {
            LogUtils.log(TAG, "stopPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming stopPlayingStream ============================== ");

        engine.stopPlayingStream(streamInfo.getStreamId());

    }

    /**
     * Public so callers can end the preview without destroying. Only the instance whose tag
     * ZegoManager still accepts stops the engine preview, and the tag then drops to 0.
     */
    public void stopPreview() {

        if (engine == null) {
            LogUtils.log(TAG, "stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming stopPreview ============================== ");

        if (ZegoManager.isLastPreview(previewTag)) {
            LogUtils.log(TAG, "ZegoStreaming stopPreview good ============================== ");
            engine.stopPreview();
            previewTag = 0;
        }
    }

    /**
     * No-op when nothing is publishing. It stops the engine publish, turns off direct CDN
     * publishing when the stream had a URL, then clears publishStreamInfo, so a repeated call only
     * logs.
     */
    @Override
    public void stopPublishingStream() {

        if (engine == null) {
            LogUtils.log(TAG, "stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (publishStreamInfo == null) {
            LogUtils.log(TAG, "stopPublishingStream : 还没有推流 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming stopPublishingStream ============================== ");

        engine.stopPublishingStream();

        if (AppHelper.isNotEmpty(publishStreamInfo.getCdnUrl())) {
            ZegoCDNConfig cdn = new ZegoCDNConfig();
            cdn.url = publishStreamInfo.getCdnUrl();
            cdn.authParam = "";
            engine.enablePublishDirectToCDN(false, cdn);
        }

        publishStreamInfo = null;
    }

    /**
     * Toggles the camera. The back camera is forced to NO_MIRROR, and the front camera reapplies
     * the stored preference. isFront must change before setVideoMirror runs, because that method
     * returns early when the flag says back.
     */
    @Override
    public void switchCamera() {

        if (engine == null) {
            LogUtils.log(TAG, "switchCamera : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        LogUtils.log(TAG, "ZegoStreaming switchCamera ============================== ");

        isFront = !isFront;

        engine.useFrontCamera(isFront);


        if (!isFront) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.NO_MIRROR);
        } else {
            setVideoMirror(isMirror);
        }

    }


    //Zego 即构推拉流回调处理
    private IZegoEventHandler eventHandler = new IZegoEventHandler() {

        // Set when a publish update carries error 1003020 and read when PUBLISHING arrives, so
        // that state reports RECONNECTED once. Any other publish update with a known state clears
        // it.
        private boolean publishReconnecting;
        // Set by player error 1004020 and cleared after any later player update, so only the first
        // PLAYING after it reports RECONNECTED.
        private boolean playReconnecting;

        // Converts each engine stream into a LiveStream carrying only its ID, then reports the
        // batch as ADD or DELETE. An empty list is still delivered as an empty list.
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            RoomStreamUpdateListener listener = getRoomStreamUpdateListener();
            if (listener == null) return;

            List<LiveStream> streams = new ArrayList<>();

            for (ZegoStream stream : streamList) {
                LiveStream.LiveStreamInfoBuilder builder = new LiveStream.LiveStreamInfoBuilder();
                builder.setStreamId(stream.streamID);
                streams.add(builder.build());
            }

            // ADD is also the result for any update type other than the two checked.
            RoomStreamState state = RoomStreamState.ADD;

            if (updateType == ZegoUpdateType.ADD) {
                state = RoomStreamState.ADD;
            } else if (updateType == ZegoUpdateType.DELETE) {
                state = RoomStreamState.DELETE;
            }

            listener.onRoomStreamUpdate(state, streams);
        }

        // The stream ID is dropped, so with several players the listener cannot tell which stream
        // changed size.
        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            if (getVideoSizeChangeListener() == null) return;

            getVideoSizeChangeListener().onPlayVideoSizeChanged(width, height);
        }

        // Reported to the play listener as FIRSTFRAME with code 0 and an empty message.
        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            super.onPlayerRenderVideoFirstFrame(streamID);

            LiveStateListener listener = getPlayStreamStateListener();
            if (listener == null) return;

            LiveStream.LiveStreamInfoBuilder builder = new LiveStream.LiveStreamInfoBuilder();
            builder.setStreamId(streamID);
            LiveStream streamInfo = builder.build();
            listener.onStateChanged(streamInfo, StreamState.FIRSTFRAME, 0, "");
        }

        // Maps engine publish states onto StreamState and passes the extra data to the listener as
        // a string. For example, error 1003020 gives RECONNECTING and sets the flag; then
        // PUBLISHING with code 0 gives RECONNECTED and clears it; a later PUBLISHING gives
        // CONNECTED. Any other non-zero code gives ERROR.
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            LiveStateListener listener = getPublishStreamStateListener();
            if (listener == null) return;

            // DISCONNECT stays the result if a zero-code state matches none of the switch cases.
            StreamState ss = StreamState.DISCONNECT;
            if (errorCode == 1003020) {
                ss = StreamState.RECONNECTING;
                publishReconnecting = true;
            } else {
                if (errorCode == 0) {
                    switch (state) {
                        case NO_PUBLISH:
                            ss = StreamState.DISCONNECT;
                            publishReconnecting = false;
                            break;
                        case PUBLISH_REQUESTING:
                            ss = StreamState.CONNECTING;
                            publishReconnecting = false;
                            break;
                        case PUBLISHING:
                            ss = publishReconnecting ? StreamState.RECONNECTED : StreamState.CONNECTED;
                            publishReconnecting = false;
                            break;
                    }
                } else {
                    ss = StreamState.ERROR;//推流失败
                    publishReconnecting = false;
                }
            }
            LiveStream.LiveStreamInfoBuilder builder = new LiveStream.LiveStreamInfoBuilder();
            builder.setStreamId(streamID);
            LiveStream streamInfo = builder.build();
            listener.onStateChanged(streamInfo, ss, errorCode, extendedData.toString());
        }

        @Override
        public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {
            if (getVideoSizeChangeListener() == null) return;

            getVideoSizeChangeListener().onPublishVideoSizeChanged(width, height);
        }

        // Same mapping as the publish callback, but with 1004020 as the reconnect code. Here the
        // flag is cleared after every zero-code state, including NO_PLAY and PLAY_REQUESTING, not
        // only PLAYING.
        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            LiveStateListener listener = getPlayStreamStateListener();
            if (listener == null) return;

            StreamState ss = StreamState.DISCONNECT;
            if (errorCode == 1004020) {
                ss = StreamState.RECONNECTING;
                playReconnecting = true;
            } else {
                if (errorCode == 0) {
                    switch (state) {
                        case NO_PLAY:
                            ss = StreamState.DISCONNECT;
                            break;
                        case PLAY_REQUESTING:
                            ss = StreamState.CONNECTING;
                            break;
                        case PLAYING:
                            ss = playReconnecting ? StreamState.RECONNECTED : StreamState.CONNECTED;
                            break;
                    }
                    playReconnecting = false;
                } else {
                    ss = StreamState.ERROR;//拉流失败
                    playReconnecting = false;
                }
            }

            LiveStream.LiveStreamInfoBuilder builder = new LiveStream.LiveStreamInfoBuilder();
            builder.setStreamId(streamID);
            LiveStream streamInfo = builder.build();
            listener.onStateChanged(streamInfo, ss, errorCode, extendedData.toString());
        }

        // Room state changes reach this handler but produce no listener event.
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {

        }

        // The first captured frame, publish quality, device errors and remote camera or mic
        // changes in the overrides below are also received and ignored.
        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {

        }

        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {

        }


        @Override
        public void onDeviceError(int errorCode, String deviceName) {

        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {

        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {

        }

    };
}
