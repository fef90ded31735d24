// Stand-in for the Zego Express SDK (an RTC/live host, native): room states.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState { DISCONNECTED, CONNECTING, CONNECTED }
