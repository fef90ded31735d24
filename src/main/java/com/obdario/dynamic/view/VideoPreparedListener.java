/*
 * Runs when the fragment's player has prepared a video. It picks the scale mode from the aspect
 * ratio of the first track whose definition matches VideoQuality.PLAY. Playback starts only when
 * neither resumeVideoPending nor autoPlayEnabled is set on the fragment.
 */
package com.obdario.dynamic.view;

import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

class VideoPreparedListener implements IPlayer.OnPreparedListener {

    private static final String TAG = "DynamicListFragmentNew";

    final DynamicListFragmentNew fragment;

    VideoPreparedListener(DynamicListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        List<TrackInfo> trackInfos = fragment.player.getMediaInfo().getTrackInfos();
        trackInfos.size();
        for (TrackInfo trackInfo : trackInfos) {
            // Only the first matching track decides, because of the break below. If no track
            // matches, the scale mode is left unchanged.
            if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                // Float division. For example, 720×1280 gives 0.5625, so the video fills the view,
                // while 1280×720 gives about 1.78 and fits inside it. A height of 0 gives infinity
                // or NaN, and both fall to fit.
                float ratio = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight();
                if (ratio < 0.6f) {
                    fragment.player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                } else {
                    fragment.player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
                break;
            }

        }
        // Both flags must be false before start is called here.
        if (!fragment.resumeVideoPending && !fragment.autoPlayEnabled) {
            fragment.player.start();
            LogUtils.log(0, TAG, "", "播放 mListPlayer.start()");
        }
    }
}
