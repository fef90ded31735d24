// Stand-in for the Zego Express SDK (an RTC/live host, native): view fill modes.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode { ASPECT_FIT, ASPECT_FILL, SCALE_TO_FILL }
