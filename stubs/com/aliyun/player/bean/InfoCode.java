// Stand-in for the Aliyun player SDK (a video playback host, native): info event codes.
package com.aliyun.player.bean;

public enum InfoCode { Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart, SwitchToSoftwareVideoDecoder, AudioCodecNotSupport, AudioDecoderDeviceError, VideoCodecNotSupport, VideoDecoderDeviceError, NetworkRetry, CacheSuccess, CacheError, LowMemory, NetworkRetrySuccess }
