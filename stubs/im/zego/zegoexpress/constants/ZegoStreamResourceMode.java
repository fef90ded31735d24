// Stand-in for the Zego Express SDK (an RTC/live host, native): play source modes.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode { DEFAULT, ONLY_CDN, ONLY_L3, ONLY_RTC }
