/*
 * Background task that keeps only the current video cache. It compares the path FileUtil reports
 * now with the path saved under common_key_dynamic_video_cache in ConfigManager. When they differ,
 * it deletes the saved path and every other entry in the cache directory. It then stores the
 * current path on every run, so the next run compares against it.
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.FileUtil;

import java.io.File;

import org.json.JSONException;

import core.core.core.core.utils.AppUtils;

class CacheCleanTask extends AsyncTask {

    CacheCleanTask(MainTabActivity mainTabActivity) {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String latestFileName = FileUtil.getInstance().getVideoCachePath();
        String currentValue = ConfigManager.getInstance().getString("common_key_dynamic_video_cache");
        LogUtils.debug(MainTabActivity.class.getSimpleName(), "缓存文件路径:" + currentValue);
        // The cache location changed: remove the old cache and everything except the current one
        if (!latestFileName.equals(currentValue)) {
            FileUtil.getInstance().deleteFile(new File(currentValue));
            LogUtils.debug(MainTabActivity.class.getSimpleName(), "删除缓存文件:" + currentValue);
            if (AppHelper.isNotEmpty(currentValue)) {
                File cacheDir = new File(FileUtil.videoCacheDir);
                // listFiles returns null when the directory is missing or unreadable, so the
                // emptiness check guards the loop.
                if (AppUtils.isNotEmpty(cacheDir.listFiles())) {
                    for (File file : cacheDir.listFiles()) {
                        // Entries are matched against latestFileName by absolute path, and only
                        // the matching entry is kept.
                        if (!file.getAbsolutePath().equals(latestFileName)) {
                            FileUtil.getInstance().deleteFile(file);
                        }
                    }
                }
            }
        }
        LogUtils.debug(MainTabActivity.class.getSimpleName(), "缓存文件路径最新:" + latestFileName);
        // Stored whether or not anything was deleted, so the saved value always equals the path in
        // use.
        ConfigManager.getInstance().putString("common_key_dynamic_video_cache", latestFileName);
        return null;
    }
}
