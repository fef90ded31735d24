// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): one download's record (nothing is downloaded here).
package com.ss.android.socialbase.downloader.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing here sets a field, so every getter returns 0 or null, unlike the SDK, whose downloader
 * fills this record.
 */
public class DownloadInfo {
    private int id;
    private String name;
    private String title;
    private String savePath;
    private String targetFilePath;
    private long totalBytes;
    private long curBytes;
    private int chunkCount;
    private String networkQuality;
    private int realStatus;
    private final Map<String, String> dbJson = new HashMap<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public String getNetworkQuality() {
        return networkQuality;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public String getDBJsonString(String key) {
        return dbJson.get(key);
    }
}
