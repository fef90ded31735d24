/*
 * The API server stand-in's remaining calls of the common and nearby tasks (see ApiServer): the
 * fetched strings (friend recommendations, call buttons), the coin balance, the avatar-verify
 * invitation, the profile label settings, the recharge banner lines, the pre-login config, the
 * permission reports, the nearby chat hint and the guard angel (kick, release, anonymity).
 */
package apiserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ExtraCalls extends Calls {

    ExtraCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/fetchString", this::fetchString);
        handlers.put("/fetchStringResult", this::fetchStringResult);
        handlers.put("/getCredit", this::getCredit);
        handlers.put("/getInviteAvatarVerify", this::getInviteAvatarVerify);
        handlers.put("/getUserExtConf", form -> answer("data", new LinkedHashMap<>(store.settings("getUserExtConf"))));
        handlers.put("/getPaylistLunbo", this::getPaylistLunbo);
        handlers.put("/initConf", form -> answer("data", new LinkedHashMap<>(store.settings("initConf"))));
        handlers.put("/reportPermissions", this::reportPermissions);
        handlers.put("/getNearbyContent", this::getNearbyContent);
        handlers.put("/kickGuard", this::kickGuard);
        handlers.put("/removeGuard", this::removeGuard);
        handlers.put("/setGuardAnonymity", this::setGuardAnonymity);
    }

    /** Recommendations sent: userid (who recommends), touserid (the friend told), dateline. */
    final List<Map<String, Object>> recommendations = new ArrayList<>();
    /** Avatar-verify invitations: userid (inviter), touserid, dateline. */
    final List<Map<String, Object>> invitations = new ArrayList<>();
    /** Reported permissions by user id: type to "1" (on) or "0" (off). */
    final Map<String, Map<String, String>> permissions = new HashMap<>();

    /**
     * The string of the key. A key of "userid[]=a&userid[]=b" recommends the users to those
     * friends (each must exist); any other key answers the Store's settings "fetchString" value.
     */
    private Map<String, Object> fetchString(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String key = value(form, "key");
        if (key.startsWith("userid[]=")) {
            List<Store.User> friends = new ArrayList<>();
            for (String part : key.split("&")) {
                Store.User friend = store.userById(part.substring(part.indexOf('=') + 1).trim());
                require(friend != null, NOT_FOUND, "No such user");
                friends.add(friend);
            }
            for (Store.User friend : friends) {
                recommendations.add(Store.record("userid", me.userid, "touserid", friend.userid, "dateline", Store.now()));
            }
            return answer("content", "Recommended");
        }
        Object text = store.settings("fetchString").get(key);
        require(text != null, NOT_FOUND, "Nothing under that key");
        return answer("content", String.valueOf(text));
    }

    /**
     * The call buttons the key user sees for the value user: voice and video are callable (is_call
     * 1) unless the value user has blacklisted the caller; a callable button's desc (the words of its
     * row) names the call and the value user's price of it, a refused one's button is the dialog
     * telling why.
     */
    private Map<String, Object> fetchStringResult(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(value(form, "key").equals(me.userid), REFUSED, "Please sign in again");
        Store.User to = store.userById(value(form, "value"));
        require(to != null, NOT_FOUND, "No such user");
        Set<String> blocked = store.blacklists.get(to.userid);
        int callable = blocked != null && blocked.contains(me.userid) ? 0 : 1;
        String desc = callable == 1 ? "" : "Not available";
        // a refused call's dialog (as DialogButton reads it): why, and a button that closes it
        Map<String, Object> refusal = callable == 1 ? null : Store.record("title", desc, "content", to.nickname + " has blacklisted you",
                "button", List.of(Store.record("text", "OK", "tag", "", "status", "0")));
        return answer("data", Store.record("voice_button", Store.record("is_call", callable, "desc", callable == 1 ? callWords(to, "voice", "语音通话") : desc, "button", refusal),
                "video_button", Store.record("is_call", callable, "desc", callable == 1 ? callWords(to, "video", "视频通话") : desc, "button", refusal)));
    }

    /** The call's words with the user's price of the kind (setCallCharge's cid, else the first) named as getCallChargeList's settings name it. */
    private String callWords(Store.User user, String kind, String call) {
        Object listed = store.settings("getCallChargeList").get(kind);
        String price = "";
        for (Object p : listed instanceof List ? (List<?>) listed : new ArrayList<>()) {
            Map<?, ?> row = (Map<?, ?>) p;
            if (price.isEmpty() || String.valueOf(row.get("cid")).equals(user.profile.get(kind + "_charge"))) {
                price = "（" + row.get("name") + "）";
            }
        }
        return call + price;
    }

    /** The coin balance of the user (the caller when none is named), with the Store's settings "getCredit" slogan and icon. */
    private Map<String, Object> getCredit(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        Map<String, Object> settings = store.settings("getCredit");
        return answer("data", Store.record("goldcoin", String.valueOf(user.gold),
                "gold_slogan", String.valueOf(settings.getOrDefault("gold_slogan", "")),
                "icon", String.valueOf(settings.getOrDefault("icon", ""))));
    }

    /** Invites the user to verify the avatar; answers the invitation card the chat shows. */
    private Map<String, Object> getInviteAvatarVerify(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = store.userById(value(form, "touserid"));
        require(to != null && to != me, NOT_FOUND, "No such user");
        invitations.add(Store.record("userid", me.userid, "touserid", to.userid, "dateline", Store.now()));
        return answer("content", "Invitation sent", "card_info", Store.record("type", "invite_avatar_verify",
                "userid", me.userid, "touserid", to.userid, "nickname", me.nickname, "avatar", me.avatar));
    }

    /** One line per paid order, newest first: who bought what. */
    private Map<String, Object> getPaylistLunbo(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        List<String> lines = new ArrayList<>();
        for (Map<String, Object> order : store.orders.values()) {
            Store.User buyer = store.userById(String.valueOf(order.get("userid")));
            if ("paid".equals(order.get("status")) && buyer != null) {
                lines.add(0, buyer.nickname + " bought " + order.getOrDefault("price", ""));
            }
        }
        return answer("pay_list", lines);
    }

    /** Stores whether the permission of the type is on ("1") or off ("0") for the caller. */
    private Map<String, Object> reportPermissions(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String type = value(form, "type");
        require(!type.isEmpty(), REFUSED, "Which permission?");
        permissions.computeIfAbsent(me.userid, k -> new HashMap<>()).put(type, "1".equals(value(form, "open")) ? "1" : "0");
        return answer("content", "");
    }

    /** The hint the chat page shows about a user met nearby: the distance, else where they live. */
    private Map<String, Object> getNearbyContent(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User to = store.userById(value(form, "touserid"));
        require(to != null, NOT_FOUND, "No such user");
        String km = distance(me, to);
        String location = String.valueOf(to.profile.getOrDefault("location", ""));
        String content = !km.isEmpty() ? "You are " + km + " km apart" : location.isEmpty() ? "" : "From " + location;
        return answer("content", content);
    }

    /** The guard of the user: who gave them the most gift value and may still guard them, or null. */
    String guardOf(String userid) {
        Map<String, Long> given = new LinkedHashMap<>();
        for (Map<String, Object> g : store.giftsGiven) {
            if (userid.equals(g.get("to"))) {
                given.merge(String.valueOf(g.get("from")), number(g.get("value")), Long::sum);
            }
        }
        Set<String> gone = store.guardsGone.getOrDefault(userid, new java.util.HashSet<>());
        String guard = null;
        for (Map.Entry<String, Long> e : given.entrySet()) {
            if (!gone.contains(e.getKey()) && !e.getKey().equals(userid) && e.getValue() > 0
                    && (guard == null || e.getValue() > given.get(guard))) {
                guard = e.getKey();
            }
        }
        return guard;
    }

    /** The caller kicks out their guard, paying the Store's settings "kickGuard" price (502 when short of coins). */
    private Map<String, Object> kickGuard(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String guard = value(form, "touserid");
        require(guard.equals(guardOf(me.userid)), NOT_FOUND, "This user is not your guard");
        long price = number(store.settings("kickGuard").getOrDefault("price", 0));
        require(me.gold >= price, NO_COINS, "Not enough coins to kick out your guard");
        me.gold -= price;
        Store.setOf(store.guardsGone, me.userid).add(guard);
        store.anonymousGuards.remove(guard + "/" + me.userid);
        return answer("content", "Guard kicked out");
    }

    /** The caller stops guarding the user. */
    private Map<String, Object> removeGuard(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String guarded = value(form, "touserid");
        require(me.userid.equals(guardOf(guarded)), NOT_FOUND, "You are not this user's guard");
        Store.setOf(store.guardsGone, guarded).add(me.userid);
        store.anonymousGuards.remove(me.userid + "/" + guarded);
        return answer("content", "You no longer guard this user");
    }

    /** The caller, the user's guard, hides ("1") or shows ("2") themselves as the guard. */
    private Map<String, Object> setGuardAnonymity(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String guarded = value(form, "touserid");
        String anonymity = value(form, "anonymity");
        require(anonymity.equals("1") || anonymity.equals("2"), REFUSED, "Hide or show?");
        require(me.userid.equals(guardOf(guarded)), NOT_FOUND, "You are not this user's guard");
        if (anonymity.equals("1")) {
            store.anonymousGuards.add(me.userid + "/" + guarded);
            return answer("content", "You now guard anonymously");
        }
        store.anonymousGuards.remove(me.userid + "/" + guarded);
        return answer("content", "You no longer guard anonymously");
    }
}
