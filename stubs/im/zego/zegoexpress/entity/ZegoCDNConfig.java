// Stand-in for the Zego Express SDK (an RTC/live host, native): CDN address and auth.
package im.zego.zegoexpress.entity;

public class ZegoCDNConfig {
    public String url;
    public String authParam;
}
