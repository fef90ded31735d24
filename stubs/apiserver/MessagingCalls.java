/*
 * The API server stand-in's messaging calls (see ApiServer), which the IM/SIP stand-in
 * (com.weilingkeji.sip.SipManager) uses in place of the messaging server: a chat message (the IM
 * layer's ClientMsg JSON) sent to a user is kept in the two users' conversation (Store.addMessage)
 * and waits there until the other user's IM layer logs in and takes it; one sent to a room's
 * channel is kept in the room, and a gift in it is paid and given.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessagingCalls extends Calls {

    private final Gson gson = new Gson();

    MessagingCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/im/send", this::send);
        handlers.put("/im/receive", this::receive);
    }

    /**
     * Keeps the chat message (body) for touserid: its MsgType and Message, and the body to hand over;
     * a message to a room's channel (roomchat_<roomid>_<userid>) goes to the room (toRoom).
     */
    private Map<String, Object> send(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String target = value(form, "touserid");
        Store.Room room = target.startsWith("roomchat_") ? store.rooms.get(target.split("_")[1]) : null;
        Store.User to = room != null ? me : store.userById(target);
        require(room != null || to != null && to != me, NOT_FOUND, "No such user");
        require(!store.blocked(me.userid, to.userid), REFUSED, "This user is not available");
        Map<?, ?> body;
        try {
            body = gson.fromJson(value(form, "body"), Map.class);
        } catch (JsonParseException e) {
            body = null;
        }
        require(body != null && "ClientMsg".equals(body.get("cmd")), REFUSED, "Not a chat message");
        if (room != null) {
            return answer("msgid", toRoom(me, room, String.valueOf(body.get("MsgType")), String.valueOf(body.get("Message"))).get("msgid"));
        }
        Map<String, Object> message = store.addMessage(me.userid, to.userid, String.valueOf(body.get("MsgType")),
                String.valueOf(body.get("Message")));
        message.put("body", value(form, "body"));
        message.put("delivered", "0");
        return answer("msgid", message.get("msgid"));
    }

    /**
     * Keeps a message in the room; a gift (Message: gift, giftNum, Forward) is paid by the sender,
     * giftNum of it for each user in Forward, and recorded as given to them. A gift message with no
     * giftNum tells of a gift already paid through /sendGift, one whose gift names its blind box
     * (blind_box_id) of a box paid when it was opened: it is only kept.
     */
    private Map<String, Object> toRoom(Store.User me, Store.Room room, String type, String content) throws ApiServer.ApiError {
        if ("gift".equals(type)) {
            Map<?, ?> message;
            try {
                message = gson.fromJson(content, Map.class);
            } catch (JsonParseException e) {
                message = null;
            }
            require(message != null && message.get("gift") instanceof Map && message.get("Forward") instanceof List, REFUSED, "Not a gift");
            Map<String, Object> gift = store.gifts.get(String.valueOf(((Map<?, ?>) message.get("gift")).get("id")));
            require(gift != null, NOT_FOUND, "No such gift");
            if (!message.containsKey("giftNum") || ((Map<?, ?>) message.get("gift")).get("blind_box_id") != null) {
                return store.addRoomMessage(room, me.userid, type, content);
            }
            long num = Math.max(1, number(message.get("giftNum")));
            List<?> receivers = (List<?>) message.get("Forward");
            long cost = number(gift.get("price")) * num;
            require(me.gold >= cost * receivers.size(), NO_COINS, "Not enough coins");
            for (Object receiver : receivers) {
                me.gold -= cost;
                store.giftsGiven.add(Store.record("from", me.userid, "to", String.valueOf(receiver), "giftid", gift.get("id"),
                        "num", num, "value", cost, "roomid", room.id, "blogid", "", "dateline", Store.now()));
                store.addIntimacy(me.userid, String.valueOf(receiver), cost);
            }
        }
        return store.addRoomMessage(room, me.userid, type, content);
    }

    /** The chat messages waiting for the caller (from, body, time), each handed over once. */
    private Map<String, Object> receive(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> data = new ArrayList<>();
        for (List<Map<String, Object>> conversation : store.conversations.values()) {
            for (Map<String, Object> m : conversation) {
                if (me.userid.equals(m.get("touserid")) && "0".equals(m.get("delivered"))) {
                    m.put("delivered", "1");
                    data.add(Store.record("from", m.get("fromuserid"), "body", m.get("body"), "time", m.get("dateline")));
                }
            }
        }
        return answer("data", data);
    }
}
