// Stand-in for the Zego Express SDK (an RTC/live host, native): stream list change kinds.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType { ADD, DELETE }
