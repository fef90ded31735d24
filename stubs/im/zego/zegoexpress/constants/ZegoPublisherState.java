// Stand-in for the Zego Express SDK (an RTC/live host, native): publisher states.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState { NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING }
