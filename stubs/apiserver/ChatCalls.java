/*
 * The API server stand-in's one-to-one chat calls (see ApiServer): whether a user may call
 * another, the gifts a user received as the chat shows them, message status reports, the info
 * card of a chat partner, and the chat's mini-games and the invites sent with their state.
 */
package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatCalls extends Calls {

    /** errno when the callee has the caller on the blacklist (or the other way round). */
    static final int BLOCKED = 607;
    /** errno when the callee does not want to be disturbed. */
    static final int NOT_DISTURB = 622;

    /** Game invites by id: id, game_id, gametype, from, to, msg_id, invite_status, game_status, dateline, gametime. */
    private final Map<String, Map<String, Object>> gameInvites = new LinkedHashMap<>();
    /** Message status reports: m (the message), subtype, userid, dateline. */
    private final List<Map<String, Object>> messageStatus = new ArrayList<>();

    ChatCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/checkCall", this::checkCall);
        handlers.put("/getUserGiftList", this::getUserGiftList);
        handlers.put("/sendMessageStatus", this::sendMessageStatus);
        handlers.put("/getInfoCard", this::getInfoCard);
        handlers.put("/getGameList", this::getGameList);
        handlers.put("/sendGameInvite", this::sendGameInvite);
        handlers.put("/getGameInvite", this::getGameInvite);
    }

    /** The switches the user set (setUserSet): not_disturb_all, voip_switch ... */
    private Map<String, Object> userSet(Store.User user) {
        return store.settings("userset/" + user.userid);
    }

    /**
     * Whether the signed-in user may call touserid: refused when either blocked the other or the
     * callee set do-not-disturb; data.voip_switch tells whether the callee takes phone calls.
     */
    private Map<String, Object> checkCall(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = store.userById(value(form, "touserid"));
        require(to != null, NOT_FOUND, "No such user");
        require(!store.blocked(me.userid, to.userid), BLOCKED, "You can't call this user");
        Map<String, Object> set = userSet(to);
        String notDisturb = String.valueOf(set.getOrDefault("not_disturb_all", ""));
        require(!"1".equals(notDisturb) && !"true".equals(notDisturb), NOT_DISTURB, "The user does not want to be disturbed");
        String voip = String.valueOf(set.getOrDefault("voip_switch", to.profile.getOrDefault("voip_switch", "0")));
        return answer("data", Store.record("voip_switch", voip, "type", value(form, "type")));
    }

    /** The gifts touserid received, by gift with their counts (most first), count of them from start. */
    private Map<String, Object> getUserGiftList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        Map<String, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (Map<String, Object> given : store.giftsGiven) {
            Map<String, Object> gift = store.gifts.get(String.valueOf(given.get("giftid")));
            if (!user.userid.equals(given.get("to")) || gift == null) {
                continue;
            }
            Map<String, Object> item = byGift.computeIfAbsent(String.valueOf(gift.get("id")), id -> {
                Map<String, Object> m = new LinkedHashMap<>(gift);
                m.put("num", "0");
                return m;
            });
            item.put("num", String.valueOf(number(item.get("num")) + number(given.get("num"))));
        }
        List<Map<String, Object>> list = new ArrayList<>(byGift.values());
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> number(m.get("num"))).reversed());
        return answer("data", slice(list, number(form, "start", 0), number(form, "count", 20)),
                "count", String.valueOf(list.size()));
    }

    /** Records the status (subtype: read, played ...) the user reports for the message m. */
    private Map<String, Object> sendMessageStatus(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(!value(form, "m").isEmpty(), NOT_FOUND, "No message");
        messageStatus.add(Store.record("m", value(form, "m"), "subtype", value(form, "subtype"), "userid", me.userid,
                "dateline", String.valueOf(Store.now())));
        return answer("data", Store.record("m", value(form, "m"), "subtype", value(form, "subtype")));
    }

    /**
     * The info card of touserid: basic facts, city, verifications and photos, with the classify
     * an invite to each sends (/inviteVerify): a verification's type, "photo" for an empty album ("0": no invite).
     */
    private Map<String, Object> getInfoCard(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = store.userById(value(form, "touserid"));
        require(user != null, NOT_FOUND, "No such user");
        List<String> basic = new ArrayList<>();
        String age = age(user.profile.get("birthday"));
        if (!age.isEmpty()) {
            basic.add(age + "岁");
        }
        for (String key : new String[]{"height", "education", "income", "job"}) {
            Object v = user.profile.get(key);
            if (v != null && !String.valueOf(v).isEmpty()) {
                basic.add(String.valueOf(v));
            }
        }
        List<String> city = new ArrayList<>();
        Object location = user.profile.get("location");
        if (location != null && !String.valueOf(location).isEmpty()) {
            city.add(String.valueOf(location));
        }
        List<Map<String, Object>> verify = new ArrayList<>();
        for (Map<String, Object> v : store.verifications) {
            if (user.userid.equals(v.get("userid"))) {
                verify.add(Store.record("type", v.get("type"), "status", v.get("status"), "text", v.get("type"),
                        "invite_type_classify", v.get("type")));
            }
        }
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Object pic : user.pics) {
            Map<String, Object> photo = pic instanceof Map ? new LinkedHashMap<>((Map<String, Object>) pic) : Store.record("url", String.valueOf(pic));
            // as the card reads a photo: its id (its place in the album), thumb and large
            photos.add(photo);
            photo.put("id", String.valueOf(photos.size()));
            photo.put("thumb", photo.get("url"));
            photo.put("large", photo.get("url"));
        }
        return answer("data", Store.record("userId", user.userid,
                "basic_info", Store.record("title", "基本资料", "info", basic),
                "city_info", Store.record("title", "所在城市", "info", city),
                "verify", Store.record("title", "认证信息", "info", verify),
                "photo_info", Store.record("title", "相册", "info", photos, "invite_type_classify", photos.isEmpty() ? "photo" : "0"),
                "distance", distance(me, user)));
    }

    /** The mini-games offered in the chat: the server's list (settings "getGameList", key "game_list"). */
    private Map<String, Object> getGameList(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Object games = store.settings("getGameList").get("game_list");
        return answer("data", Store.record("game_list", games instanceof List ? games : new ArrayList<>()));
    }

    /** Invites touserid to a game of gametype; the invite waits (invite_status "0") until answered. */
    private Map<String, Object> sendGameInvite(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = store.userById(value(form, "touserid"));
        require(to != null, NOT_FOUND, "No such user");
        require(!store.blocked(me.userid, to.userid), BLOCKED, "You can't invite this user");
        String id = store.newId();
        Map<String, Object> message = store.addMessage(me.userid, to.userid, "game_invite", id);
        Map<?, ?> game = game(value(form, "gametype"));
        Map<String, Object> invite = Store.record("id", id, "game_id", value(form, "gametype"), "gametype", value(form, "gametype"),
                "from", me.userid, "to", to.userid, "msg_id", message.get("msgid"), "invite_status", "0", "game_status", "0",
                "dateline", String.valueOf(Store.now()), "name", game.get("name"), "game_url", game.get("game_url"),
                "bubble_before", game.get("bubble_before"), "bubble_after", game.get("bubble_after"), "gametime", game.get("gametime"));
        gameInvites.put(id, invite);
        return answer("data", view(invite));
    }

    /** The state of a game invite the signed-in user sent or received. */
    private Map<String, Object> getGameInvite(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> invite = gameInvites.get(value(form, "inviteid"));
        require(invite != null && (me.userid.equals(invite.get("from")) || me.userid.equals(invite.get("to"))),
                NOT_FOUND, "No such invite");
        return answer("data", view(invite));
    }

    /** The game of the server's list (settings "getGameList": game_list of id, name, game_url ...) with the id, or none. */
    private Map<?, ?> game(String id) {
        Object games = store.settings("getGameList").get("game_list");
        if (games instanceof List) {
            for (Object g : (List<?>) games) {
                if (g instanceof Map && id.equals(String.valueOf(((Map<?, ?>) g).get("id")))) {
                    return (Map<?, ?>) g;
                }
            }
        }
        return new LinkedHashMap<>();
    }

    /** The invite as the chat reads it (GameEntity.Game when sent, GameInfoEntity's data when asked): the game's name, address and room. */
    private static Map<String, Object> view(Map<String, Object> invite) {
        return Store.record("id", invite.get("id"), "game_id", invite.get("game_id"), "gametype", invite.get("gametype"),
                "name", invite.get("name"), "url", invite.get("game_url"), "game_url", invite.get("game_url"),
                "room_code", invite.get("id"), "roomcode", invite.get("id"), "msg_id", invite.get("msg_id"),
                "invite_status", invite.get("invite_status"), "game_status", invite.get("game_status"),
                "createtime", invite.get("dateline"), "bubble_before", invite.get("bubble_before"),
                "bubble_after", invite.get("bubble_after"), "gametime", invite.get("gametime"));
    }
}
