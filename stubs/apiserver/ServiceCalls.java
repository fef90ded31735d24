/*
 * The API server stand-in's service calls that no area's group answers (see ApiServer): the
 * avatar set by URL or by a posted picture (HttpClient2), the app's own start-screen adverts
 * (setting getAdInfo, keyed by advert id), and the calls that would reach an outside host, which
 * this server is not: the cloud storage's upload token (uploads come to /uploadFile here) and
 * the exchange of a WeChat sign-in code (no such code is ever issued). Also the random nickname
 * the registration offers (user.<domain>/rand_nickname.php, setting randNickname: names by gender).
 */
package apiserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

class ServiceCalls extends Calls {

    ServiceCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/setAvatarUrl", this::setAvatarUrl);
        handlers.put("/setAvatar", this::setAvatar);
        handlers.put("/getAdInfo", this::getAdInfo);
        handlers.put("/user/rand_nickname.php", this::randomNickname);
        handlers.put("/getStsToken", form -> {
            me(form);
            throw new ApiServer.ApiError(NOT_FOUND, "No cloud storage: upload the file to this server");
        });
        handlers.put("/getWechatAccessToken", form -> {
            throw new ApiServer.ApiError(REFUSED, "WeChat sign-in is not available");
        });
    }

    /** The caller's avatar becomes the picture at the given URL (one already uploaded). */
    private Map<String, Object> setAvatarUrl(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String avatar = value(form, "avatar");
        require(!avatar.isEmpty(), REFUSED, "No picture");
        me.avatar = avatar;
        return answer("avatar", avatar, "avatar_large", avatar);
    }

    /** The picture posted with the form is kept and becomes the caller's avatar. */
    private Map<String, Object> setAvatar(Map<String, String> form) throws ApiServer.ApiError {
        Store.User me = me(form);
        String id = value(form, ApiServer.UPLOAD);
        require(store.media.containsKey(id), REFUSED, "No picture");
        me.avatar = value(form, ApiServer.BASE_URL) + ApiServer.MEDIA + id;
        return answer("avatar", me.avatar, "avatar_large", me.avatar);
    }

    /** One start-screen advert (AdInfo) by adid, as the settings hold it. */
    private Map<String, Object> getAdInfo(Map<String, String> form) throws ApiServer.ApiError {
        Object ad = store.settings("getAdInfo").get(value(form, "adid"));
        require(ad instanceof Map, NOT_FOUND, "No such advert");
        return answer("data", ad);
    }

    /**
     * A nickname for the gender ("1" a man's, "2" a woman's, else either) that no user has yet:
     * one of the setting's names, numbered when all of them are taken.
     */
    private Map<String, Object> randomNickname(Map<String, String> form) {
        Map<String, Object> names = store.settings("randNickname");
        String gender = value(form, "gender");
        List<String> pool = new ArrayList<>();
        for (Map.Entry<String, Object> e : names.entrySet()) {
            if ((!"1".equals(gender) && !"2".equals(gender) || e.getKey().equals(gender)) && e.getValue() instanceof List) {
                for (Object name : (List<?>) e.getValue()) {
                    pool.add(String.valueOf(name));
                }
            }
        }
        if (pool.isEmpty()) {
            pool.add("User");
        }
        Set<String> taken = new HashSet<>();
        for (Store.User user : store.users()) {
            taken.add(user.nickname);
        }
        List<String> free = new ArrayList<>(pool);
        free.removeAll(taken);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        String nickname = free.isEmpty() ? pool.get(random.nextInt(pool.size())) + (1000 + random.nextInt(9000))
                : free.get(random.nextInt(free.size()));
        return answer("nickname", nickname);
    }
}
