// Stand-in for the Zego Express SDK (an RTC/live host, native): a stream in a room.
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
