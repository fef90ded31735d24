package com.obdario.chatroom.entity;

import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;

import java.io.Serializable;
import java.util.List;

/**
 * A chat room's detail as the server sends it on entering (fields named as its JSON keys): the
 * room's settings (init), the picture-sending gate (send_image, status "502" closed with its
 * reason), the top gift sender, the member count, the room's activity banners and its ranking
 * tabs.
 */
public class SendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public InitBean init = new InitBean();
    public SendImage send_image;
    public ChatRoomChatActivity.Gift_send_top gift_send_top;
    public String member_num;
    public List<AdInfo> activity_list;
    public List<CustomTabItem> ranklist_conf;

    /**
     * The room's settings. role is the user's role in it ("10" owner, "15" manager, "0" member);
     * inputmode "audio" allows voice input only; the prices are in gold.
     */
    public static class InitBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String room_id;
        public String name;
        public String role;
        public String familyid;
        public String group_key;
        public String gifid;
        public String inputmode;
        public String backgroud;
        public String live_icon;
        public String family_icon;
        public String male_min_honor;
        public String female_min_honor;
        public String ordinary_price;
        public String topmsg_price;
        public int topmsg_num;
        public String mingold;
        public String minnum;
        public String forbidden_words_tips;
        public Users users = new Users();
        public Tips tips = new Tips();
        public ShowIcon show_icon;
    }

    /**
     * The number of users in the room.
     */
    public static class Users implements Serializable {
        private static final long serialVersionUID = 1L;

        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * The countdown tip of the room: its title, text and length in seconds.
     */
    public static class Tips implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String description;
        public String time;
    }

    /**
     * Whether pictures may be sent in the room ("502": not, for the reason in content).
     */
    public static class SendImage implements Serializable {
        private static final long serialVersionUID = 1L;

        public String status;
        public String content;
    }
}
