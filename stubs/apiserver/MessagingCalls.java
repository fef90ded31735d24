/*
 * The API server stand-in's messaging calls (see ApiServer), which the IM/SIP stand-in
 * (com.weilingkeji.sip.SipManager) uses in place of the messaging server: a chat message (the IM
 * layer's ClientMsg JSON) sent to a user is kept in the two users' conversation (Store.addMessage)
 * and waits there until the other user's IM layer logs in and takes it.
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

    /** Keeps the chat message (body) for touserid: its MsgType and Message, and the body to hand over. */
    private Map<String, Object> send(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = store.userById(value(form, "touserid"));
        require(to != null && to != me, NOT_FOUND, "No such user");
        require(!store.blocked(me.userid, to.userid), REFUSED, "This user is not available");
        Map<?, ?> body;
        try {
            body = gson.fromJson(value(form, "body"), Map.class);
        } catch (JsonParseException e) {
            body = null;
        }
        require(body != null && "ClientMsg".equals(body.get("cmd")), REFUSED, "Not a chat message");
        Map<String, Object> message = store.addMessage(me.userid, to.userid, String.valueOf(body.get("MsgType")),
                String.valueOf(body.get("Message")));
        message.put("body", value(form, "body"));
        message.put("delivered", "0");
        return answer("msgid", message.get("msgid"));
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
