/*
 * Turns server JSON response strings, and a few JSON strings saved earlier under fixed keys, into
 * entity objects, lists and maps for the chat, live, nearby and profile screens. Most parse
 * methods follow one path: reject empty input, parse with AppHelper.parseJsonObject, go on only
 * when "errno" reads as 0, then give the "data" value to Gson with a TypeToken that fixes the
 * target collection type. On failure they print or log the exception and return a default, which
 * may be an empty collection, a fresh entity or null depending on the method. Several methods also
 * write fields from the response into shared preferences, caches, the global user info, the static
 * maps in UserConstants or the event bus. The methods that read saved strings return empty results
 * until something else has stored those strings.
 */
package com.obdario.parser;

import android.util.Log;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.BeanParser;
import com.rensavio.obdario.commonlibrary.cache.CommonCache;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.Task;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.MedalIconEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.TopTipsData;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no state of their own, so any instance gives the same results; the only shared
 * field is the static tipsMessage.
 */
public class ServerDataParser {
    /**
     * Written only by parseUserGuardList, and only when a response carries "watch_price"; it keeps
     * the last such "tips_message" for every instance until the next one arrives.
     */
    public static String tipsMessage = "";

    /**
     * Unlike the other parsers this one is static and does not look at errno, so it returns
     * "content" from error responses too; empty input, unparsable text or a missing key all give
     * "".
     */
    public static String parseContent(String jsonData) {
        if (!StringUtils.isEmpty(jsonData)) {
            JSONObject obj = AppHelper.parseJsonObject(jsonData, false);
            if (obj != null) {
                if (obj.has("content")) {
                    try {
                        return obj.optString("content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns "timestamp" only from a response whose errno is 0; getString hands back a numeric
     * value in text form, so 12345 becomes "12345".
     */
    public String parseTimestamp(String jsonData) {
        String timestamp = "";
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object !=null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("timestamp"))
                            timestamp = object.getString("timestamp");
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example an errno that getInt cannot read as a number, is
            // printed and the method returns "".
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 广告广告
     */
    public AdInfo parseAdInfo(String jsonData) {
        // The caller always gets an AdInfo, never null; an empty one comes back for empty or
        // unparsable input.
        AdInfo adInfo = new AdInfo();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object !=null) {
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");
                        // The errno is stored before the success check, so for a response like
                        // {"errno":5} the caller receives an otherwise empty AdInfo whose errno is
                        // 5.
                        adInfo.setErrno(errno);
                        if (errno == 0) {
                            if (object.has("data"))
                            {
                                JSONObject obj = object.getJSONObject("data");
                                if (obj != null) {
                                    // On success Gson builds a new object from "data" alone and
                                    // replaces the one above, so the errno set earlier is not
                                    // carried over unless "data" itself has one.
                                    adInfo = new Gson().fromJson(obj.toString(),
                                            AdInfo.class);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a Gson parse error or a "data" that is not an object,
            // leaves the last assigned AdInfo in place.
            e.printStackTrace();
        }
        return adInfo;
    }

    public ArrayList<UserBaseInfo> parseUserList(String jsonData) {
        // Defaults to an empty list, so empty input, a non-zero errno or a missing "data" all
        // return a list with no elements.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object !=null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            // The text of an empty JSON array is "[]", which is not empty, so an
                            // empty array still reaches Gson and yields an empty list.
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                Type type = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                list = (ArrayList<UserBaseInfo>) gson.fromJson(
                                        data.toString(), type);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 语音视频设置项目数据解析
     */
    public ArrayList<CallChargeSet> parseCallChargeList(String jsonData) {
        ArrayList<CallChargeSet> list = new ArrayList<CallChargeSet>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                // Parses with the JSONObject constructor directly, so malformed text throws a
                // JSONException, which is caught below and gives an empty list.
                JSONObject object = new JSONObject(jsonData);
                if (object.has("errno")) {
                    // 缓存价格列表
                    ApplicationBase.sharedPreferences.edit()
                            .putString("CallChargeList", jsonData).commit();
                    if (object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            // getJSONArray throws when "data" is not an array; the response has
                            // already been saved by then, but the method returns an empty list.
                            JSONArray data = object.getJSONArray("data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                Type type = new TypeToken<ArrayList<CallChargeSet>>() {
                                }.getType();
                                list = gson.fromJson(data.toString(), type);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 聊天室列表
     */
    public ArrayList<ChatRoomEntity> parseChatRoomList(String jsonData) {
        // Same path as parseUserList: an empty list unless errno is 0 and "data" is an array Gson
        // can read.
        ArrayList<ChatRoomEntity> list = new ArrayList<ChatRoomEntity>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                Type type = new TypeToken<ArrayList<ChatRoomEntity>>() {
                                }.getType();
                                list = (ArrayList<ChatRoomEntity>) gson.fromJson(data.toString(), type);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取会话列表名称
     */
    public String parseListName(String jsonData) {
        // This default name is returned for empty input, a non-zero errno, a missing "list_name"
        // or a JSONException.
        String list_name = "聊天室";
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object !=null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("list_name"))
                            list_name = object.getString("list_name");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_name;
    }

    /**
     * 解析任务单
     */
    public List parseTaskList(String jsonData) {
        // Returns a raw List whose elements are themselves ArrayList<Task>: the "daily" list is
        // added first and the "newbie" list second.
        List list = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = new JSONObject(jsonData);
                if (object.has("errno")) {
                    // 缓存任务信息
                    ApplicationBase.sharedPreferences.edit()
                            .putString("TaskInfo", jsonData).commit();
                    if (object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                // Positions in the result are not fixed: if "daily" is absent, the
                                // "newbie" list lands at index 0, so a caller cannot tell the two
                                // apart by index alone when only one is present.
                                if (data.has("daily")) {
                                    JSONArray dailyData = data.getJSONArray("daily");
                                    Gson gson = new Gson();
                                    if (dailyData != null && !StringUtils.isEmpty(dailyData.toString())) {
                                        Type type = new TypeToken<ArrayList<Task>>() {
                                        }.getType();
                                        list.add((ArrayList<Task>)gson.fromJson(dailyData.toString(), type));
                                    }
                                }
                                if (data.has("newbie")) {
                                    JSONArray dailyData = data.getJSONArray("newbie");
                                    Gson gson = new Gson();
                                    if (dailyData != null && !StringUtils.isEmpty(dailyData.toString())) {
                                        Type type = new TypeToken<ArrayList<Task>>() {
                                        }.getType();
                                        list.add((ArrayList<Task>)gson.fromJson(dailyData.toString(), type));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析follow列表
     */
    public ArrayList<UserBaseInfo> parseFollowerList(String jsonData) {
        // Parses the same element type as parseUserList, but also updates the global follower
        // count as a side effect.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            // The count is written only when both "data" and "count" are present;
                            // e.g. "count":12 is stored as the text "12" before the list is
                            // parsed, so a bad "data" still leaves the new count in place.
                            if (object.has("count")) {
                                ApplicationBase.getUserInfo().setFollowers("" + object.getInt("count"));
                            }
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                Type type = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                list = (ArrayList<UserBaseInfo>) gson.fromJson(
                                        data.toString(), type);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析列表数据带人数
     */
    public ArrayList<UserBaseInfo> parseUserListWithCount(String jsonData) {
        // Gives the same list parseUserList would give for the same response.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            int count = 0;
                            if (object.has("count")) {
                                // getInt must be able to read "count"; if it cannot, the
                                // JSONException ends parsing and the empty list is returned.
                                count = object.getInt("count");
                            }
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                Type type = new TypeToken<ArrayList<UserBaseInfo>>() {
                                }.getType();
                                list = (ArrayList<UserBaseInfo>) gson.fromJson(
                                        data.toString(), type);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 服务器配置
     */
    public LiveConfig parseLiveConfig(String jsonData) {
        // Returns null for any failure, so callers must null-check; every exception is swallowed
        // without logging.
        LiveConfig config = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("plms")) {
                            // getString returns a nested object as its JSON text, so "plms" may be
                            // either a JSON string or an object, and Gson parses either form.
                            config = new Gson().fromJson(
                                    object.getString("plms"),
                                    LiveConfig.class);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * 直播员列表
     */
    public ArrayList<LiveListEntity> parseLiveList(String jsonData) {
        // Unlike most list parsers this starts as null, so a caller gets null rather than an empty
        // list when errno is non-zero, "data" is missing or Gson fails.
        ArrayList<LiveListEntity> list = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        if (object.has("data")) {
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                try {
                                    Type type = new TypeToken<ArrayList<LiveListEntity>>() {
                                    }.getType();
                                    list = (ArrayList<LiveListEntity>) gson.fromJson(data.toString(), type);
                                } catch (Exception e) {
                                    // A Gson failure is logged here and leaves list null; the
                                    // outer catch handles only errors while reading the envelope.
                                    AppLogs.log(Log.WARN, "ParseServerInfo", "error--" + e.getLocalizedMessage());
                                    e.printStackTrace();
                                }
                                if (list != null && list.size() > 0) {
                                    LiveListEntity entity = null;
                                    // 解码播放地址和房间号
                                    for (int i = 0; i < list.size(); i++) {
                                        entity = list.get(i);
                                        entity.setPlayurl(DensityUtil.decode(entity.getPlayurl()));
                                        entity.setRoomid(DensityUtil.decode(entity.getRoomid()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

        return list;
    }

    /**
     * Returns the room entity built from the "data" object, or null for empty input, a non-zero
     * errno, a missing "data" or any exception, which is logged.
     */
    public LiveRoomEntity parseLiveRoom(String jsonData) {
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        if (object.has("data")) {
                            JSONObject data = AppHelper.optJsonObject(object,"data");
                            return new Gson().fromJson(data.toString(), LiveRoomEntity.class);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.log(Log.WARN, "Morgan", "error:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 解析附近的人数据
     */
    public ArrayList<UserBaseInfo> parseNearbyList(String jsonData) {
        // Besides the user list, this stores several side values from the same response; the list
        // is assigned first, so an exception in a later step still returns the parsed list from
        // the catch.
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0 && object.has("data")) {
                        int count = 0;
                        if (object.has("count"))
                            count = object.getInt("count");

                        JSONArray data = AppHelper.optJsonArray(object,"data");
                        Gson gson = new Gson();
                        if (data != null && !StringUtils.isEmpty(data.toString())) {
                            list = gson.fromJson(data.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                            }.getType());
                        }
                        if (object.has("show_icon")) {
                            // "show_icon" is kept as text in SharePreferenceHelp; when absent, the
                            // previous stored value is left untouched.
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("show_icon", object.getString("show_icon"));
                        }
                        // "popup_conf" and "search_position" are overwritten with "" when absent,
                        // so a value from an earlier response is cleared rather than kept.
                        if (object.has("popup_conf")) {
                            AppHelper.putString("popup_conf",object.getString("popup_conf"));
                        } else {
                            AppHelper.putString("popup_conf","");
                        }
                        if (object.has("search_position")) {
                            CommonCache.getInstance().putString("common_key_search_position", object.getString("search_position"));
                        } else {
                            CommonCache.getInstance().putString("common_key_search_position", "");
                        }
                        if (object.has("head_tabs")) {
                            // The head tabs go into the app config only when "head_tabs" exists
                            // and reads as an array; when AppUtils.isEmpty reports the parsed list
                            // as empty, a new empty ArrayList is set instead.
                            JSONArray tempData = AppHelper.optJsonArray(object,"head_tabs");
                            if (tempData != null && !StringUtils.isEmpty(tempData.toString())) {
                                List<HomeTopFucEntity> head_tabs = gson.fromJson(tempData.toString(),
                                        new TypeToken<ArrayList<HomeTopFucEntity>>() {
                                        }.getType());
                                if (AppUtils.isEmpty(head_tabs)) {
                                    head_tabs = new ArrayList<>();
                                }
                                ApplicationBase.getAppConfig().setHead_tabs(head_tabs);
                            }
                        }

                        if (object.has("toptips")) {
                            // getJSONObject throws when "toptips" is not an object; the parsed
                            // list is still returned and the failure is reported through the catch
                            // below.
                            JSONObject tips = object.getJSONObject("toptips");
                            TopTipsData entity = new BeanParser().fromJson(tips.toString(), TopTipsData.class);

                            // The tips entity, parsed with BeanParser rather than Gson, is posted
                            // on the event bus under the code "nearby_EVENT_CODE_001" for
                            // whichever subscriber listens to it.
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_001", entity));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during parsing or storing also sends a report event through
            // AppHelper.reportEvent.
            AppHelper.reportEvent("接口请求异常", "nearlist server data is error");
        }
        return list;
    }

    /**
     * 处理爵位图标URL
     */
    public String buildNobilityIconUrl(String userid) {
        // Reads the stored JSON under "nobility_icon" rather than a server response, so the result
        // is "" until that string has been saved elsewhere.
        String result = "";
        String jsonData = AppHelper.getString("nobility_icon","");
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject obj = new JSONObject(jsonData);
                if (obj.has("nobility_icon")) {
                    AppLogs.log(Log.WARN, "Casey",
                            "贵族图标地址:" + ((String) obj.get("nobility_icon"))
                                    .replace("{n}", userid));
                    // String.replace swaps every "{n}" in the template for the given id; e.g.
                    // template "icon_{n}.png" with "5" gives "icon_5.png". The cast requires a
                    // string value, and a ClassCastException is not caught here.
                    result = ((String) obj.get("nobility_icon"))
                            .replace("{n}", userid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Same as {@link #buildNobilityIconUrl(String)}: the badge image of the nobility level. */
    public String parseImageUrl(String level) {
        // The level is used as the "{n}" value in the stored nobility icon template.
        return buildNobilityIconUrl(level);
    }

    /** Same as {@link #parseListName(String)}: the chat hall's name. */
    public String parseHallName(String jsonData) {
        // Returns "聊天室" under the same conditions as parseListName.
        return parseListName(jsonData);
    }

    public LinkedList<PKGiftEntity> parsePkGiftList(String jsonData) {
        // Returns null, not an empty list, on any failure or non-zero errno; all exceptions are
        // swallowed silently.
        LinkedList<PKGiftEntity> list = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                // optInt does not throw: an errno it cannot read as a number is taken as 0 and
                // passes this check, unlike the getInt checks elsewhere.
                if (object != null && object.has("errno") && object.optInt("errno") == 0 && object.has("data")) {
                    JSONArray data = AppHelper.optJsonArray(object,"data");
                    Gson gson = new Gson();
                    if (data != null && !StringUtils.isEmpty(data.toString())) {
                        Type type = new TypeToken<LinkedList<PKGiftEntity>>() {
                        }.getType();
                        list = gson.fromJson(data.toString(), type);
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public QuestionMessageEntity parseQuestionMessage(String jsonData) {
        // The caller always receives an entity; for a non-zero errno it is the empty one above
        // with only errno and content filled in.
        QuestionMessageEntity entity = new QuestionMessageEntity();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");
                        if (errno == 0) {
                            if (object.has("data")) {
                                JSONObject data = AppHelper.optJsonObject(object,"data");
                                entity = new Gson().fromJson(data.toString(), QuestionMessageEntity.class);
                            }
                        }
                        // errno and content are set after Gson runs, so they overwrite any
                        // same-named values that came from "data".
                        entity.setErrno(errno);
                        // getString throws when "content" is missing; errno has already been set,
                        // so e.g. {"errno":3} returns an entity with errno 3 and no content.
                        entity.setContent(object.getString("content"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public RecommendList parseRecommendList(String jsonData) {
        // Stays null unless errno is 0 or 619, so any other errno, empty input or a parse failure
        // returns null.
        RecommendList recommendList = null;
        ArrayList<RecommendEntity> list = new ArrayList<RecommendEntity>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");
                        if (errno == 0) {
                            recommendList = new RecommendList();
                            recommendList.setErrno(errno);
                            if (object.has("custom_msg")) {
                                recommendList.setCustom_msg(object.getString("custom_msg"));
                            }
                            if (object.has("description")) {
                                recommendList.setDescription(object.getString("description"));
                            }
                            if (object.has("type")) {
                                recommendList.setType(object.getString("type"));
                            }
                            // When "data" is absent the entities are never set on the result,
                            // which leaves them at whatever RecommendList defaults to.
                            if (object.has("data")) {
                                JSONArray data = AppHelper.optJsonArray(object,"data");
                                Gson gson = new Gson();
                                if (data != null && !StringUtils.isEmpty(data.toString())) {
                                    Type type = new TypeToken<ArrayList<RecommendEntity>>() {
                                    }.getType();
                                    list = gson.fromJson(data.toString(), type);
                                }
                                recommendList.setRecommendEntities(list);
                            }
                        } else if (errno == 619) {
                            // For errno 619 the result carries only the errno, with no message,
                            // type or entities.
                            recommendList = new RecommendList();
                            recommendList.setErrno(errno);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommendList;
    }

    public RoomListBean parseRoomList(String jsonData) {
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        // Unlike the "data" parsers, the whole top-level object is mapped, so
                        // RoomListBean reads its fields from the envelope itself.
                        return new Gson().fromJson(object.toString(), RoomListBean.class);
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.log(Log.WARN, "Morgan", "error==" + e.getLocalizedMessage());
        }
        return null;
    }

    public boolean isSuccess(String jsonData) {
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                // There is no null check on the parsed object here; any exception, as well as a
                // non-zero or missing errno, ends in false.
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object.has("errno") && 0 == object.getInt("errno")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public UserInfo parseUserInfo(String jsonData) {
        UserInfo userInfo = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        userInfo = new UserInfo();
                        // The entire response object, not "data", is mapped onto UserInfo; any
                        // failure leaves userInfo null.
                        userInfo = new Gson().fromJson(object.toString(), UserInfo.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public GoldCoinJiFenEntity parseGoldCoinJiFen(String jsonData) {
        // Always returns an entity, empty on any failure; only JSONException is caught, and
        // silently.
        GoldCoinJiFenEntity entity = new GoldCoinJiFenEntity();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");
                        if (errno == 0) {
                            if (object.has("data")) {
                                JSONObject data = AppHelper.optJsonObject(object,"data");
                                entity = new Gson().fromJson(data.toString(), GoldCoinJiFenEntity.class);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return entity;
    }

    public List<LiveAnimBean> parseAnimList(String jsonData) {
        // Stays null unless errno is 0 and "data" is an array; the list is a LinkedList built by
        // the TypeToken below.
        List<LiveAnimBean> list = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        if (object.has("data")) {
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            Gson gson = new Gson();
                            if (data != null) {
                                Type type = new TypeToken<LinkedList<LiveAnimBean>>() {
                                }.getType();
                                list = gson.fromJson(data.toString(), type);
                            }
                        }
                        // These two values are stored whenever errno is 0, even when "data" is
                        // missing; "accost_gift" is kept per user, keyed by the session's user id,
                        // while "anim_list_time" is global.
                        try {
                            if (object.has("accost_gift")) {
                                CacheHelper.forUser(UserSession.getInstance().getUserId()).putString("KEY_ACCOST_GIFT", object.optString("accost_gift"));
                            }
                            if (object.has("time")) {
                                AppHelper.putString("anim_list_time",object.getString("time"));
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    public LiveRoomInfo parseLiveRoomInfo(String jsonData) {
        // Null for empty input, a non-zero errno, a missing "data" or a JSONException.
        LiveRoomInfo roomInfo = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && 0 == object.getInt("errno")) {
                        if (object.has("data")) {
                            JSONObject data = AppHelper.optJsonObject(object,"data");
                            roomInfo = new Gson().fromJson(data.toString(), LiveRoomInfo.class);
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return roomInfo;
    }

    public Micinguser parseMicingUser(String jsonData) {
        Micinguser userlist = null;
        if (!StringUtils.isEmpty(jsonData)) {
            // The whole string goes to CommonHelper.parseJson with no errno check here; empty
            // input returns null.
            userlist = CommonHelper.parseJson(jsonData, Micinguser.class);
        }
        return userlist;
    }

    public PKDataEntity parsePkData(String jsonData) {
        PKDataEntity pkdata = null;
        if (!StringUtils.isEmpty(jsonData)) {
            // Same pattern as parseMicingUser: the full response is mapped with no errno check,
            // and empty input gives null.
            pkdata = CommonHelper.parseJson(jsonData, PKDataEntity.class);
        }
        return pkdata;
    }

    public LinkedList<LiveUsersEntity> parseLiveUsers(String jsonData) {
        // Starts as an empty LinkedList, so failures return an empty list rather than null;
        // exceptions are logged.
        LinkedList<LiveUsersEntity> list = new LinkedList<>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject obj = AppHelper.parseJsonObject(jsonData, false);
                if (obj != null && obj.has("errno") && obj.optInt("errno") == 0 && obj.has("data")) {
                    JSONArray data = AppHelper.optJsonArray(obj,"data");
                    Gson gson = new Gson();
                    if (data != null && !StringUtils.isEmpty(data.toString())) {
                        Type type = new TypeToken<LinkedList<LiveUsersEntity>>() {
                        }.getType();
                        list = gson.fromJson(data.toString(), type);
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.log(Log.WARN, "Morgan", "jsonError--" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * 关注列表
     */
    public ArrayList<WatchEntity> parseWatchList(int type, String jsonData) {
        // type 0 selects the "WatchMeList" cache key and any other value selects "MyWatchList";
        // both keys are suffixed with the logged-in user's id.
        ArrayList<WatchEntity> list = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    Gson gson = new Gson();
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            JSONArray data = AppHelper.optJsonArray(object,"data");
                            if (data != null && !StringUtils.isEmpty(data.toString())) {
                                if (type == 0) {
                                    // The raw "data" array text is cached before Gson runs, so the
                                    // cache is updated even if mapping then fails.
                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                            .setStringValue("WatchMeList" + ApplicationBase.getLoginUser().getUserid(), data.toString());
                                } else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                            .setStringValue("MyWatchList" + ApplicationBase.getLoginUser().getUserid(), data.toString());
                                }
                                Type listType = new TypeToken<ArrayList<WatchEntity>>() {
                                }.getType();
                                list = gson.fromJson(data.toString(), listType);
                            }
                        }
                        // The "type" array is read whenever errno is 0, even without "data"; each
                        // {"key","name"} pair is added to the static userWatchName map, so entries
                        // build up across calls and a repeated key takes the newest name.
                        if (object.has("type")) {
                            JSONArray typeArr = AppHelper.optJsonArray(object, "type");
                            for (int i = 0; i < typeArr.length(); i++) {
                                JSONObject typeObj = (JSONObject) typeArr.get(i);
                                UserConstants.userWatchName.put((String) typeObj.get("key"), (String) typeObj.get("name"));
                            }
                            // The whole map, old entries included, is wrapped in a GsonObject and
                            // saved as JSON under "watchTitle".
                            GsonObject gsonObject = new GsonObject();
                            gsonObject.setObject(UserConstants.userWatchName);
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("watchTitle", gson.toJson(gsonObject));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
     * vip专享图片
     */
    public Map<String, Map<String, VipImage>> parsePrivImages() {
        // Builds a two-level map from the stored "priv_img" JSON: each outer key maps to its own
        // map from inner key to a VipImage with img_info, img_list and img_url.
        Map<String, Map<String, VipImage>> mapImages = new HashMap<String, Map<String, VipImage>>();
        try {
            String strJsonP = AppHelper.getString("priv_img", "");
            if (!StringUtils.isEmpty(strJsonP)) {
                JSONObject vipObj = AppHelper.parseJsonObject(AppHelper.getString("priv_img", ""),false);
                if (vipObj != null) {
                    Iterator<String> it = vipObj.keys();
                    while (it.hasNext()) {
                        Map<String, VipImage> vipMapImage = new HashMap<String, VipImage>();
                        String key = it.next();
                        JSONObject childObj = vipObj.getJSONObject(key);
                        Iterator<String> childIt = childObj.keys();
                        while (childIt.hasNext()) {
                            String childKey = childIt.next();
                            VipImage image = new VipImage();
                            JSONObject mImageObj = childObj.getJSONObject(childKey);
                            image.setImg_info(mImageObj.getString("img_info"));
                            image.setImg_list(mImageObj.getString("img_list"));
                            image.setImg_url(mImageObj.getString("img_url"));
                            // An outer group is put into the result only after all its children
                            // have parsed; the catch below swallows a failure, so that group and
                            // every group not yet read are missing, while groups already added
                            // stay.
                            vipMapImage.put(childKey, image);
                        }
                        mapImages.put(key, vipMapImage);
                    }
                }
            }
        } catch (Exception ex) {
        }

        return mapImages;
    }

    /*
     * 亲密度视图配置
     */
    public List<QinmiduViewConfig> parseQinmiduViewConfigs() {
        List<QinmiduViewConfig> list = new ArrayList<>();
        // Reads the stored "qinmiduViewConfig" JSON rather than a response passed in, so the list
        // is empty until that string has been saved.
        String jsonData = AppHelper.getString("qinmiduViewConfig","");
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject obj = AppHelper.parseJsonObject(jsonData, false);
                if (obj != null) {
                    if (obj.has("errno")) {
                        int errno = obj.getInt("errno");
                        if (errno == 0) {
                            if (obj.has("button_data")) {
                                JSONObject data = obj.optJSONObject("button_data");
                                String video_button = data.getString("video_button");
                                String voice_button = data.getString("voice_button");
                                // The button values go into KeyValueStore before the list is
                                // parsed, so they remain stored even if "data" later fails to
                                // parse.
                                KeyValueStore.getInstance().putString("key_intimacy_video",video_button);
                                KeyValueStore.getInstance().putString("key_intimacy_voice",voice_button);
                            }
                            if (errno == 0) {
                                if (obj.has("data")) {
                                    JSONArray data = AppHelper.optJsonArray(obj,"data");
                                    Gson gson = new Gson();
                                    if (data != null && !StringUtils.isEmpty(data.toString())) {
                                        Type type = new TypeToken<ArrayList<QinmiduViewConfig>>() {
                                        }.getType();
                                        list = (List<QinmiduViewConfig>) gson.fromJson(data.toString(), type);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /*
     * vip专享图片
     */
    public Map<String, VipImage> parseVipImages() {
        // One-level form of parsePrivImages: each key of the stored "vip_img" JSON maps to one
        // VipImage; a failing key stops the loop, keeping the entries added before it.
        Map<String, VipImage> mapImages = new HashMap<String, VipImage>();
        try {
            String strJsonP = AppHelper.getString("vip_img", "");
            if (!StringUtils.isEmpty(strJsonP)) {
                JSONObject vipObj = AppHelper.parseJsonObject(AppHelper.getString("vip_img", ""),false);
                if (vipObj != null) {
                    Iterator<String> it = vipObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        VipImage image = new VipImage();
                        JSONObject childObj = vipObj.getJSONObject(key);
                        image.setImg_info(childObj.getString("img_info"));
                        image.setImg_list(childObj.getString("img_list"));
                        image.setImg_url(childObj.getString("img_url"));
                        mapImages.put(key, image);
                    }
                }
            }
        } catch (Exception ex) {

        }

        return mapImages;
    }

    public SendBean parseSendBean(String jsonData, ChatBottomInputView chatBottomInputView) {
        // Returns null unless errno is 0 and "data" is an object; the entity is mapped first, then
        // the side values below are stored from the same "data".
        SendBean entity = null;
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno") && object.getInt("errno") == 0) {
                        if (object.has("data")) {
                            JSONObject obj = AppHelper.optJsonObject(object,"data");
                            Gson gson = new Gson();
                            if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                                entity = gson.fromJson(obj.toString(), SendBean.class);

                                JSONObject initEntity = null;
                                // When "init" has "mycar", the car's gifttype, id and carname,
                                // each copied only if present, replace the car on the global user
                                // info.
                                if (obj.has("init")) {
                                    initEntity = AppHelper.optJsonObject(obj,"init");
                                    if (initEntity.has("mycar")) {
                                        JSONObject car = initEntity.optJSONObject("mycar");
                                        LiveCar liveCar = new LiveCar();
                                        if (car.has("gifttype")) {
                                            liveCar.setGifttype(car.optString("gifttype"));
                                        }
                                        if (car.has("id")) {
                                            liveCar.setId(car.optString("id"));
                                        }
                                        if (car.has("carname")) {
                                            liveCar.setCarname(car.optString("carname"));
                                        }
                                        ApplicationBase.getUserInfo().setCar(liveCar);
                                    }
                                }

                                if (obj.has("gift_subicon")) {
                                    String gift_subicon = obj.optString("gift_subicon");
                                    // Cached per user, since the key ends with the session's user
                                    // id.
                                    CommonCache.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserSession.getInstance().getUserId(), gift_subicon);
                                }

                                if (obj.has("show_airdrop_redpoint")) {
                                    String show_airdrop_redpoint = obj.optString("show_airdrop_redpoint");
                                    // This key has no user id suffix, so the value is shared by
                                    // all users on the device.
                                    CommonCache.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE", show_airdrop_redpoint);
                                }

                                if (obj.has("show_airdrop_icon")) {
                                    String show_airdrop_icon = obj.optString("show_airdrop_icon");
                                    String airdropIconKey = "chat_KEY_CHAT_BOTTOM_AIRDROP_ICON" + UserSession.getInstance().getUserId();
                                    String cache_show_airdrop_icon = CommonCache.getInstance().getString(airdropIconKey);
                                    // 空投图标变化时刷新底部输入栏
                                    if (!show_airdrop_icon.equals(cache_show_airdrop_icon)) {
                                        CommonCache.getInstance().putString(airdropIconKey, show_airdrop_icon);
                                        if (chatBottomInputView != null) {
                                            chatBottomInputView.refreshModel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 守护列表
     */
    public ArrayList<UserGuardInfo> parseUserGuardList(String touserId, String jsonData) {

        // Keeps per-target guard data in the static UserConstants maps keyed by touserId, and
        // returns the guard list only when errno is 0.
        ArrayList<UserGuardInfo> list = new ArrayList<UserGuardInfo>();
        try {
            if (!StringUtils.isEmpty(jsonData)) {
                JSONObject object = AppHelper.parseJsonObject(jsonData, false);
                if (object != null) {
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");
                        // These entries are updated whatever the errno is; watch_price and message
                        // are each read only when their key is present.
                        if (object.has("watch_price")) {
                            String watch_price = object.getString("watch_price");
                            // getString throws when "tips_message" is missing; because this line
                            // runs before the put, neither tipsMessage nor the price map is
                            // updated and the list stays empty.
                            tipsMessage = object.getString("tips_message");
                            UserConstants.userGuradGoldmap.put(touserId, watch_price);
                        }
                        if (object.has("message")) {
                            String message = object.getString("message");
                            UserConstants.userGuradTipsmap.put(touserId, message);
                        }
                        if (errno == 0) {
                            if (object.has("data")) {
                                JSONArray data = AppHelper.optJsonArray(object,"data");
                                Gson gson = new Gson();
                                if (data != null && !StringUtils.isEmpty(data.toString())) {
                                    AppLogs.log(Log.WARN, "Morgan_", "data==" + data.toString());
                                    Type type = new TypeToken<ArrayList<UserGuardInfo>>() {
                                    }.getType();
                                    list = (ArrayList<UserGuardInfo>) gson.fromJson(data.toString(), type);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        AppLogs.log(Log.WARN, "Morgan", "list==" + (list == null ? "00" : list.size()));
        return list;
    }

    public Map<String, String> parseMedalIcons() {
        // Builds a map from medal id to image using the stored "medal_img" JSON array; a repeated
        // medal_id keeps the last image read, and any failure returns the map as filled so far.
        Map<String,String> medalIconMap = new HashMap<>();
        try {
            String medalImgs = AppHelper.getString("medal_img","");
            if (!StringUtils.isEmpty(medalImgs)) {
                ArrayList<MedalIconEntity> list = new Gson().fromJson(medalImgs, new TypeToken<ArrayList<MedalIconEntity>>() {
                }.getType());
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        medalIconMap.put(list.get(i).getMedal_id(),list.get(i).getMedal_img());
                    }
                }
            }
        } catch (Exception e) {
        }
        return medalIconMap;
    }
}
