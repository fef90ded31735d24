/*
 * The API server stand-in's shared calls of the common screens (see ApiServer): the newcomer gift
 * pack offer of the obdario://newpacket link, the share channels and the record of shares made (a
 * dynamic counts its shares).
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class CommonCalls extends Calls {

    CommonCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getNewerBag", this::getNewerBag);
        handlers.put("/getShareApi", this::getShareApi);
        handlers.put("/getShareLog", this::getShareLog);
    }

    /** Shares the app was told of: userid, sharetype, roomid, dateline. */
    final List<Map<String, Object>> shares = new ArrayList<>();

    /**
     * The share channels ("data": type, appid ... per channel) and the share config ("config":
     * share_url, share_dialog ...) of the Store's settings "getShareApi", with the caller's own
     * invite code (its user id).
     */
    private Map<String, Object> getShareApi(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> settings = store.settings("getShareApi");
        Map<String, Object> config = new LinkedHashMap<>();
        if (settings.get("config") instanceof Map) {
            config.putAll((Map<String, Object>) settings.get("config"));
        }
        config.put("invite_code", me.userid);
        return answer("data", settings.getOrDefault("data", new ArrayList<>()), "config", config);
    }

    /** Records a share the caller made (of a room when roomid is given). */
    private Map<String, Object> getShareLog(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "sharetype");
        require(!type.isEmpty(), REFUSED, "Share to where?");
        shares.add(Store.record("userid", me.userid, "sharetype", type, "roomid", value(form, "roomid"), "dateline", Store.now()));
        Map<String, Object> blog = store.blogs.get(value(form, "roomid"));
        if (blog != null) {
            blog.put("shares", String.valueOf(number(blog.get("shares")) + 1));
        }
        return answer("content", "");
    }

    /**
     * The newcomer gift pack offer (the Store's settings "getNewerBag": popup_info, second_popup,
     * paymod_info) while the caller has no paid order: the pack is for those who never paid.
     */
    private Map<String, Object> getNewerBag(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (Map<String, Object> order : store.orders.values()) {
            require(!(me.userid.equals(order.get("userid")) && "paid".equals(order.get("status"))), NOT_FOUND,
                    "The newcomer pack is for first payments only");
        }
        Map<String, Object> offer = store.settings("getNewerBag");
        require(offer.get("popup_info") != null, NOT_FOUND, "No newcomer pack now");
        return new LinkedHashMap<>(offer);
    }



}
