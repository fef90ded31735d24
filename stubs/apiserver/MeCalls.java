/*
 * The API server stand-in's "my page" and verification calls (see ApiServer): the daily sign-in
 * card, the friends list (users who follow each other), the voice sign recorder's settings and the
 * playing of a voice sign, the verification centre, and the car, house and education verification
 * requests. Requests are kept in the Store and wait for an operator (this server approves none).
 */
package apiserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class MeCalls extends Calls {

    /** Verification types, as the result screen names them. */
    static final String EDU = "4";
    static final String CAR = "5";
    static final String HOUSE = "6";

    /** Days in one round of the sign-in card. */
    private static final int SIGNIN_DAYS = 7;

    MeCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getSigninInfo", this::getSigninInfo);
        handlers.put("/getFriendList", this::getFriendList);
        handlers.put("/getSignSoundConf", this::getSignSoundConf);
        handlers.put("/playSignSound", this::playSignSound);
        handlers.put("/getVerifyInfo", this::getVerifyInfo);
        handlers.put("/verifyInit", this::verifyInit);
        handlers.put("/getCarBrands", this::getCarBrands);
        handlers.put("/getCarModels", this::getCarModels);
        handlers.put("/getCarVerify", form -> submit(form, CAR, "brand", "model"));
        handlers.put("/getHouseVerify", form -> submit(form, HOUSE, "city", "floorage", "house_type"));
        handlers.put("/getEduVerify", this::getEduVerify);
        handlers.put("/setVerifyType", this::setVerifyType);
        handlers.put("/applyVerify", this::applyVerify);
    }

    /**
     * The sign-in card: the run of days signed in a row (see SocialCalls /userSignin) and one round
     * of reward days from the settings, each marked claimed, claimable today or claimable tomorrow.
     */
    private Map<String, Object> getSigninInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> conf = store.settings("getSigninInfo");
        Set<String> signed = store.settings("userSignin/" + me.userid).keySet();
        long today = LocalDate.now().toEpochDay();
        boolean signedToday = signed.contains(String.valueOf(today));
        int run = 0;
        for (long day = signedToday ? today : today - 1; signed.contains(String.valueOf(day)); day--) {
            run++;
        }
        int claimed = signedToday ? (run - 1) % SIGNIN_DAYS + 1 : run % SIGNIN_DAYS;
        Object rewards = conf.get("rewards");
        List<?> descs = rewards instanceof List ? (List<?>) rewards : new ArrayList<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < SIGNIN_DAYS; i++) {
            list.add(Store.record("day", String.valueOf(i + 1),
                    "desc", i < descs.size() ? String.valueOf(descs.get(i)) : "",
                    "img_url", "",
                    "sign_status", i < claimed ? "1" : "0",
                    "is_sign", !signedToday && i == claimed ? "1" : "0",
                    "is_tomorrow", i == (signedToday ? claimed : claimed + 1) ? "1" : "0"));
        }
        return answer("data", Store.record("title", conf.getOrDefault("title", ""),
                "desc", conf.getOrDefault("desc", ""), "button_text", conf.getOrDefault("button_text", ""),
                "url", conf.getOrDefault("url", ""), "is_sign_today", signedToday ? "1" : "0",
                "sign_days", String.valueOf(run), "sign_list", list));
    }

    /**
     * The users who follow the caller and whom the caller follows. The version tells the list
     * apart from others; a caller that already holds this version gets no list.
     */
    private Map<String, Object> getFriendList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Set<String> ids = new TreeSet<>();
        for (String id : Store.setOf(store.follows, me.userid)) {
            if (store.isFollowing(id, me.userid) && !store.blocked(me.userid, id) && store.userById(id) != null) {
                ids.add(id);
            }
        }
        int version = ids.isEmpty() ? 0 : ids.toString().hashCode() & 0x7fffffff;
        if (version == number(form, "version", -1)) {
            return answer("version", version);
        }
        List<Map<String, Object>> friends = new ArrayList<>();
        for (String id : ids) {
            friends.add(card(store.userById(id), me));
        }
        return answer("version", version, "data", friends);
    }

    /** The voice sign recorder's limits and example texts, from the settings. */
    private Map<String, Object> getSignSoundConf(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        return answer("data", new LinkedHashMap<>(store.settings("getSignSoundConf")));
    }

    /** Playing another user's voice sign: the server counts the plays. */
    private Map<String, Object> playSignSound(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        long plays = number(user.profile.get("signsound_plays")) + 1;
        user.profile.put("signsound_plays", String.valueOf(plays));
        return answer("plays", String.valueOf(plays));
    }

    /**
     * The verification centre: the page texts and each verification of the settings, its status
     * "0" (not asked), "2" (waiting for an operator) or "1" (passed) from the caller's requests.
     */
    private Map<String, Object> getVerifyInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> conf = store.settings("getVerifyInfo");
        List<Map<String, Object>> list = new ArrayList<>();
        Object kinds = conf.get("list");
        for (Object kind : kinds instanceof List ? (List<?>) kinds : new ArrayList<>()) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) kind);
            Map<String, Object> request = latest(me.userid, String.valueOf(item.get("type")));
            String status = request == null ? "0" : "passed".equals(request.get("status")) ? "1" : "2";
            item.put("status", status);
            if (!"0".equals(status)) {
                item.remove("button_desc");
            }
            list.add(item);
        }
        return answer("page_title", conf.getOrDefault("page_title", ""), "tips", conf.getOrDefault("tips", ""),
                "bottom_content", conf.getOrDefault("bottom_content", ""), "list", list);
    }

    /** The texts and choices of the verification page comefrom names (car_verify, house_verify, education_verify). */
    private Map<String, Object> verifyInit(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        Object page = store.settings("verifyInit").get(value(form, "comefrom"));
        require(page instanceof Map, NOT_FOUND, "No such verification");
        return answer("data", new LinkedHashMap<>((Map<String, Object>) page));
    }

    private List<Map<String, Object>> brands() {
        Object brands = store.settings("getCarBrands").get("brands");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object b : brands instanceof List ? (List<?>) brands : new ArrayList<>()) {
            list.add((Map<String, Object>) b);
        }
        return list;
    }

    private Map<String, Object> getCarBrands(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> b : brands()) {
            data.add(Store.record("id", String.valueOf(b.get("id")), "name", b.get("name"), "image", b.getOrDefault("image", "")));
        }
        return answer("data", data);
    }

    private Map<String, Object> getCarModels(Map<String, String> form) throws ApiServer.ApiError {
        me(form);
        for (Map<String, Object> b : brands()) {
            if (String.valueOf(b.get("id")).equals(value(form, "brandid"))) {
                return answer("data", b.getOrDefault("models", new ArrayList<>()));
            }
        }
        throw new ApiServer.ApiError(NOT_FOUND, "No such brand");
    }

    /** A verification request of the type with the required fields and the pictures sent. */
    private Map<String, Object> submit(Map<String, String> form, String type, String... required) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (String key : required) {
            require(!value(form, key).isEmpty(), REFUSED, "Fill in " + key);
        }
        Map<String, Object> request = latest(me.userid, type);
        require(request == null || !"pending".equals(request.get("status")), REFUSED, "Your request is being reviewed");
        Map<String, Object> v = Store.record("userid", me.userid, "type", type, "status", "pending", "dateline", Store.now());
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().equals("token")) {
                v.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        store.verifications.add(v);
        return answer();
    }

    /** Education: type "1" the online verification code, "2" certificate pictures with school and level. */
    private Map<String, Object> getEduVerify(Map<String, String> form) throws ApiServer.ApiError {
        return "1".equals(value(form, "type"))
                ? submit(form, EDU, "verifycode")
                : submit(form, EDU, "graduate_school", "education", "pic");
    }

    /**
     * Shows ("1") or hides ("0") to visitors the details of the caller's verification of the type
     * (the result screen's switch): kept as is_show on the latest request of that type.
     */
    private Map<String, Object> setVerifyType(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> request = latest(me.userid, value(form, "verifytype"));
        require(request != null, NOT_FOUND, "No such verification");
        request.put("is_show", "1".equals(value(form, "content")) ? "1" : "0");
        return answer("content", "");
    }

    /**
     * Asks for a verification of the type for the caller: the request is kept, waiting for the
     * verification host, which is not reachable here, so the user stays not verified. Asked of
     * another user (touserid: a tap on a badge of that user's profile), it answers that user's
     * passed verification of the type as the badge's card reads it, with the heart button
     * (button_type "1") when the caller has passed it too, else the way to the caller's own
     * (button_type "2", verify_tag the verification centre's link of the type).
     */
    private Map<String, Object> applyVerify(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        String type = value(form, "verifytype");
        require(!type.isEmpty(), REFUSED, "Choose what to verify");
        if (user != me) {
            Map<String, Object> passed = passed(user.userid, type);
            require(passed != null, NOT_FOUND, "No such verification");
            Object link = "";
            for (Map<String, Object> kind : verifyKinds()) {
                link = type.equals(String.valueOf(kind.get("type"))) ? kind.getOrDefault("tag", "") : link;
            }
            return answer("type", type, "button_type", passed(me.userid, type) != null ? "1" : "2", "verify_tag", link,
                    "verify_info", MediaCalls.verifyInfo(passed, user, type, false));
        }
        if (latest(user.userid, type) == null) {
            store.verifications.add(Store.record("userid", user.userid, "type", type, "status", "pending",
                    "dateline", Store.now(), "from", me.userid));
        }
        return answer("content", "Your request is waiting for review", "status", "0");
    }
}
