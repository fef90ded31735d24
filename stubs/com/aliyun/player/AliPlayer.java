// Stand-in for the Aliyun player SDK (a video playback host, native): the player with a cache.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
    String getCacheFilePath(String url);
}
