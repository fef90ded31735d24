/*
 * Logs cache results from the video player used in DynamicListFragmentNew. A cache success only
 * writes a log line. A cache error logs the error text and looks up the cache file path for
 * fragment.currentVideoUrl; when the message is exactly "cache stopped by stop", the path is
 * logged and a report is sent.
 */
package com.obdario.dynamic.view;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class PlayerCacheListener implements IPlayer.OnInfoListener {
    final DynamicListFragmentNew fragment;

    PlayerCacheListener(DynamicListFragmentNew dlfn) {
        this.fragment = dlfn;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CacheSuccess) {
            //缓存成功
            LogUtils.logTitled(0, "DynamicListFragmentNew", "阿里播放器",  "缓存成功");
        } else if (infoBean.getCode() == InfoCode.CacheError) {
            //缓存失败
            LogUtils.logTitled(0, "DynamicListFragmentNew", "阿里播放器",  CommonHelper.newBuilderFrom("缓存失败:").append(infoBean.getExtraMsg()).toString());
            //获取缓存文件路径
            String urlCachtPath = fragment.player.getCacheFilePath(fragment.currentVideoUrl);
            // Exact, case-sensitive match; every other error message is logged above but not
            // reported.
            if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                LogUtils.logTitled(0, "DynamicListFragmentNew", "阿里播放器", "urlCachtPath:" + urlCachtPath);
                LogUtils.logReport("DynamicListFragmentNew", "阿里播放器,缓存失败");
            }
        }
    }
}
