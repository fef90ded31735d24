/*
 * The API server stand-in's service calls that no area's group answers (see ApiServer): the
 * avatar set by URL or by a posted picture (HttpClient2), the app's own start-screen adverts
 * (setting getAdInfo, keyed by advert id), and the calls that would reach an outside host, which
 * this server is not: the cloud storage's upload token (uploads come to /uploadFile here) and
 * the exchange of a WeChat sign-in code (no such code is ever issued).
 */
package apiserver;

import java.util.Map;

class ServiceCalls extends Calls {

    ServiceCalls(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, ApiServer.Handler> handlers) {
        handlers.put("/setAvatarUrl", this::setAvatarUrl);
        handlers.put("/setAvatar", this::setAvatar);
        handlers.put("/getAdInfo", this::getAdInfo);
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
}
