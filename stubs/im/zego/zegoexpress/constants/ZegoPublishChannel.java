// Stand-in for the Zego Express SDK (an RTC/live host, native): publish channel.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel { MAIN, AUX }
