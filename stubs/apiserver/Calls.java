/*
 * What the API server stand-in's groups of signed-in calls share (see ApiServer): reading the
 * form, checking the session, refusing, paging, and the user cards the lists answer.
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Calls {

    static final int REFUSED = 403;
    static final int NOT_FOUND = 404;
    /** errno of a gift or air drop the balance can't pay for. */
    static final int NO_COINS = 502;

    final Store store;

    Calls(Store store) {
        this.store = store;
    }

    abstract void register(Map<String, ApiServer.Handler> handlers);

    static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    static int number(Map<String, String> form, String key, int otherwise) {
        try {
            return Integer.parseInt(value(form, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void require(boolean ok, int errno, String message) throws ApiServer.ApiError {
        if (!ok) {
            throw new ApiServer.ApiError(errno, message);
        }
    }

    /** The latest verification request of the user for the type, or null. */
    Map<String, Object> latest(String userid, String type) {
        Map<String, Object> found = null;
        for (Map<String, Object> v : store.verifications) {
            if (userid.equals(v.get("userid")) && type.equals(v.get("type"))) {
                found = v;
            }
        }
        return found;
    }

    /** The user's latest verification request of the type when it passed (see getVerifyInfo), else null. */
    Map<String, Object> passed(String userid, String type) {
        Map<String, Object> request = latest(userid, type);
        return request != null && "passed".equals(request.get("status")) ? request : null;
    }

    /** The verifications of the verification centre (the list of setting getVerifyInfo): type, title, icons, link. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> verifyKinds() {
        Object kinds = store.settings("getVerifyInfo").get("list");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object kind : kinds instanceof List ? (List<?>) kinds : new ArrayList<>()) {
            list.add((Map<String, Object>) kind);
        }
        return list;
    }

    /** The signed-in user of the form's userid and token; refuses with 403 otherwise. */
    Store.User me(Map<String, String> form) throws ApiServer.ApiError {
        Store.User user = store.session(value(form, "userid"), value(form, "token"));
        require(user != null, REFUSED, "Please sign in again");
        return user;
    }

    /** The user the form names under the key, or the signed-in user when it names none. */
    Store.User userOr(Map<String, String> form, String key, Store.User me) throws ApiServer.ApiError {
        String id = value(form, key);
        if (id.isEmpty() || id.equals(me.userid)) {
            return me;
        }
        Store.User user = store.userById(id);
        require(user != null, NOT_FOUND, "No such user");
        return user;
    }

    /**
     * A picture as the app shows it: one the app names by the object store key it uploaded the
     * file under (see ObjectStoreCalls) becomes the URL the store serves it at; a URL stays.
     */
    static String mediaUrl(Map<String, String> form, String keyOrUrl) {
        return keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") ? keyOrUrl
                : value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + keyOrUrl;
    }

    /** The pictures (url/width/height maps or plain URLs) with each url made one to show (mediaUrl). */
    static List<Object> pictures(Map<String, String> form, List<Object> pics) {
        List<Object> shown = new ArrayList<>();
        for (Object pic : pics) {
            if (pic instanceof Map) {
                Map<String, Object> p = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) pic).entrySet()) {
                    p.put(String.valueOf(e.getKey()), e.getValue());
                }
                p.put("url", mediaUrl(form, String.valueOf(p.getOrDefault("url", ""))));
                shown.add(p);
            } else {
                shown.add(mediaUrl(form, String.valueOf(pic)));
            }
        }
        return shown;
    }

    static Map<String, Object> answer(Object... keyValues) {
        return Store.record(keyValues);
    }

    /** One page of the list: pageindex counted from 1 (or from 0 where firstPage is 0). */
    static <T> List<T> page(List<T> all, int pageindex, int pagesize, int firstPage) {
        int size = pagesize <= 0 ? 20 : pagesize;
        int from = Math.max(0, (pageindex - firstPage)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A slice of the list from offset. */
    static <T> List<T> slice(List<T> all, int offset, int limit) {
        int from = Math.max(0, offset);
        int size = limit <= 0 ? 20 : limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Age in years of a birthday given as yyyy-mm-dd, or "" when it is not set. */
    static String age(Object birthday) {
        String b = birthday == null ? "" : String.valueOf(birthday);
        if (b.length() < 4) {
            return "";
        }
        try {
            java.time.LocalDate born = java.time.LocalDate.parse(b.length() >= 10 ? b.substring(0, 10) : b.substring(0, 4) + "-01-01");
            return String.valueOf(java.time.Period.between(born, java.time.LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Distance in km between the users' last positions, "" when either has none. */
    static String distance(Store.User a, Store.User b) {
        if (a.latitude == null || b.latitude == null) {
            return "";
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return String.format(java.util.Locale.ROOT, "%.2f", 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    /** The short card of a user that lists show, as seen by viewer (remark, follow, distance). */
    Map<String, Object> card(Store.User user, Store.User viewer) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("userid", user.userid);
        card.put("nickname", user.nickname);
        card.put("avatar", user.avatar);
        card.put("gender", user.gender.isEmpty() ? "0" : user.gender);
        card.put("age", age(user.profile.get("birthday")));
        card.put("signtext", String.valueOf(user.profile.getOrDefault("signtext", "")));
        card.put("location", String.valueOf(user.profile.getOrDefault("location", "")));
        card.put("registertime", String.valueOf(user.registertime));
        card.put("lastlogin", String.valueOf(user.lastActive));
        // The voice signature (uploadMedia), which lists offer to play once it is accepted.
        String signsound = String.valueOf(user.profile.getOrDefault("signsound", ""));
        card.put("signsound", signsound);
        card.put("signsoundtime", String.valueOf(user.profile.getOrDefault("signsoundtime", "")));
        card.put("signsound_show", !signsound.isEmpty() && "1".equals(user.profile.get("signsoundstatus")) ? "1" : "0");
        if (viewer != null) {
            Map<String, String> remarks = store.remarks.get(viewer.userid);
            card.put("remark", remarks == null ? "" : remarks.getOrDefault(user.userid, ""));
            card.put("isfollowed", followState(viewer.userid, user.userid));
            card.put("distance", distance(viewer, user));
        }
        return card;
    }

    /** How viewer and user follow each other, as the app reads isfollowed: "1" both ways, "2" viewer follows, "3" user follows viewer, "0" neither. */
    String followState(String viewer, String user) {
        boolean follows = store.isFollowing(viewer, user);
        boolean followed = store.isFollowing(user, viewer);
        return follows ? (followed ? "1" : "2") : (followed ? "3" : "0");
    }

    /** The value of a user's gifts as a level: one level for each step of coins (setting "step", else 1000). */
    long level(String userid, boolean given) {
        long step = Math.max(1, number(store.settings("levels").getOrDefault("step", 1000)));
        return giftValue(userid, given, 0) / step;
    }

    /** The value of the gifts given (from = true) or received by the user, optionally since a time. */
    long giftValue(String userid, boolean from, long since) {
        long sum = 0;
        for (Map<String, Object> g : store.giftsGiven) {
            if (userid.equals(g.get(from ? "from" : "to")) && number(g.get("dateline")) >= since) {
                sum += number(g.get("value"));
            }
        }
        return sum;
    }
}
