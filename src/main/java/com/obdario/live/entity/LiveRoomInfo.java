package com.obdario.live.entity;

import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.XingguanEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * A live room as the server describes it: anchor, state, stream, counters, notices, activities.
 */
public class LiveRoomInfo extends BaseBean {
    private String roomid;
    private String userid;
    private String username;
    private String nickname;
    private String avatar;
    private String status;
    private String playurl;
    private String isfollow;
    private String usernum;
    private String role;
    private String notice;
    private String count_desc;
    private String warning_tips;
    private String prohibit_tips;
    private String hotlist;
    private String mingold;
    private String minnum;
    private XingguanEntity xingguang;
    private WatchAngel watch_angel;
    private AdLiveEntityList activity_list;
    private List<ServerAirDropListBean> airdrop_list;

    public String getRoomid() {
        return roomid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getUsernum() {
        return usernum;
    }

    public String getRole() {
        return role;
    }

    public String getNotice() {
        return notice;
    }

    public String getCount_desc() {
        return count_desc;
    }

    public String getWarning_tips() {
        return warning_tips;
    }

    public String getProhibit_tips() {
        return prohibit_tips;
    }

    public String getHotlist() {
        return hotlist;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public WatchAngel getWatch_angel() {
        return watch_angel;
    }

    public void setWatch_angel(WatchAngel watch_angel) {
        this.watch_angel = watch_angel;
    }

    public AdLiveEntityList getActivity_list() {
        return activity_list;
    }

    public List<ServerAirDropListBean> getAirdrop_list() {
        return airdrop_list;
    }

    /**
     * The anchor's guard angel level in this room.
     */
    public static class WatchAngel implements Serializable {
        private String live_guard_level;

        public String getLive_guard_level() {
            return live_guard_level;
        }
    }
}
