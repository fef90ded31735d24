/*
 * Implements the module service interface that other modules look up through ARouter, turning each
 * call into app-side work. Network requests share one pattern: a task is built with an anonymous
 * AsyncCallback and started with executeTask, and its result is cast to the expected bean and
 * passed to the caller's LoginCallback, with errors going to onFailure. Other methods read shared
 * static state, such as ApplicationBase's user info and config, the call flags of AudioChatService
 * and RTCStreamingActivity, and the SIP helper in Constants, or hand off to SipManager,
 * ExpressManager, StatusUtil and similar singletons. Logs of level 3 or 4 are either stored
 * through AppLogDao or uploaded at once through AppLogUploadTask with AppLogUploadCallback.
 */
package app.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.story.task.DynamicImagesPublishTask;
import app.story.task.DynamicVideoPublishTask;
import app.story.task.LoveHistoryCommentsTask;
import app.story.task.LoveHistoryDetailTask;
import app.story.task.LoveHistoryInitTask;
import app.story.task.LoveHistoryPageTask;
import app.story.task.LoveHistoryTask;
import app.story.task.StoryCommentDeleteTask;

import com.rensavio.android.data.db.dao.log.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonConverter;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.LoginCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.TalkTimeAsyncTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.CommonManager;
import com.obdario.common.ValueConverter;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StatusUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.express.ExpressManager;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.family.asynctask.FamilyJoinAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.match.task.MatchRuleTask;
import com.obdario.match.task.MatchSettingTask;
import com.obdario.match.task.MatchStatusTask;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ImageSizeConfig;
import com.weihua.contants.Constants;
import com.weihua.tools.Base64;
import com.weilingkeji.sip.SipManager;
import com.weilingkeji.weihua.sua.Pjsua;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers the class under this exact path, which ends in "Imple" rather than the class
 * name. Callers obtain the service by that string, so changing it breaks their lookups.
 */
@Route(path = "/app/ObdarioModuleServiceImple")
public class ObdarioModuleServiceImpl implements IObdarioModuleSeivice {

    /**
     * The class has no fields, so init does nothing, and each method below works from static
     * members and singletons instead of state kept on this object.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Fetches a user's profile and copies userid, nickname, avatar and gender into a new
     * MsUserInfoBean. A null UserInfo still reaches onSuccess with an empty bean, so callers
     * cannot tell a missing user from a found one by which callback runs.
     */
    @Override
    public void requestUserInfo(String userId, final LoginCallback loginCallback) {
        UserInfoAsyncTask task = new UserInfoAsyncTask(userId, "story", new AsyncCallback() {
            @Override
            public void onError(NetError netError) {
                loginCallback.onFailure(netError);
            }

            @Override
            public void onResult(Object obj) {
                UserInfo userInfo = (UserInfo) obj;
                MsUserInfoBean msUserInfoBean = new MsUserInfoBean();
                if (userInfo != null) {
                    msUserInfoBean.setUserid(userInfo.getUserid());
                    msUserInfoBean.setNickname(userInfo.getNickname());
                    msUserInfoBean.setAvatar(userInfo.getAvatar());
                    msUserInfoBean.setGender(userInfo.getGender());
                }
                loginCallback.onSuccess(msUserInfoBean);
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * The reply is cast to BaseBean and passed straight on. loginCallback is called without a null
     * check here, so it must be given.
     */
    @Override
    public void requestMatchStatus(final LoginCallback loginCallback) {
        MatchStatusTask task = new MatchStatusTask(new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                BaseBean baseBean = (BaseBean) obj;
                loginCallback.onSuccess(baseBean);
            }

            @Override
            public void onError(NetError netError) {
                loginCallback.onFailure(netError);
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * Same shape as requestMatchStatus: the BaseBean goes to onSuccess, the error goes to
     * onFailure, and loginCallback must be non-null.
     */
    @Override
    public void requestMatchSetting(final LoginCallback loginCallback) {
        MatchSettingTask task = new MatchSettingTask(new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                BaseBean baseBean = (BaseBean) obj;
                loginCallback.onSuccess(baseBean);
            }

            @Override
            public void onError(NetError netError) {
                loginCallback.onFailure(netError);
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * The reply is cast to MatchRuleBean before being handed on; as in the other match requests,
     * loginCallback is not checked for null.
     */
    @Override
    public void requestMatchRule(final LoginCallback loginCallback) {
        MatchRuleTask task = new MatchRuleTask(new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                MatchRuleBean matchRuleBean = (MatchRuleBean) obj;
                loginCallback.onSuccess(matchRuleBean);
            }

            @Override
            public void onError(NetError netError) {
                loginCallback.onFailure(netError);
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * True while either the audio chat service or the RTC streaming screen reports itself active;
     * getCallType tells the two apart.
     */
    @Override
    public boolean isInCall() {
        return AudioChatService.isRunning || RTCStreamingActivity.isAlive;
    }

    /**
     * Builds a new MsUserInfoBean from ApplicationBase's current user on each call, so setting
     * fields on the returned bean does not change the stored user. Only the nickname is turned
     * from null into an empty string; the other fields are copied as they are.
     */
    @Override
    public MsUserInfoBean getCurrentUser() {
        MsUserInfoBean msUserInfoBean = new MsUserInfoBean();
        msUserInfoBean.setNickname(StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
        msUserInfoBean.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        msUserInfoBean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        msUserInfoBean.setUserid(ApplicationBase.getUserInfo().getUserid());
        msUserInfoBean.setGender(ApplicationBase.getUserInfo().getGender());
        return msUserInfoBean;
    }

    // 1 = audio chat, 2 = RTC streaming, 0 = none
    @Override
    public int getCallType() {
        // Audio chat is checked first, so when both flags are set the result is 1.
        if (AudioChatService.isRunning) {
            return 1;
        }
        if (RTCStreamingActivity.isAlive) {
            return 2;
        }
        return 0;
    }

    @Override
    public void runCommonTask() {
        CommonManager.getInstance().run();
    }

    /**
     * Returns 0 when the release button config or its story entry is missing. Otherwise the
     * repeat_num string goes through StringUtils.toInt and that number is returned.
     */
    @Override
    public int getStoryRepeatNum() {
        if (ApplicationBase.getConfig().getRelease_button_conf() == null || ApplicationBase.getConfig().getRelease_button_conf().getStory() == null) {
            return 0;
        }
        return StringUtils.toInt(ApplicationBase.getConfig().getRelease_button_conf().getStory().getRepeat_num());
    }

    @Override
    public void clearStatus() {
        StatusUtil.clear();
    }

    @Override
    public int getAlbumStopTime() {
        // The config value is in seconds and the result in milliseconds: a configured 5 gives
        // 5000, while 0 or a negative value falls back to 3000, that is three seconds.
        int seconds = StringUtils.toInt(ApplicationBase.getConfig().getAlbum_stop_time());
        return seconds > 0 ? seconds * 1000 : 3000;
    }

    /**
     * Returns the temp media directory path from MediaManager, after passing it to
     * AppHelper.createFileIfAbsent.
     */
    @Override
    public String getMediaCacheDir() {
        String dir = MediaManager.getDir(MediaManager.MediaModel.Temp, MediaManager.FileType.None);
        AppHelper.createFileIfAbsent(dir);
        return dir;
    }

    /**
     * Unlike the match requests, this and the other love-history requests check loginCallback for
     * null, so a caller may pass none and the reply is then dropped.
     */
    @Override
    public void requestLoveHistoryDetail(String historyId, final LoginCallback loginCallback) {
        LoveHistoryDetailTask task = new LoveHistoryDetailTask(historyId, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                LoveHistoryDetailResult result = (LoveHistoryDetailResult) obj;
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public String getStsToken() {
        // ApiRequestFactory.getStsToken hands back its HttpResult directly, so the request
        // completes before this method returns.
        HttpClient.HttpResult stsToken = ApiRequestFactory.getStsToken();
        // The token content is returned only when success is true and code is 200; any other reply
        // gives an empty string.
        return (stsToken.success.booleanValue() && stsToken.code == 200) ? stsToken.content : "";
    }

    @Override
    public void deleteStoryComment(String commentId, final LoginCallback loginCallback) {
        // A null commentId is sent as an empty string.
        StoryCommentDeleteTask task = new StoryCommentDeleteTask(StringUtils.nullToEmpty(commentId), new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                StoryCommentDeleteResult result = (StoryCommentDeleteResult) obj;
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * Writes a compressed copy of sourcePath into outDir under the name MediaManager.getFileName
     * gives, and returns that output path. The size is bounded by ImageSizeConfig's width and
     * height.
     */
    @Override
    public String compressImage(String outDir, String sourcePath) {
        String fileName = MediaManager.getFileName(sourcePath);
        String outPath = outDir + "/" + fileName;
        boolean fileExists = AppHelper.fileExists(outPath);
        // An existing file at outPath short-circuits saveBitmap and is returned as it is, without
        // compressing again. When no file exists and saveBitmap returns false, the result is null.
        if (!(fileExists ? true : MediaManager.saveBitmap(sourcePath, outPath, new CompressSize(ImageSizeConfig.width, ImageSizeConfig.height), 0, 50))) {
            outPath = null;
        }
        return outPath;
    }

    @Override
    public void requestLoveHistory(String storyId, String userId, final LoginCallback loginCallback) {
        LoveHistoryTask task = new LoveHistoryTask(storyId, userId, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                LoveHistoryResult result = (LoveHistoryResult) obj;
                // The result's content text is shown as a toast before the callback runs. result
                // must be non-null here, because its field is read without a check.
                ToastUtils.show(result.content);
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * Only the exact string "1" means the setting is on; null or any other value gives false.
     */
    @Override
    public boolean isFamilyNotDisturb() {
        return "1".equals(ApplicationBase.getUserSet().getLocalFamilyNotDisturb());
    }

    /**
     * loginCallback is only called on success, so on a network error the caller receives nothing.
     */
    @Override
    public void requestTalkTime(String userId, final LoginCallback loginCallback) {
        TalkTimeAsyncTask task = new TalkTimeAsyncTask(userId, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                TalkTimeResult result = (TalkTimeResult) obj;
                // onSuccess runs only when result.isOk(), and carries just the talk status wrapped
                // in an ObdarioAVCData.
                if (result.isOk()) {
                    ObdarioAVCData obdarioAVCData = new ObdarioAVCData();
                    obdarioAVCData.setTalkStatus(result.talk_status);
                    loginCallback.onSuccess(obdarioAVCData);
                }
                // This check is separate from isOk, so CommonDialogActivity opens whenever
                // result.data has a button, even for a reply that is not ok. The data travels to
                // that screen as JSON under KEY_COMMONDIALOG_RESBODY.
                if (result.data != null && result.data.getButton() != null) {
                    ARouter.getInstance().build("/app/CommonDialogActivity")
                            .withString("KEY_COMMONDIALOG_RESBODY", new JsonConverter().toJson(result.data))
                            .navigation();
                }
            }

            @Override
            public void onError(NetError netError) {
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void loadExpressions() {
        ExpressManager.getInstance().load();
    }

    /**
     * Both ids pass through the same j call before the task gets them. The method takes no
     * callback and returns nothing, so the caller learns nothing of the outcome.
     */
    @Override
    public void joinFamily(String familyId, String inviteKey) {
        FamilyJoinAsyncTask task = new FamilyJoinAsyncTask(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.j(familyId),
                bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.j(inviteKey), new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                FamilyJoinResult result = (FamilyJoinResult) obj;
            }

            @Override
            public void onError(NetError netError) {
            }
        });
        task.executeTask(new String[0]);
    }

    /**
     * MiscUtils.computeThumbSize works on Pic_Size's string fields, so the ints are turned into
     * strings and parsed back. The array holds width at index 0 and height at index 1;
     * Integer.parseInt throws NumberFormatException if a returned field is not a plain integer.
     */
    @Override
    public int[] computeThumbSize(int width, int height) {
        Pic_Size pic_Size = new Pic_Size();
        pic_Size.setWidth(String.valueOf(width));
        pic_Size.setHeight(String.valueOf(height));
        Pic_Size thumbSize = MiscUtils.computeThumbSize(pic_Size);
        return new int[]{Integer.parseInt(thumbSize.getWidth()), Integer.parseInt(thumbSize.getHeight())};
    }

    @Override
    public void sendChatMessage(String messageType, String data, String receiver) {
        ChatMessageBuilder.sendChatMessage(messageType, data, receiver);
    }

    @Override
    public void notifyCallState(int state) {
        // The state is logged under the service's route name, then forwarded to SipManager with an
        // empty second argument.
        LogUtils.logWithTag("ObdarioModuleServiceImple", "status:" + state);
        SipManager.getInstance().onCallNotifyState(state, "");
    }

    @Override
    public void setSipLogin(boolean login) {
        // true logs in through SipManager and false logs out; the current state is not checked
        // first.
        if (login) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }
    }

    @Override
    public void requestLoveHistoryInit(final LoginCallback loginCallback) {
        LoveHistoryInitTask task = new LoveHistoryInitTask(new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                LoveHistoryInitResult result = (LoveHistoryInitResult) obj;
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public View createShanmengView(Context context) {
        ShanmengView shanmengView = new ShanmengView(context);
        // The view fills its parent in both directions.
        shanmengView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shanmengView;
    }

    @Override
    public void requestLoveHistoryPage(String userId, int page, int pageSize, String keyword, final LoginCallback loginCallback) {
        // page, pageSize and keyword go to the task unchanged, and the reply is cast to
        // LoveHistoryResult like requestLoveHistory's.
        LoveHistoryPageTask task = new LoveHistoryPageTask(userId, page, pageSize, keyword, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                LoveHistoryResult result = (LoveHistoryResult) obj;
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void publishDynamic(String videoPath, String location, int type, int subType, List<String> imagePaths, String extra, String content, int rotation, int bitrate, String mediaPath, String tag, final LoginCallback loginCallback) {
        // A non-empty videoPath selects the video publish. Otherwise the images task runs, without
        // videoPath, location or the rotation/bitrate values.
        if (AppHelper.isNotEmpty(videoPath)) {
            // imagePaths, mediaPath and tag go to this task as well as to the images task, so both
            // paths receive them.
            new DynamicVideoPublishTask(extra, type, subType, location, videoPath, content, imagePaths, rotation, bitrate, mediaPath, tag, new AsyncCallback() {
                @Override
                public void onResult(Object obj) {
                    DynamicResult dynamicResult = (DynamicResult) obj;
                    // Success and failure both reset UserSession's logged-in flag, which the
                    // publish screen sets when it hands the story over, and are passed on to the
                    // callback when one is given.
                    UserSession.getInstance().setLoggedIn(false);
                    if (loginCallback != null) {
                        loginCallback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void onError(NetError netError) {
                    UserSession.getInstance().setLoggedIn(false);
                    if (loginCallback != null) {
                        loginCallback.onFailure(netError);
                    }
                }
            }).executeTask(new String[0]);
        } else {
            new DynamicImagesPublishTask(extra, type, subType, content, imagePaths, mediaPath, tag, new AsyncCallback() {
                @Override
                public void onResult(Object obj) {
                    DynamicResult dynamicResult = (DynamicResult) obj;
                    UserSession.getInstance().setLoggedIn(false);
                    if (loginCallback != null) {
                        loginCallback.onSuccess(dynamicResult);
                    }
                }

                @Override
                public void onError(NetError netError) {
                    UserSession.getInstance().setLoggedIn(false);
                    if (loginCallback != null) {
                        loginCallback.onFailure(netError);
                    }
                }
            }).executeTask(new String[0]);
        }
    }

    @Override
    public void requestLoveHistoryComments(String storyId, int page, int pageSize, final LoginCallback loginCallback) {
        // storyId, page and pageSize go to the task unchanged, and the reply reaches the caller as
        // a LoveHistoryCommentListResult.
        LoveHistoryCommentsTask task = new LoveHistoryCommentsTask(storyId, page, pageSize, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                LoveHistoryCommentListResult result = (LoveHistoryCommentListResult) obj;
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(NetError netError) {
                if (loginCallback != null) {
                    loginCallback.onFailure(netError);
                }
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void showExpressText(String tag, TextView textView, String content) {
        ExpressManager.getInstance().showText(tag, textView, content);
    }

    @Override
    public void navigate(String path, Object video, Object thumb) {
        // Only this route is handled; any other path is ignored. video and thumb must be non-null
        // because toString() is called on them.
        if ("/app/PLVideoTextureViewActivity".equals(path)) {
            String videoUrl = video.toString();
            String thumbUrl = thumb.toString();
            // The target screen takes a list of BlogEntity: here it holds one entity, with the
            // video URL and a single picture whose thumb and large image are both thumbUrl.
            ArrayList arrayList = new ArrayList();
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setVideo_url(videoUrl);
            List arrayList2 = new ArrayList();
            BlogImageEntity blogImageEntity = new BlogImageEntity();
            blogImageEntity.setThumb(thumbUrl);
            blogImageEntity.setLarge(thumbUrl);
            arrayList2.add(blogImageEntity);
            blogEntity.setPictures(arrayList2);
            arrayList.add(blogEntity);
            // KEY_FROM_ACTIVITY is sent as 1 and the list is sent as a Serializable under
            // blogList. The receiving screen reads these keys, so their names must match there.
            ARouter.getInstance().build(path).withInt("KEY_FROM_ACTIVITY", 1).withSerializable("blogList", arrayList).navigation();
        }
    }

    @Override
    public void handleScheme(String url, Context context) {
        SchemeHandler.handleUrl(url, context);
    }

    /**
     * Shows a cancellable dialog with two buttons.
     */
    @Override
    public void showFinishDialog(final Context context, String title, String message) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setButtonText("取消", "确定", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog clickedDialog, Object reason, Object result) {
                // Only the cancel pick acts here, finishing the screen when context is a
                // BaseCommonActivity. The confirm pick, and any other kind of context, leave the
                // screen as it is in this listener.
                if (DialogEnum.DialogPick.cancel.equals(dialogPick) && (context instanceof BaseCommonActivity)) {
                    ((BaseCommonActivity) context).finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public String decodeBase64(String encoded) {
        // Decoding, including how malformed input is handled, is left to the Base64 helper, called
        // with a second argument of 2.
        return Base64.decodeStr(encoded, 2);
    }

    @Override
    public void updateStatus(int flag, boolean on) {
        // AppContext.context is used instead of a context from the caller, so this method can be
        // called without one.
        StatusUtil.update(AppContext.context, flag, on);
    }

    @Override
    public int convertValue(int dp) {
        return ValueConverter.convert(dp);
    }

    @Override
    public void notifyIncomingCall(String from, String callType, String callId) {
        // The incoming call is forwarded with false as the first argument and empty strings for
        // the two values this interface does not supply.
        SipManager.getInstance().onIncomingCallNotifyState(false, from, "", callType, "", callId);
    }

    /**
     * With enable true, the shared Pjsua helper in Constants is created once and reused, and SIP
     * is set up again only when the helper reports no registered user. With enable false, it logs
     * out, then uninitializes only when no user is registered.
     */
    @Override
    public void initSip(boolean enable) {
        if (enable) {
            if (Constants.m_pjSipHelper == null) {
                Constants.m_pjSipHelper = new Pjsua();
            }
            // SIP is set up: a screen-on logs it in again (AppReceiver).
            AppHelper.putBooleanPref("needInitWeihua", false);
            if (!Constants.m_pjSipHelper.isUserRegistered()) {
                SipManager.getInstance().unInit();
                // unInit runs before initSip so that any earlier SIP setup is dropped before the
                // helper is initialized again.
                SipManager.getInstance().initSip(Constants.m_pjSipHelper);
                return;
            }
            return;
        }
        // This branch reads Constants.m_pjSipHelper without creating it, so an earlier call with
        // enable true must have set it.
        SipManager.getInstance().logoutSip();
        if (!Constants.m_pjSipHelper.isUserRegistered()) {
            SipManager.getInstance().unInit();
        }
    }

    @Override
    public void prepare(Context context) {
    }

    /**
     * Only a non-null PhotoBean reaches onSuccess; a null result calls neither callback method.
     * loginCallback is used without a null check, so it must be given.
     */
    @Override
    public void uploadFile(String uploadFlag, String filePath, final LoginCallback loginCallback) {
        UploadFileAsyncTask uploadFileAsyncTask = new UploadFileAsyncTask(uploadFlag, filePath, new AsyncCallback() {
            @Override
            public void onResult(Object obj) {
                PhotoBean photoBean = (PhotoBean) obj;
                if (photoBean != null) {
                    loginCallback.onSuccess(photoBean);
                }
            }

            @Override
            public void onError(NetError netError) {
                loginCallback.onFailure(netError);
            }
        });
        uploadFileAsyncTask.executeTask(new String[0]);
    }

    @Override
    public void saveLog(LogData logData) {
        // Only non-null logs of level 3 or 4 are handled; other levels are dropped.
        if (logData != null) {
            if (3 == logData.getLevel() || 4 == logData.getLevel()) {
                boolean stored = false;
                // With a user id the log is kept in the local database, otherwise it is uploaded right away
                if (AppHelper.isNotEmpty(UserSession.getInstance().getUserId())) {
                    AppLogEntity appLogEntity = new AppLogEntity();
                    appLogEntity.setJson(logData.getMsg());
                    appLogEntity.setTitle(logData.getTitle());
                    String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                    appLogEntity.setTime(currentDateString);
                    // ext holds a readable text: a time label and the timestamp, then CRLF, then a
                    // detail label and the message. json keeps the raw message, and time uses the
                    // yyyy-MM-dd HH:mm:ss pattern.
                    StringBuffer append = new StringBuffer().append("时间: ").append(currentDateString).append("\r\n").append("详细日志: ");
                    append.append(logData.getMsg());
                    appLogEntity.setExt(append.toString());
                    AppLogDao.getInstance().insert(appLogEntity);
                    // stored is set only on the database path, so the upload below runs only when
                    // no user id is present.
                    stored = true;
                }
                if (!stored) {
                    // The uploaded entity has time, title and json but no ext, and it is sent
                    // alone in a one-item list. AppLogUploadCallback handles the reply.
                    com.rensavio.android.data.db.table.entity.AppLogEntity entity = new AppLogEntity();
                    entity.setTime(DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                    entity.setTitle(logData.getTitle());
                    entity.setJson(logData.getMsg());
                    List arrayList = new ArrayList();
                    arrayList.add(entity);
                    new AppLogUploadTask(arrayList, new AppLogUploadCallback(this)).executeTask(new Void[0]);
                }
                // Level 4 is reported by both paths, after the log has been stored or its upload
                // started.
                if (4 == logData.getLevel()) {
                    AppHelper.reportError(logData.getTitle(), logData.getMsg());
                }
            }
        }
    }
}
