package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to the room list: the rooms, and the config that says where the family
 * room is shown ("1" shown) in the message list and in the room list.
 */
public class RoomListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private List<ChatRoomEntity> data;
    private Config config;

    /**
     * Display switches sent with the room list.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;

        private ShowMyfamily show_myfamily;

        public ShowMyfamily getShow_myfamily() {
            return show_myfamily;
        }
    }

    /**
     * Where the user's family room is shown.
     */
    public static class ShowMyfamily implements Serializable {
        private static final long serialVersionUID = 1L;

        private String message_list_show;
        private String roomchat_list_show;

        public String getMessage_list_show() {
            return message_list_show;
        }

        public String getRoomchat_list_show() {
            return roomchat_list_show;
        }
    }

    public List<ChatRoomEntity> getData() {
        return data;
    }

    public Config getConfig() {
        return config;
    }
}
