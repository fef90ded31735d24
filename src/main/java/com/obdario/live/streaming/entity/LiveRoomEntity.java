/*
 * Holds the data for one live room in public fields. getJsonPushaddr turns pushaddr into JSON.
 * When pushaddr is a Map, it re-reads that JSON into a new map, passes non-empty string id and
 * title values through DensityUtil.convertText, and serializes the result. toString calls
 * getJsonPushaddr, so printing the entity runs that conversion.
 */
package com.obdario.live.streaming.entity;

import com.google.gson.Gson;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LiveRoomEntity implements Serializable {
    private static final long serialVersionUID = -90923891730198L;
    public String roomid;
    public String msgroomid;
    public String roomtoken;
    public Object pushaddr;
    public String live_model;

    public String private_live_msg;
    public ArrayList<LiveMenu> liver_menu;

    public String getJsonPushaddr() {
        Gson gson = new Gson();
        String json = gson.toJson(this.pushaddr);
        // A pushaddr that is not a JSON object (null, or the address string) is returned as its
        // JSON.
        if (!(this.pushaddr instanceof Map)) {
            return json;
        }
        // The puts below write to this parsed map and never to pushaddr, so the entity itself is
        // not changed.
        Map<String, Object> data = gson.fromJson(json, Map.class);
        Object id = data.get("id");
        if (id instanceof String && !StringUtils.isEmpty((String) id)) {
            data.put("id", DensityUtil.convertText((String) id));
        }
        // The same variable is reused for title; a non-string or empty value is left as it is.
        id = data.get("title");
        if (id instanceof String && !StringUtils.isEmpty((String) id)) {
            data.put("title", DensityUtil.convertText((String) id));
        }
        json = gson.toJson(data);
        return json;
    }

    @Override
    public String toString() {
        return "LiveRoomEntity{" +
                "roomid='" + roomid + '\'' +
                ", msgroomid='" + msgroomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", pushaddr='" + getJsonPushaddr() + '\'' +
                '}';
    }
}
