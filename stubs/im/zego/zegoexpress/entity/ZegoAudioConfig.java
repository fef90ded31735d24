// Stand-in for the Zego Express SDK (an RTC/live host, native): audio settings.
package im.zego.zegoexpress.entity;

public class ZegoAudioConfig {
    public int bitrate = 48;
}
