/*
 * The API server stand-in's shared calls (see ApiServer): registering a file the app put in the
 * cloud object store (the object store itself is an outside host, not stood in here: the server
 * only keeps the key and answers the message id it files it under), the init data of a
 * verification page (the Store's settings "verifyInit", one map per page), and applying for a
 * verification, which files a pending request as submitVerify does; the newcomer gift pack offer;
 * the share channels and the record of shares made.
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class CommonCalls extends Calls {

    /** Files registered after an object store upload: mid, userid, objectkey, filename, dateline. */
    final List<Map<String, Object>> ossFiles = new ArrayList<>();

    CommonCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/uploadOssFile", this::uploadOssFile);
        handlers.put("/verifyInit", this::verifyInit);
        handlers.put("/applyVerify", this::applyVerify);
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

    /** Files the uploaded object's key for the caller; answers the id messages refer to it by. */
    private Map<String, Object> uploadOssFile(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String key = value(form, "objectkey");
        String name = value(form, "filename");
        require(!name.isEmpty(), REFUSED, "No file named");
        String mid = store.addMedia(name, new byte[0]);
        ossFiles.add(Store.record("mid", mid, "userid", me.userid, "objectkey", key, "filename", name, "dateline", Store.now()));
        return answer("mid", mid);
    }

    /** The init data of the verification page comefrom (car_verify, house_verify, education_verify). */
    private Map<String, Object> verifyInit(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Object data = store.settings("verifyInit").get(value(form, "comefrom"));
        require(data instanceof Map, NOT_FOUND, "No such verification");
        return answer("data", new LinkedHashMap<>((Map<?, ?>) data));
    }

    /**
     * Files the caller's request for the verification of type verifytype; it stays pending until an
     * operator decides. A request already pending is not filed twice.
     */
    private Map<String, Object> applyVerify(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "verifytype");
        require(!type.isEmpty(), REFUSED, "Choose what to verify");
        for (Map<String, Object> v : store.verifications) {
            if (me.userid.equals(v.get("userid")) && type.equals(v.get("type")) && "pending".equals(v.get("status"))) {
                return answer("content", "Your request is being reviewed");
            }
        }
        store.verifications.add(Store.record("userid", me.userid, "type", type, "status", "pending", "dateline", Store.now()));
        return answer("content", "Request submitted, please wait for the review");
    }
}
