/*
 * Keeps one process-wide map of menu entries by integer key.
 */
package com.obdario.chat.view;

import com.obdario.chat.entity.MediaMenuInfo;

import java.util.LinkedHashMap;

/**
 * 菜单的缓存类
 */

public class MediaMenuCache {
    /**
     * The map is static and package-visible, so all callers share it; 5 is only the initial
     * capacity, and insertion order is kept.
     */
    static LinkedHashMap<Integer, MediaMenuInfo> menuCache = new LinkedHashMap<Integer, MediaMenuInfo>(5);
}
