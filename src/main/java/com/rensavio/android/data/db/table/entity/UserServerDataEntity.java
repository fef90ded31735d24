/*
 * Holds one cached row as four fields with plain getters and setters; the JSON travels as an
 * opaque string, so parsing and any schema check belong to the caller.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Server data cached per user (table tab_user_server_data): a key and its JSON.
 */
public class UserServerDataEntity extends DBEntity {

    private Long _id;
    private String userid;
    /**
     * Together with userid it names the cached item; this class does not enforce uniqueness.
     */
    private String key;
    /**
     * Raw JSON text; null or malformed content is stored and returned unchanged.
     */
    private String jsonData;

    public UserServerDataEntity() {
    }

    public UserServerDataEntity(Long _id, String userid, String key, String jsonData) {
        this._id = _id;
        this.userid = userid;
        this.key = key;
        this.jsonData = jsonData;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
