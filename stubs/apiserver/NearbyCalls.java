/*
 * The API server stand-in's nearby search calls (see ApiServer): the user search with the filter
 * rows of the search page, and the check before a voice signature is played from the list; the
 * search rows themselves, whether a banner's task is done, invitations to verify, ads (no fill).
 */
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class NearbyCalls extends Calls {

    /** Form fields of the search call that are not filters (nor are the server's own "_" keys). */
    private static final List<String> NOT_FILTERS = Arrays.asList("api", "pageindex", "pagesize", "userid", "token", "version", "platform");

    NearbyCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/searchUserList", this::searchUserList);
        handlers.put("/checkSignSound", this::checkSignSound);
        handlers.put("/getSearchParameter", form -> answer("data", new java.util.LinkedHashMap<>(store.settings("getSearchParameter"))));
        handlers.put("/checkBanner", this::checkBanner);
        handlers.put("/inviteVerify", this::inviteVerify);
        handlers.put("/getAdFlag", form -> answer("data", new ArrayList<>()));
    }

    /** Invitations to verify: from, to, classify (the kind of verification), dateline. */
    private final List<Map<String, Object>> invitations = new ArrayList<>();

    /**
     * status 1 when the task of the banner (key) is done by the caller, so the list drops it:
     * avatar and aboutme when set, any other key when the profile holds a value under it.
     */
    private Map<String, Object> checkBanner(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String key = value(form, "key");
        String have = "avatar".equals(key) ? me.avatar : "aboutme".equals(key) ? me.aboutMe
                : String.valueOf(me.profile.getOrDefault(key, ""));
        return answer("status", !key.isEmpty() && have != null && !have.isEmpty() && !"0".equals(have) ? 1 : 0);
    }

    /** Invites touserid to do the verification of the classify; once per kind and pair. */
    private Map<String, Object> inviteVerify(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user != me, REFUSED, "You can't invite yourself");
        require(!store.blocked(user.userid, me.userid), REFUSED, "You can't invite this user");
        String classify = value(form, "classify");
        for (Map<String, Object> i : invitations) {
            if (me.userid.equals(i.get("from")) && user.userid.equals(i.get("to")) && classify.equals(i.get("classify"))) {
                return answer("content", "Already invited");
            }
        }
        invitations.add(Store.record("from", me.userid, "to", user.userid, "classify", classify, "dateline", Store.now()));
        return answer("content", "Invitation sent");
    }

    /**
     * The users that meet every filter of the form, from offset pageindex: a "min|max" value is a
     * range (age is counted from the birthday), any other value must equal the user's; "", "0"
     * and "不限" filter nothing.
     */
    private Map<String, Object> searchUserList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : store.users()) {
            if (user != me && user.isblank == 0 && !store.blocked(me.userid, user.userid) && matches(user, form)) {
                list.add(card(user, me));
            }
        }
        return answer("data", slice(list, number(form, "pageindex", 0), number(form, "pagesize", 20)), "count", list.size());
    }

    private boolean matches(Store.User user, Map<String, String> form) {
        for (Map.Entry<String, String> e : form.entrySet()) {
            String key = e.getKey();
            String want = e.getValue() == null ? "" : e.getValue().trim();
            if (NOT_FILTERS.contains(key) || key.startsWith("_") || want.isEmpty() || "0".equals(want) || "不限".equals(want)) {
                continue;
            }
            String have = "age".equals(key) ? age(user.profile.get("birthday"))
                    : "sex".equals(key) || "gender".equals(key) ? user.gender
                    : String.valueOf(user.profile.getOrDefault(key, ""));
            String[] range = want.split("\\|");
            if (range.length == 2) {
                if (have.isEmpty() || number(have) < number(range[0]) || (number(range[1]) > 0 && number(have) > number(range[1]))) {
                    return false;
                }
            } else if (!want.equals(have)) {
                return false;
            }
        }
        return true;
    }

    /** errno 0 when touserid has a voice signature to play. */
    private Map<String, Object> checkSignSound(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(!String.valueOf(user.profile.getOrDefault("signsound", "")).isEmpty(), NOT_FOUND, "No voice signature");
        return answer();
    }
}
