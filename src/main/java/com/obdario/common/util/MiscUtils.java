/*
 * Collects static helpers that the rest of the app calls for media lengths, JSON reading and
 * merging, avatar files and upload, the post draft stored by DynamicDraftDao, QR code bitmaps,
 * screen launches, fragment toggling in the live screen, and reads of download settings. The
 * helpers keep no instance state and work on their arguments plus app-wide state: ApplicationBase,
 * the preference value "userid" that picks the per-user DAOs, and the draft returned by
 * DynamicDraftDao.getDraft. The three draft savers read the stored draft, overwrite one field,
 * save it, then ask hasDraft whether anything is left and delete the record if not. uploadAvatar
 * runs saveTempAvatar, the upload request, parseJson and saveAvatar in that order. The one-line
 * methods near the end forward to these helpers under other names.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.iliaohl.R;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.ToolsHelper;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.CompressSize;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.more.view.PhotosActivity;
import com.obdario.more.view.VipRightsSettingsActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.parser.ServerDataParser;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ImageSizeConfig;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.storage.dao.FollowDao;
import com.obdario.storage.dao.UserCarStore;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.weihua.tools.SharePreferenceHelp;
import com.obdario.common.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {
    public static ToolsHelper toolsHelper;
    public static MyNobilityInfo nobilityInfo;

    /**
     * Writes one warning under the "PullToRefresh" log tag that names the old attribute and the
     * one to use instead; it changes no state.
     */
    public static void warnDeprecation(String deprecatedAttr, String replacementAttr){
        Log.w("PullToRefresh", "You're using the deprecated " + deprecatedAttr + " attr, please switch over to " + replacementAttr);
    }
    /**
     * 功能描述：删除URL对应的缓存视频
     *
     * @param url
     */
    public static void deleteVideoCache(String url) {
        LogUtils.groupLog(0, "VideoCacheUtils", "动态缓存", "删除url:" + url);
        String fileName = url.replace("http://", "").replace("/", "-");
        String suffix = ".mp4";
        String path = FileUtil.getInstance().getVideoCacheDir();
        // The file with the .mp4 suffix and a file of the same base name with the .pdl suffix are
        // both deleted in the video cache directory.
        FileUtil.getInstance().deleteFile(path + "/" + fileName + suffix);
        FileUtil.getInstance().deleteFile(path + "/" + fileName + ".pdl");

    }

    /**
     * 获取音频文件时长
     *
     * @param path :音频文件地址
     * @return
     */
    public static long getAudioDuration(String path) {
        // Stays 0 when the source can't be opened; only IOException is caught, so other exceptions
        // from MediaPlayer reach the caller, though the finally block still releases the player.
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is the synchronous form, so this call blocks until the source is opened;
            // getDuration then gives milliseconds.
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            Log.e("Morgan", "e==" + e.getLocalizedMessage());
        } finally {
            // Release frees the native player in every path, including after a failed prepare.
            mediaPlayer.release();
        }
        return duration;
    }


    /**
     * Length of a video file in milliseconds; 0 when the file cannot be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration metadata is a string of milliseconds; parseInt turns a missing or
            // unparsable value into 0 instead of throwing.
            return parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
        } catch (RuntimeException e) {
            AppLogs.logException(e);
            return 0;
        } finally {
            // release is wrapped on its own so that an exception from it is logged instead of
            // replacing the value already being returned.
            try {
                retriever.release();
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
    }

    /**
     * Selects the main screen's tab at index, when the main screen is running.
     */
    public static void switchTab(int index) {
        // Reads the running main screen through its static instance; when that screen or its tab
        // layout isn't there the call does nothing.
        MainTabActivity main = MainTabActivity.instance;
        if (main == null || main.tabLayout == null) {
            return;
        }
        // getTabAt gives null for an index outside the tab range, which the null check turns into
        // a no-op.
        TabLayout.Tab tab = main.tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    public static void updateTabCounter(int unreadCallCount) {
        // With the concerned count enabled, a shown red dot adds 1, then the new count and the
        // unread calls are added: dot on, 3 new, 2 calls gives 6; with it disabled the counter is
        // just the unread calls.
        int counter = 0;
        if (CommonUtils.isConcernedCountEnabled()) {
            if (ApplicationBase.concernedDpInfo.isShowRedDot()) {
                counter += 1;
            }
            counter += ApplicationBase.concernedDpInfo.getNewCount();
            counter += unreadCallCount;
        } else {
            counter = unreadCallCount;
        }

        // Only whether the counter is above zero is posted to the main tab screen under event code
        // 1006, not the count itself.
        CurrentUserProvider.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1006,
                (counter > 0) ? true : false));
    }

    /** The phone's model as its maker names it, e.g. "Pixel 7". */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean checkPermission() {
        boolean permission = true;
        int sdkInt = Build.VERSION.SDK_INT;
        return permission;
    }

    public static boolean isExternalStorageMounted() {
        // True just for the MEDIA_MOUNTED state; read-only, removed or shared storage all report
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //获取活动任务页地址
    public static String getTaskUrl() {
        // Builds the task page address from the current API domain by putting an "activity." host
        // label in front of it and "/task.php" after it, over plain http.
        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append("activity.");
        builder.append(ApiRequestFactory.getDomain());
        builder.append("/task.php");
        return builder.toString();
    }

    //是不是认证过的场景类型 "0"未认证过 "1"认证过
    public static boolean isRealSp(String real_sp) {
        // Null and every value other than the exact string "1" count as not verified, so "01" or "
        // 1" give false.
        if (real_sp == null) {
            return false;
        }
        if ("1".equals(real_sp)) {
            return true;
        } else {
            return false;
        }
    }

    //是否未认证
    public static boolean isUnverified(String real_status) {
        // Null counts as unverified, but an empty string does not: only the exact string "0" or
        // null return true.
        if (real_status == null) {
            return true;
        }
        // 0:未认证；1：认证
        if ("0".equals(real_status)) {
            return true;
        } else {
            return false;
        }
    }

    /** Same as {@link #parseJson(String, boolean)}. */
    public static JSONObject parseJsonObject(String jsonStr, boolean returnNew) {
        return parseJson(jsonStr, returnNew);
    }

    /**
     * Returns null on empty or unparsable input unless returnNew is set, in which case an empty
     * JSONObject comes back instead.
     */
    public static JSONObject parseJson(String jsonStr, boolean returnNew) {
        JSONObject json = null;
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                // Cuts the text to the span from the first "{" to the last "}", so
                // "cb({\"a\":1});" becomes "{\"a\":1}" and "[{\"a\":1}]" becomes the inner object;
                // with a "{" but no "}", substring either throws (caught, text left as is) or
                // yields "" when the brace is at index 0.
                if (jsonStr.indexOf("{") > -1) {
                    jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
                }
            } catch (Exception e) {
            }

            // A parse failure here is logged, not thrown, and leaves json null for the returnNew
            // check below.
            try {
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
        if (json == null && returnNew) {
            json = new JSONObject();
        }
        return json;
    }

    public static List<SearchMsgItemInfoBean> searchRecentMessages(String keyword) {
        // The DAO is chosen by the logged-in user id held in preferences, so results come from
        // that user's store only.
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return recentMessageDao.searchMessages(keyword);
    }
    /**
     * 获取某人在我当前的信息 聊天
     */
    public static ControlEvent getUserInfo(String anotherUserId) {
        // The result object carries success plus either the parsed UserInfo or a message string:
        // the server's content text when errno is not 0, or the network error string when the
        // request or parsing fails.
        ControlEvent controlEvent = new ControlEvent(null, null);
        LogUtils.info("UserLoginHelper", "getUserInfo:" + anotherUserId);

        LogUtils.info("UserLoginHelper", "主线程:" + ClickUtils.isMainThread());
        // The HttpResult is used right away, so the request finishes on the caller's thread; the
        // log line above records whether that thread is the main one.
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserInfo(anotherUserId);
        if (httpResult.success && httpResult.code == 200) {
            String result = httpResult.data;
            UserInfo userInfo = new ServerDataParser().parseUserInfo(result);
            if (userInfo != null) {
                // Only a zero errno caches the profile into the current user's UserCarStore before
                // handing it back.
                if (userInfo.getErrno() == 0) {
                    AppLogs.log(5, "Morgan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(userInfo);
                    controlEvent.setSuccess(true);
                    controlEvent.setData(userInfo);
                } else {
                    controlEvent.setSuccess(false);
                    controlEvent.setData(userInfo.getContent());
                }
            } else {
                controlEvent.setSuccess(false);
                controlEvent.setData(ResourceUtil.getString(R.string.http_network_response));
            }
        } else {
            controlEvent.setSuccess(false);
            controlEvent.setData(ResourceUtil.getString(R.string.http_network_response));
        }
        return controlEvent;
    }

    public static void saveDraftVideo(String videoPath) {
        // Starts from the stored draft when there is one so the other draft fields are kept; only
        // the video path is replaced.
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftDao.getInstance().getDraft();
        if (null == dynamicDraftEntity) {
            dynamicDraftEntity = new DynamicDraftEntity();
        }

        // A null or empty path clears the video path to "" rather than leaving the old value.
        if (StringUtils.isNotEmpty(videoPath)) {
            dynamicDraftEntity.setVideoPath(videoPath);
        } else {
            dynamicDraftEntity.setVideoPath("");
        }
        // Saving comes before hasDraft because hasDraft reads the draft back from the DAO, not
        // this local entity.
        DynamicDraftDao.getInstance().save(dynamicDraftEntity);

        // When text, voice, video and pictures are all empty after the change, the draft record is
        // removed instead of being kept empty.
        if (!hasDraft()) {
            DynamicDraftDao.getInstance().delete(dynamicDraftEntity);
        }
    }

    public static VoipConfig getVoipConfig() {
        final String key = "voip_conf";
        // The config is a JSON string stored under "voip_conf"; an absent value reads as "" and
        // returns null.
        String voipConf = AppHelper.getString(key, "");
        try {
            // Malformed JSON throws JsonSyntaxException, which is swallowed so the method returns
            // null the same as for a missing config.
            if (!TextUtils.isEmpty(voipConf)) {
                Gson gson = new Gson();
                VoipConfig config = gson.fromJson(voipConf, VoipConfig.class);
                return config;
            }
        } catch (JsonSyntaxException e) {

        }
        return null;
    }

    /**
     * 判断开关
     *
     * @param type 1:表示 阿里云开关 2:表示 易盾开关
     * @return
     */
    public static boolean isThirdSwitchOn(int type) {
        // Type 1 reads "ali_enable" and type 2 reads "yidun_enable"; both default to "0", so an
        // unset flag is off, and any other type returns false.
        switch (type) {
            case 1:
                return "1".equals(AppHelper.getString("ali_enable", "0"));
            case 2:
                return "1".equals(AppHelper.getString("yidun_enable", "0"));
        }
        return false;
    }

    /**
     * 获取，男女实名认证标签的背景
     */
    public static int getRealnameTagRes(String sex) {
        // Sex "1" and "2" pick their own badges; empty, null or any other value keeps the neutral
        // badge set above.
        int realnameTagResId = R.drawable.ms_yourself_realname_sp_ok;
        if (!AppHelper.isEmpty(sex)) {
            if ("1".equals(sex)) {
                realnameTagResId = R.drawable.ms_yourself_man_realname_sp_ok;
            } else if ("2".equals(sex)) {
                realnameTagResId = R.drawable.ms_yourself_woman_realname_sp_ok;
            }
        }
        return realnameTagResId;
    }
    public static boolean isMarketUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Only the scheme is checked; null Uri or a Uri with no scheme is not treated as a market
        // link.
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // 开关为 0 时只认 market scheme
        if (c.i.a.d.b.l.i().optInt("market_url_opt", 1) == 0) {
            return "market".equals(scheme);
        }

        // The comparisons are case-sensitive, which is why both lower-case and mixed-case
        // spellings of some schemes are listed.
        return "market".equals(scheme)
                || "appmarket".equals(scheme)
                || "oaps".equals(scheme)
                || "oppomarket".equals(scheme)
                || "mimarket".equals(scheme)
                || "vivomarket".equals(scheme)
                || "vivoMarket".equals(scheme)
                || "gomarket".equals(scheme)
                || "goMarket".equals(scheme)
                || "mstore".equals(scheme)
                || "samsungapps".equals(scheme);
    }
    /**
     * 弹出键盘
     */
    public static void showSoftInput(Context mContext, View editText) {
        // Focus is requested before asking the input method to show, because the keyboard is shown
        // for the focused view; SHOW_IMPLICIT marks the request as not user-initiated.
        if (editText == null) {
            return;
        }

        //设置可以获得焦点
        editText.requestFocus();
        //开启系统内置键盘输入法
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getShumeiDeviceId() {
        String m = "";
        // The device id is read only when switch type 1 ("ali_enable") is on; when it is off or
        // the call throws, "" is returned.
        if (isThirdSwitchOn(1)) {
            try {
                m = SmAntiFraud.getDeviceId();
                LogUtils.groupLog(0, "ThirdEnableConfig", "数美", "deviceId:"+m);
            } catch (Exception e) {
                LogUtils.info("数美", "获取getDeviceId->" + e.getMessage());
            }
        }
        return m;
    }

    /**
     * The settings JSON comes from getModelSettingsJson, which is null for a null model; that
     * value is passed on to c.i.a.e.a.g.a_2.a as is.
     */
    @NonNull
    public static c.i.a.e.a.g.a_2 getModelDownloadSetting(c.i.a.a.a.d.d_2 adModel) {
        return c.i.a.e.a.g.a_2.a(getModelSettingsJson(adModel));
    }
    /**
     * 获取打分小数点后几位的格式
     *
     * @param i
     * @return
     */
    public static String getDecimalFormat(int i) {
        // Builds a String.format pattern: 2 gives "%.2f", so a score of 4.567 would format as
        // "4.57"; 0 gives "%.0f".
        return "%." + i + "f";
    }

    public static void hideLiveMenu(FragmentManager supportFragmentManager, ContentFragment contentFragment) {
        // The menu is found by its tag, so it must have been added under "LiveMenuFragment" for
        // this to find it; when it is absent nothing changes.
        Fragment liveMenuFragment = supportFragmentManager.findFragmentByTag("LiveMenuFragment");
        if (null != liveMenuFragment) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(liveMenuFragment);
            // commitAllowingStateLoss lets the removal run even after the host saved its state, at
            // the cost of that removal possibly not being restored later; the bottom tools are
            // shown again right after.
            transaction.commitAllowingStateLoss();
            contentFragment.setBottomToolsVisibility(View.VISIBLE);
            contentFragment.showBottomTools(true);
        }
    }
    public static String optString(JSONObject json, String key) {
        // The null fallback makes a missing key give null rather than "", and a null JSONObject
        // also gives null.
        return json != null ? json.optString(key, null) : null;
    }

    public static void startVipRightsSettings(Context context) {
        // Starts the VIP rights settings screen from the given context; a non-Activity context
        // would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(new Intent(context, VipRightsSettingsActivity.class));
    }
    /** Same as {@link #getDisplaySize(Pic_Size)}: the size a picture is shown at in a list. */
    public static Pic_Size computeThumbSize(Pic_Size picSize) {
        return getDisplaySize(picSize);
    }

    public static Pic_Size getDisplaySize(Pic_Size picSize) {
        // For a null input an empty Pic_Size with no width or height set is returned.
        Pic_Size newPicSize = new Pic_Size();
        if (picSize != null) {
            int width = com.obdario.common.util.StringUtils.toInt(picSize.getWidth());
            int height = com.obdario.common.util.StringUtils.toInt(picSize.getHeight());
            int newWidth = 360;
            int newHeight = 480;
            // Fits the longer side to 180dp and scales the other by the ratio; at density 2,
            // 800x600 gives 360x270, 600x800 gives 270x360 and a square gives 360x360. Without
            // both sizes positive, 360x480 px stays.
            if (width > 0 && height > 0) {
                if (width > height) {
                    newWidth = DensityUtil.dip2px(AppContext.context, 180f);
                    newHeight = newWidth * height / width;
                } else if (width < height) {
                    newHeight = DensityUtil.dip2px(AppContext.context, 180f);
                    newWidth = newHeight * width / height;
                } else {
                    newWidth = DensityUtil.dip2px(AppContext.context, 180f);
                    newHeight = DensityUtil.dip2px(AppContext.context, 180f);
                }
            }
            // A picture more than three times longer one way has its short side set to 60dp: at
            // density 2, 1000x200 first gives 360x72, then 360x120; width 0 with a positive height
            // also matches, turning 360x480 into 120x480.
            if (width * 3 < height || height * 3 < width) {
                if (newWidth > newHeight) {
                    newHeight = DensityUtil.dip2px(AppContext.context, 60f);
                } else if (newHeight > newWidth) {
                    newWidth = DensityUtil.dip2px(AppContext.context, 60f);
                }
            }
            newPicSize.setWidth(String.valueOf(newWidth));
            newPicSize.setHeight(String.valueOf(newHeight));
        }
        return newPicSize;
    }

    public static String getOaid() {
        // Reads the stored "OAID" preference; "" when it was never stored.
        return AppHelper.getString("OAID", "");
    }
    public static JSONObject optJSONObject(JSONObject jsonObject, String key) {
        // Null-safe wrapper: null object or a missing or non-object value gives null.
        return jsonObject != null ? jsonObject.optJSONObject(key) : null;
    }
    public static String saveTempAvatar(Bitmap bitmap, String userid) {
        // Returns the written file path, or null when the bitmap is null, compression reports
        // false, or writing throws.
        String bigmapFilePath = null;
        if (bitmap == null) {
            AppHelper.writeLog("注册", "TempAvararsToSD1_big bitmap null");
            return null;
        }

        // 把核心外部存储的路径赋予图片文件
        bigmapFilePath = MediaManager.getUserHeadPath(userid, true);

        FileOutputStream bigmapFileOutputStream = null;
        // The target is the user's head path with the large flag set, the same location saveAvatar
        // uses when bMax is true.
        File bigmapFile = new File(bigmapFilePath);
        try {
            // 创建图片文件对象
            bigmapFileOutputStream = new FileOutputStream(bigmapFile);
            // 首先压缩真彩色大图
            boolean bret = bitmap.compress(Bitmap.CompressFormat.JPEG, 95,
                    bigmapFileOutputStream);
            // 返回true的话，也就说图片文件存储成功，返回路径
            if (bret) {
                // The stream is still closed by the finally block after this early return.
                return bigmapFilePath;
            }
        } catch (Exception e) {
            String strErrorLog = "TempAvararsToSD1_big,bigmapFileUrl:"
                    + bigmapFilePath + ", Exception:" + e.getLocalizedMessage();
            AppHelper.writeLog("注册", strErrorLog);
            try {
                // On an exception the partly written file is deleted, so a broken JPEG is not left
                // at the avatar path.
                if (bigmapFile.exists() && bigmapFile.isFile()) {
                    bigmapFile.delete();
                }
            } catch (Exception e1) {
            }
        } finally {
            if (null != bigmapFileOutputStream) {
                try {
                    bigmapFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * Determine the measure of a view layout given the layout params.
     *
     * @param measureSpec The measure spec passed by the parent.
     * @param defaultSize Size we want to use, in case the parent doesn't care.
     * @return The measured size of this view.
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        // UNSPECIFIED, the mode not handled below, keeps defaultSize; for example AT_MOST 300 with
        // a default of 400 gives 300, EXACTLY 300 gives 300 whatever the default, and UNSPECIFIED
        // gives 400.
        int result = defaultSize;

        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            // The parent has determined an absolute maximum size
            // for this view.
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }
    /**
     * 启动播放视频的页面 --动态传递
     */
    public static void startVideoPlayer(Context context, ArrayList<BlogEntity> blogList, int position) {
        Intent intent = new Intent(context, PLVideoTextureViewActivity.class);
        // The list goes in as a Serializable ArrayList, so every BlogEntity in it must serialize
        // or the launch fails.
        intent.putExtra("blogList", blogList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    public static List<SearchItemInfoBean> searchItems(String keyword, String type, int mode) {
        // Searches the follow data of the user whose id is stored under "userid".
        FollowDao dao = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return dao.search(keyword, type, mode);
    }
    public static boolean canInvokeAppFromBackground(@NonNull c.i.a.b.a.c.a_2 info) {
        // Every check must pass and they run left to right, so the settings lookup is reached only
        // after the earlier checks succeed; the version check makes this false on Android 10 and
        // newer, and the switch must read exactly 1.
        return com.ss.android.socialbase.appdownloader.l.d_2.c()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && c.i.a.d.b.l.k() != null && c.i.a.d.b.l.k().a()
                && getDownloadSetting(info).a("invoke_app_form_background_switch", 0) == 1
                && info.q();
    }
    /**
     * 启动用户个人信息详情接口
     */
    public static void startUserInfoDetail(Context context, String anotherUserId, UserBaseInfo userInfo) {
        // A null id is compared as "", and the logged-in user's id must not be null; viewing one's
        // own profile passes just the user id.
        if (ApplicationBase.getUserLoginInfo().getUserid().equals(StringUtils.nullToEmpty(anotherUserId))) {
            context.startActivity(new Intent(context, (Class<?>) UserInfoDetailActivity.class).putExtra("userid", anotherUserId));
        } else {
            Intent intent = new Intent(context, (Class<?>) UserInfoDetailActivity.class);
            intent.putExtra("userid", anotherUserId);
            if (userInfo != null) {
                // For another user, the avatar is added as an extra when a UserBaseInfo is given,
                // with null turned into "".
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(userInfo.getAvatar()));
            }
            context.startActivity(intent);
        }
    }
    /**
     * 调整分享位置，按分享渠道列表的顺序重新排列分享图标
     */
    public static void adjustShareLayout(ViewGroup shareLayout, List<ShareEntity> shareEntities) {
        // Null or empty layout or list leaves the layout as it was.
        if (shareLayout == null || shareEntities == null)
            return;
        if (shareLayout.getChildCount() == 0 || shareEntities.size() == 0)
            return;

        boolean isError = false;
        List<View> newChildren = new ArrayList<>();
        // Each entity type maps to one share item view; an unmapped type or a view not found under
        // the layout stops the loop and aborts the whole reorder.
        for (int i = 0; i < shareEntities.size(); i++) {
            final ShareEntity entity = shareEntities.get(i);
            View view = null;
            switch (entity.getType()) {
                case "weixin_moments":
                    view = shareLayout.findViewById(R.id.layout_weixin_pyq);
                    break;
                case "weixin":
                    view = shareLayout.findViewById(R.id.layout_weixin_friend);
                    break;
                case "qzone":
                    view = shareLayout.findViewById(R.id.layout_qqzone);
                    break;
                case "qq":
                    view = shareLayout.findViewById(R.id.layout_qq);
                    break;
                case "sina_weibo":
                    view = shareLayout.findViewById(R.id.layout_sina);
                    break;
            }
            // Views must be direct children of shareLayout and types must be distinct: a nested
            // view or a repeated one already has a parent when it is added again below, and
            // addView throws.
            if (view != null) {
                newChildren.add(view);
            } else {
                isError = true;
                break;
            }
        }
        if (isError) {
            LogUtils.error("ShareLayoutHelper", "调整分享Item位置出错");
            return;
        }
        // Children are re-added in list order and any child not listed is dropped from the layout.
        shareLayout.removeAllViews();
        for (View view : newChildren) {
            shareLayout.addView(view);
        }
    }

    public static String getAndroidId(Context context) {
        String android_id = null;
        try {
            // Exceptions while reading the secure setting are printed and treated like a missing
            // id.
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty id is replaced with the fixed string "normal", so callers never get null
        // back.
        return !TextUtils.isEmpty(android_id) ? android_id : "normal";
    }
    public static long optLong(JSONObject jsObj, String key) {
        long val = 0;
        if (jsObj == null) {
            return val;
        }

        // optString gives "" for a missing key, which Long.valueOf rejects; so missing, "12.5" or
        // "abc" all give 0, while "123" gives 123.
        String str = jsObj.optString(key);
        try {
            val = Long.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return val;
    }
    public static int searchSessionMessages(SearchMsgItemInfoBean messageInfo, String showFlag, String keyword) {
        // Searches the chat messages of the user whose id is stored under "userid" and returns the
        // DAO's count result.
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return chatMessageDao.searchSessionMessages(messageInfo, showFlag, keyword);
    }
    public static JSONObject getModelSettingsJson(c.i.a.a.a.d.d_2 adModel) {
        // A null model gives null, which getModelDownloadSetting passes on.
        if (adModel == null) {
            return null;
        }
        // The cast requires the concrete c.i.a.b.a.a.c_2 type; any other implementation of the
        // interface throws ClassCastException here.
        c.i.a.b.a.a.c_2 model = (c.i.a.b.a.a.c_2) adModel;
        // When model.F() is true the "ad" object from c.i.a.d.b.l.i() is used; otherwise the
        // model's own JSON from B() is returned.
        if (model.F()) {
            return c.i.a.d.b.l.i().optJSONObject("ad");
        } else {
            return model.B();
        }
    }

    public static void startPhotos(UserPhotos userPhotos, int index, String takeNickname, int fromIndex) {
        Intent intent = new Intent(ApplicationBase.instance, PhotosActivity.class);
        // The launch goes through the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra keys, spelling included, must match what PhotosActivity reads; index travels
        // as "curretPage" and fromIndex as "KEY_PHOTOS_FROM_INDEX".
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("userNickname", takeNickname);
        intent.putExtra("curretPage", index);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        ApplicationBase.instance.startActivity(intent);
    }
    /** Same as {@link #createQrCode(String, int, int)}. */
    public static Bitmap createQrCodeBitmap(String url, int code_width, int code_height) {
        return createQrCode(url, code_width, code_height);
    }

    /**
     * 创建二维码
     *
     * @param url         二维码包涵的信息
     * @param code_width  二维码宽度
     * @param code_height 二维码高度
     * @return
     */
    public static final Bitmap createQrCode(String url, int code_width, int code_height) {
        // Non-positive sizes fall back to 50 px, so 0 or -1 produce a 50x50 bitmap.
        if (code_width <= 0)
            code_width = 50;//设置默认宽度
        if (code_height <= 0) {
            code_height = 50;//设置默认高度
        }

        // A null or empty text returns null before any encoding.
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // The UTF-8 hint lets non-ASCII text be encoded into the code.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, code_width, code_height, hst);
            // Pixels are stored row by row, y * width + x, as setPixels expects with a stride
            // equal to the width; at width 50, point (3, 2) is index 103.
            int[] pixels = new int[code_width * code_height];
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < code_height; y++) {
                for (int x = 0; x < code_width; x++) {
                    // Set modules become opaque black and the rest opaque white, so the code shows
                    // on any background.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * code_width + x] = 0xff000000;
                    } else
                        pixels[y * code_width + x] = 0xffffffff;
                }

            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(code_width, code_height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, code_width, 0, 0, code_width, code_height);
            return bitmap;
        } catch (WriterException e) {
            Log.i("log", "生成二维码错误" + e.getMessage());
        }
        return null;
    }
    public static com.ss.android.socialbase.appdownloader.d.a_2 createJumpHandler(Context context, String packageName, JSONObject vbiJson, DownloadInfo downloadInfo) {
        // Null context, JSON or download info, or an empty save path or key, return null.
        if (downloadInfo != null && context != null && vbiJson != null) {
            String path = downloadInfo.getSavePath();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(packageName)) {
                File targetFile = new File(path);
                c.i.a.e.a.g.a_2 downloadSettings = c.i.a.e.a.g.a_2.a(downloadInfo);
                // The key picks a handler class: "v1" gets the download's target file path, the
                // other keys get the absolute save path, and an unknown key returns null.
                if (packageName.equals("v1")) {
                    return new com.ss.android.socialbase.appdownloader.d.h(context, downloadSettings, downloadInfo.getTargetFilePath());
                } else if (packageName.equals("v2")) {
                    return new com.ss.android.socialbase.appdownloader.d.i(context, downloadSettings, targetFile.getAbsolutePath());
                } else if (packageName.equals("v3")) {
                    return new com.ss.android.socialbase.appdownloader.d.j(context, downloadSettings, targetFile.getAbsolutePath());
                } else if (packageName.equals("o1")) {
                    return new com.ss.android.socialbase.appdownloader.d.e(context, downloadSettings, targetFile.getAbsolutePath());
                } else if (packageName.equals("o2")) {
                    return new com.ss.android.socialbase.appdownloader.d.f(context, downloadSettings, targetFile.getAbsolutePath());
                } else if (packageName.equals("o3")) {
                    // "o3" also needs the stored "file_content_uri"; without it the method falls
                    // through to null.
                    String uriStr = downloadInfo.getDBJsonString("file_content_uri");
                    if (!TextUtils.isEmpty(uriStr)) {
                        return new com.ss.android.socialbase.appdownloader.d.g(context, downloadSettings, targetFile.getAbsolutePath(), uriStr, downloadInfo.getName());
                    }
                } else {
                    if (packageName.equals("custom")) {
                        return new com.ss.android.socialbase.appdownloader.d.c_2(context, downloadSettings, targetFile.getAbsolutePath(), vbiJson);
                    }
                    if (packageName.equals("vbi")) {
                        // "vbi" builds a Uri from the download id and the file at save path plus
                        // name, and the handler receives that Uri as a string.
                        c.i.a.e.a.e.i0 rs = com.ss.android.socialbase.downloader.downloader.b_2.a(context).e(downloadInfo.getId());
                        String vbiAd_host = com.ss.android.socialbase.appdownloader.i.n().d();
                        File file = new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getName());
                        Uri myUri = com.ss.android.socialbase.appdownloader.g.a(downloadInfo.getId(), rs, context, vbiAd_host, file);
                        return new com.ss.android.socialbase.appdownloader.d.k(context, downloadSettings, myUri.toString());
                    }
                }
            }
        }
        return null;
    }
    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context mContext, View editText) {
        if (editText == null)
            return;
        // The context must be non-null; the input method manager is taken from it without a check.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow uses the view's window token, so the view must be attached for
        // the keyboard to close; flags 0 hide it whatever way it was shown.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * 保存头像图片
     */
    public static boolean saveAvatar(Bitmap bitmap, String userid, boolean bMax) {
        boolean bSaveBitmapResult = false;
        if (bitmap != null) {
            // userid names the target file: uploadAvatar passes the server's file name here, and
            // bMax picks the large or small path for it.
            String tempAvararFilePathName = MediaManager.getUserHeadPath(userid, bMax);

            FileOutputStream out = null;
            File file = null;
            try {
                file = new File(tempAvararFilePathName);
                out = new FileOutputStream(file);
                // The large copy is a JPEG at quality 100 with no resizing.
                if (bMax) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {

                    //宽高都超过150的图先缩小
                    if (bitmap.getWidth() > 150
                            && bitmap.getHeight() > 150) {
                        // Only when both sides exceed 150 is the bitmap shrunk toward 150x150:
                        // 400x300 is shrunk, 400x120 is kept since its height is not above 150.
                        Bitmap bitNewMap = BitmapUtil
                                .compressBitmap(
                                        new CompressSize(150, 150),
                                        bitmap);
                        if (bitNewMap != null) {
                            // The caller's bitmap is recycled once a smaller copy exists, so the
                            // caller must not draw with it afterwards.
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            bitmap = bitNewMap;
                        }
                    }

                    // The small copy gets rounded corners of radius 8 and is stored as PNG; PNG is
                    // lossless, so the quality value 85 has no effect.
                    bSaveBitmapResult = BitmapUtil.toRoundCorner(bitmap, 8f, false).compress(
                            Bitmap.CompressFormat.PNG, 85, out);
                    return bSaveBitmapResult;
                }
            } catch (Exception e) {
                try {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                } catch (Exception e1) {
                }
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 跳转到播放视频界面
     */
    public static void startPlayVideo(Context context, String filePath, String msg_id) {
        // Starts the player with only the message id and file path as extras.
        context.startActivity(new Intent(context, PlayVideoActiviy.class)
                .putExtra("msgId", msg_id).putExtra("file_path",
                        filePath));
    }
    /**
     * Return the DownloadSettings by download action info.
     *
     * @param downloadActionInfo the download action info
     * @return the downloadSettings
     */
    @NonNull
    public static c.i.a.e.a.g.a_2 getDownloadSetting(c.i.a.b.a.c.a_2 downloadActionInfo) {
        if (downloadActionInfo == null) {
            return c.i.a.e.a.g.a_2.c();
        }

        // The sources are checked in this order and the first that applies wins; none applying
        // gives the default from c().
        if (downloadActionInfo.s() != 0) {
            return c.i.a.e.a.g.a_2.a(downloadActionInfo.s());
        } else if (downloadActionInfo.c()) {
            return c.i.a.e.a.g.a_2.a(c.i.a.d.b.l.i().optJSONObject("ad"));
        } else if (downloadActionInfo.r() != null) {
            return c.i.a.e.a.g.a_2.a(downloadActionInfo.r());
        }

        return c.i.a.e.a.g.a_2.c();
    }
    public static int parseInt(String value, int defaultVal) {
        // Empty or null input gives the default without parsing.
        if (StringUtils.isNotEmpty(value)) {
            try {
                // parseInt does not trim or accept signs beyond one leading one, so " 12", "12.0"
                // and "2147483648" all fall back to defaultVal.
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    public static void saveDraftPhotos(UserPhotos userPhotos) {
        // Keeps the rest of the stored draft and replaces only the picture JSON.
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftDao.getInstance().getDraft();
        if (null == dynamicDraftEntity) {
            dynamicDraftEntity = new DynamicDraftEntity();
        }

        // When userPhotos is non-null and the check on its album list passes, the whole UserPhotos
        // is stored as JSON; otherwise the picture field is cleared to "".
        if (null != userPhotos && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(userPhotos.getAlbumInfos())) {
            dynamicDraftEntity.setPicPathJson(new JsonParser().toJson(userPhotos));
            DynamicDraftDao.getInstance().save(dynamicDraftEntity);
        } else {
            dynamicDraftEntity.setPicPathJson("");
            DynamicDraftDao.getInstance().save(dynamicDraftEntity);
        }

        // Runs after the save for the same reason as in saveDraftVideo: hasDraft reads the stored
        // record.
        if (!hasDraft()) {
            DynamicDraftDao.getInstance().delete(dynamicDraftEntity);
        }
    }

    /**
     * 查看选中的相册大图
     */
    public static void startLookBigImage(UserPhotos userPhotos, int index, int type, int from_type,
            BlogEntity blogDto) {
        Intent intent = new Intent(ApplicationBase.instance, Multipic_LookBigImage.class);
        // The viewer is started from the application context with a new-task flag, so no result
        // returns to the caller; use the ForResult variant when one is needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userPhotos", userPhotos);
        // index goes under "curretPage", type under "formIndex" and from_type under "chooseSize";
        // these keys must match what Multipic_LookBigImage reads.
        intent.putExtra("curretPage", index);
        intent.putExtra("formIndex", type);
        intent.putExtra("chooseSize", from_type);
        intent.putExtra("blogEntity", blogDto);
        ApplicationBase.instance.startActivity(intent);
    }
    public static int optInt(JSONObject jsObj, String key, int def) {
        // Null-safe wrapper around optInt: null object, missing key or a value that can't be read
        // as an int all give def.
        if (jsObj != null) {
            return jsObj.optInt(key, def);
        }

        return def;
    }
    /**
     * 跳转到播放视频界面
     *
     * @param filePath
     * @param mBlogId
     * @param item     第几个视频
     * @param imageUrl
     */
    public static void startPlayBlogVideo(Context context, String filePath, String mBlogId,
            int item, String imageUrl) {
        // Same screen as startPlayVideo, with the blog id in "msgId" plus the video's position and
        // cover image URL.
        context.startActivity(new Intent(context, PlayVideoActiviy.class)
                .putExtra("msgId", mBlogId).putExtra("index", item)
                .putExtra("cover_url", imageUrl).putExtra("file_path", filePath));
    }
    /**
     * 获取文字显示的居中y坐标
     *
     * @param centerY       文字所在区域的中心点坐标y
     * @param mTextPaint
     * @param mTextSizeInPx 文字大小(mTextPaint.setTextSize()中参数)
     * @return
     */
    public static float getCenterBaselineWithSize(float centerY, TextPaint mTextPaint, int mTextSizeInPx) {
        // Sets the text size on the paint passed in, so the caller's paint keeps that size after
        // the call.
        mTextPaint.setTextSize(mTextSizeInPx);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Puts the middle of the top-to-bottom text box on centerY: with top -30, bottom 8 and
        // centerY 100, the baseline is 38 / 2 + 100 - 8 = 111, and the text spans 81 to 119.
        return (fontMetrics.bottom - fontMetrics.top) / 2 + centerY - fontMetrics.bottom;
    }

    /**
     * 获取文字显示的居中y坐标
     *
     * @param centerY    文字所在区域的中心点坐标y
     * @param mTextPaint
     * @return
     */
    public static float getCenterBaseline(float centerY, TextPaint mTextPaint) {
        // Uses the paint's current size, unlike the variant above that sets it first.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top) / 2 + centerY - fontMetrics.bottom;
    }
    /**
     * 查看选中的相册大图，带返回结果
     */
    public static void startLookBigImageForResult(Activity activity, int requestCode, UserPhotos userPhotos,
            int index, int type, int from_type, BlogEntity blogDto) {
        // Started from the given activity without FLAG_ACTIVITY_NEW_TASK, so the result can come
        // back to it under requestCode.
        Intent intent = new Intent(activity, Multipic_LookBigImage.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", index);
        intent.putExtra("formIndex", type);
        intent.putExtra("chooseSize", from_type);
        intent.putExtra("blogEntity", blogDto);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 判断草稿箱 是否有数据
     * @return
     */
    public static boolean hasDraft() {
        // True when the stored draft has text, a voice path, a video path or picture JSON; the
        // voice time alone does not count.
        boolean isHave = false;
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftDao.getInstance().getDraft();
        if (null == dynamicDraftEntity) {
            return false;
        }

        //文字 + 语音 + 视频 + 图片
        if (StringUtils.isNotEmpty(dynamicDraftEntity.getDynamicDesc())
                || StringUtils.isNotEmpty(dynamicDraftEntity.getVoicePath())
                || StringUtils.isNotEmpty(dynamicDraftEntity.getVideoPath())
                || StringUtils.isNotEmpty(dynamicDraftEntity.getPicPathJson())) {
            isHave = true;
        }
        return isHave;
    }
    /**
     * 创建二维码
     * @param context
     * @param url        二维码包涵的信息
     * @param code_width 二维码宽度
     * @return
     */
    public static Bitmap createQrCodeForScreen(Context context, String url, int code_width) {
        //设置二维码字符编码格式
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
        // The code's side is code_width times the whole part of the density: width 100 at density
        // 2.75 uses 2, so 200 px.
        float scale = context.getResources().getDisplayMetrics().density; //屏幕密度像素比
        BitMatrix matrix = null;
        try {
            // Screens 720 px wide or narrower use one extra multiple, so the same input gives 300
            // px there.
            if (ImageSizeConfig.screenWidth <= 720) {//小屏手机使用
                matrix = new com.google.zxing.MultiFormatWriter().encode(url,
                        BarcodeFormat.QR_CODE,
                        code_width * ((int) scale + 1), code_width * ((int) scale + 1), null);
            } else {
                matrix = new com.google.zxing.MultiFormatWriter().encode(url,
                        BarcodeFormat.QR_CODE,
                        code_width * (int) scale, code_width * (int) scale, null);
            }
        } catch (Exception e) {
            System.gc();
            matrix = null;
        }

        Bitmap bitmap_map = null;
        if (matrix != null) {
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // A failed encode or bitmap allocation above leaves null, which is what the method
            // returns.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Only set modules are written as opaque black; the array starts at 0, so
                    // every other pixel stays fully transparent, unlike createQrCode's white
                    // background.
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                }
            }
            try {
                bitmap_map = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (Exception e2) {
                System.gc();
                bitmap_map = null;
            }
            if (bitmap_map != null) {
                bitmap_map.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        }

        return bitmap_map;
    }

    public static boolean isPatchMimeType(c.i.a.e.a.g.a_2 downloadSettings, String mimeType) {
        // The patch check needs settings whose "apk_update_handler_enable" reads 1, its default;
        // null settings return false.
        if (downloadSettings == null
                || downloadSettings.a("apk_update_handler_enable", 1) != 1) {
            return false;
        }
        // Matches only the exact mime string, with no case folding.
        return "application/ttpatch".equals(mimeType);
    }
    /**
     * 沿继承链查找声明的字段
     *
     * @param obj
     * @param name
     * @return
     */
    public static Field findField(Object obj, String name) {
        // obj must not be null; the search starts from its runtime class.
        Class clazz = obj.getClass();
        // getDeclaredField sees only fields declared by that one class, private ones included, so
        // the loop walks up through superclasses and stops before Object.
        while (clazz != Object.class) {
            try {
                // The first match wins, so a subclass field hides a superclass field of the same
                // name; the Field is returned without setAccessible.
                return clazz.getDeclaredField(name);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
    public static JSONObject copyJson(JSONObject json1, JSONObject json2) {
        // Returns json2 unchanged when either side is null, so a null json2 comes back as null.
        if (json1 != null && json2 != null) {
            try  {
                Iterator<String> iterator = json1.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys already in json2 are overwritten; values are put as they are, not
                    // deep-copied, so nested objects and arrays are shared.
                    json2.put(key, json1.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A JSONException stops the loop midway, leaving the keys copied before it in json2.
        return json2;
    }
    public static void putDownloadInfo(DownloadInfo downloadInfo, JSONObject result) {
        try {
            if (downloadInfo != null) {
                // putOpt skips null values, so a missing title or path leaves its key out instead
                // of writing null.
                result.putOpt("total_bytes", downloadInfo.getTotalBytes());
                result.putOpt("cur_bytes", downloadInfo.getCurBytes());
                result.putOpt("chunk_count", downloadInfo.getChunkCount());
                result.putOpt("app_name", downloadInfo.getTitle());
                result.putOpt("network_quality", downloadInfo.getNetworkQuality());
                result.putOpt("save_path", downloadInfo.getSavePath());
                result.putOpt("file_name", downloadInfo.getName());
                result.putOpt("download_status", downloadInfo.getRealStatus());
                // The click time and size are added only when a task record exists for the
                // download id.
                c.i.a.b.a.c.b_2 taskInfo = c.i.a.d.b.c.g.c().a(downloadInfo.getId());
                if (taskInfo != null) {
                    result.putOpt("click_download_time", taskInfo.Q());
                    result.putOpt("click_download_size", taskInfo.R());
                }
            }
            // These three flags use 1 for true and 2 for false, and they are written even when
            // downloadInfo is null.
            result.putOpt("permission_notification", com.ss.android.socialbase.appdownloader.j.d_2.a() ? 1 : 2);
            result.putOpt("network_available", com.ss.android.socialbase.downloader.i.b_2.b(c.i.a.d.b.l.a()) ? 1 : 2);
            result.putOpt("network_is_wifi", com.ss.android.socialbase.downloader.i.b_2.a(c.i.a.d.b.l.a()) ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @NonNull
    public static JSONObject mergeJson(JSONObject... jsonObjects) {
        // Returns a new object, so none of the inputs is changed.
        JSONObject result = new JSONObject();
        if (jsonObjects == null || jsonObjects.length == 0) {
            return result;
        }
        // Later objects win on shared keys and null entries are skipped: merging {a:1,b:2} with
        // {b:3} gives {a:1,b:3}.
        for (JSONObject jsonObject : jsonObjects) {
            if (jsonObject != null) {
                copyJson(jsonObject, result);
            }
        }
        return result;
    }
    /**
     * 存储到草稿箱
     *
     * @param voicePath
     * @param voice_time
     */
    public static void saveDraftVoice(String voicePath, long voice_time) {
        // Keeps the rest of the stored draft and replaces only the voice fields.
        DynamicDraftEntity dynamicDraftEntity = DynamicDraftDao.getInstance().getDraft();
        if (null == dynamicDraftEntity) {
            dynamicDraftEntity = new DynamicDraftEntity();
        }

        // Both a non-empty path and a positive length are required; otherwise path and time are
        // both cleared, so a path is never kept with a zero time.
        if (StringUtils.isNotEmpty(voicePath) && voice_time > 0) {
            dynamicDraftEntity.setVoicePath(voicePath);
            dynamicDraftEntity.setVoiceTime(voice_time);
        } else {
            dynamicDraftEntity.setVoicePath("");
            dynamicDraftEntity.setVoiceTime(0l);
        }
        DynamicDraftDao.getInstance().save(dynamicDraftEntity);

        // Removes the draft record when clearing the voice left it with no content.
        if (!hasDraft()) {
            DynamicDraftDao.getInstance().delete(dynamicDraftEntity);
        }
    }
    /**
     * The array itself must be non-null; firstNotEmpty(null, "", "x") gives "x", and no non-empty
     * value gives "".
     */
    public static String firstNotEmpty(String... strings) {
        for(String l : strings) {
            if(!TextUtils.isEmpty(l) ) {
                return l;
            }
        }

        return "";
    }
    public static void putPatchInfo(c.i.a.b.a.c.b_2 downloadTaskInfo, JSONObject keyValues) {
        // Either argument null leaves keyValues untouched.
        if (keyValues == null) return;
        if (downloadTaskInfo == null) return;

        try {
            // This flag is written as 1 or 0, not the 1 or 2 used by the other report fields.
            keyValues.put("is_patch_apply_handled", downloadTaskInfo.U() ? 1 : 0);
            keyValues.put("origin_mime_type", downloadTaskInfo.T());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static void putAhReportInfo(JSONObject keyValues, int dlDownloadId) {
        if (keyValues == null) return;
        // The settings come from the download id, and the "ah_report_config" array lists the
        // config names to report.
        c.i.a.e.a.g.a_2 downloadSettings = c.i.a.e.a.g.a_2.a(dlDownloadId);
        JSONArray jsonArray = downloadSettings.c("ah_report_config");
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String ahReportConfig = jsonArray.getString(i);
                    com.ss.android.socialbase.appdownloader.n.a_2 ahReportItem = com.ss.android.socialbase.appdownloader.l.a_2.a(ahReportConfig);
                    if (ahReportItem != null) {
                        // The key is the config name with each dot turned into "_" (the regex
                        // escapes the dot): "x.y.z" becomes "x_y_z"; the value joins the item's
                        // two parts with "_".
                        keyValues.put(ahReportConfig.replaceAll("\\.", "_"), ahReportItem.a() + "_" + ahReportItem.b());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            // Written as 1 or 2 like the other flags; a failure while reading it is ignored and
            // the key is left out.
            keyValues.put("is_unknown_source_enabled", com.ss.android.socialbase.appdownloader.f_2.a(com.ss.android.socialbase.downloader.downloader.f.n()) ? 1 : 2);
        } catch (Throwable e) {
        }
    }

    public static int getExternalStoragePathType(@NonNull c.i.a.e.a.g.a_2 downloadSettings) {
        // Reads "external_storage_permission_path_type" from the given settings, 0 when unset.
        return downloadSettings.a("external_storage_permission_path_type", 0);
    }
    /**
     * 弹出动态美颜调节配置
     */
    public static void showBeautyConfig(FragmentManager supportFragmentManager, ContentFragment contentFragment, int liveBottomToolsLayoutId, ActionCallback callback) {
        // Each call adds a new fragment instance, so a second call before hiding stacks another
        // copy.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        LiveBeautyConfigFragment liveBeautyConfigFragment = new LiveBeautyConfigFragment();
        liveBeautyConfigFragment.setBeautyListener(callback);
        liveBeautyConfigFragment.setFragmentManager(supportFragmentManager);
        // The fragment and its back stack entry share the tag that hideBeautyConfig looks up, so a
        // back press also pops it.
        transaction.add(liveBottomToolsLayoutId, liveBeautyConfigFragment, "SetBeautyconfig_TAG").addToBackStack("SetBeautyconfig_TAG");
        transaction.commitAllowingStateLoss();
        // The live bottom tools are hidden while the config panel is open; contentFragment may be
        // null.
        if (null != contentFragment) {
            contentFragment.showBottomTools(false);
        }
    }

    @NonNull
    public static JSONObject putOpenUrl(@NonNull JSONObject result, c.i.a.b.a.c.a_2 downloadActionInfo) {
        // downloadActionInfo must be non-null; an empty open URL is recorded as
        // "open_url_not_exist" so the key is present.
        c.i.a.d.k.n.a(result, "open_url", firstNotEmpty(downloadActionInfo.f(), "open_url_not_exist"));
        return result;
    }

    /**
     * 隐藏美颜调节配置
     */
    public static void hideBeautyConfig(FragmentManager supportFragmentManager, ContentFragment contentFragment) {
        // Does nothing unless a fragment with the tag used by showBeautyConfig is found.
        Fragment setBeautyconfigTag = supportFragmentManager.findFragmentByTag("SetBeautyconfig_TAG");
        if (null != setBeautyconfigTag) {
            // popBackStackImmediate with a null name and flags 0 pops just the top back stack
            // entry, synchronously, before the explicit remove.
            supportFragmentManager.popBackStackImmediate(null, 0);
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(setBeautyconfigTag);
            transaction.commitAllowingStateLoss();
            if (null != contentFragment) {
                contentFragment.showBottomTools(true);
            }
        }
    }

    /**
     * 是否开启清理空间开关
     *
     * @return
     */
    public static boolean isCleanSpaceEnabled(int dlDownloadId) {
        // Only the value 1 turns cleaning on; unset reads 0.
        return c.i.a.e.a.g.a_2.a(dlDownloadId).a("clean_space_switch", 0) == 1;
    }
    /**
     * 保存头像
     * @param c_id_src 头像本地文件地址
     */
    public static ControlEvent uploadAvatar(String setCard_src, String c_id_src, boolean takeMax, String remark) {

        // Starts as a failure; each branch below sets data, and success only on the confirmed
        // path.
        ControlEvent controlEvent = new ControlEvent(false);

        // A file that can't be decoded gives a null bitmap, which makes saveTempAvatar return null
        // and leads to the file-save error at the end.
        Bitmap b = BitmapUtil.decodeFile(c_id_src);

        // A local copy is written for the current user before any request is sent; its path is
        // handed back in the 1001 to 1003 branch.
        String tempAvararFilePathName = saveTempAvatar(b,
                ApplicationBase.getUserLoginInfo().getUserid());
        if (tempAvararFilePathName != null) {
            String serverUserLogo = "";
            String serverUserLogoLarge = "";
            String returnCode = "1";
            String errorMessage = "";
            // The request sends setCard_src and remark, not the temporary copy written above.
            HttpClient.HttpResult httpResult = ApiRequestFactory.uploadAvatar(setCard_src, remark);
            if (httpResult.success && httpResult.code == 200) {
                try {

                    String result = httpResult.data;
                    if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
                        JSONObject jsobj = MiscUtils.parseJson(result, false);
                        // A body that isn't JSON gives a null object, so errno reads as -1 and the
                        // result falls to the final branch; a non-200 response keeps returnCode
                        // "1".
                        returnCode = optInt(jsobj, "errno", -1) + "";
                        errorMessage = optString(jsobj, "content");

                        serverUserLogo = optString(jsobj, "avatar");
                        serverUserLogoLarge = optString(jsobj, "avatar_large");
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            } else {
                errorMessage = ResourceUtil.getString(R.string.http_network_response);
            }

            // Fixed order: code, large avatar URL, avatar URL, message; the success path hands
            // this whole array back as data.
            String[] values =
                    new String[] {returnCode, serverUserLogoLarge, serverUserLogo, errorMessage};


            // errno 0 with a non-empty avatar URL is the accepted case; the avatar's server file
            // name becomes the local file name.
            if ("0".equals(values[0]) && values[1] != null
                    && !"".equals(values[2])) {
                //标记名片需要刷新
                AppHelper.putBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_card_refresh", true);
                String serverUserLogoOnlyFileName = MediaManager
                        .getFileName(values[2]);
                String smallPath = serverUserLogoOnlyFileName;
                boolean bSavePicture = false;

                // The small copy is saved from the decoded bitmap; saveAvatar may recycle that
                // bitmap when it shrinks it.
                bSavePicture = saveAvatar(b, smallPath, false);
                if (bSavePicture) {
                    //把设置头像的原图移到大图路径
                    File bigImageFile = new File(c_id_src);
                    // The original file is moved to the large avatar path for the server name, so
                    // after this the source path no longer exists.
                    bigImageFile.renameTo(new File(MediaManager
                            .getUserHeadPath(smallPath, true)));
                    //读取保存好的小图

                    Bitmap smallBitmap = BitmapFactory.decodeFile(MediaManager
                            .getUserHeadPath(smallPath, false));
                    controlEvent.setSuccess(true);

                    controlEvent.setData(values);
                    // The saved small bitmap is attached as the extra only when takeMax is set.
                    if (takeMax){
                        controlEvent.setExtra(smallBitmap);
                    }

                } else {
                    controlEvent.setSuccess(false);
                    controlEvent.setData("图片保存失败，请重试!");
                    BitmapUtil.recycle(null);
                }
            } else if ("313".equals(values[0])) {
                // Code 313 is reported as a failure with the server's message, or a pending-review
                // text when that message is empty.
                controlEvent.setSuccess(false);
                try {
                    if (!TextUtils.isEmpty(values[3])) {
                        controlEvent.setData(values[3]);
                    }else{
                        controlEvent.setData("上传成功，等待后台审核");
                    }
                } catch (Exception e) {
                    controlEvent.setData("上传成功，等待后台审核");
                }

            } else if (1001 == Integer.parseInt(values[0])
                    || 1002 == Integer.parseInt(values[0])
                    || 1003 == Integer.parseInt(values[0])) {
                // returnCode is always an int rendered as text here, so parseInt cannot fail; the
                // extra is the temporary file path.
                controlEvent.setSuccess(false);
                NetError netError = new NetError(Integer.parseInt(values[0]), values[3]);
                controlEvent.setExtra(tempAvararFilePathName);
                controlEvent.setData(netError);
            } else {
                controlEvent.setSuccess(false);
                try {
                    if (!TextUtils.isEmpty(values[3])) {
                        controlEvent.setData(values[3]);
                    }else{
                        controlEvent.setData("图片保存失败，请重试!");
                    }
                } catch (Exception e) {
                    controlEvent.setData("图片保存失败，请重试!");
                }

            }

            // Runs after every branch: the source file is deleted and the decoded bitmap recycled.
            AppHelper.deleteFile(c_id_src);
            BitmapUtil.recycle(b);
        } else {
            controlEvent.setData("头像文件保存失败，请重试");
            BitmapUtil.recycle(b);
        }
        return controlEvent;
    }

    /**
     * 点赞或取消点赞
     *
     * @param msgId 消息ID
     * @return
     */
    public static ControlEvent like(long msgId, long userid, long extra, boolean isLike,
            String requst) {

        // Starts as a failure; only a zero errno sets success.
        ControlEvent controlEvent = new ControlEvent(false);

        // Only success is checked, not the HTTP code, before the body is parsed.
        HttpClient.HttpResult httpResult = ApiRequestFactory.like(msgId, requst, isLike);
        if (httpResult.success) {
            HttpClient.NetResponse netResponse =
                    HttpClient.NetResponse.parse(httpResult.data, 0);

            // returnNew makes jsonObject non-null, but a missing "content" still throws and is
            // logged, leaving data unset.
            JSONObject jsonObject = MiscUtils.parseJson(netResponse.body, true);
            try {
                controlEvent.setData(jsonObject.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.logException(e);
            }
            if (netResponse.errno == 0) {
                if (isLike) {
                    // A like with msgId -1 is stored in the current user's UserCarStore under the
                    // request string and user id instead of in the album repository.
                    if (msgId == -1) {
                        UserCarStore.getInstance(
                                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                        .getStringValue("userid")).saveLike(requst, String.valueOf(userid));
                    } else {
                        AlbumRepository.like(msgId, userid, extra);//点赞
                    }
                } else {
                    // Unlikes go to the album repository whatever the msgId, including -1.
                    AlbumRepository.unlike(msgId, userid, extra);//取消点赞
                }
                controlEvent.setSuccess(true);
            }
        } else {
            // On a failed request the raw response data becomes the message.
            controlEvent.setData(httpResult.data);
        }
        return controlEvent;
    }

    /**
     * 是否纯数字
     */
    public static boolean isNumeric(String strNum) {
        // Null and "" are rejected first because "\\d*" would match an empty string.
        if (strNum == null || "".equals(strNum))
            return false;
        // matches needs the whole string to be ASCII digits: "123" is true, "-1", "1.5" and "12a"
        // are false.
        return strNum.matches("\\d*");
    }


    /** Same as {@link #createUserIntent(String, boolean, String)}. */
    public static Intent buildUserIntent(String userId, boolean sayHello, String nickName) {
        return createUserIntent(userId, sayHello, nickName);
    }

    public static Intent createUserIntent(String userId, boolean sayHello, String nickName) {
        // The intent has no target component; the caller must set one before starting it.
        Intent intent = new Intent();
        intent.putExtra("userid", userId);
        intent.putExtra("showDialog", sayHello);
        intent.putExtra("userNickname", nickName);
        return intent;
    }

    public static boolean tryJumpHandlers(Context context, String packageName, JSONObject keyValues, c.i.a.e.a.g.a_2 downloadSettings) {
        // Null context or key returns false before anything is built.
        if (context == null || packageName == null) return false;
        String backupUrl = com.ss.android.socialbase.downloader.i.b_2.e();
        com.ss.android.socialbase.appdownloader.d.a_2 downloadHandler = null;
        // An empty backup URL skips every handler; each key also needs its gate, d_2.b() for the
        // "v" keys, "custom" and "vbi", d_2.c() for the "o" keys.
        if (!TextUtils.isEmpty(backupUrl) && !TextUtils.isEmpty(packageName)) {
            if (com.ss.android.socialbase.appdownloader.l.d_2.b() && packageName.equals("v1")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.h(context, downloadSettings, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.b() && packageName.equals("v2")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.i(context, downloadSettings, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.b() && packageName.equals("v3")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.j(context, downloadSettings, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.c() && packageName.equals("o1")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.e(context, downloadSettings, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.c() && packageName.equals("o2")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.f(context, downloadSettings, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.c() && packageName.equals("o3")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.g(context, downloadSettings, backupUrl, backupUrl, backupUrl);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.b() && packageName.equals("custom")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.c_2(context, downloadSettings, backupUrl, keyValues);
            } else if (com.ss.android.socialbase.appdownloader.l.d_2.b() && packageName.equals("vbi")) {
                downloadHandler = new com.ss.android.socialbase.appdownloader.d.k(context, downloadSettings, backupUrl);
            }
            // True only when a handler was built and its a() returns true; an unknown key, a
            // closed gate or a false a() all give false.
            if (downloadHandler != null && downloadHandler.a()) {
                return true;
            }
        }
        return false;
    }

    // ---- the names other files call these helpers by ----

    /** Same as {@link #showSoftInput(Context, View)}. */
    public static void showSoftKeyboard(Context context, View editText) {
        showSoftInput(context, editText);
    }

    /** Same as {@link #hideSoftInput(Context, View)}. */
    public static void hideSoftKeyboard(Context context, View editText) {
        hideSoftInput(context, editText);
    }

    /** Same as {@link #startLookBigImage(UserPhotos, int, int, int, BlogEntity)}. */
    public static void openBigImages(UserPhotos userPhotos, int index, int type, int from_type, BlogEntity blogDto) {
        startLookBigImage(userPhotos, index, type, from_type, blogDto);
    }

    /** Same as {@link #startLookBigImageForResult(Activity, int, UserPhotos, int, int, int, BlogEntity)}. */
    public static void openBigImagesForResult(Activity activity, int requestCode, UserPhotos userPhotos,
            int index, int type, int from_type, BlogEntity blogDto) {
        startLookBigImageForResult(activity, requestCode, userPhotos, index, type, from_type, blogDto);
    }

    /** Same as {@link #startVideoPlayer(Context, ArrayList, int)}. */
    public static void openBlogVideoList(Context context, ArrayList<BlogEntity> blogList, int position) {
        startVideoPlayer(context, blogList, position);
    }

    /** Same as {@link #startPlayBlogVideo(Context, String, String, int, String)}. */
    public static void openVideoPlayer(Context context, String filePath, String mBlogId, int item, String imageUrl) {
        startPlayBlogVideo(context, filePath, mBlogId, item, imageUrl);
    }

    /** Same as {@link #startPlayBlogVideo(Context, String, String, int, String)}. */
    public static void openVideoPlayerAt(Context context, String filePath, String mBlogId, int item, String imageUrl) {
        startPlayBlogVideo(context, filePath, mBlogId, item, imageUrl);
    }

    /** Same as {@link #optString(JSONObject, String)}. */
    public static String getJsonString(JSONObject json, String key) {
        return optString(json, key);
    }

    /** Same as {@link #optInt(JSONObject, String, int)}. */
    public static int optIntOrDefault(JSONObject jsObj, String key, int def) {
        return optInt(jsObj, key, def);
    }

    /** Same as {@link #parseInt(String, int)}. */
    public static int toInt(String value, int defaultVal) {
        return parseInt(value, defaultVal);
    }

    /** Same as {@link #searchRecentMessages(String)}. */
    public static List<SearchMsgItemInfoBean> searchMessages(String keyword) {
        return searchRecentMessages(keyword);
    }

    /** Same as {@link #searchSessionMessages(SearchMsgItemInfoBean, String, String)}. */
    public static int insertSearchMessage(SearchMsgItemInfoBean messageInfo, String showFlag, String keyword) {
        return searchSessionMessages(messageInfo, showFlag, keyword);
    }

    /** {@link #searchItems(String, String, int)} with the type first. */
    public static List<SearchItemInfoBean> queryItemInfos(String type, String keyword, int mode) {
        return searchItems(keyword, type, mode);
    }

    /** Same as {@link #saveTempAvatar(Bitmap, String)}. */
    public static String saveAvatarBitmap(Bitmap bitmap, String userid) {
        return saveTempAvatar(bitmap, userid);
    }

    /** Same as {@link #saveAvatar(Bitmap, String, boolean)}. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String userid, boolean bMax) {
        return saveAvatar(bitmap, userid, bMax);
    }

    /** Same as {@link #hasDraft()}. */
    public static boolean hasDraftContent() {
        return hasDraft();
    }

    /** Same as {@link #saveDraftPhotos(UserPhotos)}. */
    public static void storeUserPhotos(UserPhotos userPhotos) {
        saveDraftPhotos(userPhotos);
    }

    /** Same as {@link #like(long, long, long, boolean, String)}. */
    public static ControlEvent submitAction(long msgId, long userid, long extra, boolean isLike, String requst) {
        return like(msgId, userid, extra, isLike, requst);
    }

    /** Same as {@link #adjustShareLayout(ViewGroup, List)}. */
    public static void arrangeShareLayout(ViewGroup shareLayout, List<ShareEntity> shareEntities) {
        adjustShareLayout(shareLayout, shareEntities);
    }

    /** Same as {@link #adjustShareLayout(ViewGroup, List)}. */
    public static void sortShareLayout(ViewGroup shareLayout, List<ShareEntity> shareEntities) {
        adjustShareLayout(shareLayout, shareEntities);
    }

    /** Same as {@link #findField(Object, String)}. */
    public static Field getDeclaredField(Object obj, String name) {
        return findField(obj, name);
    }

    /** Same as {@link #getRealnameTagRes(String)}. */
    public static int getRealNameIcon(String sex) {
        return getRealnameTagRes(sex);
    }

    /** Same as {@link #getRealnameTagRes(String)}. */
    public static int getRealNameBadgeRes(String sex) {
        return getRealnameTagRes(sex);
    }

    /** Same as {@link #showBeautyConfig(FragmentManager, ContentFragment, int, ActionCallback)}. */
    public static void showBeautyConfigFragment(FragmentManager supportFragmentManager, ContentFragment contentFragment, int liveBottomToolsLayoutId, ActionCallback callback) {
        showBeautyConfig(supportFragmentManager, contentFragment, liveBottomToolsLayoutId, callback);
    }

    /** Same as {@link #hideBeautyConfig(FragmentManager, ContentFragment)}. */
    public static void removeBeautyConfigFragment(FragmentManager supportFragmentManager, ContentFragment contentFragment) {
        hideBeautyConfig(supportFragmentManager, contentFragment);
    }

    /** Same as {@link #hideLiveMenu(FragmentManager, ContentFragment)}. */
    public static void removeLiveMenuFragment(FragmentManager supportFragmentManager, ContentFragment contentFragment) {
        hideLiveMenu(supportFragmentManager, contentFragment);
    }

    /**
     * The live model switch ("live_model" of the config): "0" or empty is the old streaming SDK.
     */
    public static boolean isFlagOff(String liveModel) {
        // Null, "" and "0" all count as off; a value such as "2" is neither off nor on under these
        // two checks.
        return StringUtils.isEmpty(liveModel) || "0".equals(liveModel);
    }

    /** The live model switch is "1": the new SDK with its default beauty model. */
    public static boolean isFlagOn(String liveModel) {
        // Only the exact string "1" counts; null is handled by equals without error.
        return "1".equals(liveModel);
    }

    /** The live model that uses the beauty helper's default model (the same switch as {@link #isFlagOn(String)}). */
    public static boolean isBeautyDefaultModel(String liveModel) {
        return isFlagOn(liveModel);
    }

    /** Reads the screen size again into {@link ApplicationBase#screenWidth}/{@link ApplicationBase#screenHeight}. */
    public static void measureScreen() {
        // The metrics follow the current orientation, so width and height swap when this is called
        // after a rotation.
        android.util.DisplayMetrics metrics = ApplicationBase.instance.getResources().getDisplayMetrics();
        ApplicationBase.screenWidth = metrics.widthPixels;
        ApplicationBase.screenHeight = metrics.heightPixels;
    }
}
