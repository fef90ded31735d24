/*
 * A cache record extending DBEntity that pairs a string key with a JSON text payload under a Long
 * row id, along with the key strings that name each cached item. It is built either by the
 * three-argument constructor or by the empty one followed by setters. No member checks its input,
 * so a null key, json or id is stored as given.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppCacheEntity extends DBEntity{

    /**
     * Boxed Long so an entity can exist without an id; it stays null after the empty constructor
     * until set_id is called.
     */
    private Long _id;
    private String key;
    /**
     * Payload kept as raw text; this class neither parses nor validates it.
     */
    private String json;

    /**
     * 设置
     */
    public static final String KEY_SETTING = "KEY_SETTING";
    public static final String KEY_MATCH_WM = "KEY_MATCH_WM";
    public static final String KEY_SEARCH_PARMEAR = "KEY_SEARCH_PARMEAR";
    public static final String KEY_SEARCH_SAMPLE_PARMEAR = "KEY_SEARCH_SAMPLE_PARMEAR";

    /**邀请动态缓存*/
    public static final String KEY_INVITE_DYNAMIC = "KEY_INVITE_DYNAMIC";
    /**消息列表配置*/
    public static final String KEY_MSG_LIST_CFG_PARMEAR = "KEY_MSG_LIST_CFG_PARMEAR";

    /**
     * Still declared and usable; the deprecation only makes the compiler warn at each use.
     */
    @Deprecated
    public static final String KEY_FAMILYLIST_TAB = "KEY_FAMILYLIST_TAB";
    public static final String KEY_FAMILYLIST_TAB_CACHE = "KEY_FAMILYLIST_TAB_CACHE_";
    public static final String KEY_FAMILYLIST_TYPE = "KEY_FAMILYLIST_TYPE_";

    /**房间缓存*/
    public static final String KEY_ROOM_LIST_PARMEAR = "KEY_ROOM_LIST_PARMEAR";
    public static final String KEY_GAME_LIST = "KEY_GAME_LIST";
    public static final String KEY_MATING_GAME_LIST = "KEY_MATING_GAME_LIST";
    /**
     * The value is lower case, unlike the constant's name, so any code matching the stored key
     * must use this exact value rather than the name's spelling.
     */
    public static final String KEY_INTIMACY_LIST="key_intimacy_list";
    public static final String KEY_SM_RECOMMENG_LIST="KEY_SM_RECOMMENG_LIST";
    public static final String KEY_ROOM_MEMBER_LIST = "KEY_ROOM_MEMBER_LIST_";

    public static final String KEY_MASK_USERIDS = "KEY_MASK_USERIDS";

    public static final String KEY_CCC_PARMEAR = "KEY_CCC_PARMEAR";
    /**KEY_LIVE_GIFT_LIST_CACHE*/
    public static final String KEY_LIVE_GIFT_LIST_CACHE = "KEY_LIVE_GIFT_LIST_CACHE_";
    /**KEY_PRODUCT_LIST_CACHE_*/
    public static final String KEY_PRODUCT_LIST_CACHE = "KEY_PRODUCT_LIST_CACHE_";
    /**KEY_LIVE_NOBLE_GIFT_LIST_CACHE_*/
    public static final String KEY_LIVE_NOBLE_GIFT_LIST_CACHE_ = "KEY_LIVE_NOBLE_GIFT_LIST_CACHE_";
    /**KEY_CREDIT_CACHE_*/
    public static final String KEY_CREDIT_CACHE = "KEY_CREDIT_CACHE_";
    /**KEY_USER_CACHE_EXT_*/
    public static final String KEY_USER_CACHE_EXT = "KEY_USER_CACHE_EXT_";
    /**KEY_GET_HEART_LIST*/
    public static final String KEY_GET_HEART_LIST = "KEY_GET_HEART_LIST_";
    /**KEY_GET_LOVE_HISTORY_CACHE_*/
    public static final String KEY_GET_LOVE_HISTORY_CACHE_ = "KEY_GET_LOVE_HISTORY_CACHE_";
    public static final String KEY_GET_LOVE_HISTORY_AD_CACHE_ = "KEY_GET_LOVE_HISTORY_AD_CACHE_";
    public static final String KEY_BOTTOM_MENU_ = "KEY_BOTTOM_MENU_";

    public static final String KEY_GET_SIGNIN_INFO = "KEY_GET_SIGNIN_INFO";
    public static final String KEY_GET_USER_ABOUT_ME_DATA = "KEY_GET_USER_ABOUT_ME_DATA";
    public static final String KEY_GET_USER_ABOUT_ME_CONFIG = "KEY_GET_USER_ABOUT_ME_CONFIG";

    public static final String KEY_GET_AIRDROP_LIST_DATA = "KEY_GET_AIRDROP_LIST_DATA";


    public static final String KEY_BUBBLE_GIFT = "KEY_BUBBLE_GIFT";
    public static final String KEY_ACCOST_GIFT = "KEY_ACCOST_GIFT";

    /**
     * Copies all three values as given, including nulls, with no check that key is one of the
     * constants above.
     */
    public AppCacheEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    public AppCacheEntity() {
    }


    public String getJson() {
        return json;
    }

    public String getKey() {
        return key;
    }

    public Long get_id() {
        return _id;
    }

    /**
     * Replaces the payload on this object only; nothing in this class writes it back to storage.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
