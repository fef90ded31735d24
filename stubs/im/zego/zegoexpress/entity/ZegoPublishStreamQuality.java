// Stand-in for the Zego Express SDK (an RTC/live host, native): publish quality report.
package im.zego.zegoexpress.entity;

public class ZegoPublishStreamQuality {
}
