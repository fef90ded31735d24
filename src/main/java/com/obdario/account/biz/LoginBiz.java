/*
 * Logs an account in against the server and spreads the resulting identity over preferences, the
 * crash reporter, the user session, the SIP layer and local chat storage; separately it downloads
 * the server's init configuration and copies its fields into local key-value stores. login fills
 * blank credentials from stored preferences, sends the request and reads errno from the JSON body.
 * Only on errno 0 does it publish the result to ApplicationBase.userLoginInfo and then pick
 * updateLoginInfo or saveLoginInfo through hasUserInfo. The four storage helpers each ask
 * CommonHelper for a ChatStorage with the key "userid", which login writes to preferences just
 * before calling them. fetchServerConfig is static and synchronized on the class, may post the
 * Yidun and Aliyun tasks to the main looper, and finishes with the one-key accost request whether
 * or not the config response was usable.
 */
package com.obdario.account.biz;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.obdario.data.db.ChatStorage;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.AdPangolinManager;
import com.obdario.data.dao.AdInfoDao;
import com.obdario.advert.task.AdInfoSyncTask;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.match.entity.MatchBean;
import com.obdario.more.entity.Upgrade;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.verify.AvatarVerifyManager;
import com.obdario.web.WebConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields; every method works on shared application state (ApplicationBase statics,
 * preference helpers and singletons such as UserSession and ConfigManager), so separate instances
 * behave identically and the static config methods need no instance at all.
 */
public class LoginBiz {

    /**
     * Runs synchronously on the caller's thread: it waits for the login request and, for a new
     * user, sleeps three seconds before broadcasting, so calling it from the main thread would
     * freeze the UI for that time. It returns null only when ApplicationBase.instance is null or
     * when a 200 response has an empty body; every other path returns a UserLoginInfo whose errno
     * tells success (0) from failure.
     */
    public UserLoginInfo login(String countryCode, String username, String password, boolean isNeedRememberLoginInfo_, String account_type) {
        // These stay empty unless the server answers with errno 0, and are only copied into the
        // result when both end up non-empty.
        String user_id = "";
        String user_token = "";
        UserLoginInfo loginResult = null;

        // Without the application instance none of the preference helpers or broadcasts below can
        // be reached, so the method gives up before sending any request.
        if (ApplicationBase.instance == null) {

            return null;
        }
        // Each blank argument is replaced on its own from the stored "setArea", "setUserName" and
        // "setPassword" values; for example, a blank username with a given country code and
        // password takes only the username from preferences. A successful login below stores an
        // empty string under "setPassword", so after such a login the password fallback yields
        // that empty value.
        if (StringUtils.isBlank(countryCode) || StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
            SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            countryCode = StringUtils.isBlank(countryCode) ? preferenceHelp.getStringValue("setArea") : countryCode;
            username = StringUtils.isBlank(username) ? preferenceHelp.getStringValue("setUserName") : username;
            password = StringUtils.isBlank(password) ? preferenceHelp.getStringValue("setPassword") : password;
        }


        // The negated flag controls the last_login_type write, while the original parameter
        // controls saveLoginState at the end. Passing true gives isNeedRememberLoginInfo false, so
        // both last_login_type is written false and saveLoginState runs; passing false skips both.
        boolean isNeedRememberLoginInfo = !isNeedRememberLoginInfo_;

        // Created before the request so that the non-200 branch further down has an object to
        // carry the HTTP code and body back to the caller.
        UserLoginInfo userLoginInfoObj = new UserLoginInfo();

        // The result carries a transport success flag, an HTTP code and the raw body; only success
        // together with code 200 leads to JSON parsing.
        HttpClient.HttpResult response = ApiRequestFactory.loginRequest(countryCode, username, password, account_type);

        // 处理返回结果
        if (response.success && response.code == 200) {
            // Any exception from parsing or from the post-login steps inside this block lands in
            // the catch, which still returns the object with whatever fields were set before the
            // failure.
            try {
                userLoginInfoObj = new UserLoginInfo();
                String result = response.data;
                // Only the body length is logged here, never its content, since a successful body
                // holds the user id and token.
                AppLogs.debug("=====用户登录===result===length:" + (result == null ? 0 : result.length()));
                if (!StringUtils.isEmpty(result)) {
                    JSONObject jsonObject = MiscUtils.parseJson(result, false);
                    // A body without an errno field reads as -1, which matches none of the handled
                    // codes, so it is returned as a failure with no broadcast or dialog.
                    int errno = AppHelper.getInt(jsonObject, "errno", -1);
                    // The server message is copied onto the result for every errno, so callers can
                    // show it on failure and also see it on success.
                    String error = AppHelper.getString(jsonObject, "content");
                    userLoginInfoObj.errno = errno;
                    userLoginInfoObj.content = error;

                    if (errno == 0) { // 返回码为0表示登录成功
                        user_id = AppHelper.getString(jsonObject, "userid");
                        user_token = AppHelper.getString(jsonObject, "token");

                        // isblank is kept as a string because it is compared with "1" below and
                        // also parsed to an int for the isblank preference.
                        String isblank = AppHelper.getString(jsonObject, "isblank");
                        AppLogs.log(5, "devuser", "系统返回的isblank:" + isblank);
                        String sex = AppHelper.getString(jsonObject, "gender"); //用户性别
                        String bigpic = AppHelper.getString(jsonObject, "avatar"); //用户头像
                        // Both the id and the token must be non-empty before any identity data or
                        // preference is written; otherwise the object keeps only errno and
                        // content.
                        if (!StringUtils.isEmpty(user_id) && !StringUtils.isEmpty(user_token)) {
                            userLoginInfoObj.setUserCountry(countryCode);
                            userLoginInfoObj.setLoginUserName(username);
                            userLoginInfoObj.setUserPassword(password);
                            userLoginInfoObj.setUserid(user_id);
                            userLoginInfoObj.setToken(user_token);
                            userLoginInfoObj.setGender(sex);
                            userLoginInfoObj.setAvatar(bigpic);
                            userLoginInfoObj.setIsblank(isblank);
                            // isGirl is true unless the gender string parses to exactly 1: "1"
                            // gives false, while "2", "" or any non-numeric value (parsed as the
                            // default 0) gives true.
                            AppHelper.putBoolean("isGirl", parseIntOrDefault(sex, 0) == 1 ? false : true);
                            // commit writes synchronously, so the value is already stored when the
                            // new-user broadcast below fires; a non-numeric isblank is stored as
                            // 0.
                            ApplicationBase.defaultPrefs.edit().putInt("isblank", parseIntOrDefault(isblank, 0)).commit();

                            //缓存用户登录信息。
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", countryCode, "setUserName", username, "setPassword", "");
                            // Runs only when the caller passed true for isNeedRememberLoginInfo_,
                            // because this flag is that parameter negated.
                            if (!isNeedRememberLoginInfo) { // 登录时，记录最后登陆是否为正常的id注册、登陆
                                AppHelper.putBoolean("last_login_type", false);
                            }
                            // Tags later crash reports with this user id so they can be matched to
                            // the account.
                            CrashReport.setUserId(ApplicationBase.instance, user_id);
                            // Tablets get an extra scene tag; the empty catch keeps a tagging
                            // failure from aborting the login after the identity has already been
                            // stored.
                            if (DensityUtil.isTablet(ApplicationBase.instance)) {
                                try {
                                    CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                } catch (Exception e) {
                                }
                            }

                            // A new account waits three seconds and then broadcasts
                            // ACTION_NEW_USER. The sleep sits inside the try, so an interruption
                            // jumps to the catch, skips the broadcast, and still returns the
                            // filled object with errno 0, which then goes through the session
                            // setup below.
                            if (isblank.equals("1")) {
                                Thread.sleep(3000);
                                Intent intent = new Intent(BroadcastActions.ACTION_NEW_USER);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    } else if (errno == 612) {
                        // Codes 612 and 613 both broadcast ACTION_LOGIN_ERROR and show the server
                        // message in a dialog, differing only in the second dialog argument; any
                        // other non-zero code is just returned to the caller.
                        Intent intent = new Intent(BroadcastActions.ACTION_LOGIN_ERROR);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AppHelper.showLoginErrorDialog(error, 1, errno);
                    } else if (errno == 613) {
                        Intent intent = new Intent(BroadcastActions.ACTION_LOGIN_ERROR);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AppHelper.showLoginErrorDialog(error, 5, errno);
                    }
                    // Assigned for every parsed errno, so failures as well as successes come back
                    // as an object rather than null.
                    loginResult = userLoginInfoObj;
                }
            } catch (Exception e) {
                // Returns the partly filled object; if errno had already been read before the
                // failure, that value decides below whether the session is set up.
                AppLogs.logException(e);
                loginResult = userLoginInfoObj;
            }
        } else {
            // For a non-200 or failed transport, errno holds the HTTP code and content holds the
            // raw response body, so callers see for example 500 rather than a server errno.
            userLoginInfoObj.errno = response.code;
            userLoginInfoObj.content = response.data;
            loginResult = userLoginInfoObj;
        }
        // Session setup runs only for errno 0, in this order: global login info, the "userid"
        // preference, UserSession id and token, SIP login, then chat storage. The storage helpers
        // called below pass the key "userid" to CommonHelper.getChatStorageFromPrefs, the same
        // preference written two lines down.
        if (loginResult != null && 0 == loginResult.getErrno()) {
            ApplicationBase.userLoginInfo = loginResult;
            // Reads back through ApplicationBase.getUserLoginInfo(), which holds the object
            // assigned on the previous line.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
            //登录sip开启通信
            WeihuaInterface.loginSip(loginResult.getLoginUserName(), loginResult.getToken(), loginResult.getUserid());

            // hasUserInfo returns false when no ChatStorage is available, so that case takes the
            // save path, which then also does nothing; an existing user id is updated instead of
            // inserted a second time.
            if (hasUserInfo(loginResult.getUserid())) {
                //如果之前登录过,则更新用户数据
                updateLoginInfo(loginResult);
            } else {
                //保存用户登录信息
                saveLoginInfo(loginResult);
            }

            // Uses the original parameter, not its negation, so the login state is saved only when
            // the caller passed true.
            if (isNeedRememberLoginInfo_) {
                AppHelper.saveLoginState();
            }
        }
        // Callers should check getErrno() on the result: 0 means the identity was stored, other
        // values are a server errno or an HTTP code.
        return loginResult;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, signed-only or padded input,
     * so all of these fall back; for example "1" gives 1, while "abc", "" or " 1" give the
     * default.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 更新用户登录信息
     *
     * @param loginInfo
     */
    public void updateLoginInfo(UserLoginInfo loginInfo) {
        // Does nothing when no ChatStorage can be obtained, so an update can be lost silently
        // without an exception.
        ChatStorage chatStorage = CommonHelper.getChatStorageFromPrefs(ApplicationBase.instance, "userid");
        if (chatStorage != null) {
            chatStorage.update(loginInfo);
        }
    }

    /**
     * 存储用户登录信息
     *
     * @param loginInfo
     */
    public void saveLoginInfo(UserLoginInfo loginInfo) {
        // Like updateLoginInfo, it silently skips the insert when no ChatStorage is available.
        ChatStorage chatStorage = CommonHelper.getChatStorageFromPrefs(ApplicationBase.instance, "userid");
        if (chatStorage != null) {
            chatStorage.insert(loginInfo);
        }
    }

    /**
     * 获取用户的登录信息
     */
    public UserLoginInfo getLoginInfo() {
        // Returns null both when no storage exists and when the storage itself has no stored login
        // information.
        ChatStorage chatStorage = CommonHelper.getChatStorageFromPrefs(ApplicationBase.instance, "userid");
        if (chatStorage != null) {
            return chatStorage.query();
        }
        return null;
    }

    /**
     * 用户是否缓存过
     *
     * @param userId
     */
    public boolean hasUserInfo(String userId) {
        // Returns false when no storage is available, which login treats the same as a user never
        // cached before.
        ChatStorage chatStorage = CommonHelper.getChatStorageFromPrefs(ApplicationBase.instance, "userid");
        if (chatStorage != null) {
            return chatStorage.contains(userId);
        }
        return false;
    }

    /**
     * 获取初始化参数 (one sync at a time, so an older answer can't be stored over a newer one)
     */
    public static synchronized void fetchServerConfig() {

        // The class-level lock means a second caller, including syncConfig, blocks here until the
        // running fetch and its trailing accost request finish. Most fields below are copied only
        // when present, so an absent key keeps its previously stored value; others are written on
        // every fetch and become empty or 0 when missing.
        HttpClient.HttpResult response = ApiRequestFactory.requestInitConfig();
        if (response.success && response.code == 200) {
            try {
                // The raw body is kept because it is parsed again at the end for upgrade
                // information, whatever errno says.
                String t_result = response.data;

                if (!StringUtils.isEmpty(t_result)) {
                    JSONObject jsonService = MiscUtils.parseJson(t_result, false);
                    // optInt yields 0 when errno is absent or not numeric, so a body without errno
                    // is handled as a success here, unlike login, which uses -1 as its fallback.
                    if (jsonService.optInt("errno") == 0) {

                        // The fetch time is stored in milliseconds and serverConfigLoaded is set
                        // before any field is copied, so an exception part-way through still
                        // leaves both set.
                        AppHelper.putLong("reqLastGkTime", System.currentTimeMillis());
                        ApplicationBase.serverConfigLoaded = true;

                        if (jsonService.has("time")) {
                            // time_d_value is the server clock minus the device clock, both in
                            // seconds; for example, server time 5000 with a device clock of
                            // 4990000 ms (4990 s) stores 10. getLong throws for a non-numeric
                            // value, which ends the whole copy in the catch.
                            long serverTime = jsonService.getLong("time");
                            AppHelper.putLong("time_d_value", serverTime - System.currentTimeMillis() / 1000L);
                        }

                        //更新用户刷新时间戳
                        if (jsonService.has("user_refresh_time")) {
                            // optLong stores 0 when the value cannot be read as a number, which
                            // replaces any earlier stored interval.
                            AppHelper.putLong("user_refresh_time", jsonService.optLong("user_refresh_time"));
                        }

                        if (jsonService.has("userinfo_deault_tab")) {
                            ConfigManager.getInstance().putString("common_key_userinfo_deault_tab", jsonService.optString("userinfo_deault_tab"));
                        }
                        if (jsonService.has("permission_cache_time")) {
                            AppHelper.putLong("permission_cache_time", jsonService.optLong("permission_cache_time"));
                        }
                        if (jsonService.has("visitor_interval_time")) {
                            AppHelper.putLong("visitor_interval_time", jsonService.optLong("visitor_interval_time"));
                        }
                        //更新官网Url
                        if (jsonService.has("website_url")) {
                            // ConfigManager and AppHelper are separate stores, so a reader must
                            // look up each key in the same store that this method writes it to.
                            ConfigManager.getInstance().putString("website_url", jsonService.optString("website_url"));
                        }
                        // 表情类型
                        if (jsonService.has("emoji_type")) {
                            AppHelper.putString("emoji_type", jsonService.optString("emoji_type"));
                        }

                        if (jsonService.has("message_ad_refresh_time")) {
                            AppHelper.putLong("message_ad_refresh_time", jsonService.optLong("message_ad_refresh_time"));
                        }

                        if (jsonService.has("accost_show_type")) {
                            AppHelper.putString("accost_show_type", jsonService.optString("accost_show_type"));
                        }
                        //魅力值，等级背景
                        if (jsonService.has("charm_back")) {
                            AppHelper.putString("charm_back", jsonService.optString("charm_back"));
                        }
                        //魅力值，等级图标 f
                        if (jsonService.has("charm_icon_f")) {
                            AppHelper.putString("charm_icon_f", jsonService.optString("charm_icon_f"));
                        }
                        //魅力值，等级图标 m
                        if (jsonService.has("charm_icon_m")) {
                            AppHelper.putString("charm_icon_m", jsonService.optString("charm_icon_m"));
                        }
                        //星光头像 ，等级背景
                        if (jsonService.has("xingguang_back")) {
                            AppHelper.putString("xingguang_back", jsonService.optString("xingguang_back"));
                        }
                        //土豪头像 ，等级背景
                        if (jsonService.has("tuhao_back")) {
                            AppHelper.putString("tuhao_back", jsonService.optString("tuhao_back"));
                        }
                        //获取后台定义的系统城市ID
                        if (jsonService.has("onecity")) {
                            AppHelper.putInt("service_onecity", jsonService.optInt("onecity"));
                        }
                        //是否显示更换风格切换按钮
                        if (jsonService.has("nearlist_change_button")) {
                            AppHelper.putInt("nearlist_change_button", jsonService.optInt("nearlist_change_button"));
                        }
                        //通用配置服务
                        if (jsonService.has("common_service")) {
                            ConfigManager.getInstance().putString("common_key_common_service", jsonService.optString("common_service", "0"));
                        }
                        //直播间守护图标
                        if (jsonService.has("live_guard_icon")) {
                            AppHelper.putString("live_guard_icon", jsonService.optString("live_guard_icon"));
                        }
                        //首页中的默认风格
                        if (jsonService.has("nearlist_default")) {
                            AppHelper.putString("nearlist_default", jsonService.optString("nearlist_default"));
                        }
                        if (jsonService.has("nobility_default_level")) {
                            AppHelper.putString("nobility_default_level", jsonService.optString("nobility_default_level"));
                        }

                        //显示右上角“一键删除全部免打扰”
                        if (jsonService.has("delete_all_msg")) {
                            ConfigManager.getInstance().putString("common_key_delete_all_msg", jsonService.optString("delete_all_msg"));
                        }


                        //视频播放器类型
                        if (jsonService.has("video_type")) {
                            ConfigManager.getInstance().putString("common_key_video_player_type", jsonService.optString("video_type", "1"));
                        }
                        //是否初始化穿山甲广告
                        if (jsonService.has("init_pangolin")) {
                            String init_pangolin = jsonService.optString("init_pangolin", "0");
                            ConfigManager.getInstance().putString("ad_KEY_AD_PANGOLIN_INIT", init_pangolin);
                            // The ad manager is enabled only for the exact string "1"; any other
                            // value, including "0" or an empty string, disables it.
                            AdPangolinManager.setEnabled("1".equals(init_pangolin));
                            // The event is posted on every fetch that contains init_pangolin,
                            // whatever its value, so listeners re-read the stored setting each
                            // time.
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0053", true));
                        }
                        //穿山甲广告类型
                        if (jsonService.has("pangolin_type")) {
                            ConfigManager.getInstance().putString("ad_KEY_AD_PANGOLIN_TYPE", jsonService.getString("pangolin_type"));
                        }

                        if (jsonService.has("avatar_verify")) {
                            // The server default is always recorded, but the live avatarstatus
                            // value is overwritten only while common_key_auth_clicked reads 0;
                            // once that counter is non-zero, later fetches leave avatarstatus
                            // alone.
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", jsonService.optInt("avatar_verify"));
                            if (ConfigManager.getInstance().getInt("common_key_auth_clicked") == 0) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", jsonService.optInt("avatar_verify"));
                            }
                        }

                        if (jsonService.has("blog_refresh_time")) {
                            AppHelper.putString("blog_refresh_time", jsonService.optString("blog_refresh_time"));
                        }

                        if (jsonService.has("button_tab_message_type")) {
                            ConfigManager.getInstance().putString("login_KEY_BUTTON_TAB_MESSAGE_TYPE", jsonService.optString("button_tab_message_type"));
                        }

                        //默认关闭, 是否打印推送日志
                        if (jsonService.has("push_errro_log")) {
                            String push_errro_log = jsonService.optString("push_errro_log", "0");
                            // Stored as a boolean that is true only for "1"; a missing value falls
                            // back to "0" and so stores false.
                            ConfigManager.getInstance().putBoolean("im_KEY_PUSH_LOG", "1".equals(push_errro_log));
                        }

                        if (jsonService.has("search_gender")) {
                            JSONObject objSearchGender = jsonService.optJSONObject("search_gender");
                            // The nested object is split into two separate keys, one per gender.
                            AppHelper.putString("search_gender_female", objSearchGender.optString("female"));
                            AppHelper.putString("search_gender_male", objSearchGender.optString("male"));
                        }

                        /**
                         * config start
                         */
                        JSONObject jsonConfig = jsonService.getJSONObject("config");

                        // Everything from here reads the nested config object obtained just above
                        // with getJSONObject, which throws when config is absent, so such a
                        // response stops here and skips the upgrade handling as well. This key is
                        // cleared to an empty string when missing, so removing it on the server
                        // takes effect locally.
                        if (jsonConfig.has("nearlist_right_icon_set")) {
                            ConfigManager.getInstance().putString("common_key_nearlist_right_icon_set", jsonConfig.optString("nearlist_right_icon_set"));
                        } else {
                            ConfigManager.getInstance().putString("common_key_nearlist_right_icon_set", "");
                        }

                        //已读消息配置
                        if (jsonConfig.has("message_read")) {
                            ConfigManager.getInstance().putString("common_key_message_read", jsonConfig.optString("message_read"));
                        }

                        //发送已读按钮
                        if (jsonConfig.has("send_read_message")) {
                            ConfigManager.getInstance().putString("common_key_send_read_message", jsonConfig.optString("send_read_message"));
                        }

                        if (jsonConfig.has("avatar_size_limit")) {
                            // Width and height are kept as strings exactly as sent; converting
                            // them to numbers is left to the readers of these keys.
                            JSONObject jsonObject = jsonConfig.getJSONObject("avatar_size_limit");

                            ConfigManager.getInstance().putString("common_key_avatar_size_limit_w", jsonObject.optString("w"));
                            ConfigManager.getInstance().putString("common_key_avatar_size_limit_h", jsonObject.optString("h"));
                        }
                        // 打招呼的动画时长
                        if (jsonConfig.has("shake_animation_time")) {
                            ConfigManager.getInstance().putString("common_key_shake_animation_time", jsonConfig.optString("shake_animation_time"));
                        }
                        //打招呼的提示动画
                        if (jsonConfig.has("accost_popup_show")) {
                            ConfigManager.getInstance().putString("nearby_KEY_ACCOST_POPUP_SHOW", jsonConfig.optString("accost_popup_show"));
                        }
                        //第三方登陆 设置密码
                        if (jsonConfig.has("set_pwd_default_text")) {
                            ConfigManager.getInstance().putString("login_KEY_PWD_HINT", jsonConfig.optString("set_pwd_default_text"));
                        }
                        if (jsonConfig.has("set_pwd_length_min")) {
                            ConfigManager.getInstance().putString("login_KEY_PWD_MIN", jsonConfig.optString("set_pwd_length_min"));
                        }
                        if (jsonConfig.has("set_pwd_length_max")) {
                            ConfigManager.getInstance().putString("login_KEY_PWD_MAX", jsonConfig.optString("set_pwd_length_max"));
                        }
                        if (jsonConfig.has("web_type")) {
                            // Passed straight to WebConfig rather than stored, so the web type
                            // takes effect from this call onward.
                            WebConfig.setWebType(jsonConfig.optString("web_type"));
                        }
                        /**
                         * 实名认证描述
                         */
                        if (jsonConfig.has("real_name_desc")) {
                            ConfigManager.getInstance().putString("common_key_real_name_desc", jsonConfig.optString("real_name_desc"));
                        }
                        /**
                         * 登录页面描述
                         */
                        if (jsonConfig.has("login_input_desc")) {
                            ConfigManager.getInstance().putString("common_key_login_input_desc", jsonConfig.optString("login_input_desc"));
                        }

                        //签名语音的配置
                        if (jsonConfig.has("signsound_conf")) {
                            AppHelper.putString("signsound_conf", jsonConfig.optString("signsound_conf"));
                        }

                        if (jsonConfig.has("sts_conf")) {
                            //sts联网配置
                            ConfigManager.getInstance().putString("sts_conf", jsonConfig.optString("sts_conf"));
                        }

                        if (jsonConfig.has("new_people_conf")) {
                            ConfigManager.getInstance().putString("nearby_KEY_NEW_PEOPLE_CONF", jsonConfig.optString("new_people_conf"));
                        }

                        // 发布动态时定位的刷新间隔
                        ConfigManager.getInstance().saveString("dynamic_blog_publish_position", jsonConfig.optString("blog_publish_position"));
                        // These saveString calls run unconditionally; optString returns "" for a
                        // missing key, so an absent field resets the stored value to empty on
                        // every fetch.
                        ConfigManager.getInstance().saveString("dynamic_blog_new_interval", jsonConfig.optString("blog_new_interval"));
                        // 注册邀请码显示：1显示
                        ConfigManager.getInstance().saveString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", jsonConfig.optString("register_invitation_enable"));
                        // 注册邀请码提示语
                        ConfigManager.getInstance().saveString("login_KEY_REGISTER_INFO_INVITATION_TIPS", jsonConfig.optString("invitation_default"));
                        // Read once, with false as the default, and used to gate both
                        // initialisations below. The yidun_enable and ali_enable values are stored
                        // before their matching init call, so each init runs after the latest
                        // switch value has been written.
                        boolean isAgreementDialogShow = AppHelper.getBoolean("agreement_dialog_show", false);
                        if (jsonConfig.has("yidun_enable")) {
                            AppHelper.putString("yidun_enable", jsonConfig.optString("yidun_enable"));
                        }

                        // When the stored flag is false, neither risk-control task is started by
                        // this fetch, even if the server enables it.
                        if (isAgreementDialogShow) {
                            initYidunControl();
                        }

                        if (jsonConfig.has("ali_enable")) {
                            AppHelper.putString("ali_enable", jsonConfig.optString("ali_enable"));
                        }

                        if (isAgreementDialogShow) {
                            initAliyunRiskControl();
                        }

                        if (jsonConfig.has("get_position_time")) {
                            AppHelper.putString("get_position_time", jsonConfig.optString("get_position_time"));
                        }

                        //首页提示视频匹配
                        if (jsonConfig.has("first_video_match")) {
                            AppHelper.putString("first_video_match", jsonConfig.optString("first_video_match"));
                        }

                        if (jsonConfig.has("first_live")) {
                            AppHelper.putString("first_live", jsonConfig.optString("first_live"));
                        }

                        if (jsonConfig.has("first_match")) {
                            AppHelper.putString("first_match", jsonConfig.optString("first_match"));
                        }

                        if (jsonConfig.has("chat_conf")) {
                            AppHelper.putString("chat_conf", jsonConfig.optString("chat_conf"));
                        }

                        if (jsonConfig.has("share_type")) {
                            AppHelper.putString("share_type", jsonConfig.optString("share_type"));
                        }

                        if (jsonConfig.has("blog_detail_code")) {
                            AppHelper.putString("dynamic_blog_detail_code", jsonConfig.optString("blog_detail_code"));
                        }
                        if (jsonConfig.has("blog_list_code")) {
                            AppHelper.putString("dynamic_blog_detail_code", jsonConfig.optString("blog_list_code"));
                        }

                        if (jsonConfig.has("avatar_verify_type")) {
                            AvatarVerifyManager.getInstance().setVerifyType(jsonConfig.optString("avatar_verify_type"));
                        }

                        if (jsonConfig.has("gift_banner_show_times")) {
                            ConfigManager.getInstance().putString("chat_KEY_GIFT_BANNER_SHOW_TIMES", jsonConfig.getString("gift_banner_show_times"));
                        }

                        if (jsonConfig.has("is_show_between_couples")) {
                            ConfigManager.getInstance().putString("match_KEY_SHOW_BETWEEN_COUPLES", jsonConfig.getString("is_show_between_couples"));
                        }

                        if (jsonConfig.has("dynamic_emoji_url_prefix")) {
                            ConfigManager.getInstance().putString("common_key_emoji_url_prefix", jsonConfig.optString("dynamic_emoji_url_prefix"));
                        }

                        //日志等级
                        if (jsonConfig.has("log_level")) {
                            ConfigManager.getInstance().putString("common_key_log_level", jsonConfig.optString("log_level"));
                        }

                        //配置的图标的前缀
                        if (jsonConfig.has("kits_icon_url_prefix")) {
                            ConfigManager.getInstance().putString("common_key_kits_icon_url_prefix", jsonConfig.optString("kits_icon_url_prefix"));
                        }
                        //配置的动画列表
                        if (jsonConfig.has("svga_list")) {
                            // svga_list arrives as a JSON string and is parsed into SvgaListBean
                            // objects through a TypeToken, so the generic list type survives
                            // parsing.
                            JsonParser jsonParser = new JsonParser();
                            ArrayList<SvgaListBean> svgaListBeans = (ArrayList<SvgaListBean>) jsonParser.fromJsonType(jsonConfig.optString("svga_list"), new TypeToken<ArrayList<SvgaListBean>>() {
                            }.getType());
                            if (svgaListBeans != null) {
                                for (SvgaListBean svgaListBean : svgaListBeans) {
                                    if (AppHelper.isNotEmpty(svgaListBean.getKey())) {
                                        // Each entry with a non-empty key is compared with its
                                        // previously stored copy under "common_key_svga_json_"
                                        // plus that key; entries with an empty key are skipped
                                        // entirely.
                                        SvgaListBean localSvgaListBean = jsonParser.fromJson(ConfigManager.getInstance().getString("common_key_svga_json_" + svgaListBean.getKey()), SvgaListBean.class);

                                        // A stored status survives only when the stored entry
                                        // exists, has a name and has the same name. For example,
                                        // stored {name:"x", status:"1"} and incoming name "x"
                                        // keeps "1", while incoming name "y" resets the status to
                                        // "0".
                                        if (localSvgaListBean == null || !AppHelper.isNotEmpty(localSvgaListBean.getName()) || !localSvgaListBean.getName().equals(svgaListBean.getName())) {
                                            svgaListBean.setStatus("0");
                                        } else {
                                            svgaListBean.setStatus(localSvgaListBean.getStatus());
                                        }

                                        // Each incoming entry overwrites its key's stored JSON;
                                        // stored entries whose key no longer appears in the list
                                        // are left in place.
                                        ConfigManager.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(), jsonParser.toJson(svgaListBean));
                                    }
                                }
                            }
                        }
                        // Read from the top-level response rather than from config, and with
                        // getString, so a present key is always stored as its string form.
                        if (jsonService.has("talk_refresh_time")) {
                            String talk_refresh_time = jsonService.getString("talk_refresh_time");
                            ConfigManager.getInstance().putString("im_KEY_TALK_REFRESH_TIME", talk_refresh_time);
                        }

                        //礼物来源开关
                        ConfigManager.getInstance().putString("gift_KEY_GIFT_SRC_SWITCH", jsonConfig.optString("gift_src_switch"));
                        //礼物列表显示类型
                        AppHelper.putString("gift_list_show_type", jsonConfig.optString("gift_list_show_type"));

                        //缓存充值专区
                        JSONObject firstPayment = jsonConfig.getJSONObject("first_payment");
                        // first_payment, fetched just above with getJSONObject, must be present;
                        // without it the exception ends the copy here and skips everything after,
                        // including the upgrade check.
                        AppHelper.putString("first_payment_img", firstPayment.optString("img"));
                        AppHelper.putString("first_payment_url", firstPayment.optString("url"));


                        // From here on, several keys are written unconditionally, so a missing
                        // field stores "" for strings or 0 for optInt values, replacing what the
                        // previous fetch stored.
                        AppHelper.putString("allow_connect_login", jsonConfig.optString("allow_connect_login"));
                        // 是否显示'我来了'功能的按钮
                        AppHelper.putInt("showme", jsonConfig.optInt("showme"));

                        AppHelper.putString("slogan", jsonConfig.optString("slogan"));
                        // optInt also gives 0 when the value is present but not numeric, so a
                        // malformed value and a missing one are stored alike.
                        AppHelper.putInt("open_green_dao", jsonConfig.optInt("open_green_dao"));
                        AppHelper.putInt("ischinaip", jsonConfig.optInt("ischinaip"));
                        //获取短信验证码失败次数
                        AppHelper.putInt("smscounts", jsonConfig.optInt("smscounts"));
                        //QQ群key
                        AppHelper.putString("qqgroup", jsonConfig.optString("qqgroup"));

                        AppHelper.putString("user_tips", jsonConfig.optString("user_tips"));
                        // 是否允许自己认证头像
                        AppHelper.putString("avatar_verify_enable", jsonConfig.optString("avatar_verify_enable"));
                        AppHelper.putString("angel_enable", jsonConfig.optString("angel_enable"));
                        AppHelper.putString("watchme_enable", jsonConfig.optString("watchme_enable"));
                        //间隔时长
                        AppHelper.putString("share_tips_interval", jsonConfig.optString("share_tips_interval"));
                        //强制分享开关
                        AppHelper.putString("force_share", jsonConfig.optString("force_share"));
                        // 缓存自定义礼物的地址
                        if (jsonConfig.has("gift_custom")) {
                            JSONObject json_gift_custom = jsonConfig.getJSONObject("gift_custom");
                            if (json_gift_custom.has("url")) {

                                AppHelper.putString("gift_custom_url", json_gift_custom.getString("url"));
                            }
                        }
                        // 防沉迷提示
                        if (jsonConfig.has("underage_tips")) {
                            AppHelper.putString("underage_tips", jsonConfig.optString("underage_tips"));
                        }
                        // 防沉迷提示过期时间
                        if (jsonConfig.has("underage_tips_expire")) {
                            ConfigManager.getInstance().putString("common_key_underage_tips_expire", jsonConfig.optString("underage_tips_expire"));
                        }
                        if (jsonConfig.has("voip_conf")) {
                            AppHelper.putString("voip_conf", jsonConfig.optString("voip_conf"));
                        }
                        // 礼物分享价格
                        AppHelper.putString("gift_share_price", jsonConfig.optString("gift_share_price"));
                        // 匹配相关配置
                        MatchBean matchBean = new MatchBean();
                        matchBean.setMatch_enable(jsonConfig.optInt("match_enable"));
                        matchBean.setVideo_match_enable(jsonConfig.optInt("video_match_enable"));
                        AppHelper.putString("check_signsound", jsonConfig.optString("check_signsound"));
                        //排行榜官网地址
                        AppHelper.putString("rank_list_site", jsonConfig.optString("rank_list_site"));
                        //排行榜默认显示类型
                        ConfigManager.getInstance().saveString("rank_rank_list_show_type", jsonConfig.optString("rank_list_show_type"));
                        // 注册流程中的type
                        String register_type = jsonService.optString("register_type");
                        // register_type comes from the top-level response and is reused below to
                        // decide whether the default registration gender applies.
                        ConfigManager.getInstance().saveString("login_KEY_REGISTER_INFO_FLAG", register_type);

                        // Uses getJSONObject and getString, so a response without my_menu or
                        // without its share field throws and skips the rest of the copy.
                        AppHelper.putString("my_menu_share", jsonConfig.getJSONObject("my_menu").getString("share"));
                        //我的页面组数据
                        if (jsonConfig.has("my_menu_new")) {
                            JSONArray jsonArray = jsonConfig.getJSONArray("my_menu_new");
                            if (jsonArray != null) {
                                // The array is stored as its JSON text, for readers to parse again
                                // when building the menu.
                                AppHelper.putString("my_menu_new", jsonArray.toString());
                            }
                        }
                        //导航tabs
                        if (jsonConfig.has("nav")) {
                            JSONArray jsonArray = jsonConfig.getJSONArray("nav");
                            if (jsonArray != null) {
                                AppHelper.putString("nav", jsonArray.toString());
                            }
                        }
                        //弹窗配置
                        if (jsonConfig.has("popup_conf")) {
                            // popup_conf is cleared when missing, so a popup configuration removed
                            // on the server stops being used locally.
                            AppHelper.putString("popup_conf", jsonConfig.getString("popup_conf"));
                        } else {
                            AppHelper.putString("popup_conf", "");
                        }

                        //缓存聊天大厅
                        if (jsonConfig.has("msglist_chatroom_show")) {
                            AppHelper.putString("msglist_chatroom_show", jsonConfig.optString("msglist_chatroom_show"));
                        }
                        //缓存IM大厅id
                        if (jsonConfig.has("hallid")) {
                            AppHelper.putString("hallid", jsonConfig.optString("hallid"));

                        }

                        if (jsonConfig.has("nearlist_cols")) {
                            AppHelper.putInt("nearlist_cols", jsonConfig.optInt("nearlist_cols"));
                        }
                        //缓存贵族图标
                        if (jsonService.has("nobility_icon")) {
                            final JSONObject nobility_icon = jsonService.optJSONObject("nobility_icon");
                            // The whole object is kept as JSON text rather than being split into
                            // separate keys.
                            AppHelper.putString("nobility_icon", nobility_icon.toString());
                        }
                        //房间聊天配置
                        if (jsonConfig.has("roomchat")) {
                            AppHelper.putString("roomchat", jsonConfig.optString("roomchat"));
                        }

                        if (jsonConfig.has("showlive")) {
                            AppHelper.putInt("showlive", jsonConfig.optInt("showlive"));
                        }
                        if (jsonConfig.has("homepage")) {
                            AppHelper.putString("obdario_homepage", jsonConfig.optString("homepage"));
                        }
                        if (jsonConfig.has("upload_signsound_desc")) {
                            AppHelper.putString("upload_signsound_desc", jsonConfig.optString("upload_signsound_desc"));
                        }

                        if (jsonConfig.has("accost_expired")) {
                            // The server sends seconds and the value is stored in milliseconds;
                            // for example, 30 becomes 30000. A missing or non-numeric value inside
                            // a present key stores 0.
                            AppHelper.putLong("accost_expired", jsonConfig.optLong("accost_expired") * 1000L);
                        }
                        if (jsonConfig.has("blog_accost_expired")) {
                            AppHelper.putLong("blog_accost_expired", jsonConfig.optLong("blog_accost_expired") * 1000L);
                        }

                        if (jsonConfig.has("friend_tips")) {
                            AppHelper.putString("friend_tips", jsonConfig.optString("friend_tips"));
                        }

                        if (jsonConfig.has("listpackets")) {
                            AppHelper.putString("obdario_listpackets", jsonConfig.optString("listpackets"));
                        }

                        if (jsonConfig.has("invite_code_enable")) {
                            AppHelper.putInt("invite_code_enable", jsonConfig.optInt("invite_code_enable"));
                        }

                        if (jsonConfig.has("show_weibo_register_port")) {
                            ConfigManager.getInstance().putString("login_KEY_SHOW_WEIBO_REGISTER_PORT", jsonConfig.optString("show_weibo_register_port"));
                        }

                        if (jsonConfig.has("show_voice_video_set")) {
                            ConfigManager.getInstance().putString("common_key_show_voice_video_set", jsonConfig.optString("show_voice_video_set"));
                        }
                        //注册配置
                        if (jsonConfig.has("regiser_conf")) {
                            // "regiser_conf" is the server's field name; each sub-field is copied
                            // only when present, and the object-valued ones are stored as JSON
                            // text.
                            JSONObject register_conf = jsonConfig.getJSONObject("regiser_conf");
                            if (register_conf.has("gender_tips")) {
                                ConfigManager.getInstance().putString("login_KEY_KEY_CONFIG_SEX_MSG", register_conf.getJSONObject("gender_tips").toString());
                            }
                            if (register_conf.has("default_birthday")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_BIRTHDAY_CFG", register_conf.getJSONObject("default_birthday").toString());
                            }
                            if (register_conf.has("default_nickname")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_NICKNAME_CFG", register_conf.getJSONObject("default_nickname").toString());
                            }
                            if (register_conf.has("invitation_code")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_INVITATION_CODE_CFG", register_conf.getJSONObject("invitation_code").toString());
                            }
                            if (register_conf.has("default_image")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_IMAGE_CFG", register_conf.getJSONObject("default_image").toString());
                            }
                            if (register_conf.has("upload_box")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_UPLOAD_BOX", register_conf.getString("upload_box"));
                            }
                            if (register_conf.has("main_title")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_MAIN_TITLE", register_conf.getString("main_title"));
                            }
                            if (register_conf.has("show_third_party")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_SHOW_THIRD_PARTY", register_conf.getString("show_third_party"));
                            }
                            if (register_conf.has("show_third_nickname")) {
                                ConfigManager.getInstance().putString("common_key_show_third_nickname", register_conf.optString("show_third_nickname"));
                            }
                            if (register_conf.has("sub_title")) {
                                ConfigManager.getInstance().putString("login_KEY_CONFIG_SUB_TITLE", register_conf.getString("sub_title"));
                            }
                            // 更改头像按钮描述
                            if (register_conf.has("change_avatar_text")) {
                                ConfigManager.getInstance().putString("login_KEY_CHANGE_AVATAR_TEXT", register_conf.getString("change_avatar_text"));
                            }

                            // 第三方注册默认性别
                            if ("4".equals(register_type) && register_conf.has("default_gender") && AppHelper.isEmpty(LoginModuleManager.getInstance().getGender())) {
                                if ("1".equals(register_conf.optString("default_gender"))) {
                                    LoginModuleManager.getInstance().setGender(UserInfo.MAN);
                                } else if ("2".equals(register_conf.optString("default_gender"))) {
                                    LoginModuleManager.getInstance().setGender(UserInfo.WOMAN);
                                }
                            }
                        }


                        // Each adid entry carries id, dateline and status; missing fields fall
                        // back to "", 0 and 0, and an entry with a blank id is ignored. For
                        // example, with a stored ad "a" at timestamp 100, {id:"a", dateline:200,
                        // status:1} updates it to 200 and syncs it, while {id:"a", status:0}
                        // deletes it.
                        if (jsonConfig.has("adid")) {
                            JSONArray jsonArray = jsonConfig.getJSONArray("adid");
                            // Entries are handled one by one in array order, so when the same id
                            // appears twice the later entry decides the final state of that ad.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = "";
                                long timestamp = 0;
                                int failTime = 0;
                                // The missing braces are harmless here because each if guards
                                // exactly one assignment.
                                if (object.has("id"))
                                    id = object.getString("id");
                                if (object.has("dateline"))
                                    timestamp = object.getLong("dateline");
                                if (object.has("status"))
                                    failTime = object.getInt("status");


                                // A new DAO is built for every entry, on the database obtained
                                // with the fixed name "1000000000".
                                AdInfoDao dao = new AdInfoDao(DatabaseProvider.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
                                if (!StringUtils.isBlank(id)) {
                                    // A status of 0 deletes the ad by id, and continue skips the
                                    // insert or update branch for that entry.
                                    if (failTime == 0) {
                                        // (1)、如果status值为0时，需要以id为条件删除ads表中匹配的广告数据；
                                        dao.deleteById(id);
                                        continue;
                                    } else {
                                        // (2)、status为非0时，ads表中存在此id的广告，如果其timestamp字段值与响应中dateline的值不一致，以dateline作为 timestamp的值，在ads表中修改此id对应的广告；
                                        // (3)、status为其它非0值时，ads表中不存在此id的广告，需要在ads表中插入一条id的值为id，timestamp的值为dateline，且failTime为0的广告数据，并同步该广告；
                                        AdInfo adInfo = dao.queryById(id);
                                        // An unknown id is inserted with failtime "0" and the
                                        // given timestamp, then a sync task is started for that
                                        // single id.
                                        if (adInfo == null) {
                                            adInfo = new AdInfo();
                                            adInfo.setId(id);
                                            adInfo.setFailtime("0");
                                            adInfo.setTimestamp(timestamp);
                                            dao.insert(adInfo);

                                            new AdInfoSyncTask(null).start(new String[]{adInfo.getId()});
                                        } else {
                                            // A known id is updated and synced again only when its
                                            // timestamp changed; an unchanged timestamp causes no
                                            // database write and no network sync.
                                            if (adInfo.getTimestamp() != timestamp) {
                                                adInfo.setTimestamp(timestamp);
                                                dao.update(adInfo);

                                                new AdInfoSyncTask(null).start(new String[]{adInfo.getId()});
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // When config has no adid list, the ads table is cleared in the
                            // database obtained for the userid currently stored in preferences.
                            AdInfoDao dao = new AdInfoDao(DatabaseProvider.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);
                            dao.clear();
                        }
                        /**
                         * config end
                         */
                        if (jsonService.has("checkbox")) {
                            // Both checkbox values are handed to LoginModuleManager as the raw
                            // strings, without conversion.
                            JSONObject jsonObject = jsonService.getJSONObject("checkbox");
                            LoginModuleManager.getInstance().setCheckboxCheck(jsonObject.optString("check"));
                            LoginModuleManager.getInstance().setCheckboxShow(jsonObject.optString("show"));
                        }

                        JSONObject jsonMsg = jsonService.optJSONObject("msg_unlock");
                        // The three msg_unlock fields are stored as separate keys; a missing field
                        // is stored as "".
                        AppHelper.putString("msg_desc", jsonMsg.optString("desc"));
                        AppHelper.putString("msg_m", jsonMsg.optString("m"));
                        AppHelper.putString("msg_n", jsonMsg.optString("n"));


                        /************************************** 系统参数 **********************************************************/

                        //缓存随缘聊信息
                        JSONObject objChatOptional = jsonService.optJSONObject("randomchat");
                        // The randomchat fields are split into four separate keys, each stored as
                        // "" when its field is missing.
                        AppHelper.putString("chat_mode", objChatOptional.optString("mode"));
                        AppHelper.putString("chat_lock", objChatOptional.optString("lock"));
                        AppHelper.putString("chat_rate", objChatOptional.optString("rate"));
                        AppHelper.putString("waiting_btn_show", objChatOptional.optString("waiting_btn_show"));

                        String video_match_cfg = jsonService.optString("video_match_cfg");
                        // An empty or missing video_match_cfg is stored explicitly as "", so
                        // readers never see a leftover value from an earlier fetch.
                        AppHelper.putString("video_match_cfg", TextUtils.isEmpty(video_match_cfg) ? "" : video_match_cfg);

                        //缓存对应的VIP图标
                        JSONObject objVipImg = jsonService.optJSONObject("vip_img");
                        // vip_img, and likewise the priv_img, gift_tag_img and share_conf objects
                        // below, are stored whole as JSON text.
                        AppHelper.putString("vip_img", objVipImg.toString());

                        //土豪图标
                        AppHelper.putString("tuhao_icon", jsonService.optString("tuhao_icon"));

                        //刷新间隔
                        if (jsonService.has("refresh_time")) {
                            AppHelper.putInt("refresh_time", jsonService.optInt("refresh_time"));
                        }

                        //直播刷新间隔
                        if (jsonService.has("live_refresh_time")) {
                            AppHelper.putInt("live_refresh_time", jsonService.optInt("live_refresh_time"));
                        }

                        //缓存特权图标
                        JSONObject objPrivImg = jsonService.optJSONObject("priv_img");
                        AppHelper.putString("priv_img", objPrivImg.toString());

                        //缓存礼物标签icon地址
                        objPrivImg = jsonService.optJSONObject("gift_tag_img");
                        AppHelper.putString("gift_tag_img", objPrivImg.toString());

                        //缓存分享信息
                        JSONObject objShareConf = jsonService.optJSONObject("share_conf");
                        AppHelper.putString("share_conf", objShareConf.toString());

                        //附近列表标签
                        JSONArray nearList = jsonService.optJSONArray("nearlist");
                        // The nearlist array is stored under the key "nearlist_1114", not
                        // "nearlist".
                        AppHelper.putString("nearlist_1114", nearList.toString());

                        //勋章图标
                        JSONArray medalImg = jsonService.optJSONArray("medal_img");
                        AppHelper.putString("medal_img", medalImg.toString());

                        AppHelper.putString("ranklist_type", jsonService.optString("ranklist"));
                        AppHelper.putString("dynamiclist_type", jsonService.optString("blog_tabs"));
                        // Only the video duration limits inside blog_conf are kept; both are
                        // stored as strings.
                        JSONObject object = jsonService.optJSONObject("blog_conf").optJSONObject("video");
                        AppHelper.putString("min_duration", object.optString("min_duration"));
                        AppHelper.putString("max_duration", object.optString("max_duration"));

                        AppHelper.putString("button_tabs", jsonService.optString("button_tabs"));

                        // live_tabs is copied only when present, so an absent key leaves the
                        // previous tabs in place.
                        if (jsonService.has("live_tabs")) {
                            AppHelper.putString("live_tabs", jsonService.optJSONArray("live_tabs").toString());
                        }


                        if (jsonService.has("userverify_model")) {
                            ConfigManager.getInstance().putString("common_userverify_model", jsonService.optString("userverify_model"));
                        }

                        if (jsonService.has("user_privacy_version")) {
                            // The privacy version is recorded only when nothing has been recorded
                            // yet; later server versions do not overwrite it here, so the stored
                            // value stays the first one seen.
                            String user_privacy_version = jsonService.getString("user_privacy_version");
                            String userPrivacyVersion = AppHelper.getString("read_user_privacy_version", "");
                            if (AppHelper.isEmpty(userPrivacyVersion)) {
                                AppHelper.putString("read_user_privacy_version", user_privacy_version);
                            }
                        }

                    } else {
                        // A non-zero errno only clears the loaded flag; none of the fields are
                        // touched, and upgrade handling below still runs.
                        ApplicationBase.serverConfigLoaded = false;
                    }

                    // Upgrade information is parsed from the full raw body for any errno, as long
                    // as the body was not empty.
                    new SchemeHandler().handleUpgradeInfo(t_result);

                    // Only an update value of 1 or 2 triggers upgrade handling; any other value
                    // does nothing here.
                    if (Upgrade.update == 1 || Upgrade.update == 2) {
                        AppHelper.handleUpgrade();
                    }
                }
            } catch (Exception e) {
                // Fields copied before the failing one stay stored, so a failure leaves a partial
                // mix of new and old values; execution continues to the accost request below.
                e.printStackTrace();
                LogUtils.log("UserLoginBiz", "ERROR==" + e.getLocalizedMessage());
            }
        }

        // 请求一键搭讪参数
        response = ApiRequestFactory.requestOneKeyAccostParameters();
        // The raw body is stored only on a 200 response, so a failed request keeps the previous
        // parameters; this request also runs when the config step failed.
        if (response.success && response.code == 200) {
            AppHelper.putString("oneKeyAccostParameters", response.data);
        }
    }

    /** Same as {@link #fetchServerConfig()}: refreshes the stored server config (menus, tabs, switches). */
    public static void syncConfig() {
        // Because it only delegates, it inherits the class-level lock and all behaviour of
        // fetchServerConfig.
        fetchServerConfig();
    }

    /**
     * 初始化易盾对象
     */
    public static void initYidunControl() {
        // 如果服务存在，则初始化
        if (MiscUtils.isThirdSwitchOn(2)) {
            // Posting to a Handler on the main looper makes YidunTask run on the main thread even
            // when the config fetch runs on a background thread; it runs later, after this method
            // returns.
            new Handler(Looper.getMainLooper()).post(new YidunTask());
        } else {
            // When the switch is off, only a log line is written and no task is posted.
            LogUtils.log("UserLoginBiz", "不启动易盾 该服务");
        }
    }

    /**
     * 初始化aliyun对象
     */
    public static void initAliyunRiskControl() {
        // 如果服务存在，则初始化
        if (MiscUtils.isThirdSwitchOn(1)) {
            // Same pattern as initYidunControl: AliyunRiskTask is queued on the main looper only
            // when the switch checked with 1 is on, and otherwise a log line is written.
            new Handler(Looper.getMainLooper()).post(new AliyunRiskTask());
        } else {
            LogUtils.log("UserLoginBiz", "不启阿里风控 该服务");
        }
    }
}
