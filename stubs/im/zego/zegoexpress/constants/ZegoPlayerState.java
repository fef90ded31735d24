// Stand-in for the Zego Express SDK (an RTC/live host, native): player states.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState { NO_PLAY, PLAY_REQUESTING, PLAYING }
