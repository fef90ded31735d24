/*
 * Static helpers for the nearby user list. They splice banner and notice entries into a list of
 * UserBaseInfo, read default search shortcuts from the cache store, and look up nearby settings
 * for the signed-in user. Spliced entries are UserBaseInfo wrappers with a synthetic userid, so
 * they can sit in the same list as real users.
 */
package com.obdario.util;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.SearchResult;

import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.Random;

public class NearbyListUtils {

    /**
     * 插入banner数据
     *
     * @param data 要插入的banner数据
     * @param list 要插入的数据源
     */
    public static void insertBanners(ArrayList<NearbyBannerBean> data, ArrayList<UserBaseInfo> list) {
        // Nothing is inserted unless AppUtils.isNotEmpty(data) holds.
        if (AppUtils.isNotEmpty(data)) {
            int position;
            UserBaseInfo userBaseInfo;
            for (NearbyBannerBean bean : data) {
                // Positions are one-based, so "3" becomes index 2. Index 0 is rejected, which
                // means a banner at position 1 is never inserted. Each insertion shifts the later
                // rows, so the index of a following banner counts the banners already inserted
                // before it.
                position = StringUtils.toInt(bean.getPosition()) - 1;
                if ((position > 0) && (position < list.size())) {
                    userBaseInfo = new UserBaseInfo();
                    // The type digit 2 marks banner ids and 3 marks notice ids.
                    userBaseInfo.setUserid(generateUserId(2));
                    userBaseInfo.setNearbyBannerBean(bean);
                    if (userBaseInfo != null) {
                        list.add(position, userBaseInfo);
                    }
                }
            }
        }
    }


    /**
     * 插入公告栏数据
     *
     * @param data 要插入的通知
     * @param list 要插入的数据源
     */
    public static void insertNotice(NoticeInfoBean data, ArrayList<UserBaseInfo> list) {
        if (data != null) {
            UserBaseInfo userBaseInfo = new UserBaseInfo();
            userBaseInfo.setUserid(generateUserId(3));
            userBaseInfo.setNoticeInfoBean(data);
            if (userBaseInfo != null) {
                // The notice is appended at the end, unlike banners, which go to their own
                // positions.
                list.add(userBaseInfo);
            }
        }
    }

    /**
     * 加载默认搜索快捷方式
     */
    public static ArrayList<SearchParameterEntity> loadSearchSamples() {
        AppCacheEntity searchSampleObj = CacheStore.getInstance().getCache("KEY_SEARCH_SAMPLE_PARMEAR");
        ArrayList<SearchParameterEntity> samplesList = new ArrayList<>();
        if(searchSampleObj != null){
            SearchResult searchSampleResult = (SearchResult) CommonHelper.parseBeanFromString(searchSampleObj.getJson(), SearchResult.class);
            if((searchSampleResult!= null)&&(AppUtils.isNotEmpty(searchSampleResult.data))&&(AppUtils.isNotEmpty(searchSampleResult.data.ordinary))){
                // Every ordinary entry gets level 0, but only entries whose is_auto is "1" are
                // returned. A missing cache entry or empty data gives an empty list.
                for (SearchParameterEntity bean : searchSampleResult.data.ordinary) {
                    bean.setLevel(0);
                    if ("1".equals(bean.getIs_auto())) {
                        samplesList.add(bean);
                    }
                }
            }
        }
        return samplesList;
    }

    /** Same as {@link #loadSearchSamples()}: the search parameters offered by default. */
    public static ArrayList<SearchParameterEntity> getSearchParameters() {
        return loadSearchSamples();
    }

    /** Same as {@link #getConfigValue(String, String)}. */
    public static String getSavedValue(String linkKey, String defaultValue) {
        return getConfigValue(linkKey, defaultValue);
    }

    // 按类型得到id
    private static String generateUserId(int type) {
        // Joins the current time in milliseconds, the type digit and a random number from 1000 to
        // 9999. For example, time 123456, type 2 and draw 4821 give "12345624821".
        return System.currentTimeMillis() + "" + type + ((new Random()).nextInt(9000) + 1000);
    }

    /**
     * 获取附近相关的配置值
     */
    public static String getConfigValue(String linkKey, String defaultValue) {
        // The value is read for the current session's user id, under a key built from
        // "KEY_NEARBY_", linkKey and "_VALUE".
        return ConfigManager.getInstance().getValue(UserSession.getInstance().getUserId(), CommonHelper.concatThree("KEY_NEARBY_",linkKey,"_VALUE"), defaultValue);
    }


}
