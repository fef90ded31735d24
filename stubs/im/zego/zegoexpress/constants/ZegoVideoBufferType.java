// Stand-in for the Zego Express SDK (an RTC/live host, native): custom processing buffer kinds.
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType { UNKNOWN, RAW_DATA, ENCODED_DATA, GL_TEXTURE_2D, SURFACE_TEXTURE, GL_TEXTURE_EXTERNAL_OES }
