/*
 * The API server stand-in's profile calls (see ApiServer): a user's profile as the app's UserInfo
 * reads it (with the user's guard angel, watch_angle), the registration steps that complete it,
 * the "about me" text and pictures, the user's switches, remark names, the avatar, and search by
 * name.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProfileCalls extends Calls {

    /** The form keys every call carries; they are not the user's settings. */
    private static final Set<String> COMMON = Set.of("userid", "token", "version", "platform", "touserid");

    /** The reply keys (and the server's own) that a profile sent back whole carries; not the user's fields. */
    private static final Set<String> REPLY = Set.of("errno", "content", ApiServer.BASE_URL);

    private final Gson gson = new Gson();

    ProfileCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getUserInfo", this::getUserInfo);
        handlers.put("/getUserInfoById", this::getUserInfo);
        handlers.put("/user/setinfo.php", this::setInfo);
        handlers.put("/getAboutMe", this::getAboutMe);
        handlers.put("/setAboutMe", this::setAboutMe);
        handlers.put("/setUserSet", this::setUserSet);
        handlers.put("/setConfigMap", this::setUserSet);
        handlers.put("/setRemark", this::setRemark);
        handlers.put("/uploadAvatar", this::uploadAvatar);
        handlers.put("/searchUser", this::searchUser);
        handlers.put("/getUserAlbum", this::getUserAlbum);
        handlers.put("/updateUserInfo", this::updateUserInfo);
    }

    /**
     * The whole profile (the app maps the answer itself onto UserInfo); a look at another's is a
     * visit. A position sent with it becomes the caller's, which the distance is measured from.
     */
    private Map<String, Object> getUserInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        try {
            double latitude = Double.parseDouble(value(form, "latitude"));
            double longitude = Double.parseDouble(value(form, "longitude"));
            me.latitude = latitude;
            me.longitude = longitude;
        } catch (NumberFormatException e) {
            // no position (none sent, or the app had no fix: "" or "null"): the last one stays
        }
        Store.User user = userOr(form, "touserid", me);
        require(user == me || !store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        if (user != me) {
            store.visits.add(Store.record("visitor", me.userid, "userid", user.userid, "dateline", Store.now()));
        }
        return profile(user, me);
    }

    Map<String, Object> profile(Store.User user, Store.User viewer) {
        Map<String, Object> info = new LinkedHashMap<>(user.profile);
        info.putAll(card(user, viewer));
        info.put("avatar_large", user.avatar);
        int followers = 0;
        for (Set<String> followed : store.follows.values()) {
            followers += followed.contains(user.userid) ? 1 : 0;
        }
        Set<String> following = store.follows.get(user.userid);
        int blogs = 0;
        for (Map<String, Object> blog : store.blogs.values()) {
            blogs += user.userid.equals(blog.get("userid")) ? 1 : 0;
        }
        int hearts = 0;
        for (Map<String, Object> heart : store.hearts) {
            hearts += user.userid.equals(heart.get("to")) ? 1 : 0;
        }
        info.put("followers", String.valueOf(followers));
        info.put("following", String.valueOf(following == null ? 0 : following.size()));
        // Friends: users followed both ways (as getFriendList lists them)
        int friends = 0;
        for (String id : following == null ? Set.<String>of() : following) {
            friends += store.isFollowing(id, user.userid) && !store.blocked(user.userid, id) && store.userById(id) != null ? 1 : 0;
        }
        info.put("friend_num", String.valueOf(friends));
        info.put("blog_count", String.valueOf(blogs));
        info.put("like_sum", String.valueOf(hearts));
        info.put("charm", String.valueOf(giftValue(user.userid, false, 0)));
        info.put("tuhao_value", String.valueOf(giftValue(user.userid, true, 0)));
        // the honors (charm: gifts received, tuhao: given) as the profile's honor icons and cards read them
        info.put("charm_honor", honor(user.userid, false));
        info.put("tuhao_honor", honor(user.userid, true));
        info.put("pictrues", gson.toJson(user.pics));
        // the verification badges: the user's passed verifications of the verification centre; a tap asks /applyVerify
        List<Map<String, Object>> badges = new ArrayList<>();
        for (Map<String, Object> kind : verifyKinds()) {
            String type = String.valueOf(kind.get("type"));
            if (passed(user.userid, type) != null) {
                badges.add(Store.record("title", kind.get("title"), "pic", kind.getOrDefault("icon_checked", ""),
                        "popup_type", "1", "verify_type", type));
            }
        }
        if (!badges.isEmpty()) {
            info.put("certification_info", badges);
        }
        Store.Family family = store.families.get(user.familyid);
        if (family != null) {
            info.put("family", Store.record("id", family.id, "name", family.name, "logo", family.logo,
                    "messageroomid", family.roomid, "role", FamilyCalls.roleCode(family.members.getOrDefault(user.userid, "")),
                    "membercount", family.members.size()));
        }
        if (user != viewer) {
            // the chat settings' intimacy row: shown once the two have intimacy, on until the viewer
            // moves the user off the intimacy list
            info.put("intimacy_conf", Store.record("show", store.intimacy.containsKey(Store.pair(user.userid, viewer.userid)) ? "1" : "0",
                    "is_intimacy", Store.setOf(store.intimacyBlacklists, viewer.userid).contains(user.userid) ? "0" : "1"));
        }
        // the guard angel (who gave the user the most gift value and may still guard them), as the
        // profile's guard section and the guard dialog read it
        Store.User guard = store.userById(new ExtraCalls(store).guardOf(user.userid));
        if (guard != null) {
            Map<String, Object> angel = card(guard, viewer);
            angel.put("is_angel", "1");
            angel.put("anonymity", store.anonymousGuards.contains(guard.userid + "/" + user.userid) ? "1" : "0");
            info.put("watch_angle", angel);
        }
        // the car the user displays from the garage (isshow "1"), as the profile's car badge reads it
        for (Map<String, Object> car : store.cars.getOrDefault(user.userid, new ArrayList<>())) {
            if ("1".equals(car.get("isshow"))) {
                info.put("car", car);
            }
        }
        if (user == viewer) {
            info.put("mobile", user.mobile);
            info.put("gold", String.valueOf(user.gold));
        }
        return info;
    }

    /** A user's honor: the value of the gifts, its level (see level), and the level's name from the setting "levels" (names). */
    private Map<String, Object> honor(String userid, boolean given) {
        long level = level(userid, given);
        Object names = store.settings("levels").get("names");
        List<?> list = names instanceof List ? (List<?>) names : new ArrayList<>();
        return Store.record("value", String.valueOf(giftValue(userid, given, 0)), "level", String.valueOf(level),
                "level_text", "Lv" + level, "name", list.isEmpty() ? "" : String.valueOf(list.get((int) Math.min(level, list.size() - 1))));
    }

    /** A registration step: "1" the gender, "2" nickname, birthday and inviter, "3" the avatar. */
    private Map<String, Object> setInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String step = value(form, "step");
        if ("1".equals(step)) {
            String gender = value(form, "gender");
            require("1".equals(gender) || "2".equals(gender), REFUSED, "Choose a gender");
            me.gender = gender;
        } else if ("2".equals(step)) {
            String nickname = value(form, "nickname");
            require(!nickname.isEmpty(), REFUSED, "Enter a nickname");
            me.nickname = nickname;
            me.profile.put("birthday", value(form, "birthday"));
            me.profile.put("inviter", value(form, "inviter"));
        } else if ("3".equals(step)) {
            me.avatar = value(form, "avatar");
        } else {
            throw new ApiServer.ApiError(REFUSED, "Unknown step");
        }
        me.isblank = me.nickname.isEmpty() || me.gender.isEmpty() ? 1 : 0;
        return answer("nickname", me.nickname, "gender", me.gender, "avatar", me.avatar, "isblank", String.valueOf(me.isblank));
    }

    private Map<String, Object> getAboutMe(Map<String, String> form) throws ApiServer.ApiError {
        Store.User user = userOr(form, "touserid", me(form));
        return answer("data", Store.record("description", user.aboutMe, "pic", user.pics),
                "conf", new LinkedHashMap<>(store.settings("getAboutMe")));
    }

    /** Saves the pictures (a JSON list of url/width/height, an object key or a URL each) of the signed-in user's "about me". */
    private Map<String, Object> setAboutMe(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(value(form, "touserid").isEmpty() || value(form, "touserid").equals(me.userid), REFUSED,
                "Only your own page can be changed");
        List<Object> pics;
        try {
            pics = gson.fromJson(value(form, "pics"), new TypeToken<List<Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new ApiServer.ApiError(REFUSED, "Bad picture list");
        }
        me.pics = pics == null ? new ArrayList<>() : pics;
        // A picture the app put on the object store comes as its key: kept as the URL the store serves it at.
        for (Object pic : me.pics) {
            if (pic instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = (Map<String, Object>) pic;
                String url = p.get("url") == null ? "" : String.valueOf(p.get("url"));
                if (!url.isEmpty() && !url.startsWith("http")) {
                    p.put("url", value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + url);
                }
            }
        }
        if (form.containsKey("description")) {
            me.aboutMe = value(form, "description");
        }
        return answer("data", Store.record("description", me.aboutMe, "pic", me.pics));
    }

    /** Saves each switch sent (receive_message, invisible, ...) and answers the whole set and a note that it was saved. */
    private Map<String, Object> setUserSet(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Map<String, Object> set = store.settings("userset/" + me.userid);
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!COMMON.contains(e.getKey()) && !REPLY.contains(e.getKey())) {
                set.put(e.getKey(), e.getValue());
            }
        }
        return answer("content", "Settings saved", "data", new LinkedHashMap<>(set));
    }

    /** Profile edits (job, signature, gender, ...): each field sent is stored under its JSON key. */
    private Map<String, Object> updateUserInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (COMMON.contains(e.getKey()) || REPLY.contains(e.getKey())) {
                continue;
            }
            // Name, gender and avatar live on the account; an empty or unknown value keeps the old one.
            if ("nickname".equals(e.getKey())) {
                me.nickname = e.getValue().isEmpty() ? me.nickname : e.getValue();
            } else if ("gender".equals(e.getKey())) {
                me.gender = "1".equals(e.getValue()) || "2".equals(e.getValue()) ? e.getValue() : me.gender;
            } else if ("avatar".equals(e.getKey())) {
                me.avatar = e.getValue().isEmpty() ? me.avatar : e.getValue();
            } else {
                me.profile.put(e.getKey(), jsonOrText(e.getValue()));
            }
        }
        return answer("data", profile(me, me));
    }

    /** A field sent as JSON (a list such as ext_tags, an object such as marriage_conditions) kept as one. */
    private Object jsonOrText(String value) {
        if (value.startsWith("{") || value.startsWith("[")) {
            try {
                return gson.fromJson(value, Object.class);
            } catch (JsonParseException e) {
                return value;
            }
        }
        return value;
    }

    private Map<String, Object> setRemark(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user != me, REFUSED, "Choose another user");
        String remark = value(form, "remark");
        Map<String, String> mine = store.remarks.computeIfAbsent(me.userid, k -> new LinkedHashMap<>());
        if (remark.isEmpty()) {
            mine.remove(user.userid);
        } else {
            mine.put(user.userid, remark);
        }
        return answer("touserid", user.userid, "remark", remark);
    }

    private Map<String, Object> uploadAvatar(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String avatar = value(form, "avatar");
        require(!avatar.isEmpty(), REFUSED, "No picture");
        me.avatar = avatar;
        return answer("avatar", avatar, "avatar_large", avatar);
    }

    /** Users whose nickname holds the keyword, or whose id it is. */
    private Map<String, Object> searchUser(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String keyword = value(form, "keyword").toLowerCase();
        require(!keyword.isEmpty(), REFUSED, "Enter a name or id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.User user : store.users()) {
            if (user != me && !store.blocked(me.userid, user.userid)
                    && (user.userid.equals(keyword) || user.nickname.toLowerCase().contains(keyword))) {
                found.add(card(user, me));
            }
        }
        return answer("data", found, "count", found.size());
    }

    /** The pictures of the user's dynamics the caller may see, newest first. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getUserAlbum(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user == me || !store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        List<Map<String, Object>> album = new ArrayList<>();
        for (Map<String, Object> blog : store.blogs.values()) {
            boolean seen = user == me || !"1".equals(blog.get("isprivate"));
            if (user.userid.equals(blog.get("userid")) && seen && blog.get("pictures") instanceof List) {
                for (Object picture : (List<?>) blog.get("pictures")) {
                    Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) picture);
                    item.put("userid", user.userid);
                    item.put("blog_id", blog.get("id"));
                    item.put("is_praise", Store.setOf(store.praises, String.valueOf(blog.get("id"))).contains(me.userid) ? "1" : "0");
                    album.add(0, item);
                }
            }
        }
        return answer("data", album);
    }
}
