/*
 * One static method per call the app makes to its API server. Each call POSTs a form to the path
 * "/" + method name on the API base URL (HttpClient.getApiUrl(), a setting) with the parameters
 * named below and the common ones (userid, token, version, platform), and returns the reply as an
 * HttpResult. The reply is the server's JSON text, read by the calling tasks (errno 0 = success).
 * The few methods that return a String build web or file URLs on the app's domain setting.
 */
package com.obdario.network.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ApiRequestFactory {

    /** Path of the media files (chat images, voice, video) served by media id. */
    public static final String PATH_MEDIA = "/media";

    private static final Gson GSON = new Gson();

    /** POSTs the key/value pairs to the API path. */
    private static HttpClient.HttpResult call(String path, String... keyValues) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return HttpClient.post(path, params);
    }

    /** POSTs the top-level fields of a request object (through its JSON form) to the API path. */
    private static HttpClient.HttpResult callWithObject(String path, Object request) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (request != null) {
            JsonElement tree = GSON.toJsonTree(request);
            if (tree.isJsonObject()) {
                JsonObject obj = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v == null || v.isJsonNull()) {
                        continue;
                    }
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return HttpClient.post(path, params);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The app's web domain (a setting), e.g. for "https://user." + getDomain() + "/x.php". */
    public static String getDomain() {
        return HttpClient.getDomain();
    }

    /** Same as getDomain: the domain the web pages are built on. */
    public static String getBaseUrl() {
        return HttpClient.getDomain();
    }

    /** Query string that signs a web page in as the given user: userid and token. */
    public static String buildLoginQuery(UserInfo userInfo) {
        String userId = userInfo != null && userInfo.getUserid() != null ? userInfo.getUserid() : HttpClient.getUserId();
        return "userid=" + encode(userId) + "&token=" + encode(HttpClient.getToken());
    }

    /** The share help page. */
    public static String getShareUrl() {
        return "https://setting." + getDomain() + "/help.php?act=share#share";
    }

    /** The Weibo share help page. */
    public static String getWeiboShareUrl() {
        return "https://setting." + getDomain() + "/help.php?act=weibo#weibo";
    }

    /**
     * URL of a media file from a message body: a body that is already a URL is kept, anything
     * else is a media id served under PATH_MEDIA.
     */
    public static String getUrlForMid(String mid) {
        if (mid == null) {
            return "";
        }
        if (mid.startsWith("http://") || mid.startsWith("https://") || mid.startsWith("file://")) {
            return mid;
        }
        return HttpClient.getApiUrl() + PATH_MEDIA + "?mid=" + encode(mid);
    }

    /** URL of a media file in a given form: m "1" asks for the preview (thumbnail) form. */
    public static String getUrlForMid(String mid, String m) {
        String url = getUrlForMid(mid);
        if (url.length() == 0 || m == null || m.length() == 0 || !url.startsWith(HttpClient.getApiUrl())) {
            return url;
        }
        return url + (url.contains("?") ? "&m=" : "?m=") + encode(m);
    }

    /** Same as getUrlForMid(mid, m). */
    public static String getUrlForMidAndM(String mid, String m) {
        return getUrlForMid(mid, m);
    }

    /** Preview picture URL of a short-video message body. */
    public static String getMessageUrl(String body) {
        return getUrlForMid(body, "1");
    }

    /** Stores the help info that the realm-name reply carries. */
    public static void saveHelpInfo(String data) {
        AppHelper.putString("help_data", data);
    }

    /** Sends a gift-accost for a blog; same call as accostUser. */
    public static HttpClient.HttpResult sendRequest(String touserid, String giftid, String msgid, String from) {
        return accostUser(touserid, giftid, msgid, from);
    }

    public static HttpClient.HttpResult callAirDrop(Object request) {
        return callWithObject("/callAirDrop", request);
    }

    public static HttpClient.HttpResult getCarVerify(Object request) {
        return callWithObject("/getCarVerify", request);
    }

    public static HttpClient.HttpResult getHouseVerify(Object request) {
        return callWithObject("/getHouseVerify", request);
    }

    /** Saves the "about me" text and pictures; the list goes as JSON under pics. */
    public static HttpClient.HttpResult setAboutMe(String description, List<?> picList) {
        return call("/setAboutMe", "description", description, "pics", GSON.toJson(picList));
    }

    /** Saves profile fields (e.g. job, signtext); each entry is sent as its own parameter. */
    public static HttpClient.HttpResult updateUserInfo(Map<String, String> fields) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (fields != null) {
            params.putAll(fields);
        }
        return HttpClient.post("/updateUserInfo", params);
    }

    /** Saves the edited profile: the top-level fields of user under their JSON keys. */
    public static HttpClient.HttpResult updateUserInfo(UserInfo user) {
        return callWithObject("/updateUserInfo", user);
    }

    /** Saves a map of user config switches; each entry is sent as its own parameter. */
    public static HttpClient.HttpResult setConfigMap(Map<String, String> config) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (config != null) {
            params.putAll(config);
        }
        return HttpClient.post("/setConfigMap", params);
    }

    /**
     * A gift panel's list: listtype "2"/"4" the gifts of the scene, "3" the noble gifts; for the
     * receiver and room (either may be empty).
     */
    public static HttpClient.HttpResult getLiveGiftList(String listtype, String touserid, String roomid, String scene) {
        return call("/getLiveGiftList", "listtype", listtype, "touserid", touserid, "roomid", roomid, "scene", scene);
    }

    /** The signed-in user's balance named by key ("goldcoin"). */
    public static HttpClient.HttpResult getGoldCoin(String key) {
        return call("/getGoldCoin", "key", key);
    }

    /** Whether a gift of the given type may be sent now; data holds the dialog to show. */
    public static HttpClient.HttpResult getGiftInfo(String type) {
        return call("/getGiftInfo", "type", type);
    }

    /** The settings screen's config (beauty engine and other switches). */
    public static HttpClient.HttpResult loadSetting() {
        return call("/loadSetting");
    }

    /** Uploads an identification photo; type "1" front, "2" back, "3" in hand. */
    public static HttpClient.HttpResult uploadVerifyImage(String path, String type) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("type", type);
        return HttpClient.upload("/uploadVerifyImage", params, "file", new File(path == null ? "" : path));
    }

    /** Submits a real-name verification. */
    public static HttpClient.HttpResult submitVerify(String type, String realname, String idcard, String certifyid,
            String bizno, String from) {
        return call("/submitVerify", "type", type, "realname", realname, "idcard", idcard, "certifyid", certifyid,
                "bizno", bizno, "from", from);
    }

    /** A user's cars: the shown car (myshowcar) and the garage. */
    public static HttpClient.HttpResult getCarList(String touserid) {
        return call("/getCarList", "touserid", touserid);
    }

    /** Shows (isshow "1") or hides ("0") one of the user's cars. */
    public static HttpClient.HttpResult showCar(String carid, String isshow) {
        return call("/showCar", "carid", carid, "isshow", isshow);
    }

    /** Reports a user's action in a live room. */
    public static HttpClient.HttpResult liveRoomAction(String roomid, String touserid, String action) {
        return call("/liveRoomAction", "roomid", roomid, "touserid", touserid, "action", action);
    }

    /** Saves the user's settings; each entry is sent as its own parameter. */
    public static HttpClient.HttpResult setUserSet(Map<String, String> settings) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (settings != null) {
            params.putAll(settings);
        }
        return HttpClient.post("/setUserSet", params);
    }

    /** Uploads a local file; the reply names its stored URL (src_url). */
    public static HttpClient.HttpResult uploadFile(String filePath) {
        return HttpClient.upload("/uploadFile", null, "file", new File(filePath == null ? "" : filePath));
    }

    /** Uploads the file of a chat-room message (type "image" or "sound"); the reply names its media id (mid). */
    public static HttpClient.HttpResult uploadRoomFile(String path, String type, String msgId, String roomId) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("type", type);
        params.put("msgid", msgId);
        params.put("room_id", roomId);
        return HttpClient.upload("/uploadRoomFile", params, "file", new File(path == null ? "" : path));
    }

    /** Uploads a recorded media file (voice signature) with its length in seconds. */
    public static HttpClient.HttpResult uploadMedia(String path, String time) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("time", time);
        return HttpClient.upload("/uploadMedia", params, "file", new File(path == null ? "" : path));
    }

    /** Publishes a story: text, type and the uploaded media list (JSON). */
    public static HttpClient.HttpResult publishDynamic(String type, String subtype, String videourl, String location,
            String content, String extra, List<String> media, String mediaurl, String tag) {
        return call("/publishDynamic", "type", type, "subtype", subtype, "videourl", videourl, "location", location,
                "content", content, "extra", extra, "media", GSON.toJson(media), "mediaurl", mediaurl, "tag", tag);
    }

    /** Publishes a dynamic (blog): video or images, text, topic and the position (JSON). */
    public static HttpClient.HttpResult publishDynamic(String width, String height, String longitude, String latitude,
            String videourl, String content, String remark, List<String> images, int isprivate, String atusers,
            String mediatype, String musicid, String topictype, String bitrate, Object position) {
        return call("/publishDynamic", "width", width, "height", height, "longitude", longitude, "latitude", latitude,
                "videourl", videourl, "content", content, "remark", remark,
                "media", images == null ? "" : GSON.toJson(images), "isprivate", String.valueOf(isprivate),
                "atusers", atusers, "mediatype", mediatype, "musicid", musicid, "topictype", topictype,
                "bitrate", bitrate, "position", position == null ? "" : GSON.toJson(position));
    }

    public static HttpClient.HttpResult accost(String touserid, String blogid, String msgid, String type) {
        return call("/accost", "touserid", touserid, "blogid", blogid, "msgid", msgid, "type", type);
    }

    public static HttpClient.HttpResult accostUser(String touserid, String giftid, String msgid, String from) {
        return call("/accostUser", "touserid", touserid, "giftid", giftid, "msgid", msgid, "from", from);
    }

    public static HttpClient.HttpResult addIntimacyBlack(String touserid) {
        return call("/addIntimacyBlack", "touserid", touserid);
    }

    public static HttpClient.HttpResult bindWithdraw(String appid, String type, String access_token, String openid, String nickname, String sex, String headimgurl, String province, String city, String country) {
        return call("/bindWithdraw", "appid", appid, "type", type, "access_token", access_token, "openid", openid, "nickname", nickname, "sex", sex, "headimgurl", headimgurl, "province", province, "city", city, "country", country);
    }

    public static HttpClient.HttpResult checkRedpacket(String params) {
        return call("/checkRedpacket", "params", params);
    }

    public static HttpClient.HttpResult checkSend(String touserid, String gameid) {
        return call("/checkSend", "touserid", touserid, "gameid", gameid);
    }

    public static HttpClient.HttpResult checkUpgrade() {
        return call("/checkUpgrade");
    }

    public static HttpClient.HttpResult commitOrder(String orderid, String goodsid, String paytype, String touserid, String remark) {
        return call("/commitOrder", "orderid", orderid, "goodsid", goodsid, "paytype", paytype, "touserid", touserid, "remark", remark);
    }

    public static HttpClient.HttpResult createOrder(String goodsid, String paytype, String touserid, String remark, String extra) {
        return call("/createOrder", "goodsid", goodsid, "paytype", paytype, "touserid", touserid, "remark", remark, "extra", extra);
    }

    public static HttpClient.HttpResult deleteBlog(String blogid) {
        return call("/deleteBlog", "blogid", blogid);
    }

    /** Removes the user's own expressions; ids is the list of their ids as the manager joins it. */
    public static HttpClient.HttpResult deleteExpress(String ids) {
        return call("/deleteExpress", "ids", ids);
    }

    /** A page of the user's own expressions, from index, num of them. */
    public static HttpClient.HttpResult getExpressList(String index, String num) {
        return call("/getExpressList", "index", index, "num", num);
    }

    /** Saves the new order of the user's own expressions (their ids in order). */
    public static HttpClient.HttpResult sortExpress(String ids) {
        return call("/sortExpress", "ids", ids);
    }

    /** Adds expressions of the type to the user's own: express is the JSON array of the pictures. */
    public static HttpClient.HttpResult uploadExpress(String type, String express) {
        return call("/uploadExpress", "type", type, "express", express);
    }

    public static HttpClient.HttpResult deleteMessageList(String touserid) {
        return call("/deleteMessageList", "touserid", touserid);
    }

    public static HttpClient.HttpResult deleteStoryComment(String commentid) {
        return call("/deleteStoryComment", "commentid", commentid);
    }

    public static HttpClient.HttpResult disabledUser(String roomid, String touserid) {
        return call("/disabledUser", "roomid", roomid, "touserid", touserid);
    }

    public static HttpClient.HttpResult fetchString(String key) {
        return call("/fetchString", "key", key);
    }

    public static HttpClient.HttpResult fetchStringResult(String key, String value) {
        return call("/fetchStringResult", "key", key, "value", value);
    }

    public static HttpClient.HttpResult forbiddenMsg(String roomid, String touserid, String state) {
        return call("/forbiddenMsg", "roomid", roomid, "touserid", touserid, "state", state);
    }

    public static HttpClient.HttpResult getAboutMe() {
        return call("/getAboutMe");
    }

    public static HttpClient.HttpResult getAdFlag(String key) {
        return call("/getAdFlag", "key", key);
    }

    public static HttpClient.HttpResult getAgreement() {
        return call("/getAgreement");
    }

    public static HttpClient.HttpResult getAirDropDetail(String airdropid) {
        return call("/getAirDropDetail", "airdropid", airdropid);
    }

    public static HttpClient.HttpResult getAirDropList() {
        return call("/getAirDropList");
    }

    public static HttpClient.HttpResult getBlogList(String key, String keyprefix, String type, int recno, int cmd, String uids) {
        return call("/getBlogList", "key", key, "keyprefix", keyprefix, "type", type, "recno", String.valueOf(recno), "cmd", String.valueOf(cmd), "uids", uids);
    }

    public static HttpClient.HttpResult getBlogListByKey(String key, String keyprefix, String type, int recno, int cmd, String uids) {
        return call("/getBlogListByKey", "key", key, "keyprefix", keyprefix, "type", type, "recno", String.valueOf(recno), "cmd", String.valueOf(cmd), "uids", uids);
    }

    public static HttpClient.HttpResult getBlogPraise(String blogid) {
        return call("/getBlogPraise", "blogid", blogid);
    }

    public static HttpClient.HttpResult getBottomMenu(String key) {
        return call("/getBottomMenu", "key", key);
    }

    public static HttpClient.HttpResult getCccConfig() {
        return call("/getCccConfig");
    }

    public static HttpClient.HttpResult getChatKits(String touserid, String kitstype) {
        return call("/getChatKits", "touserid", touserid, "kitstype", kitstype);
    }

    public static HttpClient.HttpResult getCredit(String touserid) {
        return call("/getCredit", "touserid", touserid);
    }

    public static HttpClient.HttpResult getDiscover() {
        return call("/getDiscover");
    }

    public static HttpClient.HttpResult getDynamicBanner(String bannertype) {
        return call("/getDynamicBanner", "bannertype", bannertype);
    }

    public static HttpClient.HttpResult getDynamicInvite(String invitekey) {
        return call("/getDynamicInvite", "invitekey", invitekey);
    }

    public static HttpClient.HttpResult getDynamicLocation(String longitude, String latitude) {
        return call("/getDynamicLocation", "longitude", longitude, "latitude", latitude);
    }

    public static HttpClient.HttpResult getDynamicNotice(int page, int pagesize, long starttime, long endtime) {
        return call("/getDynamicNotice", "page", String.valueOf(page), "pagesize", String.valueOf(pagesize), "starttime", String.valueOf(starttime), "endtime", String.valueOf(endtime));
    }

    public static HttpClient.HttpResult getDynamicString(String key) {
        return call("/getDynamicString", "key", key);
    }

    public static HttpClient.HttpResult getDynamicTopicInit(String topickey) {
        return call("/getDynamicTopicInit", "topickey", topickey);
    }

    public static HttpClient.HttpResult getDynamicTopicList(String topickey, int page, int pagesize, String keyword) {
        return call("/getDynamicTopicList", "topickey", topickey, "page", String.valueOf(page), "pagesize", String.valueOf(pagesize), "keyword", keyword);
    }

    public static HttpClient.HttpResult getForbiddenStatus(String roomid, String touserid) {
        return call("/getForbiddenStatus", "roomid", roomid, "touserid", touserid);
    }

    public static HttpClient.HttpResult getGameList() {
        return call("/getGameList");
    }

    public static HttpClient.HttpResult getGifs(String keyword, String giftype, String pageinfo) {
        return call("/getGifs", "keyword", keyword, "giftype", giftype, "pageinfo", pageinfo);
    }

    public static HttpClient.HttpResult getGiftDetail(String touserid, String giftid) {
        return call("/getGiftDetail", "touserid", touserid, "giftid", giftid);
    }

    /** A gift's detail as shown, naming its blind box (empty for none); nothing is sent. */
    public static HttpClient.HttpResult getBlindBoxGiftDetail(String giftid, String blindBoxId) {
        return call("/getGiftDetail", "giftid", giftid, "blind_box_id", blindBoxId);
    }

    public static HttpClient.HttpResult getGiftList() {
        return call("/getGiftList");
    }

    public static HttpClient.HttpResult getGiftShareUrl(String giftid, String touserid) {
        return call("/getGiftShareUrl", "giftid", giftid, "touserid", touserid);
    }

    public static HttpClient.HttpResult getIntimacyConfig() {
        return call("/getIntimacyConfig");
    }

    /** A page of the users the signed-in user is close to: page size, offset, sort type (1 intimacy, 2 recent chat). */
    public static HttpClient.HttpResult getIntimacyList(String pagesize, String offset, String sorttype) {
        return call("/getIntimacyList", "pagesize", pagesize, "offset", offset, "sorttype", sorttype);
    }

    public static HttpClient.HttpResult getInviteAvatarVerify(String touserid) {
        return call("/getInviteAvatarVerify", "touserid", touserid);
    }

    public static HttpClient.HttpResult getLikeList(String touserid, String starttime, String endtime) {
        return call("/getLikeList", "touserid", touserid, "starttime", starttime, "endtime", endtime);
    }

    /** Comments on a love story (LoveHistoryTask, the story screen's comment): the story's id and the comment text. */
    public static HttpClient.HttpResult getLoveHistory(String storyid, String content) {
        return call("/addStoryComment", "storyid", storyid, "content", content);
    }

    public static HttpClient.HttpResult getLoveHistoryComments(String storyid, int page, int pagesize) {
        return call("/getLoveHistoryComments", "storyid", storyid, "page", String.valueOf(page), "pagesize", String.valueOf(pagesize));
    }

    public static HttpClient.HttpResult getLoveHistoryDetail(String historyid) {
        return call("/getLoveHistoryDetail", "historyid", historyid);
    }

    public static HttpClient.HttpResult getLoveHistoryInit() {
        return call("/getLoveHistoryInit");
    }

    public static HttpClient.HttpResult getLoveHistoryList(String touserid, int page, int pagesize, String keyword) {
        return call("/getLoveHistoryList", "touserid", touserid, "page", String.valueOf(page), "pagesize", String.valueOf(pagesize), "keyword", keyword);
    }

    public static HttpClient.HttpResult getMsgUnlock(String msgid) {
        return call("/getMsgUnlock", "msgid", msgid);
    }

    public static HttpClient.HttpResult getMyGift(String touserid, String gifttype, String pageindex, String pagesize) {
        return call("/getMyGift", "touserid", touserid, "gifttype", gifttype, "pageindex", pageindex, "pagesize", pagesize);
    }

    public static HttpClient.HttpResult getNewerBag() {
        return call("/getNewerBag");
    }

    public static HttpClient.HttpResult getPayCallback(String key) {
        return call("/getPayCallback", "key", key);
    }

    public static HttpClient.HttpResult getProductList(String key) {
        return call("/getProductList", "key", key);
    }

    public static HttpClient.HttpResult getQuestion(String key, String type) {
        return call("/getQuestion", "key", key, "type", type);
    }

    public static HttpClient.HttpResult getQuickMessage(String fromuserid, String touserid) {
        return call("/getQuickMessage", "fromuserid", fromuserid, "touserid", touserid);
    }

    public static HttpClient.HttpResult getRankList(String touserid, String key, int pageindex, int pagesize) {
        return call("/getRankList", "touserid", touserid, "key", key, "pageindex", String.valueOf(pageindex), "pagesize", String.valueOf(pagesize));
    }

    public static HttpClient.HttpResult getRanklistTop3() {
        return call("/getRanklistTop3");
    }

    public static HttpClient.HttpResult getRealmName() {
        return call("/getRealmName");
    }

    public static HttpClient.HttpResult getRechargePopup() {
        return call("/getRechargePopup");
    }

    public static HttpClient.HttpResult getRecommendList(String key) {
        return call("/getRecommendList", "key", key);
    }

    public static HttpClient.HttpResult getRoomList(String roomtype, String sorttype, String sortdirection) {
        return call("/getRoomList", "roomtype", roomtype, "sorttype", sorttype, "sortdirection", sortdirection);
    }

    public static HttpClient.HttpResult getRoomMsgList(int roomtype, String roomid, int pageindex, int pagesize) {
        return call("/getRoomMsgList", "roomtype", String.valueOf(roomtype), "roomid", roomid, "pageindex", String.valueOf(pageindex), "pagesize", String.valueOf(pagesize));
    }

    public static HttpClient.HttpResult getRoomUsers(String roomid) {
        return call("/getRoomUsers", "roomid", roomid);
    }

    public static HttpClient.HttpResult getShareApi() {
        return call("/getShareApi");
    }

    public static HttpClient.HttpResult getShareLog(String sharetype, String roomid) {
        return call("/getShareLog", "sharetype", sharetype, "roomid", roomid);
    }

    public static HttpClient.HttpResult getSignSoundConf() {
        return call("/getSignSoundConf");
    }

    public static HttpClient.HttpResult getSmRecmdList(int pagenum, int pagesize) {
        return call("/getSmRecmdList", "pagenum", String.valueOf(pagenum), "pagesize", String.valueOf(pagesize));
    }

    public static HttpClient.HttpResult getStsToken() {
        return call("/getStsToken");
    }

    public static HttpClient.HttpResult getTalkTime(String touserid) {
        return call("/getTalkTime", "touserid", touserid);
    }

    public static HttpClient.HttpResult getTreeport(String touserid) {
        return call("/getTreeport", "touserid", touserid);
    }

    public static HttpClient.HttpResult getUpgrade() {
        return call("/getUpgrade");
    }

    public static HttpClient.HttpResult getUserExtConf() {
        return call("/getUserExtConf");
    }

    public static HttpClient.HttpResult getUserInfo(String touserid) {
        return call("/getUserInfo", "touserid", touserid);
    }

    public static HttpClient.HttpResult getUserInfoById(String touserid) {
        return call("/getUserInfoById", "touserid", touserid);
    }

    public static HttpClient.HttpResult getVerifyResult(String touserid, String otheruserid) {
        return call("/getVerifyResult", "touserid", touserid, "otheruserid", otheruserid);
    }

    public static HttpClient.HttpResult getVisitorNewCount() {
        return call("/getVisitorNewCount");
    }

    public static HttpClient.HttpResult getWechatAccessToken(String code, String state) {
        return call("/getWechatAccessToken", "code", code, "state", state);
    }

    public static HttpClient.HttpResult getWeixinUserInfo(String access_token, String openid) {
        return call("/getWeixinUserInfo", "access_token", access_token, "openid", openid);
    }

    public static HttpClient.HttpResult initRoom(String roomid) {
        return call("/initRoom", "roomid", roomid);
    }

    public static HttpClient.HttpResult like(long msgid, String touserid, boolean islike) {
        return call("/like", "msgid", String.valueOf(msgid), "touserid", touserid, "islike", (islike ? "1" : "0"));
    }

    /** Sets the signed-in user's password (the old one when one is set). */
    public static HttpClient.HttpResult changePassword(String oldpassword, String password) {
        return call("/changePassword", "oldpassword", oldpassword, "password", password);
    }

    public static HttpClient.HttpResult loginRequest(String areacode, String username, String password, String account_type) {
        return call("/loginRequest", "areacode", areacode, "username", username, "password", password, "account_type", account_type);
    }

    public static HttpClient.HttpResult officialPkCreated(String roomid, String touserid) {
        return call("/officialPkCreated", "roomid", roomid, "touserid", touserid);
    }

    public static HttpClient.HttpResult playSignSound(String touserid) {
        return call("/playSignSound", "touserid", touserid);
    }

    public static HttpClient.HttpResult postInitData(String appversion, String deviceid, String devicemodel, String sessionid, String platform, String sign) {
        return call("/postInitData", "appversion", appversion, "deviceid", deviceid, "devicemodel", devicemodel, "sessionid", sessionid, "platform", platform, "sign", sign);
    }

    public static HttpClient.HttpResult preload() {
        return call("/preload");
    }

    public static HttpClient.HttpResult requestAirDrop(String airdropkey) {
        return call("/requestAirDrop", "airdropkey", airdropkey);
    }

    public static HttpClient.HttpResult requestAuthPhoto() {
        return call("/requestAuthPhoto");
    }

    public static HttpClient.HttpResult requestGameAction(String params) {
        return call("/requestGameAction", "params", params);
    }

    /** The current user's match state (whether a voice or video match is running). */
    public static HttpClient.HttpResult getMatchStatus() {
        return call("/getMatchStatus");
    }

    /** The current user's match settings. */
    public static HttpClient.HttpResult getMatchSetting() {
        return call("/getMatchSetting");
    }

    /** The match rule text shown on the match page. */
    public static HttpClient.HttpResult getMatchRule() {
        return call("/getMatchRule");
    }

    /** Starts (action "start") or stops (action "stop") a match search; type "audio" or "video". */
    public static HttpClient.HttpResult requestMatch(String type, String action) {
        return call("/requestMatch", "type", type, "action", action);
    }

    /** The quick messages offered to send to a matched user; type is the chat kind. */
    public static HttpClient.HttpResult getMatchQuickMessages(String touserid, String type) {
        return call("/getMatchQuickMessages", "touserid", touserid, "type", type);
    }

    /** Sends one gift to a user from a scene (source), with the caller's extra parameter. */
    public static HttpClient.HttpResult sendGiftFrom(String giftid, String touserid, String source, String addparam) {
        return call("/sendGift", "giftid", giftid, "touserid", touserid, "giftnum", "1", "fromscene", source, "addparam", addparam);
    }

    /** One page of the gifts a user has received, for the screen named by from (e.g. "userinfo"). */
    public static HttpClient.HttpResult getUserGiftList(String touserid, String start, String count, String from) {
        return call("/getUserGiftList", "touserid", touserid, "start", start, "count", count, "from", from);
    }

    /** Whether userid may call touserid now; type "call" (voice) or "video". */
    public static HttpClient.HttpResult checkCall(String userid, String touserid, String type) {
        return call("/checkCall", "fromuserid", userid, "touserid", touserid, "type", type);
    }

    /** The messages of a chat box (a boxed greeting from a user). */
    public static HttpClient.HttpResult getChatBox(String boxid) {
        return call("/getChatBox", "boxid", boxid);
    }

    /** Sends (accepts) a chat box. */
    public static HttpClient.HttpResult sendChatBox(String boxid) {
        return call("/sendChatBox", "boxid", boxid);
    }

    /** Invites a user to a game of the given type in the chat. */
    public static HttpClient.HttpResult sendGameInvite(String touserid, String gametype) {
        return call("/sendGameInvite", "touserid", touserid, "gametype", gametype);
    }

    /** The state of a game invite sent in the chat (its message, invite, peer, game and game type). */
    public static HttpClient.HttpResult getGameInvite(String msgid, String inviteid, String touserid, String gameid, String gametype) {
        return call("/getGameInvite", "msgid", msgid, "inviteid", inviteid, "touserid", touserid, "gameid", gameid, "gametype", gametype);
    }

    /** The info card of a chat partner shown at the top of the chat. */
    public static HttpClient.HttpResult getInfoCard(String touserid) {
        return call("/getInfoCard", "touserid", touserid);
    }

    /** Reports a message's status (subtype, e.g. read/played) for the message m. */
    public static HttpClient.HttpResult sendMessageStatus(String m, String subtype) {
        return call("/sendMessageStatus", "m", m, "subtype", subtype);
    }

    /** Changes the user's own quick messages: type "1" adds content, "3" deletes the message id. */
    public static HttpClient.HttpResult editQuickMessage(String type, String id, String content) {
        return call("/editQuickMessage", "type", type, "id", id, "content", content);
    }

    /** Invites a user (type "user") to upgrade so he can receive the gift. */
    public static HttpClient.HttpResult sendInvite(String touserid, String type) {
        return call("/sendInvite", "touserid", touserid, "type", type);
    }

    public static HttpClient.HttpResult requestGameJoin(String params) {
        return call("/requestGameJoin", "params", params);
    }

    public static HttpClient.HttpResult requestInitConfig() {
        return call("/requestInitConfig");
    }

    public static HttpClient.HttpResult requestMatingGameResult(String params) {
        return call("/requestMatingGameResult", "params", params);
    }

    public static HttpClient.HttpResult requestOneKeyAccostParameters() {
        return call("/requestOneKeyAccostParameters");
    }

    public static HttpClient.HttpResult requestWxUserInfo(String access_token, String openid) {
        return call("/requestWxUserInfo", "access_token", access_token, "openid", openid);
    }

    public static HttpClient.HttpResult revertIntimacyBlack(String touserid) {
        return call("/revertIntimacyBlack", "touserid", touserid);
    }

    public static HttpClient.HttpResult sendGift(String touserid, String giftid, String giftnum, String blogid, String roomid, String fromscene) {
        return call("/sendGift", "touserid", touserid, "giftid", giftid, "giftnum", giftnum, "blogid", blogid, "roomid", roomid, "fromscene", fromscene);
    }

    public static HttpClient.HttpResult setBlogAuth(String blogid, String auth) {
        return call("/setBlogAuth", "blogid", blogid, "auth", auth);
    }

    public static HttpClient.HttpResult setRemark(long touserid, String remark) {
        return call("/setRemark", "touserid", String.valueOf(touserid), "remark", remark);
    }

    public static HttpClient.HttpResult setVerifyType(String verifytype, String content) {
        return call("/setVerifyType", "verifytype", verifytype, "content", content);
    }

    public static HttpClient.HttpResult unlockPhoto(String touserid, long albumid) {
        return call("/unlockPhoto", "touserid", touserid, "albumid", String.valueOf(albumid));
    }

    public static HttpClient.HttpResult uploadAppLogs(String logs) {
        return call("/uploadAppLogs", "logs", logs);
    }

    public static HttpClient.HttpResult uploadAvatar(String avatar, String remark) {
        return call("/uploadAvatar", "avatar", avatar, "remark", remark);
    }

    public static HttpClient.HttpResult uploadOssFile(String objectkey, String filename) {
        return call("/uploadOssFile", "objectkey", objectkey, "filename", filename);
    }

    public static HttpClient.HttpResult userSignin() {
        return call("/userSignin");
    }

    public static HttpClient.HttpResult verifyInit(String comefrom) {
        return call("/verifyInit", "comefrom", comefrom);
    }

    public static HttpClient.HttpResult addBlackList(String touserid, String type) {
        return call("/addBlackList", "touserid", touserid, "type", type);
    }

    public static HttpClient.HttpResult addFollow(String touserid) {
        return call("/addFollow", "touserid", touserid);
    }

    public static HttpClient.HttpResult getBatchAccostConf() {
        return call("/getBatchAccostConf");
    }

    public static HttpClient.HttpResult batchAccostSend(String custom_msg, String num) {
        return call("/batchAccostSend", "custom_msg", custom_msg, "num", num);
    }

    public static HttpClient.HttpResult blockUser(String touserid) {
        return call("/blockUser", "touserid", touserid);
    }

    public static HttpClient.HttpResult cancelFollow(String touserid) {
        return call("/cancelFollow", "touserid", touserid);
    }

    public static HttpClient.HttpResult checkBanner(String key) {
        return call("/checkBanner", "key", key);
    }

    public static HttpClient.HttpResult checkSignSound(String touserid) {
        return call("/checkSignSound", "touserid", touserid);
    }

    public static HttpClient.HttpResult getNearbyContent(String touserid, String type) {
        return call("/getNearbyContent", "touserid", touserid, "type", type);
    }

    public static HttpClient.HttpResult getSearchParameter(String source) {
        return call("/getSearchParameter", "source", source);
    }

    public static HttpClient.HttpResult getUserAlbum(String touserid) {
        return call("/getUserAlbum", "touserid", touserid);
    }

    public static HttpClient.HttpResult getVisitorNum() {
        return call("/getVisitorNum");
    }

    public static HttpClient.HttpResult inviteVerify(String touserid, String classify) {
        return call("/inviteVerify", "touserid", touserid, "classify", classify);
    }

    public static HttpClient.HttpResult kickGuard(String touserid) {
        return call("/kickGuard", "touserid", touserid);
    }

    public static HttpClient.HttpResult removeGuard(String touserid) {
        return call("/removeGuard", "touserid", touserid);
    }

    public static HttpClient.HttpResult report(String touserid, String familyid, String type, String content, String pic,
                                               String blogid, String scene) {
        return call("/report", "touserid", touserid, "familyid", familyid, "type", type, "content", content, "pic", pic,
                "blogid", blogid, "scene", scene);
    }

    /** Sends the user's feedback text and how to reach them. */
    public static HttpClient.HttpResult feedback(String content, String contact) {
        return call("/feedback", "content", content, "contact", contact);
    }

    public static HttpClient.HttpResult searchUser(String keyword) {
        return call("/searchUser", "keyword", keyword);
    }

    public static HttpClient.HttpResult setGuardAnonymity(String touserid, String anonymity) {
        return call("/setGuardAnonymity", "touserid", touserid, "anonymity", anonymity);
    }

    /** The nearby list page described by the request (its JSON fields become parameters). */
    public static HttpClient.HttpResult getNearList(Object request) {
        return callWithObject("/getNearList", request);
    }

    /**
     * A page of a user search: api names the list, conditions the filters (each sent as its own
     * parameter).
     */
    public static HttpClient.HttpResult searchUserList(String api, Map<String, Object> conditions, int pageindex, int pagesize) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (conditions != null) {
            for (Map.Entry<String, Object> e : conditions.entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        params.put("api", api);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("pagesize", String.valueOf(pagesize));
        return HttpClient.post("/searchUserList", params);
    }

    public static HttpClient.HttpResult getRoomInfo(String roomid) {
        return call("/getRoomInfo", "roomid", roomid);
    }

    public static HttpClient.HttpResult getRoomStatus(String roomid, String liveid, String extra) {
        return call("/getRoomStatus", "roomid", roomid, "liveid", liveid, "extra", extra);
    }

    public static HttpClient.HttpResult userAction(String action, String touserid, String roomid) {
        return call("/userAction", "action", action, "touserid", touserid, "roomid", roomid);
    }

    public static HttpClient.HttpResult reportClick(String roomid, String count) {
        return call("/reportClick", "roomid", roomid, "count", count);
    }

    /** Sends a live-room chat message given as JSON. */
    public static HttpClient.HttpResult sendRoomMessage(String message) {
        return call("/sendRoomMessage", "message", message);
    }

    public static HttpClient.HttpResult liveAction(String action, String actiondata) {
        return call("/liveAction", "action", action, "actiondata", actiondata);
    }

    public static HttpClient.HttpResult shareRecord(String roomid, String touserid) {
        return call("/shareRecord", "roomid", roomid, "touserid", touserid);
    }

    public static HttpClient.HttpResult liveConnect(String roomid, String mode) {
        return call("/liveConnect", "roomid", roomid, "mode", mode);
    }

    /** A live room's pending messages after the given message id. */
    public static HttpClient.HttpResult getRoomMessages(String roomid, String lastid) {
        return call("/getRoomMessages", "roomid", roomid, "lastid", lastid);
    }

    public static HttpClient.HttpResult recommendLiveToHot(String roomid, String anchorid, String touserid) {
        return call("/recommendLiveToHot", "roomid", roomid, "anchorid", anchorid, "touserid", touserid);
    }

    /** A page of the live rooms of one list: type "hot" (rooms live now) or "private"; from offset start, count rooms. */
    public static HttpClient.HttpResult getLiveList(String type, String start, String count) {
        return call("/getLiveList", "type", type, "start", start, "count", count);
    }

    /** What the anchor needs before going live: verification state, address, beauty and stream settings. */
    public static HttpClient.HttpResult liveInit() {
        return call("/liveInit");
    }

    /** Opens a live room for the anchor; live_model picks the streaming engine, mode "normal" or a PK mode. */
    public static HttpClient.HttpResult startLive(String userid, String title, String touid, String liveType, String mode,
            String liveModel, String extra) {
        return call("/startLive", "userid", userid, "title", title, "touid", touid, "live_type", liveType, "mode", mode,
                "live_model", liveModel, "extra", extra);
    }

    /** Closes the anchor's live room. */
    public static HttpClient.HttpResult stopLive(String roomid) {
        return call("/stopLive", "roomid", roomid);
    }

    /** A live room's details (anchor, status, play address, tips) for a viewer or the anchor. */
    public static HttpClient.HttpResult getLiveRoomInfo(String roomid, String anchorid, String extra) {
        return call("/getLiveRoomInfo", "roomid", roomid, "anchorid", anchorid, "extra", extra);
    }

    /** The live share and beauty settings. */
    public static HttpClient.HttpResult getLiveShareInfo() {
        return call("/getLiveShareInfo");
    }

    /** The summary of an ended live room for its anchor: duration, usercount, income. */
    public static HttpClient.HttpResult getLiveEndInfo(String roomid) {
        return call("/getLiveEndInfo", "roomid", roomid);
    }

    /** Grabs a share of a red packet in a room; data holds what was got and who got what. */
    public static HttpClient.HttpResult grabRedPacket(String roomid, String packetid) {
        return call("/grabRedPacket", "roomid", roomid, "packetid", packetid);
    }

    /** Who got what of a red packet. */
    public static HttpClient.HttpResult getRedPacketDetail(String packetid) {
        return call("/getRedPacketDetail", "packetid", packetid);
    }

    /** Sends a red packet of gold coins split into num shares; comefrom "live", "room" or "family". */
    public static HttpClient.HttpResult sendRedPacket(String roomid, String gold, String num, String comefrom) {
        return call("/sendRedPacket", "roomid", roomid, "gold", gold, "num", num, "comefrom", comefrom);
    }

    /**
     * Lights a medal of a user (in a room when roomid is set); errno 0 comes with the gifts that
     * light it (data) and their total price (sumgold).
     */
    public static HttpClient.HttpResult lightMedal(String medalid, String touserid, String roomid) {
        return call("/lightMedal", "medalid", medalid, "touserid", touserid, "roomid", roomid);
    }

    /** The red packets sent in a room. */
    public static HttpClient.HttpResult getRedPacketRecord(String roomid) {
        return call("/getRedPacketRecord", "roomid", roomid);
    }

    /** The rights of a noble rank (its level; "" for the user's own rank). */
    public static HttpClient.HttpResult getNobleRights(String level) {
        return call("/getNobleRights", "level", level);
    }

    /** Asks for one verification of the user: verifytype names which (e.g. avatar, phone). */
    public static HttpClient.HttpResult applyVerify(String touserid, String verifytype) {
        return call("/applyVerify", "touserid", touserid, "verifytype", verifytype);
    }

    /** Whether the user has filled in the "about me" page yet. */
    public static HttpClient.HttpResult checkSetAboutMe() {
        return call("/checkSetAboutMe");
    }

    /** Clears the filtered (folded) conversations from the message list. */
    public static HttpClient.HttpResult filterClearMessageList() {
        return call("/filterClearMessageList");
    }

    /** A page of the user's fans from offset; lasttime is the time of the last one already shown. */
    public static HttpClient.HttpResult getFansList(String offset, String lasttime) {
        return call("/getFansList", "offset", offset, "lasttime", lasttime);
    }

    /** A page of the users the user follows, from offset. */
    public static HttpClient.HttpResult getFocusList(String offset) {
        return call("/getFocusList", "offset", offset);
    }

    /** The user's friends; version is the list version the app holds (the server answers changes since). */
    public static HttpClient.HttpResult getFriendList(String version) {
        return call("/getFriendList", "version", version);
    }

    /** A page of the heart list of the given type (who I like / who likes me / both). */
    public static HttpClient.HttpResult getHeartList(String type, String pagesize, String page) {
        return call("/getHeartList", "type", type, "pagesize", pagesize, "page", page);
    }

    /** The "about me" page of the given user. */
    public static HttpClient.HttpResult getUserAboutMe(String touserid) {
        return call("/getUserAboutMe", "touserid", touserid);
    }

    /** The user's verification states. */
    public static HttpClient.HttpResult getVerifyInfo() {
        return call("/getVerifyInfo");
    }

    /** Uploads the real-person verification photo (path) of the given type. */
    public static HttpClient.HttpResult submitAuthenticity(String path, String type) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("type", type);
        return HttpClient.upload("/submitAuthenticity", params, "file", new File(path == null ? "" : path));
    }

    /** The car brands offered for the car verification. */
    public static HttpClient.HttpResult getCarBrands() {
        return call("/getCarBrands");
    }

    /** The models of one car brand. */
    public static HttpClient.HttpResult getCarModels(String brandid) {
        return call("/getCarModels", "brandid", brandid);
    }

    /** Submits the education verification (school, degree, pictures). */
    public static HttpClient.HttpResult getEduVerify(Object request) {
        return callWithObject("/getEduVerify", request);
    }

    /** A user's profile seen from the caller's position (for the distance); from names the screen asking. */
    public static HttpClient.HttpResult getUserInfo(String touserid, String longitude, String latitude, String from) {
        return call("/getUserInfo", "touserid", touserid, "longitude", longitude, "latitude", latitude, "from", from);
    }

    /** A user's profile; from names the screen asking. */
    public static HttpClient.HttpResult getUserInfo(String touserid, String from) {
        return call("/getUserInfo", "touserid", touserid, "from", from);
    }

    /** The cars on sale (data: a list of cars with price). */
    public static HttpClient.HttpResult getCarStore() {
        return call("/getCarStore");
    }

    /** One car's details (data: the car). */
    public static HttpClient.HttpResult getCarDetail(String carid) {
        return call("/getCarDetail", "carid", carid);
    }

    /** Buys a car, or renews one already owned, paying its price in gold coins. */
    public static HttpClient.HttpResult buyCar(String carid) {
        return call("/buyCar", "carid", carid);
    }
}
