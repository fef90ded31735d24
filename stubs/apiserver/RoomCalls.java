/*
 * The API server stand-in's chat room calls (see ApiServer): the room list sorted as asked,
 * entering a room, its users, and its messages by page or after a given message; its owner and
 * the family's leaders mute and shut out users.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RoomCalls extends Calls {

    private final Gson gson = new Gson();

    RoomCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getRoomList", this::getRoomList);
        handlers.put("/initRoom", this::initRoom);
        handlers.put("/getRoomInfo", this::getRoomInfo);
        handlers.put("/getRoomUsers", this::roomUsers);
        handlers.put("/getRoomMsgList", this::getRoomMsgList);
        handlers.put("/getRoomMessages", this::getRoomMessages);
        handlers.put("/sendRoomMessage", this::sendRoomMessage);
        handlers.put("/forbiddenMsg", this::forbiddenMsg);
        handlers.put("/getForbiddenStatus", this::getForbiddenStatus);
        handlers.put("/disabledUser", this::disabledUser);
    }

    private Store.Room room(Map<String, String> form, Store.User me) throws ApiServer.ApiError {
        Store.Room room = store.rooms.get(value(form, "roomid"));
        require(room != null, NOT_FOUND, "No such room");
        Store.Family family = store.families.get(room.familyid);
        require(family == null || family.members.containsKey(me.userid), REFUSED, "Only the family's members may enter");
        require(!room.disabled.contains(me.userid), REFUSED, "You may not enter this room");
        return room;
    }

    /** The room of the form, which the signed-in user moderates: its owner or a family leader. */
    private Store.Room moderated(Map<String, String> form, Store.User me) throws ApiServer.ApiError {
        Store.Room room = room(form, me);
        Store.Family family = store.families.get(room.familyid);
        String role = family == null ? "" : family.members.getOrDefault(me.userid, "");
        require(me.userid.equals(room.ownerid) || role.equals("patriarch") || role.equals("vice_patriarch"),
                REFUSED, "Only the room's managers may do that");
        require(store.userById(value(form, "touserid")) != null, NOT_FOUND, "No such user");
        return room;
    }

    /** Mutes touserid in the room (state "1") or lets them speak again. */
    private Map<String, Object> forbiddenMsg(Map<String, String> form) throws ApiServer.ApiError {
        Store.Room room = moderated(form, me(form));
        boolean mute = "1".equals(value(form, "state"));
        if (mute) {
            room.muted.add(value(form, "touserid"));
        } else {
            room.muted.remove(value(form, "touserid"));
        }
        return answer("content", mute ? "Muted" : "Unmuted");
    }

    /** Whether touserid is muted in the room: data.status "1" or "0". */
    private Map<String, Object> getForbiddenStatus(Map<String, String> form) throws ApiServer.ApiError {
        Store.Room room = room(form, me(form));
        return answer("data", Store.record("status", room.muted.contains(value(form, "touserid")) ? "1" : "0"));
    }

    /** Shuts touserid out of the room: they leave its users and can't enter again. */
    private Map<String, Object> disabledUser(Map<String, String> form) throws ApiServer.ApiError {
        Store.Room room = moderated(form, me(form));
        room.disabled.add(value(form, "touserid"));
        room.users.remove(value(form, "touserid"));
        return answer("content", "Removed from the room");
    }

    /** The room as ChatRoomEntity reads it. */
    Map<String, Object> entity(Store.Room room) {
        String expire = "";
        for (Store.AirDrop drop : store.airDrops.values()) {
            if (room.id.equals(drop.roomid) && drop.expireTime > Store.now() && !drop.giftsLeft.isEmpty()) {
                expire = String.valueOf(drop.expireTime);
            }
        }
        return Store.record("room_id", room.id, "name", room.name, "avatar", room.avatar, "type", room.type,
                "familyid", room.familyid, "airdrop_expire", expire,
                "users", Store.record("count", String.valueOf(room.users.size())));
    }

    /** The rooms of roomtype (all when empty) and the user's family room, by users (sorttype "1") or by age, in sortdirection ("asc"/"1" up). */
    private Map<String, Object> getRoomList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "roomtype");
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : store.rooms.values()) {
            Store.Family family = store.families.get(room.familyid);
            if ((type.isEmpty() || type.equals(room.type) || family != null) && (family == null || family.members.containsKey(me.userid))) {
                rooms.add(room);
            }
        }
        Comparator<Store.Room> order = "1".equals(value(form, "sorttype"))
                ? Comparator.comparingInt(r -> r.users.size()) : Comparator.comparingLong(r -> r.created);
        rooms.sort(order);
        String direction = value(form, "sortdirection");
        if (!"asc".equalsIgnoreCase(direction) && !"1".equals(direction)) {
            Collections.reverse(rooms);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Room room : rooms) {
            data.add(entity(room));
        }
        return answer("data", data, "config", store.settings("getRoomList").get("config"));
    }

    /** Enters the room: the signed-in user joins its users; answers the room, its users and last messages. */
    private Map<String, Object> initRoom(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = room(form, me);
        room.users.add(me.userid);
        Map<String, Object> data = entity(room);
        data.put("userlist", users(room, me));
        data.put("msglist", last(room.messages, 20));
        data.put("init", init(room, me));
        data.put("airdrop_list", airDrops(room));
        data.put("member_num", String.valueOf(room.users.size()));
        return answer("data", data);
    }

    /** The room's air drops with gifts left and not expired: "1" still falling, "2" open to grab. */
    private List<Map<String, Object>> airDrops(Store.Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = Store.now();
        for (Store.AirDrop drop : store.airDrops.values()) {
            if (room.id.equals(drop.roomid) && drop.expireTime > now && !drop.giftsLeft.isEmpty()) {
                Map<String, Object> pack = store.airDropPackages.getOrDefault(drop.packageid, Store.record());
                Store.User sender = store.userById(drop.senderid);
                list.add(Store.record("airdrop_id", drop.id, "name", pack.getOrDefault("name", ""), "level", pack.getOrDefault("level", ""),
                        "status", now < drop.openTime ? "1" : "2", "open_time", String.valueOf(drop.openTime),
                        "expire_time", String.valueOf(drop.expireTime), "delay_time", String.valueOf(Math.max(0, drop.openTime - now)),
                        "gender_limit", drop.genderLimit, "call_nickname", sender == null ? "" : sender.nickname,
                        "call_avatar", sender == null ? "" : sender.avatar));
            }
        }
        return list;
    }

    /**
     * The room's settings as the chat room screen reads them (SendBean.init): its id, name, family,
     * the user's role in it (FamilyCalls.roleCode; "15" for a room's owner) and its user count.
     */
    private Map<String, Object> init(Store.Room room, Store.User me) {
        Store.Family family = store.families.get(room.familyid);
        String role = family != null ? FamilyCalls.roleCode(family.members.getOrDefault(me.userid, ""))
                : me.userid.equals(room.ownerid) ? "15" : "0";
        return Store.record("room_id", room.id, "name", room.name, "familyid", room.familyid, "role", role,
                "backgroud", "", "inputmode", "", "users", Store.record("count", String.valueOf(room.users.size())));
    }

    private Map<String, Object> getRoomInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        return answer("data", entity(room(form, me)));
    }

    private List<Map<String, Object>> users(Store.Room room, Store.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : room.users) {
            Store.User user = store.userById(id);
            if (user != null) {
                list.add(card(user, me));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> last(List<Map<String, Object>> messages, int count) {
        return new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
    }

    /** A live room's viewers as its top row reads them: "data" a list of them, "count" how many; any other room's users in groups. */
    private Map<String, Object> roomUsers(Map<String, String> form) throws ApiServer.ApiError {
        Store.Live live = store.lives.get(value(form, "roomid"));
        if (live == null) {
            return getRoomUsers(form);
        }
        Store.User me = me(form);
        List<Map<String, Object>> viewers = new ArrayList<>();
        for (String id : live.viewers) {
            Store.User user = store.userById(id);
            if (user != null) {
                viewers.add(card(user, me));
            }
        }
        return answer("data", viewers, "count", viewers.size());
    }

    /** The room's users in groups: "type" the groups (key, name), "data" each group's users under its key. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getRoomUsers(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = room(form, me);
        List<Map<String, Object>> users = users(room, me);
        List<Map<String, Object>> types = List.of(Store.record("key", "boy", "name", "boy"), Store.record("key", "girl", "name", "girl"));
        Map<String, Object> groups = Store.record("boy", new ArrayList<>(), "girl", new ArrayList<>());
        for (Map<String, Object> user : users) {
            Store.Family family = store.families.get(room.familyid);
            user.put("role", family != null ? FamilyCalls.roleCode(family.members.getOrDefault(String.valueOf(user.get("userid")), ""))
                    : room.ownerid.equals(user.get("userid")) ? "15" : "0");
            ((List<Object>) groups.get("2".equals(user.get("gender")) ? "girl" : "boy")).add(user);
        }
        return answer("type", types, "data", groups, "count", users.size());
    }

    /**
     * A page of the room's history as the chat room screen reads it: "messages" newest first,
     * skipping the pageindex newest (an offset: 0, 20, 40...), pagesize of them, each as the IM
     * history entry (fromid, msgcontent with cmd ClientMsg, MsgID, MsgType, Message, nickname,
     * createTime); "timestamp" the time of the page's oldest; "type" and "data" the room's users in
     * groups, as getRoomUsers answers them.
     */
    private Map<String, Object> getRoomMsgList(Map<String, String> form) throws ApiServer.ApiError {
        Map<String, Object> users = getRoomUsers(form);
        Store.Room room = store.rooms.get(value(form, "roomid"));
        List<Map<String, Object>> newestFirst = new ArrayList<>(room.messages);
        Collections.reverse(newestFirst);
        int from = Math.min(newestFirst.size(), Math.max(0, number(form, "pageindex", 0)));
        List<Map<String, Object>> shown = newestFirst.subList(from, Math.min(newestFirst.size(), from + number(form, "pagesize", 20)));
        List<Map<String, Object>> messages = new ArrayList<>();
        String timestamp = String.valueOf(Store.now());
        for (Map<String, Object> m : shown) {
            String type = String.valueOf(m.get("type"));
            messages.add(Store.record("fromid", m.get("userid"), "msgcontent", Store.record("cmd", "ClientMsg",
                    "MsgID", m.get("msgid"), "MsgType", MESSAGE_TYPES.getOrDefault(type, type), "Message", m.get("content"),
                    "nickname", m.get("nickname"), "createTime", m.get("dateline"))));
            timestamp = String.valueOf(m.get("dateline"));
        }
        return answer("messages", messages, "timestamp", timestamp, "count", room.messages.size(),
                "type", users.get("type"), "data", users.get("data"));
    }

    /** The IM message type of each stored room message type (the app's type numbers and names). */
    private static final Map<String, String> MESSAGE_TYPES = Map.of("0", "Text", "text", "Text", "7", "LongText",
            "1", "Image", "image", "Image", "2", "Sound", "sound", "Sound", "6", "gift", "8", "Tips");

    /** The room's messages after lastid. */
    private Map<String, Object> getRoomMessages(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Room room = room(form, me);
        long after = number(value(form, "lastid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : room.messages) {
            if (number(m.get("msgid")) > after) {
                list.add(m);
            }
        }
        return answer("data", list);
    }

    /** Posts the message (JSON with roomid, type, content) to a room the signed-in user is in. */
    private Map<String, Object> sendRoomMessage(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> message;
        try {
            message = gson.fromJson(value(form, "message"), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            message = null;
        }
        require(message != null, REFUSED, "Bad message");
        Store.Room room = store.rooms.get(String.valueOf(message.get("roomid")));
        require(room != null, NOT_FOUND, "No such room");
        require(room.users.contains(me.userid), REFUSED, "Enter the room first");
        require(!room.muted.contains(me.userid), REFUSED, "You are muted in this room");
        Object content = message.get("content");
        Map<String, Object> stored = store.addRoomMessage(room, me.userid, String.valueOf(message.getOrDefault("type", "text")),
                content instanceof String ? (String) content : gson.toJson(content));
        return answer("data", stored);
    }
}
