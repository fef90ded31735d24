package com.obdario.model.net.entry;

import com.obdario.control.task.ControlEvent;
import com.obdario.model.entity.UserSet;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.usersettings.UserSetDao;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the user's settings to the server (ApiRequestFactory.setUserSet) and, when the server
 * accepts them (errno 0), stores them locally through UserSetDao. Each call answers a
 * ControlEvent whose data is Boolean.TRUE on success and Boolean.FALSE otherwise; on success the
 * event also carries the server's reply as its second value, on failure its content text.
 */
public class UserSetApi {

    /** The server's parameter names and values of the settings. */
    static Map<String, String> toParams(UserSet set) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("receive_message", String.valueOf(set.m_receive_message));
        params.put("receive_message_nomessage", String.valueOf(set.m_receive_message_nomessage));
        params.put("system_sound", String.valueOf(set.m_system_sound));
        params.put("shake", String.valueOf(set.m_shake));
        params.put("not_disturb_start", nullToEmpty(set.m_not_disturb_start));
        params.put("not_disturb_end", nullToEmpty(set.m_not_disturb_end));
        params.put("not_disturb_enable", String.valueOf(set.Not_Disturb_Start_Boolean));
        params.put("not_disturb_all", String.valueOf(set.m_not_disturb_all));
        params.put("hidden_position", nullToEmpty(set.hidden_position));
        params.put("invisible", nullToEmpty(set.invisible));
        params.put("live_invisible", nullToEmpty(set.live_invisible));
        params.put("chatroom_invisible", nullToEmpty(set.chatroom_invisible));
        params.put("ranking_invisible", nullToEmpty(set.ranking_invisible));
        params.put("msg_style", nullToEmpty(set.msg_style));
        params.put("anonymous", nullToEmpty(set.anonymous));
        params.put("video_switch", String.valueOf(set.video_switch));
        params.put("msg_price_enable", nullToEmpty(set.msg_price_enable));
        params.put("badge_invisible", nullToEmpty(set.badge_invisible));
        params.put("user_count_invisible", nullToEmpty(set.user_count_invisible));
        params.put("user_gift_invisible", nullToEmpty(set.user_gift_invisible));
        params.put("voice_video_notice", String.valueOf(set.voice_video_notice));
        return params;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Saves the settings on the server and, on success, on the device. */
    public static ControlEvent save(UserSet set) {
        ControlEvent event = new ControlEvent(false);
        event.setData(Boolean.FALSE);
        if (set == null) {
            return event;
        }
        HttpClient.HttpResult result = ApiRequestFactory.setUserSet(toParams(set));
        if (result.success && result.code == 200) {
            try {
                JSONObject json = new JSONObject(result.content);
                if (json.optInt("errno", -1) == 0) {
                    UserSetDao.saveUserSet(set);
                    event.setData(Boolean.TRUE);
                    event.setSecond(result.content);
                } else {
                    event.setSecond(json.optString("content"));
                }
            } catch (Exception e) {
                event.setSecond(result.content);
            }
        }
        return event;
    }

    /** Same as save. */
    public static ControlEvent submit(UserSet set) {
        return save(set);
    }

    /** Same as save. */
    public static ControlEvent updateUserSet(UserSet set) {
        return save(set);
    }
}
