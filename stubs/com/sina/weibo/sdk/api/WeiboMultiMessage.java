// Stand-in for the Weibo SDK 4.x WeiboMultiMessage (share host): text and image of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
