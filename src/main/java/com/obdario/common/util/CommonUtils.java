/*
 * Static helpers shared by the app's screens. They cover feature switches that combine server
 * flags from the AfterBean with local preferences, refresh intervals stored in seconds and
 * returned in milliseconds, counters on the signed-in user's UserInfo, follow and friend rows in
 * local DAOs, image and watermark drawing, and dialogs for recharge, permissions, reports, youth
 * mode and blog guidance. Many methods read global state directly from ApplicationBase,
 * UserSession, ConfigManager and AppHelper preferences, so they expect a current user and
 * AfterBean to be loaded. The class itself keeps only the last security token and one shared set
 * of image display options. Blog guide messages run from checkBlogGuideMessage through
 * showBlogGuideMessage's consent dialogs into sendBlogGuideMessage, which stores the chat row and
 * the recent-conversation row before sending.
 */
package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.store.kv.KeyValueStore;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.NetworkHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.YouthModeDialog;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.JsonUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.asynctask.RecommendListTask;
import com.obdario.common.dialog.BlogGuideMessageDialog;
import com.obdario.common.dialog.BlogGuideNoTipsDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.HunlianbaoConf;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.entity.VideoInfoBean;
import com.obdario.common.fragment.RechargeFragmentDialog;
import com.obdario.common.fragment.RechargeNewFragmentDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.giftView.GiftView;
import com.obdario.common.view.giftView.item.BitmapGiftItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.AudioManager2;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.storage.dao.FollowDao;
import com.obdario.data.dao.FriendDao;
import com.obdario.data.dao.MessageUserDao;
import com.obdario.dynamic.adapter.BlogVideoPlayerHolder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamciBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.GiftListBean;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.media.callback.WatermarkCallback;
import com.obdario.media.config.RedirectConfig;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.model.service.IICallService;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.NetworkUtils;
import com.obdario.net.auth.AuthInfo;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.WatchMan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.watermark_library.watermark.bean.VideoInfo;
import com.weihua.http.NetState;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;
import core.base.app.helper.MessageHelper;
import core.kit.video.watermark.VideoWatermarkProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Set only from the WatchMan callback in fetchYidunToken. Until that callback has run, and
     * whenever the fetch is switched off or throws, getYidunToken hands out whatever
     * StringUtils.nullToEmpty makes of null. Callers therefore cannot tell a token that is still
     * pending from one that never comes.
     */
    private static String yidunToken;
    /**
     * Built once when the class loads and shared by setNobilityIcon, setNobilityListIcon,
     * setNobilityBackIcon and setUrlImage. RGB_565 decodes each pixel into two bytes instead of
     * the four of ARGB_8888, which halves bitmap memory but drops the alpha channel.
     * ImageScaleType.EXACTLY asks the loader to scale the decoded image down to the target view's
     * size.
     */
    public static DisplayImageOptions displayOptions = CommonHelper.applyCacheOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

    public static long getVisitorInterval() {
        // The preference holds seconds; zero, a negative value or a missing key falls back to one
        // minute. Example: a stored 45 gives 45 × 1000 = 45000 ms, while 0 gives 60000 ms.
        long longPref = AppHelper.getLongPref("visitor_interval_time", 0L);
        return longPref <= 0 ? 60000L : 1000 * longPref;
    }

    public static String getYidunToken() {
        // The token stays null until fetchYidunToken's callback has run, so callers receive the
        // result of StringUtils.nullToEmpty instead of a raw null.
        return StringUtils.nullToEmpty(yidunToken);
    }

    public static void initMiitSdk() {
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.IdsCallback() {
                @Override // com.obdario.common.util.MiitHelper.IdsCallback
                public void onIdsAvailable(@NonNull String str) {
                }
            });
            // AppContext.context is read from a static field, so this must run after that field
            // has been assigned.
            Context context = AppContext.context;
            System.currentTimeMillis();
            // MdidSdkHelper.InitSdk is handed the context and the MiitHelper as its listener. Its
            // integer return code is only logged under the "MiitHelper" tag. Any exception the SDK
            // throws is swallowed by the catch below, so a failing SDK does not stop the caller.
            int InitSdk = MdidSdkHelper.InitSdk(context, true, miitHelper);
            System.currentTimeMillis();
            LogUtils.log("MiitHelper", "return value:" + String.valueOf(InitSdk));
        } catch (Exception unused) {
        }
    }

    /**
     * True when the photo picker of the given scene (e.g. "dynamic_public") is set to its single
     * photo layout: the flag "1" stored under "single_photo_status_" plus the scene.
     */
    public static boolean checkSinglePhotoStatus(String scene) {
        // The default "0" means a scene that was never configured reads as false; only the exact
        // string "1" enables the single-photo layout.
        return "1".equals(AppHelper.getStringPref("single_photo_status_" + scene, "0"));
    }

    public static boolean checkAudioChatBusy() {
        // The toast is shown as a side effect of the check, so callers only need to abort on a
        // true result. The flag is read again for the return value.
        if (AudioChatService.isCalling) {
            ToastUtil.show("正在语音通话，请稍后再试");
        }
        return AudioChatService.isCalling;
    }

    public static boolean isChatGalleryIconShown() {
        boolean z = false;
        // Two switches must both allow the icon. The server flag in the AfterBean has to be
        // exactly "1"; then the local ConfigManager switch decides, defaulting to shown when the
        // user never changed it. A server value of "0", empty or null hides the icon whatever the
        // local switch says, because "1".equals treats null as unequal. The game, location,
        // love-tree, chat-room location and chatter-box checks below follow the same pattern.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_gallery_icon())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_PANEL_GALLERY_ICON", true);
        }
        return z;
    }

    public static boolean isChatGameIconShown() {
        boolean z = false;
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_game_icon())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_GAME_FUNC_NEW", true);
        }
        return z;
    }

    public static boolean isChatLocationIconShown() {
        boolean z = false;
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_position())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_LOCATION_FUNC_NEW", true);
        }
        return z;
    }

    public static boolean isLoveTreeIconShown() {
        boolean z = false;
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_treeicon_show())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", true);
        }
        return z;
    }

    public static boolean isChatRoomLocationIconShown() {
        boolean z = false;
        // Shares show_chat_position with isChatLocationIconShown, so one server flag governs both
        // icons. Only the local key differs, which lets the chat-room icon be switched separately
        // on the device.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_position())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_CHAT_ROOM_LOCATION_FUNC_NEW", true);
        }
        return z;
    }

    public static boolean isFirstChargeEnabled() {
        // Only the exact string "1" counts. showRechargeOrButtonDialog and useRechargeDialog use
        // this to decide on the first-charge offer.
        return "1".equals(ApplicationBase.getAfterBean().getFirst_charge());
    }

    /**
     * Follow updates count towards the "my" tab only while the main screen has no "blog" tab, which
     * shows them itself.
     */
    public static boolean isConcernedCountEnabled() {
        MainTabActivity main = MainTabActivity.instance;
        // Before the main tab screen has set its static instance there is no tab list to inspect,
        // so the count stays off.
        if (main == null) {
            return false;
        }
        for (MainMenuInfo2 menu : main.tabList) {
            // Null menu entries are skipped. A single "blog" tab anywhere in the list is enough to
            // return false.
            if (menu != null && "blog".equals(menu.getName())) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasHunlianbaoConf() {
        // Presence alone decides: an empty config object sent by the server still counts, whatever
        // its fields hold. getHunlianbaoConf below returns an empty object instead of null for the
        // opposite case.
        return ApplicationBase.getAfterBean().getHunlianbao_conf() != null;
    }

    public static boolean isChatterBoxIconShown() {
        boolean z = false;
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_chatterbox_icon())) {
            z = ConfigManager.getInstance().getBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", true);
        }
        return z;
    }

    public static boolean shouldRefreshMessageAd() {
        long lastSyncTime = UserSession.getInstance().getLastSyncTime();
        long currentTimeMillis = System.currentTimeMillis() - lastSyncTime;
        long longPref = AppHelper.getLongPref("message_ad_refresh_time", 0L);
        // The preference holds seconds, and zero or negative means ten minutes (600000 ms).
        // Example: a stored 300 gives 300000 ms, so with the last sync six minutes (360000 ms) ago
        // the refresh is due. Returning true also stamps the current time into the session, so a
        // second call within the window returns false. Code that only wants to peek at the state
        // must not call this.
        boolean z = currentTimeMillis > (longPref <= 0 ? 600000L : 1000 * longPref);
        if (z) {
            UserSession.getInstance().setLastSyncTime(System.currentTimeMillis());
        }
        return z;
    }

    public static boolean isVideoAutoPlayAllowed() {
        boolean z = false;
        // Auto-play first needs the server flag "1". The user's play-on-mobile-network preference
        // defaults to true. When it has been turned off, play is allowed only while NetworkHelper
        // reports Wi-Fi. Example: flag "1", preference off and the device on cellular data give
        // false.
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            z = true;
            if (!AppHelper.getBooleanPref("play_on_mobile_network", true)) {
                z = NetworkHelper.isWifi(ApplicationBase.instance);
            }
        }
        return z;
    }

    public static boolean hasBlogNavItem() {
        String nav = AppHelper.getStringPref("nav", "");
        // An empty or missing "nav" preference answers false without parsing. The stored value is
        // a JSON array of MeNavBean, and the first entry whose type (not name) is "blog" returns
        // true. A malformed string makes Gson throw JsonSyntaxException, which is not caught here
        // and reaches the caller.
        if (!TextUtils.isEmpty(nav)) {
            ArrayList arrayList = (ArrayList) new Gson().fromJson(nav, new TypeToken<ArrayList<MeNavBean>>() {
            }.getType());
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(arrayList)) {
                for (MeNavBean meNavBean : (ArrayList<MeNavBean>) arrayList) {
                    if ("blog".equals(meNavBean.getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSearchFilterChanged() {
        // Each filter is read with the same literal default it is compared against at the end, so
        // a key that was never written counts as unchanged. The gender, avatar and area defaults
        // are computed first and reused in both places, which keeps the read and the comparison
        // consistent.
        String stringPref = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "18|80");
        String stringPref2 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "150|200");
        String stringPref3 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
        String stringPref4 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
        String stringPref5 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
        String stringPref6 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
        String h = StringUtils.nullToEmpty(getSearchGender());
        String stringPref7 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("sex"), SharePreferenceHelp.getInstance(ApplicationBase.instance), h);
        int avatarVerifyDefault = getAvatarVerifyDefault();
        int intValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", avatarVerifyDefault);
        String h2 = StringUtils.nullToEmpty(getSearchPositionText());
        String stringPref8 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_area_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), h2);
        String stringPref9 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "");
        String stringPref10 = CommonHelper.getStringPref(CommonHelper.newBuilderFrom("key_search_university_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
        // Both log lines describe the same stored values. The hometown and university filters
        // appear in neither line, although they take part in the result.
        StringBuilder newBuilderConcat5Str = CommonHelper.newBuilderConcat5Str("age==", stringPref, " cacheheight==", stringPref2, " job==");
        CommonHelper.appendFourStrings(newBuilderConcat5Str, stringPref3, " constellation==", stringPref4, " income==");
        CommonHelper.appendFourStrings(newBuilderConcat5Str, stringPref5, " education==", stringPref6, " gender==");
        CommonHelper.appendWithInt(newBuilderConcat5Str, stringPref7, " avatarstatus==", intValue, " area==");
        LogUtils.log("CommonUtils", newBuilderConcat5Str.append(stringPref8).toString());
        StringBuilder defaultBuilder = new StringBuilder();
        defaultBuilder.append("default___age==");
        defaultBuilder.append(stringPref);
        defaultBuilder.append(" cacheheight==");
        CommonHelper.appendFourStrings(defaultBuilder, stringPref2, " job==", stringPref3, " constellation==");
        CommonHelper.appendFourStrings(defaultBuilder, stringPref4, " income==", stringPref5, " education==");
        CommonHelper.appendFourStrings(defaultBuilder, stringPref6, " gender==", stringPref7, " avatarstatus==");
        LogUtils.log("CommonUtils", defaultBuilder.append(intValue).append(" area==").append(stringPref8).toString());
        // True as soon as any one filter differs from its default. Example: an age stored as
        // "20|30" fails the first comparison and returns true whatever the others hold. With every
        // key unset, all comparisons match and the result is false.
        return !"18|80".equals(stringPref) || !"150|200".equals(stringPref2) || !"不限".equals(stringPref3) || !"不限".equals(stringPref4) || !"不限".equals(stringPref5) || !"不限".equals(stringPref6) || !h.equals(stringPref7) || avatarVerifyDefault != intValue || !h2.equals(stringPref8) || !"".equals(stringPref9) || !"不限".equals(stringPref10);
    }

    public static void fetchYidunToken() {
        // Nothing happens unless MiscUtils.isThirdSwitchOn(2) allows it. The token arrives later
        // through the callback, so getYidunToken may still return the empty form right after this
        // call. The callback stores the token whatever code it reports, and any exception from
        // WatchMan.getToken is swallowed so the caller continues.
        if (MiscUtils.isThirdSwitchOn(2)) {
            try {
                WatchMan.getToken(new GetTokenCallback() {
                    @Override // com.netease.mobsec.GetTokenCallback
                    public void onResult(int code, String msg, String token) {
                        LogUtils.log("CommonUtils", "yidunToken received");
                        CommonUtils.yidunToken = token;
                    }
                });
            } catch (Exception unused) {
            }
        }
    }

    public static boolean isLocationRefreshDue() {
        long longPref = AppHelper.getLongPref("lastUpLoadTime", 0L);
        long currentTimeMillis = System.currentTimeMillis() - longPref;
        // get_position_time is stored as a string of seconds. Only a negative value falls back to
        // 30000 ms; the default "0" gives a threshold of 0 ms, so any elapsed time counts.
        // Example: "60" gives 60000 ms, so an upload 61 seconds ago is due. A missing
        // lastUpLoadTime reads as 0, which makes the refresh due at once, provided a login info
        // exists.
        int f = StringUtils.toInt(AppHelper.getStringPref("get_position_time", "0"));
        return currentTimeMillis > ((long) (f < 0 ? 30000 : f * 1000)) && ApplicationBase.getUserLoginInfo() != null;
    }

    public static void saveSelfAsFriend() {
        MsUserInfoBean userInfoFromPrefs;
        // A FollowDao lookup from preferences serves only as a guard: when it is null, no profile
        // is loaded and nothing is inserted. Otherwise the profile read from preferences is
        // inserted as a friend row, with its nickname stored in src, into the FriendDao keyed by
        // the current user id.
        if (CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid") == null) {
            userInfoFromPrefs = null;
        } else {
            userInfoFromPrefs = CommonHelper.getUserInfoFromPrefs(ApplicationBase.instance, "userid", "8000");
        }
        if (userInfoFromPrefs != null) {
            FriendNewBean friendNewBean = new FriendNewBean();
            friendNewBean.setSrc(userInfoFromPrefs.getNickname());
            friendNewBean.setUserid(userInfoFromPrefs.getUserid());
            FriendDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insertFriend(friendNewBean);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The framework's config_showNavigationBar bool is looked up by name at runtime. An
        // identifier of 0 means the resource does not exist on this device, and the menu-key
        // fallback below is used instead.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        int height = 0;
        boolean z;
        if (identifier != 0) {
            z = resources.getBoolean(identifier);
            String str;
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    // On API 19 and above, the hidden android.os.SystemProperties.get is called
                    // through reflection to read qemu.hw.mainkeys. A value of "1" means hardware
                    // keys and no bar, and "0" forces a bar. Anything else, including the null
                    // left by a reflection failure, keeps the resource value.
                    Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                    declaredMethod.setAccessible(true);
                    str = (String) declaredMethod.invoke(null, "qemu.hw.mainkeys");
                } catch (Throwable unused) {
                    str = null;
                }
            } else {
                str = null;
            }
            if ("1".equals(str)) {
                z = false;
            } else if ("0".equals(str)) {
                z = true;
            }
        } else {
            // Without the resource, a device that lacks a permanent menu key is taken to draw a
            // navigation bar.
            z = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        if (z) {
            Resources resources2 = context.getResources();
            // The height is the framework's navigation_bar_height dimension in pixels. When the
            // bar is judged absent, or the dimension is missing, the result is 0.
            int identifier2 = resources2.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier2 > 0) {
                height = resources2.getDimensionPixelSize(identifier2);
            }
        }
        return height;
    }

    /**
     * "{n}" in the configured URL template is replaced by the level. An empty value, "0", missing
     * config or malformed config all hide the view. The list and back-icon variants below follow
     * the same rule.
     */
    public static void setNobilityIcon(ImageView imageView, String level) {
        // A null, empty or "0" level means no nobility. The bitmap is cleared as well as the view
        // set to 8 (View.GONE), so a reused view does not keep an earlier icon.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(8);
            return;
        }
        String iconUrl = "";
        // The "nobility_icon" preference is a JSON object holding URL templates, and this method
        // uses its "nobility_simple_icon" entry. Example: a template ".../icon_{n}.png" with level
        // "3" becomes ".../icon_3.png". A JSON parse error is printed and leaves the URL empty,
        // which hides the view below.
        String nobilityIcon = AppHelper.getStringPref("nobility_icon", "");
        try {
            if (!StringUtils.isEmpty(nobilityIcon)) {
                JSONObject jSONObject = new JSONObject(nobilityIcon);
                if (jSONObject.has("nobility_simple_icon")) {
                    iconUrl = ((String) jSONObject.get("nobility_simple_icon")).replace("{n}", level);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(0);
            ImageLoader.getInstance().displayImage(iconUrl, imageView, displayOptions);
            return;
        }
        imageView.setImageBitmap(null);
        imageView.setVisibility(8);
    }

    /**
     * A noble (level set and not "0") has the name drawn red, as the red-name users elsewhere;
     * anyone else in defaultColor (a "#rrggbb" string).
     */
    public static void setNobilityNameColor(String defaultColor, TextView textView, String level) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(level) && !"0".equals(level)) {
            // The level is not parsed, so any non-empty value other than "0" turns the name red.
            textView.setTextColor(android.graphics.Color.RED);
        } else {
            // Color.parseColor throws IllegalArgumentException for a malformed defaultColor, and
            // nothing here catches it.
            textView.setTextColor(android.graphics.Color.parseColor(defaultColor));
        }
    }

    public static boolean shouldRequestHuaweiLocationPermission() {
        // 86400000 ms is 24 hours. This check and the one below only read the stored stamp.
        // Whoever requests the permission must write the new time under the same key, or the check
        // keeps answering true.
        return System.currentTimeMillis() - ConfigManager.getInstance().getLong("common_key_huawei_location_permisson_time", 0L) > 86400000L;
    }

    public static boolean shouldRequestPhoneStatePermission() {
        // Same 24-hour rule as the check above, on its own key.
        return System.currentTimeMillis() - ConfigManager.getInstance().getLong("login_KEY_PHOE_STATE_PERMISSON_TIME", 0L) > 86400000L;
    }

    public static void playGoldSoundIfEnabled(String str) {
        // Both conditions compare strings: the caller's value must be "0", and the stored
        // SettingEntity must have its gold-sound switch at "1". getSetting parses the stored
        // settings on every call and returns an empty entity when none exist.
        if ("0".equals(str) && "1".equals(getSetting().getGetGoldSound())) {
            AudioManager2.getInstance().play(35, 1);
        }
    }

    public static void preloadImage(String str) {
        // Loads the URL into a throwaway ImageView that is never shown, and every listener
        // callback is empty. Nothing is returned, so any benefit comes from what the image
        // loader's configuration caches for later displays of the same URL.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ImageLoader.getInstance().displayImage(str, new ImageView(ApplicationBase.instance), new ImageLoadingListener() {
            @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
            public void onLoadingCancelled(String str2, View view) {
            }

            @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
            public void onLoadingComplete(String str2, View view, Bitmap bitmap) {
            }

            @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
            public void onLoadingFailed(String str2, View view, FailReason failReason) {
            }

            @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
            public void onLoadingStarted(String str2, View view) {
            }
        });
    }

    public static void decreaseFriendNum() {
        // An empty count is read as "0", while a non-numeric value makes Integer.parseInt throw
        // NumberFormatException to the caller. The result is floored at zero, so "0" stays "0"
        // instead of becoming "-1".
        String friend_num = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num()) ? "0" : ApplicationBase.getUserInfo().getFriend_num();
        int parseInt = Integer.parseInt(friend_num) - 1;
        if (parseInt < 0) {
            parseInt = 0;
        }
        ApplicationBase.getUserInfo().setFriend_num(String.valueOf(parseInt));
    }

    public static void clearUploadingState() {
        UpLoadingActivity.clearState();
    }

    public static void logoutCleanup() {
        // The config task starts first without a callback, so its result is not awaited. The album
        // cache is cleared while getUserInfo still holds the old user id, because clearUserSession
        // below blanks it. clearUserSession also writes into the AfterBean, so the AfterBean is
        // reset only afterwards. Moving either step would clear the wrong album cache or touch an
        // AfterBean that has already been reset.
        new InitConfAsyncTaskNew(null).runTask(new String[0]);
        AlbumRepository.clearCache(ApplicationBase.getUserInfo().getUserid());
        AppHelper.sendErrorBroadcast("", 0, 0);
        clearUserSession();
        NewChatActivity.cachedState = null;
        UserSession.getInstance().setTopMessage((NewchatTopMessage) null);
        ApplicationBase.setAfterBean((AfterBean) null);
    }

    public static AccostInfo getAccostInfo() {
        AccostInfo accostInfo;
        try {
            // The per-user cache holds a JSON array of accost options, and one is picked at
            // random. A pick missing its dialog, gift or message part is treated like an empty
            // cache.
            String e = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT");
            if (!TextUtils.isEmpty(e)) {
                accostInfo = pickRandomAccostInfo(e);
            } else {
                accostInfo = null;
            }
            if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                // When the cached choice is unusable, the built-in array of five entries is tried.
                // If even that yields an incomplete pick, the single built-in entry is parsed
                // directly. A JsonSyntaxException from the cached or built-in parsing lands in the
                // catch, which returns that same single entry.
                AccostInfo pickRandomAccostInfo = pickRandomAccostInfo("[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914\u7206\u7c73\u82b1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u7206\u7c73\u82b1\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439983124\u82b1\u5343\u53e4\u7cd6\u5b9d.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u82b1\u5343\u9aa8\u7cd6\u5b9d\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u597d\u7f8e\u54e6\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u6930\u6c41\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u771f\u7231\u73ab\u7470\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}}]");
                return (pickRandomAccostInfo == null || pickRandomAccostInfo.getDialog() == null || pickRandomAccostInfo.getGift_info() == null || pickRandomAccostInfo.getMsg_info() == null) ? (AccostInfo) new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914\u7206\u7c73\u82b1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u7206\u7c73\u82b1\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}}", AccostInfo.class) : pickRandomAccostInfo;
            }
            return accostInfo;
        } catch (JsonSyntaxException unused) {
            return (AccostInfo) CommonHelper.parseGson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914\u7206\u7c73\u82b1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"\u7206\u7c73\u82b1\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(\u4eb2\u5bc6\u5ea6+{friendly}\u2103)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"\u4e0d\u4ec5\u80fd\u770b\uff0c\u8fd8\u80fd\u5fc3\u52a8\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"\u4f60\u597d\"}}", AccostInfo.class);
        }
    }

    public static int getBlogRefreshInterval() {
        // Seconds in a string preference; zero or negative values give 30000 ms. Example: "20"
        // gives 20000 ms.
        int f = StringUtils.toInt(AppHelper.getStringPref("blog_refresh_time", "0"));
        return f <= 0 ? 30000 : f * 1000;
    }

    public static String getCurrentDateTime() {
        // A new SimpleDateFormat per call avoids sharing an instance between threads, since that
        // class is not thread-safe. The device's default time zone and locale apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getSearchPositionText() {
        SearchPositionBean searchPositionBean;
        String b2 = ConfigManager.getInstance().getString("common_key_search_position", "");
        // A missing stored JSON and a parse that yields null both give the empty string. Example:
        // a bean with province "A" and city "B" returns "A|B". isSearchFilterChanged uses this as
        // the area default.
        if (!StringUtils.isEmpty(b2) && (searchPositionBean = (SearchPositionBean) CommonHelper.parseBeanFromString(b2, SearchPositionBean.class)) != null) {
            return searchPositionBean.getProvince() + "|" + searchPositionBean.getCity();
        }
        return "";
    }

    public static int getAvatarVerifyDefault() {
        return SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
    }

    public static String getSearchGender() {
        // Male and female users each read their own preference, defaulting to "2" and "1"; any
        // other gender value gives "2". getUserLoginInfo is called without a null check, so it
        // must return a login info here.
        return UserInfo.MAN.equals(ApplicationBase.getUserLoginInfo().getGender()) ? AppHelper.getStringPref("search_gender_male", "2") : UserInfo.WOMAN.equals(ApplicationBase.getUserLoginInfo().getGender()) ? AppHelper.getStringPref("search_gender_female", "1") : "2";
    }

    public static int getGiftBannerShowTimes() {
        return StringUtils.toInt(ConfigManager.getInstance().getValue("chat_KEY_GIFT_BANNER_SHOW_TIMES"));
    }

    public static HunlianbaoConf getHunlianbaoConf() {
        HunlianbaoConf hunlianbao_conf = ApplicationBase.getAfterBean().getHunlianbao_conf();
        // Returning an empty object instead of null lets callers such as
        // showRechargeOrButtonDialog read getPayment_popup without a null check. hasHunlianbaoConf
        // tells the two cases apart.
        return hunlianbao_conf == null ? new HunlianbaoConf() : hunlianbao_conf;
    }

    public static int getLiveRefreshInterval() {
        // Stored as an int preference in seconds, unlike the blog interval, which is a string.
        // Zero or negative gives 30000 ms and skips the log line. Example: 15 gives 15000 ms.
        int intPref = AppHelper.getIntPref("live_refresh_time", 0);
        if (intPref <= 0) {
            return 30000;
        }
        LogUtils.logWithLevel(0, "CommonUtils", "直播刷新", "live_refresh_time:" + intPref);
        return intPref * 1000;
    }

    public static void startBgTwinkle(View view) {
        // The set is stored in the view's tag so it can be fetched later through getTag. The
        // sequence is 1000 ms invisible, a 170 ms fade-in, a 170 ms fade-out, 200 ms invisible,
        // then another 170 ms in and 170 ms out. That makes two blinks in 1880 ms, ending fully
        // transparent. Each after() link makes a step start only when the previous one ends.
        AnimatorSet animatorSet = new AnimatorSet();
        view.setTag(animatorSet);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.0f);
        ofFloat.setDuration(1000L);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ofFloat2.setDuration(170L);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ofFloat3.setDuration(170L);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.0f);
        ofFloat4.setDuration(200L);
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ofFloat5.setDuration(170L);
        ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ofFloat6.setDuration(170L);
        animatorSet.play(ofFloat);
        animatorSet.play(ofFloat2).after(ofFloat);
        animatorSet.play(ofFloat3).after(ofFloat2);
        animatorSet.play(ofFloat4).after(ofFloat3);
        animatorSet.play(ofFloat5).after(ofFloat4);
        animatorSet.play(ofFloat6).after(ofFloat5);
        animatorSet.start();
    }

    public static HashMap<String, Boolean> getMaskUserIds() {
        HashMap<String, Boolean> hashMap;
        // Stored by saveMaskUserIds as a JSON object mapping user ids to Boolean. An empty store
        // and a parse yielding null both give a new empty map, so callers always get a HashMap
        // they can change and save back.
        String maskUserIds = KeyValueStore.getInstance().getString("KEY_MASK_USERIDS");
        if (!StringUtils.isEmpty(maskUserIds)) {
            hashMap = (HashMap) new JsonParser().parse(maskUserIds, new TypeToken<HashMap<String, Boolean>>() {
            }.getType());
        } else {
            hashMap = null;
        }
        return hashMap == null ? new HashMap<>() : hashMap;
    }

    public static NewPeopleConfBean getNewPeopleConf() {
        // A missing config, or a parse that yields null, gives a default-constructed bean instead
        // of null.
        String b2 = ConfigManager.getInstance().getString("nearby_KEY_NEW_PEOPLE_CONF", "");
        NewPeopleConfBean newPeopleConfBean = !StringUtils.isEmpty(b2) ? (NewPeopleConfBean) CommonHelper.parseBeanFromString(b2, NewPeopleConfBean.class) : null;
        return newPeopleConfBean == null ? new NewPeopleConfBean() : newPeopleConfBean;
    }

    public static HashMap<String, String> getNoticeUserIds() {
        HashMap<String, String> hashMap;
        // The key is per user: the prefix followed by the current user id. The stored JSON maps
        // ids to strings, and an empty or absent value gives a new empty map.
        String c = ConfigManager.getInstance().getValue(CommonHelper.newBuilderFrom("common_key_notice_userid_list_").append(UserSession.getInstance().getUserId()).toString());
        if (!AppHelper.isNullOrEmptyString(c)) {
            hashMap = (HashMap) new JsonParser().parse(c, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } else {
            hashMap = null;
        }
        return hashMap == null ? new HashMap<>() : hashMap;
    }

    public static Gift createRedPacketGift() {
        // Built locally instead of taken from the server's gift list, with an empty image.
        Gift gift = new Gift();
        gift.setName("发红包");
        gift.setPrice("-100");
        gift.setGift_type("2");
        gift.setImage("");
        return gift;
    }

    public static String getCallbackRedirect() {
        // An empty config falls back to RedirectConfig.defaultRedirect.
        String b2 = ConfigManager.getInstance().getString("common_key_callback_redirect", "");
        return StringUtils.isEmpty(b2) ? RedirectConfig.defaultRedirect : b2;
    }

    public static int getRefreshInterval() {
        int intPref = AppHelper.getIntPref("refresh_time", 0);
        // An int preference in seconds; zero or negative gives 30000 ms.
        return intPref <= 0 ? 30000 : intPref * 1000;
    }

    public static SettingEntity getSetting() {
        SettingEntity settingEntity;
        // The settings JSON is parsed again on every call, so a value saved under KEY_SETTING
        // shows up on the next call. Callers that change the returned entity must store it back
        // themselves, because it is a fresh object.
        String setting = KeyValueStore.getInstance().getString("KEY_SETTING");
        if (!AppHelper.isNullOrEmptyString(setting)) {
            settingEntity = (SettingEntity) CommonHelper.parseBeanFromString(setting, SettingEntity.class);
        } else {
            settingEntity = null;
        }
        return settingEntity == null ? new SettingEntity() : settingEntity;
    }

    public static boolean isFileSizeLarge(String str) {
        // Parsed as a long and compared with 10000. Example: "10001" gives true and "10000" gives
        // false. isNormalUser and isRedNameEnabled below apply this same check to user ids.
        return StringUtils.toLong(str) > 10000L;
    }

    public static String resolveImageUrl(String str) {
        // A value of "0" is treated like an empty one, and both give "" without asking
        // ServerDataParser. An empty parse result also maps to "".
        if (TextUtils.isEmpty(str) || "0".equals(str)) {
            return "";
        }
        String n = new ServerDataParser().parseImageUrl(str);
        return !StringUtils.isEmpty(n) ? n : "";
    }

    public static void removeFollowing(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The following count is lowered and floored at zero before any database work. When the
        // user was also a friend, the follow row gets status "3", the friend count drops and the
        // friend row is deleted; otherwise the follow row gets status "0". Either way the row is
        // updated if it exists and inserted if not. Then EVENT_CODE_0076 is posted with the user
        // id, the same event addFollowing posts.
        String following = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing()) ? "0" : ApplicationBase.getUserInfo().getFollowing();
        int parseInt = Integer.parseInt(following) - 1;
        if (parseInt < 0) {
            parseInt = 0;
        }
        AppLogs.log(5, "Dev", "delFollowing==" + parseInt);
        ApplicationBase.getUserInfo().setFollowing(String.valueOf(parseInt));
        // The friend lookup must run before deleteFriend below, because its result decides both
        // the stored status and whether the friend count drops.
        if (FriendDao.getInstance(ApplicationBase.getUserInfo().getUserid()).queryFriend(str) != null) {
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            FollowDao userBeanFromPrefs = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid");
            if (userBeanFromPrefs.exists(str)) {
                userBeanFromPrefs.update(str, "3", format);
            } else {
                userBeanFromPrefs.insert(str, "3", format);
            }
            decreaseFriendNum();
            FriendDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteFriend(str);
        } else {
            String format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            FollowDao userBeanFromPrefs2 = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid");
            if (userBeanFromPrefs2.exists(str)) {
                userBeanFromPrefs2.update(str, "0", format2);
            } else {
                userBeanFromPrefs2.insert(str, "0", format2);
            }
        }
        CommonHelper.postEventPair("EVENT_CODE_0076", str, EventBusHelper.getInstance());
    }

    public static void decreaseFollowersNum() {
        // Same shape as decreaseFriendNum: an empty count reads as "0", and the result never drops
        // below zero.
        String followers = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0" : ApplicationBase.getUserInfo().getFollowers();
        int parseInt = Integer.parseInt(followers) - 1;
        if (parseInt < 0) {
            parseInt = 0;
        }
        ApplicationBase.getUserInfo().setFollowers(String.valueOf(parseInt));
    }

    public static boolean isCurrentUser(String str) {
        // A null argument gives false. With no signed-in user, the stored id becomes "", so an
        // empty argument then returns true.
        return StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getUserid()).equals(str);
    }

    public static void clearUserSession() {
        // Clears the static session token, sign and key, and resets the cached profile fields. The
        // counters become "0", and the AfterBean's binding popup is dropped. Because this writes
        // into the AfterBean, that bean must still be set; logoutCleanup calls this before
        // resetting it.
        NotifyManager.instance = null;
        AuthInfo.sessionToken = "";
        AuthInfo.sessionSign = "";
        AuthInfo.sessionKey = "";
        ApplicationBase.getUserInfo().setNobility_info(null);
        ApplicationBase.getUserInfo().setAvatar_large("");
        ApplicationBase.getUserInfo().setNickname("");
        ApplicationBase.getUserInfo().setAvatar("");
        ApplicationBase.getUserInfo().setUsername("");
        ApplicationBase.getUserInfo().setFriend_num("0");
        ApplicationBase.getUserInfo().setFollowers("0");
        ApplicationBase.getUserInfo().setFollowing("0");
        ApplicationBase.getUserInfo().setUserid("");
        ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
        AppHelper.saveStringPref("giftlist_type_array", "");
        ApplicationBase.getAfterBean().setBinding_number_popup(null);
    }

    public static void openAppMarket(Activity activity, String str) {
        if (activity == null || StringUtils.isEmpty(str)) {
            return;
        }
        // The market: scheme is handled by whichever store app is installed. With none,
        // startActivity throws ActivityNotFoundException, which is printed and ignored, so the
        // call then does nothing visible.
        Uri parse = Uri.parse("market://details?id=" + str);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String saveBitmapToAlbum(Bitmap bitmap, String str) {
        // mkdir creates only the last directory level, so the parent of FileUtil.PICTURE_DIR must
        // already exist. The file name is str plus ".jpg", so saving again under the same name
        // overwrites the earlier picture.
        File file = new File(FileUtil.PICTURE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file, CommonHelper.concatPair(str, ".jpg"));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file2);
            // Quality 100 is the JPEG maximum. The stream is closed in the try and again in
            // finally, which is harmless because closing a closed FileOutputStream has no effect.
            // On FileNotFoundException or IOException the method returns null, without scanning
            // the file or showing the toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (!TextUtils.isEmpty(file2.getAbsolutePath())) {
            // The new path is passed to BitmapUtils.scanFile before the toast. The absolute path
            // is returned only after a completed write.
            BitmapUtils.scanFile(ApplicationBase.instance, file2.getAbsolutePath());
        }
        Toast.makeText(ApplicationBase.instance, "已保存至相册", Toast.LENGTH_SHORT).show();
        return file2.getAbsolutePath();
    }

    public static void showLocationPermissionDialog(final Activity activity) {
        // The dialog shows at most once per interval: permission_cache_time in seconds, or one day
        // when that is zero or negative. The stamp is written before showing, so a dialog the user
        // cancels still counts. Only the ok choice acts, calling DensityUtil.openAppSettings for
        // the activity.
        long lastShowTime = ConfigManager.getInstance().getLong("common_key_location_show_dialog_time", 0L);
        long elapsed = System.currentTimeMillis() - lastShowTime;
        long cacheTime = AppHelper.getLongPref("permission_cache_time", 0L);
        if (elapsed > (cacheTime <= 0L ? 86400000L : 1000L * cacheTime)) {
            ConfigManager.getInstance().putLong("common_key_location_show_dialog_time", System.currentTimeMillis());
            CommonDialog commonDialog = new CommonDialog(activity);
            commonDialog.setTitle("权限申请");
            commonDialog.setMessage("定位权限开启失败，示例App是一款主打同城附近交友软件，为了提供最棒的体验，请在设置-应用-示例App-权限中开启定位权限。");
            commonDialog.setCancelable(true);
            commonDialog.setButtonTexts("开启权限", "取消", (String) null);
            commonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override // com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog.ConfirmDialogListener
                public void EventActivated(DialogEnum.DialogPick dialogEnum$DialogPick, CommonDialog commonDialog2, Object obj, Object obj2) {
                    if (DialogEnum.DialogPick.ok.equals(dialogEnum$DialogPick)) {
                        DensityUtil.openAppSettings(activity);
                    }
                }
            });
            commonDialog.show();
        }
    }

    public static void increaseFriendNum() {
        // No upper limit is applied. An empty count reads as "0", so the first friend gives "1".
        String friend_num = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num()) ? "0" : ApplicationBase.getUserInfo().getFriend_num();
        ApplicationBase.getUserInfo().setFriend_num(String.valueOf(Integer.parseInt(friend_num) + 1));
    }

    public static String resolveRingNotifySwitch(String str) {
        AfterBean.MessageConf message_conf;
        // The switch is only ever overridden to "-1". That happens only when
        // IICallService.callState is 0 and the server shows the ring-notification setting. Then
        // the local preference wins, and when it is empty the server's default_switch decides.
        // Example: is_show "1", local empty and default_switch "0" give "-1", while a local "1"
        // leaves str unchanged. In every other case str comes back as passed.
        if (IICallService.callState == 0 && (message_conf = ApplicationBase.getAfterBean().getMessage_conf()) != null && message_conf.getRing_notification() != null && "1".equals(message_conf.getRing_notification().getIs_show())) {
            ConfigManager a2 = ConfigManager.getInstance();
            String stringFromPrefs = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("KEY_RING_NOTIFY_DEFAULT_SWITCH_"), a2, "");
            if (StringUtils.isEmpty(stringFromPrefs)) {
                if (!"1".equals(message_conf.getRing_notification().getDefault_switch())) {
                    str = "-1";
                }
            } else if (!"1".equals(stringFromPrefs)) {
                str = "-1";
            }
        }
        CommonHelper.logUtilsStringPair("behind====", str, "CommonUtils");
        return str;
    }

    public static void startPayListMarquee(final Activity activity, final FrameLayout frameLayout, final PaylistLunboAsyncTask.PaylistLunboBean paylistLunboBean, final int i) {
        if (activity != null) {
            // Any exception, such as an index outside getPay_list, is swallowed by the catch at
            // the end, which ends the chain without a message.
            try {
                final TextView textView = new TextView(activity);
                // Each run adds one new TextView to frameLayout and slides it from the right edge
                // to fully past the left, removing it when the animation ends. Before that, it
                // starts the next item, so several texts can be on screen at once.
                textView.setPadding(DensityUtil.dp2px(ApplicationBase.instance, 16.0f), 0, DensityUtil.dp2px(ApplicationBase.instance, 16.0f), 0);
                // The tag starts at 0 and becomes 1 once this view has triggered the next item.
                // The update listener fires on every frame, and the tag makes it start the next
                // item only once per view.
                textView.setTag(0);
                textView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_9f4bdf));
                textView.setBackgroundResource(R.drawable.shape_rechage_danmaku_text_bg);
                textView.setLines(1);
                textView.setText((CharSequence) paylistLunboBean.getPay_list().get(i));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Integer.MIN_VALUE;
                textView.setLayoutParams(layoutParams);
                frameLayout.addView(textView);
                int b2 = DensityUtil.getViewWidth(textView);
                // Speed is about 320 px per second over a path of the frame width plus the text's
                // own width. Example: a 900 px frame and a 300 px text give 1200 / 320 = 3 after
                // integer division, so the duration is 3 × 1000 = 3000 ms.
                final long width = (frameLayout.getWidth() + b2) / 320L * 1000L;
                // The next item starts once this one has moved a third of the frame plus its own
                // width. Example: a 900 px frame and a 300 px text give 600, so the next run
                // starts when translationX drops below 900 − 600 = 300.
                final int width2 = (frameLayout.getWidth() / 3) + b2;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView, "translationX", frameLayout.getWidth(), -b2);
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        frameLayout.removeView(textView);
                    }
                });
                ofFloat.setInterpolator(new LinearInterpolator());
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float floatValue = (Float) valueAnimator.getAnimatedValue();
                        // Once the text has moved far enough in, start the next item (only once per text view)
                        if (frameLayout.getWidth() - floatValue > width2 && ((Integer) textView.getTag()).intValue() != 1) {
                            textView.setTag(1);
                            // Ends the chain when the activity is finishing or the frame has no
                            // window, so no new views go into a detached layout. The tag is
                            // already 1, so this view will not try again.
                            if (activity.isFinishing() || frameLayout.getWindowToken() == null) {
                                return;
                            }
                            int next = i + 1;
                            // The index wraps to 0 after the last item. Example: with three texts,
                            // index 2 leads to 3, which is out of range and becomes 0.
                            int nextIndex = next <= 0 || next >= paylistLunboBean.getPay_list().size() ? 0 : next;
                            startPayListMarquee(activity, frameLayout, paylistLunboBean, nextIndex);
                        }
                    }
                });
                ofFloat.setDuration(width);
                ofFloat.start();
            } catch (Exception unused) {
            }
        }
    }

    public static void setNobilityListIcon(ImageView imageView, String level) {
        // Same rules as setNobilityIcon, but reading the "nobility_list" template.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(8);
            return;
        }
        String iconUrl = "";
        String nobilityIcon = AppHelper.getStringPref("nobility_icon", "");
        try {
            if (!StringUtils.isEmpty(nobilityIcon)) {
                JSONObject jSONObject = new JSONObject(nobilityIcon);
                if (jSONObject.has("nobility_list")) {
                    iconUrl = ((String) jSONObject.get("nobility_list")).replace("{n}", level);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(0);
            ImageLoader.getInstance().displayImage(iconUrl, imageView, displayOptions);
            return;
        }
        imageView.setImageBitmap(null);
        imageView.setVisibility(8);
    }

    public static void openRecommendAnchor(final Activity activity, final String str) {
        if (activity != null) {
            // RecommendListTask fetches the list with str as the scene. The screen opens only for
            // errno 0 and a recommendation list that passes the check, with the scene and the
            // whole list as extras. Any other successful reply opens nothing.
            new RecommendListTask(new AsyncCallback() {
                @Override // com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
                public void onSuccess(Object obj) {
                    RecommendList recommendList = (RecommendList) obj;
                    if (recommendList != null && recommendList.getErrno() == 0 && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(recommendList.getRecommendEntities())) {
                        activity.startActivity(new Intent(activity, NewRecommendAnchorActivity.class).putExtra("KEY_RECOMMEND_SCENE_SHOW", str).putExtra("recommend", recommendList));
                    }
                }

                @Override // com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
                public void onFailure(NetError netError) {
                    // Only error code 619 gets a response, which opens CommonDialogActivity. Every
                    // other failure is silent.
                    if (netError.getCode() == 619) {
                        Intent intent = new Intent(activity, CommonDialogActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }, str).runTask(new String[0]);
        }
    }

    public static void increaseFollowersNum() {
        String followers = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0" : ApplicationBase.getUserInfo().getFollowers();
        ApplicationBase.getUserInfo().setFollowers(String.valueOf(Integer.parseInt(followers) + 1));
    }

    public static void saveFriendRecord(String userId, String src) {
        // The row goes into the FriendDao of the current user id, not the one of userId.
        FriendNewBean friendNewBean = new FriendNewBean();
        friendNewBean.setUserid(userId);
        friendNewBean.setSrc(src);
        FriendDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insertFriend(friendNewBean);
    }

    public static void adjustLayoutHeight(RelativeLayout relativeLayout) {
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // The height is two twenty-ninths of the screen height left after the status bar and a 50
        // dp title bar. Example: a 2340 px screen, an 80 px status bar and 150 px for 50 dp leave
        // 2110 px. Then 2110 / 29 × 2 ≈ 145.5, truncated to 145 px.
        layoutParams.height = (int) ((ApplicationBase.screenHeight - DensityUtil.getStatusBarHeight() - DensityUtil.dp2px(ApplicationBase.instance, 50.0f)) / 29.0f * 2.0f);
        relativeLayout.setLayoutParams(layoutParams);
    }

    public static int getRetractState(ChatMessage chatMessage) {
        // A missing message or UserExt counts as 0; otherwise the raw retract field is returned.
        // getMessageDisplayType forwards here.
        if (chatMessage == null || chatMessage.getUserExt() == null) {
            return 0;
        }
        return chatMessage.getUserExt().retract;
    }

    public static boolean showUnderageTips(Activity activity, String str) {
        // The tips show only when str equals the stored "underage_tips" value exactly and the
        // configured expiry, in seconds, has passed since the last showing. The default expiry of
        // "0" allows a showing whenever any time has elapsed. The timestamp is stored before the
        // dialog opens. The method returns true only when it opened the dialog.
        if (activity != null && !StringUtils.isEmpty(str)) {
            String underageTips = AppHelper.getStringPref("underage_tips", "");
            if (StringUtils.nullToEmpty(str).equals(underageTips)) {
                long expire = StringUtils.parseLong(ConfigManager.getInstance().getString("common_key_underage_tips_expire", "0")) * 1000L;
                long b2 = ConfigManager.getInstance().getLongValue("common_key_youth_model_show_timestamp");
                if (System.currentTimeMillis() - b2 > expire) {
                    ConfigManager.getInstance().putLong("common_key_youth_model_show_timestamp", System.currentTimeMillis());
                    final YouthModeDialog youthModeDialog = new YouthModeDialog(activity);
                    youthModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override // android.content.DialogInterface.OnDismissListener
                        public void onDismiss(DialogInterface dialogInterface) {
                            // release runs on every dismissal, whichever button or back press
                            // caused it.
                            youthModeDialog.release();
                        }
                    });
                    youthModeDialog.setOnItemClickListener(new ItemBinder.ItemClickListener() {
                        @Override // com.rensavio.obdario.commonlibrary.view.ItemBinder.ItemClickListener
                        public void OnItemClick(View view, Object obj) {
                            int id = view.getId();
                            // The tv_know button only closes the dialog. The youth-mode button
                            // closes it, shows a toast and starts the home screen through
                            // MainTabActivity; when that activity has no instance, the toast is
                            // all that happens.
                            if (id != R.id.tv_know) {
                                if (id == R.id.tv_youth_model) {
                                    youthModeDialog.dismiss();
                                    ToastUtils.showShort("示例App是交友脱单产品，目前只支持成年人使用");
                                    if (MainTabActivity.instance != null) {
                                        Intent intent = new Intent("android.intent.action.MAIN");
                                        // Leaving for the home screen starts a new task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addCategory("android.intent.category.HOME");
                                        MainTabActivity.instance.startActivity(intent);
                                    }
                                }
                            } else {
                                youthModeDialog.dismiss();
                            }
                        }
                    });
                    youthModeDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    public static void showRechargeOrButtonDialog(final FragmentActivity fragmentActivity, String str, boolean z, BaseDialog.OnDialogListener onDialogListener) {
        // Gate first: when a config is present but its payment_popup is not "1", no recharge popup
        // of any kind appears. A null activity is ignored too.
        if (hasHunlianbaoConf() && !"1".equals(getHunlianbaoConf().getPayment_popup())) {
            return;
        }
        if (fragmentActivity == null) {
            return;
        }
        // With z true and first charge enabled, the first-charge popup replaces everything else,
        // and onDialogListener is passed on only in this branch. Without a stored
        // first_charge_popup, the code falls through to the normal popup.
        if (isFirstChargeEnabled() && z) {
            LogUtils.logWithLevel(0, "CommonUtils", "送礼物", "首充值弹窗口");
            FirstChargePopupBean first_charge_popup = ApplicationBase.getAfterBean().getFirst_charge_popup();
            if (first_charge_popup != null) {
                showFirstChargeDialog(fragmentActivity, first_charge_popup, onDialogListener);
                return;
            }
        }
        // An empty str falls back to the stored "popup_conf", then to the built-in JSON with two
        // button entries.
        if (TextUtils.isEmpty(str)) {
            str = AppHelper.getStringPref("popup_conf", "");
            AppLogs.log(5, "Dev", "popup_conf==" + str);
            if (TextUtils.isEmpty(str)) {
                str = "{\"status\":\"10\",\"content\":\"您的金币余额不足，充值有惊喜。\",\"button\":[{\"status\":0,\"content\":\"\",\"text\":\"免费赚币\",\"tag\":\"webview:\\/\\/http:\\/\\/activity.share.example\\/sharems.php\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"去充值\",\"tag\":\"mosheng:\\/\\/payment\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}";
            }
        }
        try {
            // The JSON is first read as a DialogButton. When it has a button list, the helper
            // dialog is shown and made non-cancelable. Otherwise the same string is read as a
            // RechargeBean, and its dialog opens only when it carries data. A JsonSyntaxException
            // in either parse is swallowed, so a malformed str shows nothing.
            DialogButton dialogButton = new Gson().fromJson(str, DialogButton.class);
            if (dialogButton != null && dialogButton.getButton() != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setCallback(new ActionCallback() {
                    @Override // com.obdario.common.interfaces.ActionCallback
                    public void onAction(int i, Object obj, Object obj2, Object obj3) {
                        // The four-argument action closes or stops the screen the popup was shown
                        // over, chosen by that screen's type. The dialog, streaming and audio-chat
                        // screens finish, the two searching screens stop searching, and any other
                        // activity is left alone.
                        if (fragmentActivity instanceof CommonDialogActivity) {
                            ((CommonDialogActivity) fragmentActivity).finish();
                        } else if (fragmentActivity instanceof RTCStreamingActivity) {
                            ((RTCStreamingActivity) fragmentActivity).finish();
                        } else if (fragmentActivity instanceof BoySearchingActivity) {
                            ((BoySearchingActivity) fragmentActivity).stopSearching();
                        } else if (fragmentActivity instanceof BoyVideoTalkSearchingActivity) {
                            ((BoyVideoTalkSearchingActivity) fragmentActivity).stopSearching();
                        } else if (fragmentActivity instanceof AudioChatActivity) {
                            ((AudioChatActivity) fragmentActivity).finish();
                        }
                    }

                    @Override // com.obdario.common.interfaces.ActionCallback
                    public void onAction(int i, Object obj) {
                    }
                });
                dialogHelper.showDialog(fragmentActivity, 1, "", dialogButton);
                if (dialogHelper.dialog != null) {
                    dialogHelper.dialog.setCancelable(false);
                }
                return;
            }
            RechargeBean rechargeBean = new Gson().fromJson(str, RechargeBean.class);
            if (rechargeBean == null || rechargeBean.getData() == null) {
                return;
            }
            RechargeFragmentDialog rechargeFragmentDialog = new RechargeFragmentDialog();
            rechargeFragmentDialog.setCancelOutside(false);
            rechargeFragmentDialog.setCancelBack(false);
            rechargeFragmentDialog.setData(rechargeBean);
            rechargeFragmentDialog.showDialog(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeFragmentDialog.class.getName());
        } catch (JsonSyntaxException unused) {
        }
    }

    private static AccostInfo pickRandomAccostInfo(String str) {
        // Random.nextInt(size) yields an index from 0 to size − 1, so each parsed entry is equally
        // likely. Null is returned when the list fails the check.
        ArrayList arrayList = (ArrayList) new Gson().fromJson(str, new TypeToken<ArrayList<AccostInfo>>() {
        }.getType());
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(arrayList)) {
            int nextInt = new Random().nextInt(arrayList.size());
            if (nextInt >= 0 && arrayList.size() > nextInt) {
                return (AccostInfo) arrayList.get(nextInt);
            }
        }
        return null;
    }

    public static void showPopupDialog(FragmentActivity fragmentActivity, String str, BaseDialog.OnDialogListener onDialogListener) {
        // The overloads differ only in what they pass. This one and the one-string form allow the
        // first-charge popup (z true), while the boolean form lets the caller decide. Only this
        // overload forwards a listener.
        showRechargeOrButtonDialog(fragmentActivity, str, true, onDialogListener);
    }

    public static void showPopupDialog(FragmentActivity fragmentActivity, String str) {
        showRechargeOrButtonDialog(fragmentActivity, str, true, (BaseDialog.OnDialogListener) null);
    }

    public static void showPopupDialog(FragmentActivity fragmentActivity, String str, boolean z) {
        showRechargeOrButtonDialog(fragmentActivity, str, z, (BaseDialog.OnDialogListener) null);
    }

    public static void showFirstChargeDialog(FragmentActivity fragmentActivity, FirstChargePopupBean firstChargePopupBean, BaseDialog.OnDialogListener onDialogListener) {
        // Same gate as showRechargeOrButtonDialog, so a direct call still respects a payment_popup
        // other than "1".
        if (hasHunlianbaoConf() && !"1".equals(getHunlianbaoConf().getPayment_popup())) {
            return;
        }
        // A fresh dialog fragment is built on each call, and both back presses and outside touches
        // are disabled before it is shown.
        RechargeNewFragmentDialog rechargeNewFragmentDialog = new RechargeNewFragmentDialog();
        rechargeNewFragmentDialog.setCancelOutside(false);
        rechargeNewFragmentDialog.setCancelBack(false);
        rechargeNewFragmentDialog.setData(firstChargePopupBean);
        if (fragmentActivity.getSupportFragmentManager() == null) {
            return;
        }
        if (rechargeNewFragmentDialog.getDialog() != null && rechargeNewFragmentDialog.getDialog().isShowing()) {
            return;
        }
        rechargeNewFragmentDialog.showDialog(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeNewFragmentDialog.class.getName());
        if (onDialogListener != null) {
            rechargeNewFragmentDialog.setDialogListener(onDialogListener);
        }
    }

    public static void setupRankingTabs(Context context, CommonTitleView commonTitleView, List list) {
        // Every tab in the layout is visited, but only the first list.size() tabs get a new
        // CustomTabItem. The title comes from whichever of the three element types matches; an
        // element of another type leaves an untitled item. Tab 0 starts in the selected style and
        // every other tab in the normal one.
        for (int i = 0; i < commonTitleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tab = commonTitleView.getTab_layout().getTabAt(i);
            if (list.size() > i) {
                CustomTabItem customTabItem = new CustomTabItem(context);
                if (list.get(i) instanceof RankingListType) {
                    customTabItem.getTv_title().setText(((RankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof LiveRankingListType) {
                    customTabItem.getTv_title().setText(((LiveRankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof FriendTabBean) {
                    customTabItem.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
                }
                tab.setCustomView(customTabItem);
            }
            if (tab.getCustomView() instanceof CustomTabItem) {
                if (i == 0) {
                    setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.black, true);
                } else {
                    setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color2, false);
                }
            }
        }
        // Selection changes restyle only tabs whose custom view is a CustomTabItem; reselecting a
        // tab does nothing.
        commonTitleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override // com.obdario.common.view.tablayout.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && (tab.getCustomView() instanceof CustomTabItem)) {
                    CommonUtils.setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.black, true);
                }
            }

            @Override // com.obdario.common.view.tablayout.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && (tab.getCustomView() instanceof CustomTabItem)) {
                    CommonUtils.setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color2, false);
                }
            }

            @Override // com.obdario.common.view.tablayout.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void setTabItemStyle(CustomTabItem customTabItem, int i, boolean z) {
        // The color is resolved from the resource id through CommonHelper.setTextColorFromBase.
        // Both branches reset the title scale to 1.
        CommonHelper.setTextColorFromBase(ApplicationBase.instance, i, customTabItem.getTv_title());
        if (z) {
            customTabItem.getTv_title().setScaleX(1.0f);
            customTabItem.getTv_title().setScaleY(1.0f);
            return;
        }
        customTabItem.getTv_title().setScaleX(1.0f);
        customTabItem.getTv_title().setScaleY(1.0f);
    }

    public static void setUrlImage(ImageView imageView, String str) {
        // Same rules as resolveImageUrl, applied to a view: an empty value, "0" or an empty parse
        // result hides it.
        if (TextUtils.isEmpty(str) || "0".equals(str)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        String n = new ServerDataParser().parseImageUrl(str);
        if (!StringUtils.isEmpty(n)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(n, imageView, displayOptions);
            return;
        }
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
    }

    public static void setNobilityBackIcon(TextView textView, String level) {
        // Unlike the image variants, the loaded icon is handed to a TextViewImageListener for this
        // TextView, and the text comes from EnterFrameLayout3.getNobilityText for the level.
        // Clearing resets the background, the text and the visibility.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            textView.setBackgroundResource(0);
            textView.setVisibility(8);
            return;
        }
        String nobilityIcon = AppHelper.getStringPref("nobility_icon", "");
        String iconUrl = "";
        try {
            if (!StringUtils.isEmpty(nobilityIcon)) {
                JSONObject jSONObject = new JSONObject(nobilityIcon);
                if (jSONObject.has("nobility_back_icon")) {
                    iconUrl = ((String) jSONObject.get("nobility_back_icon")).replace("{n}", level);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(iconUrl)) {
            textView.setVisibility(0);
            ImageLoader.getInstance().loadImage(iconUrl, displayOptions, new TextViewImageListener(textView));
            textView.setText(EnterFrameLayout3.getNobilityText(level));
            return;
        }
        textView.setBackgroundResource(0);
        textView.setText("");
        textView.setVisibility(8);
    }

    /**
     * A numeric value above threshold turns the text red; anything else uses defaultColor. Color.parseColor
     * throws IllegalArgumentException on an invalid color string.
     */
    public static void setTextColorByThreshold(String defaultColor, TextView textView, String value, int threshold) {
        try {
            // Example: with a threshold of 10, the value "12" passes 12 > 10 and reaches
            // setTextColorByValue, which turns it red because it is not "0". The values "8", empty
            // and "abc" all keep defaultColor.
            if (TextUtils.isEmpty(value) || Integer.parseInt(value) <= threshold) {
                textView.setTextColor(Color.parseColor(defaultColor));
            } else {
                setTextColorByValue(defaultColor, textView, value);
            }
        } catch (NumberFormatException unused) {
            textView.setTextColor(Color.parseColor(defaultColor));
        }
    }

    public static void setTextColorByValue(String defaultColor, TextView textView, String value) {
        // Only an empty value and "0" keep the default; any other string, numeric or not, gives
        // red.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            textView.setTextColor(Color.parseColor(defaultColor));
        } else {
            textView.setTextColor(Color.RED);
        }
    }

    public static void sortByLengthDesc(String[] strArr) {
        // An in-place exchange sort with n(n−1)/2 comparisons. Equal lengths are never swapped
        // directly, but earlier swaps can reorder them. Example: for ["a","ccc","bb"], i = 0 swaps
        // with "bb" and then with "ccc", giving ["ccc","bb","a"]. A null element throws
        // NullPointerException.
        for (int i = 0; i < strArr.length; i++) {
            for (int length = strArr.length - 1; length > i; length--) {
                if (strArr[i].length() < strArr[length].length()) {
                    String str = strArr[i];
                    strArr[i] = strArr[length];
                    strArr[length] = str;
                }
            }
        }
    }

    public static void showAccostGift(final Context context, final GiftView giftView, AccostInfo accostInfo) {
        // The disk cache of JsonUtils.imageLoader is tried first, so an already downloaded gift is
        // added at once. A missing file or a failed decode falls through to a regular load, whose
        // completion adds the gift. An empty image URL adds nothing, and getGift_info must not be
        // null.
        String image = accostInfo.getGift_info().getImage();
        if (!TextUtils.isEmpty(image)) {
            File file = JsonUtils.imageLoader.getDiskCache().get(image);
            if (file != null && file.exists()) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
                if (decodeFile != null) {
                    giftView.addGift(new BitmapGiftItem(decodeFile, giftView));
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, new ImageView(context), new ImageLoadingListener() {
                @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                public void onLoadingCancelled(String str, View view) {
                }

                @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        giftView.addGift(new BitmapGiftItem(bitmap, giftView));
                    }
                }

                @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                public void onLoadingFailed(String str, View view, FailReason failReason) {
                }

                @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
                public void onLoadingStarted(String str, View view) {
                }
            });
        }
    }

    public static boolean showFirstPlayTip(Context context) {
        // The flag is never reset here, so the tip shows once per preference store. True tells the
        // caller it was just shown.
        if (SharePreferenceHelp.getInstance(context).getBooleanValue("FirstPlay")) {
            return false;
        }
        ToastUtil.show("手机贴近耳朵，声音会自动内放");
        SharePreferenceHelp.getInstance(context).setBooleanValue("FirstPlay", true);
        return true;
    }

    public static void showToast(Context context, int i) {
        Toast.makeText(context, i, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static Bitmap addWatermark(String text, Bitmap bitmap, String watermark) {
        // The scale is the bitmap width over 1400. Example: a 2800 px wide picture gives 2.0, so
        // the watermark sits 40 px from the right edge and 60 px from the top. A watermark value
        // of "1" picks the full drawable and anything else the empty one; the text may be empty.
        float width = bitmap.getWidth() / 1400.0f;
        Bitmap watermarkBitmap = BitmapUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), "1".equals(watermark) ? R.drawable.ms_live_watermark : R.drawable.ms_live_watermark_empty), TextUtils.isEmpty(text) ? "" : text, width);
        int left = (int) (bitmap.getWidth() - watermarkBitmap.getWidth() - width * 20.0f);
        int width3 = bitmap.getWidth();
        int height = bitmap.getHeight();
        AppLogs.log(5, "Dev", CommonHelper.concatMixed("width==", width3, " height==", height));
        // The result is a new ARGB_8888 bitmap the size of the input. The input bitmap is only
        // drawn onto it and is not recycled.
        Bitmap createBitmap = Bitmap.createBitmap(width3, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(watermarkBitmap, left, (int) (30.0f * width), null);
        canvas.save();
        canvas.restore();
        return createBitmap;
    }

    /**
     * Follows user userId. A state of "1" also raises the friend count. An empty state only changes the
     * following count, with no stored row and no event.
     */
    public static void addFollowing(String userId, String state) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String following = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing()) ? "0" : ApplicationBase.getUserInfo().getFollowing();
        // Unlike removeFollowing, the count has no clamp. The row goes through FollowDao.save of
        // the store named by the "userid" preference.
        int parseInt = Integer.parseInt(following) + 1;
        AppLogs.log(5, "Dev", "addFollowing==" + parseInt);
        ApplicationBase.getUserInfo().setFollowing(String.valueOf(parseInt));
        if ("1".equals(state)) {
            increaseFriendNum();
        }
        if (!TextUtils.isEmpty(state)) {
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).save(userId, state, format);
            CommonHelper.postEventPair("EVENT_CODE_0076", userId, EventBusHelper.getInstance());
        }
    }

    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean z) {
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(chatMessage.getMsgID());
        recentMessage.setRoomID(chatMessage.getRoomID());
        recentMessage.setIsatme(chatMessage.getIsatme());
        // A retracted message is rewritten before copying. Its own state becomes 23 and its create
        // time is reloaded from the chat DAO, so the caller's ChatMessage object changes too.
        if (getRetractState(chatMessage) != 0) {
            chatMessage.setState(23);
            chatMessage.setCreateTime(CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid").getMessageTime(chatMessage.getMsgID()));
        }
        recentMessage.setMessage(chatMessage.getBody());
        recentMessage.setUserid(getChatPartnerId(chatMessage));
        recentMessage.setState(chatMessage.getState());
        recentMessage.setShowName(chatMessage.getShowName());
        recentMessage.setFileLength(chatMessage.getFileLength());
        recentMessage.setFromUserid(TextUtils.isEmpty(chatMessage.getFromUserid()) ? "" : chatMessage.getFromUserid());
        recentMessage.setAccostText(TextUtils.isEmpty(chatMessage.getAccostText()) ? "" : chatMessage.getAccostText());
        recentMessage.setLocalFileName(TextUtils.isEmpty(chatMessage.getLocalFileName()) ? "" : chatMessage.getLocalFileName());
        recentMessage.setMsgSendType(!TextUtils.isEmpty(chatMessage.getMsgSendType()) ? chatMessage.getMsgSendType() : "");
        recentMessage.setGiftCancled(TextUtils.isEmpty(chatMessage.getGiftCancled()) ? "0" : chatMessage.getGiftCancled());
        // The unread count is set only when z is true and the state is not 6. A room message
        // counts as 1, and a private one takes the DAO's unread count for its sender; otherwise
        // the count is 0. sendBlogGuideMessage passes false, so its own outgoing message adds no
        // unread badge.
        if (z && chatMessage.getState() != 6) {
            recentMessage.setNewNum(StringUtils.isNotEmpty(chatMessage.getRoomID()) ? 1 : CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid").getUnreadCount(chatMessage.getFromUserid()));
        } else {
            recentMessage.setNewNum(0);
        }
        recentMessage.setCreateTime(chatMessage.getCreateTime());
        recentMessage.setCommType(chatMessage.getCommType());
        // The distance runs from the message's coordinates to the app's stored latitude and
        // longitude, which must not be null.
        recentMessage.setDistance(ChatMessageBuilder.getDistance(chatMessage.getLat(), chatMessage.getLon(), ApplicationBase.latitude.doubleValue(), ApplicationBase.longitude.doubleValue()));
        recentMessage.setUserExt(chatMessage.getUserExt());
        if (chatMessage.getUserExt() != null) {
            // The system-accost tag is only ever set to "1" here, never cleared, so without that
            // flag the new RecentMessage keeps its default.
            if ("1".equals(chatMessage.getUserExt().getSystem_accost())) {
                recentMessage.setSystem_accost_tag("1");
            }
            recentMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
            recentMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
        }
        return recentMessage;
    }

    public static void checkBlogGuideMessage(Activity activity, JSONObject jSONObject, BlogEntity blogEntity, String str) {
        // Three conditions apply to the server reply: it is not null, it has "is_send_message",
        // and that value reads as "1". optString turns a numeric 1 into "1", so that form matches
        // too.
        if (jSONObject != null && jSONObject.has("is_send_message") && "1".equals(jSONObject.optString("is_send_message"))) {
            showBlogGuideMessage(activity, blogEntity, str);
        }
    }

    public static void showBlogGuideMessage(Activity activity, final BlogEntity blogEntity, final String actionType) {
        // Guide messages go only to blog authors with no existing recent conversation, and only
        // when the guide config is enabled and has a popup config.
        if (activity != null && blogEntity != null && RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getByUserId(AppHelper.nullToEmpty(blogEntity.getUserid())) == null
                && ApplicationBase.getAfterBean().getBlog_guide_message_conf() != null
                && "1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())
                && ApplicationBase.getAfterBean().getBlog_guide_message_conf() != null
                && ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() != null) {
            // Type "1": until the user taps ok once, a message dialog asks first. The ok tap
            // stores the per-user shown flag and a send flag, then sends. Later calls skip the
            // dialog and send directly while the send flag read here is "1".
            if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                if (!"1".equals(ConfigManager.getInstance().getValue(CommonHelper.newBuilderFrom("common_key_show_blog_message_type1_").append(UserSession.getInstance().getUserId()).toString()))) {
                    final BlogGuideMessageDialog messageDialog = new BlogGuideMessageDialog(activity);
                    messageDialog.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                    messageDialog.setBlogGuidePopupClickListener(new BlogGuideMessageDialog.BlogGuidePopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                        @Override // com.obdario.common.dialog.BlogGuideMessageDialog.OnButtonClickListener
                        public void onClick(@Nullable View view, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                            // Taps on views other than tv_ok leave the dialog open and do nothing.
                            if (view.getId() == R.id.tv_ok) {
                                Analytics.onEvent("DT_news_pop1_know");
                                ConfigManager.getInstance().putString(CommonHelper.newBuilderFrom("common_key_show_blog_message_type1_").append(UserSession.getInstance().getUserId()).toString(), "1");
                                ConfigManager configManager = ConfigManager.getInstance();
                                CommonHelper.putConfigString(CommonHelper.newBuilderFrom("common_key_blog_send_msg_"), configManager, "1");
                                sendBlogGuideMessage(blogEntity, actionType);
                                messageDialog.dismiss();
                            }
                        }
                    });
                    messageDialog.show();
                } else if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newBuilderFrom("common_key_blog_send_msg_").append(UserSession.getInstance().getUserId()).toString(), "0"))) {
                    sendBlogGuideMessage(blogEntity, actionType);
                }
            } else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                if (!"1".equals(ConfigManager.getInstance().getValue(CommonHelper.newBuilderFrom("common_key_show_blog_message_notips_type2_").append(UserSession.getInstance().getUserId()).toString()))) {
                    final BlogGuideNoTipsDialog noTipsDialog = new BlogGuideNoTipsDialog(activity);
                    noTipsDialog.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                    noTipsDialog.setBlogGuideNoTipsClickListener(new BlogGuideNoTipsDialog.BlogGuideNoTipsClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                        @Override // com.obdario.common.dialog.BlogGuideNoTipsDialog.OnButtonClickListener
                        public void onClick(@Nullable View view, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                            int id = view.getId();
                            if (id != R.id.tv_cancel) {
                                if (id == R.id.tv_ok) {
                                    Analytics.onEvent("DT_news_pop2_Agree");
                                    ConfigManager configManager = ConfigManager.getInstance();
                                    CommonHelper.putConfigString(CommonHelper.newBuilderFrom("common_key_blog_send_msg_"), configManager, "1");
                                    noTipsDialog.dismiss();
                                    sendBlogGuideMessage(blogEntity, actionType);
                                }
                            } else {
                                Analytics.onEvent("DT_news_pop2_Refuse");
                                ConfigManager configManager = ConfigManager.getInstance();
                                CommonHelper.putConfigString(CommonHelper.newBuilderFrom("common_key_blog_send_msg_"), configManager, "0");
                                noTipsDialog.dismiss();
                            }
                        }
                    });
                    noTipsDialog.show();
                } else if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newBuilderFrom("common_key_blog_send_msg_").append(UserSession.getInstance().getUserId()).toString(), "0"))) {
                    sendBlogGuideMessage(blogEntity, actionType);
                }
            }
        }
    }

    public static void sendBlogGuideMessage(BlogEntity blogEntity, String str) {
        if (blogEntity != null) {
            // The author is added to the message user list unless the id is empty or "8000". The
            // message is still built and sent when the id is empty.
            if (!AppHelper.isNullOrEmptyString(blogEntity.getUserid())) {
                String userid = blogEntity.getUserid();
                if (!"8000".equals(userid)) {
                    MessageUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).addUser(userid);
                }
            }
            UserExt userExt = new UserExt();
            userExt.setType("1");
            UserExt.Blog blog = new UserExt.Blog();
            // The blog card carries the post id and the first picture's thumbnail when there is
            // one. Its type is "2" for a video post and "1" otherwise, and its action is "1" for a
            // like and "2" for any other value of str.
            blog.setBlogId(AppHelper.nullToEmpty(blogEntity.getId()));
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(blogEntity.getPictures())) {
                BlogImageEntity blogImageEntity = blogEntity.getPictures().get(0);
                if (blogImageEntity != null) {
                    blog.setImg(AppHelper.nullToEmpty(blogImageEntity.getThumb()));
                }
            }
            blog.setBlogType(StringUtils.isNotEmpty(blogEntity.getVideo_url()) ? "2" : "1");
            if ("1".equals(str)) {
                blog.setActionType("1");
            } else {
                blog.setActionType("2");
            }
            AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean contentBean = null;
            // The card text and the body come from the server's content config, using the praise
            // or the comment fields according to str. Without that content, the card has no text
            // and the body keeps the default above. getBlog_guide_message_conf itself must not be
            // null here.
            if (ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content() != null) {
                contentBean = ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content();
                if ("1".equals(str)) {
                    blog.setContent(contentBean.getPraise());
                } else {
                    blog.setContent(contentBean.getComments());
                }
            }
            userExt.setBlog(blog);
            boolean isPraise = "1".equals(str);
            // Fallback text shown by clients that cannot render this message type
            String body = "此条消息仅支持高版本查看，请升级版本";
            if (isPraise) {
                if (contentBean != null) {
                    body = AppHelper.nullToEmpty(contentBean.getPraise_body());
                }
            } else if (contentBean != null) {
                body = AppHelper.nullToEmpty(contentBean.getComments_body());
            }
            String nickname = AppHelper.nullToEmpty(blogEntity.getNickname());
            String toUserid = AppHelper.nullToEmpty(blogEntity.getUserid());
            ChatMessage chatMessage = new ChatMessage();
            // The message id is the user id followed by the current millisecond. Example: user
            // "123" at millisecond 5000 gives "1235000".
            String msgId = UserSession.getInstance().getUserId() + System.currentTimeMillis();
            chatMessage.setBody(AppHelper.nullToEmpty(body));
            chatMessage.setCreateTime(System.currentTimeMillis());
            chatMessage.setMsgID(msgId);
            chatMessage.setRoomID(AppHelper.nullToEmpty(""));
            chatMessage.setState(0);
            chatMessage.setCommType(7);
            chatMessage.setFromUserid(UserSession.getInstance().getUserId());
            chatMessage.setToUserid(AppHelper.nullToEmpty(toUserid));
            chatMessage.setMsgSendType("send");
            chatMessage.setShowName(AppHelper.nullToEmpty(nickname));
            chatMessage.setLocalFileName("");
            chatMessage.setFileLength(0L);
            chatMessage.setUserExt(userExt);
            // Offline, the row is stored with state 4 instead of 0. The chat row is inserted
            // first, then the recent conversation with no unread count; the message then goes out
            // as "LongText" with commType 7, and finally the recent message is posted.
            if (!NetworkUtils.isConnected(true)) {
                chatMessage.setState(4);
            }
            ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insert(chatMessage);
            RecentMessage recentMessage = toRecentMessage(chatMessage, false);
            RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).save(recentMessage);
            WeihuaInterface.sendMessageByType("LongText", ChatMessageBuilder.buildClientMsgJson(chatMessage, "LongText", "1"), chatMessage.getToUserid());
            MessageHelper.postRecentMessage(recentMessage);
        }
    }

    public static void deleteChatMessage(ChatMessageDao chatMessageDao, String str) {
        // A null DAO, or a str equal to the signed-in user's own id, deletes nothing.
        if (chatMessageDao == null || StringUtils.nullToEmpty(UserSession.getInstance().getUserId()).equals(str)) {
            return;
        }
        chatMessageDao.delete(str);
    }

    public static String getChatPartnerId(ChatMessage chatMessage) {
        // Uses the "userid" preference, read as empty when unset. Example: with own id "5", a
        // message from "5" to "9" gives "9", and one from "9" to "5" also gives "9".
        String stringValue = TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) ? "" : SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        String fromUserid = chatMessage.getFromUserid();
        if (stringValue.equals(fromUserid)) {
            return chatMessage.getToUserid();
        }
        return fromUserid;
    }

    public static void addVideoWatermark(String filePath, WatermarkAsyncTask.WatermarkBean watermarkBean, WatermarkCallback watermarkCallback) throws IOException {
        Bitmap watermarkBitmap;
        AppLogs.log(5, "Dev", "filepath==" + filePath);
        VideoWatermarkProcessor processor = new VideoWatermarkProcessor();
        processor.setInputPath(filePath);
        VideoInfo.Builder videoInfoBuilder = new VideoInfo.Builder();
        String inviteCode = watermarkBean.getInvite_code();
        // An empty invite code becomes "". A watermark value of "1" picks the full drawable and
        // anything else the empty one, as in addWatermark.
        String watermark = watermarkBean.getWatermark();
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = "";
        }
        int watermarkResId;
        if ("1".equals(watermark)) {
            watermarkResId = R.drawable.ms_live_watermark;
        } else {
            watermarkResId = R.drawable.ms_live_watermark_empty;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String extractMetadata;
        String extractMetadata2;
        String extractMetadata3;
        try {
            // Keys 18, 19 and 24 are MediaMetadataRetriever's video width, height and rotation.
            // The retriever is released in finally even when setDataSource throws, and that
            // exception then leaves the method.
            mediaMetadataRetriever.setDataSource(filePath);
            extractMetadata = mediaMetadataRetriever.extractMetadata(18);
            extractMetadata2 = mediaMetadataRetriever.extractMetadata(19);
            extractMetadata3 = mediaMetadataRetriever.extractMetadata(24);
        } finally {
            mediaMetadataRetriever.release();
        }
        VideoInfoBean videoInfoBean = new VideoInfoBean();
        videoInfoBean.setVideoWidth(StringUtils.toInt(extractMetadata));
        videoInfoBean.setVideoHeight(StringUtils.toInt(extractMetadata2));
        videoInfoBean.setVideoRotation(StringUtils.toInt(extractMetadata3));
        // The scale is width / 1400, as in addWatermark, and falls back to 0.7 when the width
        // cannot be read. Example: a 1080 px video gives about 0.77.
        if (videoInfoBean.getVideoWidth() > 0) {
            float width = videoInfoBean.getVideoWidth() / 1400.0f;
            watermarkBitmap = BitmapUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), watermarkResId), TextUtils.isEmpty(inviteCode) ? "" : inviteCode, width);
        } else {
            watermarkBitmap = BitmapUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), watermarkResId), TextUtils.isEmpty(inviteCode) ? "" : inviteCode, 0.7f);
        }
        videoInfoBuilder.setWatermark(watermarkBitmap);
        processor.setVideoInfo(videoInfoBuilder);
        // The output goes to FileUtil.BASE_DIR under the current millisecond. The callback learns
        // the path before processing starts.
        String outputPath = FileUtil.BASE_DIR + "/" + System.currentTimeMillis() + ".mp4";
        processor.setOutputPath(outputPath);
        watermarkCallback.setOutputPath(outputPath);
        processor.setCallback(watermarkCallback);
        // The range runs from 0 to MiscUtils.getVideoDuration times 1000.
        processor.start(0L, MiscUtils.getVideoDuration(filePath) * 1000L);
    }

    public static void playVisibleVideos(ListView listView, BlogVideoPlayerHolder blogVideoPlayerHolder, List<BlogEntity> list) {
        // Nothing is done when auto-play is not allowed. With no tracked item views, the player is
        // stopped.
        if (!isVideoAutoPlayAllowed()) {
            return;
        }
        if (blogVideoPlayerHolder.getViewPositions().size() <= 0) {
            blogVideoPlayerHolder.stopVideo();
            return;
        }
        ArrayList arrayList = new ArrayList<>();
        for (Map.Entry<View, Integer> entry : blogVideoPlayerHolder.getViewPositions().entrySet()) {
            Integer value = entry.getValue();
            // Only entries inside the window set by setAdapterRange are used. Example: a first
            // visible position of 3 and a count of 4 take positions 3 to 6. Y is the view's top on
            // screen minus a 50 dp title bar and the status bar, so 0 is the top of the list area.
            if (value.intValue() >= blogVideoPlayerHolder.getFirstVisible()) {
                int intValue = value;
                int firstVisible = blogVideoPlayerHolder.getFirstVisible();
                if (intValue <= blogVideoPlayerHolder.getVisibleCount() + firstVisible - 1 && list != null && list.size() > value.intValue()) {
                    BlogEntity blogEntity = list.get(value);
                    if (blogEntity != null && entry.getKey() != null) {
                        int[] iArr = new int[2];
                        entry.getKey().getLocationOnScreen(iArr);
                        int a2 = iArr[1] - DensityUtil.dp2px(ApplicationBase.instance, 50.0f) - DensityUtil.getStatusBarHeight();
                        LogUtils.log("CommonUtils", CommonHelper.newBuilderIntStr("Y===", a2, " mListView.getHeight()==").append(listView.getHeight()).append(" position===").append(value).toString());
                        DynamciBean dynamciBean = new DynamciBean();
                        dynamciBean.setY(a2);
                        dynamciBean.setVideoUrl(blogEntity.getVideo_url());
                        dynamciBean.setPosition(value);
                        dynamciBean.setView((FrameLayout) entry.getKey());
                        arrayList.add(dynamciBean);
                    }
                }
            }
        }
        // Sorting by adapter position makes the walk below go top-down.
        Collections.sort(arrayList, new Comparator() {
            @Override // java.util.Comparator
            public int compare(Object first, Object second) {
                DynamciBean dynamciBean = (DynamciBean) first;
                DynamciBean dynamciBean2 = (DynamciBean) second;
                return dynamciBean.getPosition().compareTo(dynamciBean2.getPosition());
            }
        });
        // Walk the visible items top-down; an item scrolled above the top hands playback over to the next one
        int i = 0;
        // A frame with children holds the player, since the player view is added to it below. For
        // an item at or below the top, limit is the list height minus a third of the item's
        // height. Above that limit without a player, notifyDataSetChanged runs; at or below it
        // while holding the player, the player stops. Example: a 1200 px list and a 600 px item
        // give a limit of 1000.
        while (i < arrayList.size()) {
            DynamciBean dynamciBean = (DynamciBean) arrayList.get(i);
            AppLogs.log(5, "CommonUtils", CommonHelper.newBuilderFrom("dynamciBean.getY==").append(dynamciBean.getY()).toString());
            // An item above the top hands over to the next. If the next item is also above the
            // top, or exactly at 0, the walk ends. Otherwise the limit test applies to the next
            // item, and when that item holds the player but sits low, the player moves to the
            // upper item, provided it is less than two-thirds scrolled off and has a video URL.
            if (dynamciBean.getY() < 0) {
                i++;
                if (arrayList.size() > i) {
                    DynamciBean dynamciBean2 = (DynamciBean) arrayList.get(i);
                    AppLogs.log(5, "CommonUtils", CommonHelper.newBuilderFrom("dynamciBean.getY==222 ").append(dynamciBean2.getY()).append("  mListView.getHeight==").append(listView.getHeight()).toString());
                    if (dynamciBean2.getY() <= 0) {
                        if (dynamciBean2.getY() < 0) {
                            blogVideoPlayerHolder.notifyDataSetChanged();
                        }
                        return;
                    }
                    int limit = listView.getHeight() - dynamciBean2.getView().getHeight() / 3;
                    if (dynamciBean2.getY() < limit && dynamciBean2.getView().getChildCount() <= 0) {
                        blogVideoPlayerHolder.notifyDataSetChanged();
                        return;
                    }
                    if (dynamciBean2.getY() >= limit && dynamciBean2.getView().getChildCount() > 0) {
                        blogVideoPlayerHolder.stopVideo();
                        if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() * 2 / 3 && dynamciBean.getView().getChildCount() <= 0 && !TextUtils.isEmpty(dynamciBean.getVideoUrl())) {
                            blogVideoPlayerHolder.stopVideo();
                            if (blogVideoPlayerHolder.videoView == null) {
                                blogVideoPlayerHolder.videoView = new PLVideoTextureView(dynamciBean.getView().getContext());
                            }
                            dynamciBean.getView().addView(blogVideoPlayerHolder.videoView);
                            blogVideoPlayerHolder.videoView.setTag(dynamciBean.getPosition());
                            blogVideoPlayerHolder.videoView.setVideoPath(dynamciBean.getVideoUrl());
                            blogVideoPlayerHolder.videoView.setVolume(0.0f, 0.0f);
                            blogVideoPlayerHolder.videoView.setLooping(true);
                            blogVideoPlayerHolder.videoView.start();
                        }
                        return;
                    }
                } else {
                    // For the last item above the top: if it is still partly visible without the
                    // player, notifyDataSetChanged runs. If it is scrolled off by more than its
                    // height while holding the player, the player stops.
                    if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() <= 0) {
                        blogVideoPlayerHolder.notifyDataSetChanged();
                        return;
                    }
                    if (Math.abs(dynamciBean.getY()) > dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() > 0) {
                        blogVideoPlayerHolder.stopVideo();
                        return;
                    }
                }
                AppLogs.log(5, "CommonUtils", CommonHelper.newBuilderFrom("dynamciBean===").append(dynamciBean.getPosition()).append("  y===").append(dynamciBean.getY()).append(" height====").append(listView.getHeight()).toString());
                continue;
            }
            int limit = listView.getHeight() - dynamciBean.getView().getHeight() / 3;
            if (dynamciBean.getY() < limit && dynamciBean.getView().getChildCount() <= 0) {
                blogVideoPlayerHolder.notifyDataSetChanged();
            } else if (dynamciBean.getY() >= limit && dynamciBean.getView().getChildCount() > 0) {
                blogVideoPlayerHolder.stopVideo();
            }
            break;
        }
    }

    public static void setAdapterRange(BlogVideoPlayerHolder blogVideoPlayerHolder, int firstVisible, int visibleCount) {
        // A null holder is ignored. The two values fix the window that playVisibleVideos checks.
        if (blogVideoPlayerHolder != null) {
            blogVideoPlayerHolder.setFirstVisible(firstVisible);
            blogVideoPlayerHolder.setVisibleCount(visibleCount);
        }
    }

    public static void postInBackground(final String toUserId, final String giftId, final String msgId, final String from) {
        // Each call starts a new plain thread that runs the request once and ignores its result.
        // An exception inside run is not caught here.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ApiRequestFactory.sendRequest(toUserId, giftId, msgId, from);
            }
        }).start();
    }

    public static boolean isInvisibleTo(UserInfo userInfo, String str) {
        // A missing or empty invisible list gives false. Otherwise the first entry whose id equals
        // str decides, giving true only when its status is "1".
        if (!(userInfo == null || userInfo.getInvisible_list() == null || userInfo.getInvisible_list().size() <= 0)) {
            for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
                Privacy privacy = (Privacy) userInfo.getInvisible_list().get(i);
                if (str.equals(privacy.getId())) {
                    return "1".equals(privacy.getStatus());
                }
            }
        }
        return false;
    }

    public static boolean isUserInfoEmpty(UserInfoDetailActivity userInfoDetailActivity) {
        MsUserInfoBean msUserInfoBean = userInfoDetailActivity.userInfo;
        // True when no profile has been loaded yet or the loaded one has no user id.
        return msUserInfoBean == null || StringUtils.isEmpty(msUserInfoBean.getUserid());
    }

    public static boolean isChatTop(RecentMessage recentMessage) {
        // Group chats are keyed by room id and private ones by user id, both under the same key
        // prefix.
        return AppHelper.getBooleanPref("chat_msg_top" + (!TextUtils.isEmpty(recentMessage.getRoomID()) ? recentMessage.getRoomID() : recentMessage.getUserid()), false);
    }

    public static void showReportDialog(final ReportParamsBean reportParamsBean) {
        // Reasons appear in this order with these ids: 5, 1, 2, 3 (replaced by 6, with other text,
        // in the "family" scene), 4, 7, 0. The chosen id is passed to the next screen as
        // reportType.
        ListDialog listDialog = new ListDialog(reportParamsBean.getActivity());
        List<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>();
        ListDialogBinder.ListDialogBean listDialogBean = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
        ListDialogBinder.ListDialogBean listDialogBean2 = new ListDialogBinder.ListDialogBean(2, "色情信息");
        ListDialogBinder.ListDialogBean listDialogBean3 = "family".equals(reportParamsBean.getReportScene())
                ? new ListDialogBinder.ListDialogBean(6, "内容违规")
                : new ListDialogBinder.ListDialogBean(3, "性别不符");
        ListDialogBinder.ListDialogBean listDialogBean4 = new ListDialogBinder.ListDialogBean(4, "垃圾广告");
        ListDialogBinder.ListDialogBean listDialogBean5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
        ListDialogBinder.ListDialogBean listDialogBean6 = new ListDialogBinder.ListDialogBean(7, "政治敏感");
        ListDialogBinder.ListDialogBean listDialogBean7 = new ListDialogBinder.ListDialogBean(0, "其他");
        arrayList.add(listDialogBean5);
        arrayList.add(listDialogBean);
        arrayList.add(listDialogBean2);
        arrayList.add(listDialogBean3);
        arrayList.add(listDialogBean4);
        arrayList.add(listDialogBean6);
        arrayList.add(listDialogBean7);
        listDialog.setItems(arrayList);
        listDialog.setTitleText("选择举报的原因");
        listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override // com.rensavio.obdario.commonlibrary.view.ItemBinder.ItemClickListener
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean8) {
                // Without a connection, only a toast appears and the report screen is not opened.
                if (!NetState.checkNetConnection()) {
                    ToastUtils.showShort("网络异常，请检查网络");
                    return;
                }
                Intent intent = new Intent(reportParamsBean.getActivity(), ReportPhotosDescAcivity.class);
                intent.putExtra("KEY_REPORT_SCENE", StringUtils.nullToEmpty(reportParamsBean.getReportScene()));
                intent.putExtra("userid", reportParamsBean.getUserid());
                intent.putExtra("reportType", listDialogBean8.getMenuId());
                intent.putExtra("KEY_REPORT_DYNAMIC_ID", reportParamsBean.getBlogId());
                intent.putExtra("KEY_REPORT_COMMENT_ID", reportParamsBean.getCommentId());
                intent.putExtra("KEY_REPORT_IMAGEURL", StringUtils.nullToEmpty(reportParamsBean.getImageUrl()));
                intent.putExtra("KEY_REPORT_IMAGE_ID", reportParamsBean.getImageId());
                intent.putExtra("KEY_REPORT_MID", reportParamsBean.getMid());
                intent.putExtra("KEY_PHOTOS_ROOMID", reportParamsBean.getRoomId());
                intent.putExtra("KEY_PHOTOS_FAMILYID", reportParamsBean.getFamilyId());
                reportParamsBean.getActivity().startActivity(intent);
            }
        });
        listDialog.show();
    }

    public static void checkBindMobilePopup(Activity activity, String str) {
        AfterBean.BindingNumberPopup binding_number_popup = ApplicationBase.getAfterBean().getBinding_number_popup();
        if (binding_number_popup == null) {
            return;
        }
        // A per-user flag of 1 forces the bind screen at the matching position. Otherwise the
        // server must ask for it with mobile_popup "1", and the per-user showed counter must still
        // be 0. Neither key is written here.
        if (ConfigManager.getInstance().getIntValue(CommonHelper.newBuilderFrom("common_key_sip_bind_mobile_show_").append(UserSession.getInstance().getUserId()).toString()) == 1) {
            showBindMobile(activity, str, binding_number_popup);
        } else {
            int showed = ConfigManager.getInstance().getIntValue(CommonHelper.newBuilderFrom("common_key_bind_mobile_showed_").append(UserSession.getInstance().getUserId()).toString());
            if ("1".equals(binding_number_popup.getMobile_popup()) && showed == 0) {
                showBindMobile(activity, str, binding_number_popup);
            }
        }
    }

    private static void showBindMobile(Activity activity, String str, AfterBean.BindingNumberPopup bindingNumberPopup) {
        // The screen opens only at the position the server named; a null str is treated as "".
        if (StringUtils.nullToEmpty(str).equals(bindingNumberPopup.getPosition())) {
            Intent intent = new Intent(activity, BindMobileActivity.class);
            intent.putExtra("KEY_BIND_MOBILE_TYPE", 1);
            activity.startActivity(intent);
        }
    }

    public static Bitmap cropSquare(Bitmap bitmap) {
        // The crop is a width × width square from the top-left corner, so the height must be at
        // least the width, or Bitmap.createBitmap throws IllegalArgumentException.
        int width = bitmap.getWidth();
        bitmap.getHeight();
        return Bitmap.createBitmap(bitmap, 0, 0, width, width, null, false);
    }

    public static void saveMaskUserIds(HashMap<String, Boolean> hashMap) {
        // Stored as JSON for getMaskUserIds to read back; a null result is stored as the empty
        // string.
        String json = new JsonParser().toJson(hashMap);
        KeyValueStore.getInstance().putString("KEY_MASK_USERIDS", StringUtils.nullToEmpty(json));
    }

    public static boolean isWithinDays(long j, int i) {
        // j is in seconds and i in days; the L suffix keeps the product in long arithmetic.
        // Example: i = 7 gives 604800000 ms.
        return System.currentTimeMillis() - j * 1000L <= i * 86400000L;
    }

    public static void handleMatchAudioIntent(AudioChatActivity.IntentBean intentBean, AudioChatService audioChatService) {
        // Runs only for a call that came from matching, with a user id, a call manager and no
        // start time yet, so the start time is set once. EVENT_CODE_0059 is sent only when no
        // recent conversation with that user exists.
        if (intentBean != null && !AppHelper.isNullOrEmptyString(intentBean.getUserid()) && audioChatService != null && audioChatService.getCallManager() != null
                && intentBean.isFromMatch() && !audioChatService.getCallManager().hasStartTime()) {
            audioChatService.getCallManager().setStartTime(intentBean.getTime());
            if (RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getByUserId(intentBean.getUserid()) == null) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", intentBean.getUserid()));
            }
        }
    }

    public static void setRedPacketButtonVisibility(RadioButton radioButton, String str) {
        if (radioButton == null) {
            return;
        }
        try {
            // An unparseable string or a null bean leaves the button's visibility as it was. Only
            // "1" shows the button.
            GiftListBean giftListBean = new JsonParser().parseObject(str, GiftListBean.class);
            if (giftListBean != null) {
                if ("1".equals(giftListBean.getShow_hongbao())) {
                    radioButton.setVisibility(View.VISIBLE);
                } else {
                    radioButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception unused) {
        }
    }

    public static String truncateText(String str, int i) {
        // Example: ("abcdef", 3) gives "abc...". Strings no longer than i, and any i ≤ 0, come
        // back unchanged.
        if (i <= 0) {
            return str;
        }
        if (AppHelper.isNotEmpty(str) && str.length() > i) {
            return str.substring(0, i) + "...";
        }
        return str;
    }

    public static void openRechargeCoins(Activity activity) {
        if (activity != null) {
            // A payment_style of "1" selects RechargeCoinsActivityNew; any other value selects
            // RechargeCoinsActivity.
            if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                activity.startActivity(new Intent(activity, RechargeCoinsActivityNew.class));
            } else {
                activity.startActivity(new Intent(activity, RechargeCoinsActivity.class));
            }
        }
    }
    // ---- the names other files call these helpers by ----

    /** Same as {@link #hasHunlianbaoConf()}. */
    public static boolean hasServerConfig() {
        return hasHunlianbaoConf();
    }

    /** The hunlianbao config also carries the points (jifen) switches. */
    public static boolean hasJifenConfig() {
        return hasHunlianbaoConf();
    }

    public static HunlianbaoConf getJifenConfig() {
        return getHunlianbaoConf();
    }

    /** Same as {@link #getRetractState(ChatMessage)}: non-zero rows are drawn as a system line. */
    public static int getMessageDisplayType(ChatMessage chatMessage) {
        return getRetractState(chatMessage);
    }

    /** A user id above the system accounts' range (see {@link #isFileSizeLarge(String)}). */
    public static boolean isNormalUser(String userId) {
        return isFileSizeLarge(userId);
    }

    /** Red names are only drawn for ordinary users (see {@link #isFileSizeLarge(String)}). */
    public static boolean isRedNameEnabled(String userId) {
        return isFileSizeLarge(userId);
    }

    /**
     * Whether the signed-in user accosted userId within "accost_expired" ms (12 hours by
     * default), as the accost button shows it.
     */
    public static boolean isAccosted(String userId) {
        String selfId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        long time = com.obdario.storage.dao.UserCarStore.getInstance(selfId).getAccostTime(userId);
        // The default is 60 × 60 × 24 / 2 × 1000 = 43200000 ms. The stored accost time is
        // subtracted from currentTimeMillis, so it has to be in milliseconds.
        return System.currentTimeMillis() - time <= AppHelper.getLongPref("accost_expired", 60L * 60 * 24 / 2 * 1000);
    }

    /** The signed-in user holds a nobility (level set and not "0"). */
    public static boolean isVip() {
        UserInfo userInfo = ApplicationBase.getUserInfo();
        // A missing profile or missing nobility info counts as not noble.
        if (userInfo == null || userInfo.getNobility_info() == null) {
            return false;
        }
        String level = userInfo.getNobility_info().getNobility_level();
        return !TextUtils.isEmpty(level) && !"0".equals(level);
    }

    /** Same as {@link #setNobilityIcon(ImageView, String)}. */
    public static void setNobilityImage(ImageView imageView, String level) {
        setNobilityIcon(imageView, level);
    }

    /** Same as {@link #showReportDialog(ReportParamsBean)}. */
    public static void startReport(ReportParamsBean reportParamsBean) {
        showReportDialog(reportParamsBean);
    }

    /** After a comment: same as {@link #checkBlogGuideMessage(Activity, JSONObject, BlogEntity, String)}. */
    public static void sendBlogGuideMessageIfNeeded(Activity activity, JSONObject jSONObject, BlogEntity blogEntity, String actionType) {
        checkBlogGuideMessage(activity, jSONObject, blogEntity, actionType);
    }

    /** After a like: same as {@link #checkBlogGuideMessage(Activity, JSONObject, BlogEntity, String)}. */
    public static void handlePraiseResult(Activity activity, JSONObject jSONObject, BlogEntity blogEntity, String actionType) {
        checkBlogGuideMessage(activity, jSONObject, blogEntity, actionType);
    }

    /**
     * Whether a short balance is answered by the server-described recharge popup (a first-charge
     * offer or a stored "popup_conf") instead of the screen's own tip dialog.
     */
    public static boolean useRechargeDialog() {
        return isFirstChargeEnabled() || !TextUtils.isEmpty(AppHelper.getStringPref("popup_conf", ""));
    }

    /** Same as {@link #useRechargeDialog()}. */
    public static boolean useExternalRecharge() {
        return useRechargeDialog();
    }

    /** The recharge popup (see {@link #showPopupDialog(FragmentActivity, String, BaseDialog.OnDialogListener)}). */
    public static void showRechargeDialog(FragmentActivity activity, String str, BaseDialog.OnDialogListener listener) {
        showPopupDialog(activity, str, listener);
    }

    /** The recharge popup with a {@link CommonDialog.DialogListener}: cancel and confirm passed on. */
    public static void openRechargeWithListener(FragmentActivity activity, String str, boolean firstCharge, final CommonDialog.DialogListener listener) {
        // A null listener is passed through as null. Otherwise cancel maps to onCancel and confirm
        // maps to onClick, with the same tag and params.
        showRechargeOrButtonDialog(activity, str, firstCharge, listener == null ? null : new BaseDialog.OnDialogListener() {
            @Override
            public void onCancel(int tag) {
                listener.onCancel(tag);
            }

            @Override
            public void onConfirm(int tag, Object params) {
                listener.onClick(tag, params);
            }
        });
    }

    /**
     * Short balance: with no user id the recharge popup; with the anchor's id the quick recharge
     * (the server's recharge offers, fetched by {@link com.obdario.common.asynctask.RechargePopupAsyncTask}).
     */
    public static void openRecharge(FragmentActivity activity, String anchorUserId) {
        if (activity == null) {
            return;
        }
        // An empty anchor id shows the popup from the stored config. A set id starts
        // RechargePopupAsyncTask with no arguments; the id itself is not passed on.
        if (TextUtils.isEmpty(anchorUserId)) {
            showPopupDialog(activity, "");
        } else {
            new com.obdario.common.asynctask.RechargePopupAsyncTask(activity).executeTask(new Object[0]);
        }
    }

    /** Same as {@link #openRechargeCoins(Activity)}. */
    public static void openRechargePage(Activity activity) {
        openRechargeCoins(activity);
    }

    /** A gift could not be paid for: the recharge popup, described by str or the stored config. */
    public static void openPage(FragmentActivity activity, String str) {
        showPopupDialog(activity, str);
    }

    /** The server refused for want of coins (code 619): the recharge popup. */
    public static void showTipDialog(FragmentActivity activity, String str) {
        showPopupDialog(activity, str);
    }
}
