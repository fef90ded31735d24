/*
 * The API server stand-in's calls that no other group answers (see ApiServer): the avatar album
 * a profile header pages through, the family recommended after the "family_recommend" push, the
 * text signature saved from its own screen (optionally posted as a dynamic), the unlocking of a
 * locked album photo (paid from the balance at the price of setting unlockPhoto), the WeChat
 * account bound for withdrawals and the WeChat profile asked for it (this server issues no WeChat
 * tokens, so it knows no such profile), the conversations a one-tap clean-up must keep, the
 * authenticity request of the verification selfie, and the signed-in user's profile on the user
 * host (user.<domain>/userinfo.php).
 */
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PathsCalls extends Calls {

    /** Verification type of the real-person (avatar) check the selfie asks for. */
    static final String REAL_PERSON = "1";

    PathsCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/getAvatarList", this::getAvatarList);
        handlers.put("/getRecommendFamily", this::getRecommendFamily);
        handlers.put("/setSignText", this::setSignText);
        handlers.put("/unlockPhoto", this::unlockPhoto);
        handlers.put("/bindWithdraw", this::bindWithdraw);
        handlers.put("/getWeixinUserInfo", form -> {
            me(form);
            throw new ApiServer.ApiError(REFUSED, "WeChat sign-in is not available");
        });
        handlers.put("/filterClearMessageList", this::filterClearMessageList);
        handlers.put("/submitAuthenticity", this::submitAuthenticity);
        handlers.put("/user/userinfo.php", this::userInfo);
    }

    /**
     * The user's avatar album as UserAlbumInfo reads it: the avatar first, then the pictures of
     * the user's "about me" (url/width/height maps or plain URLs; the object store keys they were
     * uploaded under answered as URLs); is_praise tells whether the caller gave each a heart.
     */
    private Map<String, Object> getAvatarList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User user = userOr(form, "touserid", me);
        require(user == me || !store.blocked(me.userid, user.userid), REFUSED, "This user is not available");
        List<Map<String, Object>> albums = new ArrayList<>();
        if (!user.avatar.isEmpty()) {
            albums.add(photo(user, user.avatar, 0, 0));
        }
        for (Object pic : pictures(form, user.pics)) {
            Map<?, ?> p = pic instanceof Map ? (Map<?, ?>) pic : Store.record("url", String.valueOf(pic));
            String url = String.valueOf(p.get("url") == null ? "" : p.get("url"));
            if (!url.isEmpty()) {
                albums.add(photo(user, url, number(p.get("width")), number(p.get("height"))));
            }
        }
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).put("m_ord", i);
            // "1" when the caller gave the photo a heart (like with msgid the photo's m_id)
            String photo = String.valueOf(albums.get(i).get("m_id"));
            albums.get(i).put("is_praise", store.hearts.stream().anyMatch(h -> me.userid.equals(h.get("from"))
                    && user.userid.equals(h.get("to")) && photo.equals(h.get("msgid"))) ? "1" : "0");
        }
        return answer("albums", albums);
    }

    private static Map<String, Object> photo(Store.User user, String url, long width, long height) {
        return Store.record("m_id", 0, "m_type", 0, "userid", user.userid, "m_imageNetWorkUrl", url,
                "m_icoNetWorkUrl", url, "status", "1", "width", width, "height", height);
    }

    /**
     * The family with the most members that the caller is not in, as the popup (popo_info) shows
     * it; texts from setting getRecommendFamily (title, content with %s for the family's name,
     * button_text). No popup for a user already in a family or when there is none to join.
     */
    private Map<String, Object> getRecommendFamily(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.Family best = null;
        if (!store.families.containsKey(me.familyid)) {
            for (Store.Family family : store.families.values()) {
                best = best == null || family.members.size() > best.members.size() ? family : best;
            }
        }
        if (best == null) {
            return answer();
        }
        Map<String, Object> conf = store.settings("getRecommendFamily");
        return answer("popo_info", Store.record("title", String.valueOf(conf.getOrDefault("title", best.name)),
                "content", String.format(String.valueOf(conf.getOrDefault("content", "%s")), best.name),
                "button_text", String.valueOf(conf.getOrDefault("button_text", best.name)),
                "tag", "obdario://family_detail?id=" + best.id + "&joinfamily=1"));
    }

    /** Saves the signature; sync_blog "1" also publishes it as a text dynamic. */
    private Map<String, Object> setSignText(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String text = value(form, "signtext");
        me.profile.put("signtext", text);
        if ("1".equals(value(form, "sync_blog")) && !text.isEmpty()) {
            String id = store.newId();
            store.blogs.put(id, Store.record("id", id, "userid", me.userid, "description", text,
                    "dateline", String.valueOf(Store.now()), "publictime", String.valueOf(Store.now()),
                    "blog_type", "pic", "topicType", "", "pictures", new ArrayList<>(), "pic_nums", "0",
                    "video_url", "", "isprivate", "0", "gifts", "0"));
        }
        return answer("signtext", text);
    }

    /**
     * Unlocks another user's album photo for the caller: the first time it costs the price of
     * setting unlockPhoto from the caller's coins (refused when they are too few); the unlock is
     * kept (setting "unlockPhoto/<userid>", keyed owner/albumid) and counted on the photo.
     */
    private Map<String, Object> unlockPhoto(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Store.User owner = userOr(form, "touserid", me);
        require(owner != me, REFUSED, "This is your own photo");
        String albumid = value(form, "albumid");
        require(!albumid.isEmpty(), NOT_FOUND, "No such photo");
        String key = owner.userid + "/" + albumid;
        Map<String, Object> mine = store.settings("unlockPhoto/" + me.userid);
        if (!mine.containsKey(key)) {
            long price = number(store.settings("unlockPhoto").getOrDefault("price", 0));
            require(me.gold >= price, NO_COINS, "Not enough coins");
            me.gold -= price;
            mine.put(key, Store.now());
        }
        int times = 0;
        for (Store.User user : store.users()) {
            times += store.settings("unlockPhoto/" + user.userid).containsKey(key) ? 1 : 0;
        }
        return answer("content", "Unlocked", "unlock_times", String.valueOf(times), "gold", String.valueOf(me.gold));
    }

    /** Binds the WeChat account (openid and its profile) to the caller for withdrawals. */
    private Map<String, Object> bindWithdraw(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        require(!value(form, "openid").isEmpty() && !value(form, "access_token").isEmpty(), REFUSED,
                "WeChat did not authorise the account");
        Map<String, Object> bind = new LinkedHashMap<>();
        for (String key : new String[]{"appid", "type", "openid", "nickname", "sex", "headimgurl", "province", "city", "country"}) {
            bind.put(key, value(form, key));
        }
        me.profile.put("withdraw_bind", bind);
        return answer("content", "WeChat bound for withdrawals");
    }

    /** The users whose conversations a clean-up keeps: those the caller follows and the caller's family. */
    private Map<String, Object> filterClearMessageList(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        Set<String> keep = new LinkedHashSet<>(Store.setOf(store.follows, me.userid));
        Store.Family family = store.families.get(me.familyid);
        if (family != null) {
            keep.addAll(family.members.keySet());
        }
        keep.remove(me.userid);
        return answer("userid", new ArrayList<>(keep));
    }

    /**
     * A real-person verification request with the fields sent (type, birth) and the photo when one
     * is posted; it waits for an operator, and a second one is refused while the first does.
     */
    private Map<String, Object> submitAuthenticity(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        for (Map<String, Object> v : store.verifications) {
            require(!(me.userid.equals(v.get("userid")) && REAL_PERSON.equals(v.get("type"))
                    && "pending".equals(v.get("status"))), REFUSED, "Your request is being reviewed");
        }
        Map<String, Object> v = Store.record("userid", me.userid, "type", REAL_PERSON, "status", "pending",
                "dateline", Store.now(), "fields", Store.record("type", value(form, "type"), "birth", value(form, "birth")));
        String upload = value(form, ApiServer.UPLOAD);
        if (store.media.containsKey(upload)) {
            v.put("pic", value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + upload);
            me.profile.put(UserExtraCalls.AUTH_PHOTO, v.get("pic"));
            me.profile.put(UserExtraCalls.AUTH_PHOTO_STATUS, "1");
        }
        store.verifications.add(v);
        return answer("content", "Submitted; it will be checked soon");
    }

    /** The signed-in user's whole profile, at the top level of the answer (as UserInfo reads it). */
    private Map<String, Object> userInfo(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        return new ProfileCalls(store).profile(me, me);
    }
}
