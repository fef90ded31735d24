/*
 * The API server stand-in's calls of a live room's overlay that no other Calls file serves (see
 * ApiServer): the viewer's tap (like) count, kept as a message of the room's chat.
 */
package apiserver;

import java.util.Map;

class LiveRoomCalls extends Calls {

    LiveRoomCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/reportClick", this::reportClick);
    }

    /** How many times the caller tapped (liked) in a live room: a "like" message of the room's chat. */
    private Map<String, Object> reportClick(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Live live = store.lives.get(value(form, "roomid"));
        require(live != null, NOT_FOUND, "No such live room");
        require(live.live, NOT_FOUND, "The live has ended");
        int count = number(form, "count", 0);
        require(count > 0, REFUSED, "Nothing to report");
        Store.Room chat = store.rooms.get(live.msgroomid);
        if (chat != null) {
            store.addRoomMessage(chat, me.userid, "like", String.valueOf(count));
        }
        return answer();
    }
}
