// Stand-in for the Aliyun player SDK (a video playback host, native): what is known of the media (no tracks until something is prepared, which never happens here).
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos = new ArrayList<>();

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
