/*
 * Contract through which the library modules call into the app module. It has server requests that
 * take a LoginCallback, synchronous queries of app state, and actions on views, navigation, calls
 * and logs. Requests return void and pass their result or NetError only to the callback, whose
 * onFailure and onError defaults forward to each other, so a receiver may override either one.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.service.callback.LoginCallback;

import java.util.List;

/**
 * What the app module offers the library modules (love stories, match, calls, SIP, logs...),
 * found through ARouter at "/app/ObdarioModuleServiceImple". Server answers come back through a
 * {@link LoginCallback}.
 */
public interface IObdarioModuleSeivice extends IProvider {

    /**
     * The result reaches loginCallback.onSuccess typed as Object, so the receiver must cast it to
     * the type it expects.
     */
    void requestUserInfo(String userId, LoginCallback loginCallback);

    void requestMatchStatus(LoginCallback loginCallback);

    void requestMatchSetting(LoginCallback loginCallback);

    void requestMatchRule(LoginCallback loginCallback);

    /**
     * Methods like this one that return a value answer synchronously, with no callback involved.
     */
    boolean isInCall();

    MsUserInfoBean getCurrentUser();

    int getCallType();

    void runCommonTask();

    int getStoryRepeatNum();

    void clearStatus();

    int getAlbumStopTime();

    String getMediaCacheDir();

    void requestLoveHistoryDetail(String historyId, LoginCallback loginCallback);

    String getStsToken();

    void deleteStoryComment(String commentId, LoginCallback loginCallback);

    String compressImage(String outDir, String imagePath);

    void requestLoveHistory(String storyId, String userId, LoginCallback loginCallback);

    boolean isFamilyNotDisturb();

    void requestTalkTime(String userId, LoginCallback loginCallback);

    void loadExpressions();

    void joinFamily(String familyId, String inviteKey);

    int[] computeThumbSize(int width, int height);

    void sendChatMessage(String messageType, String data, String receiver);

    void notifyCallState(int state);

    void setSipLogin(boolean login);

    void requestLoveHistoryInit(LoginCallback loginCallback);

    View createShanmengView(Context context);

    void requestLoveHistoryPage(String userId, int page, int pageSize, String keyword, LoginCallback loginCallback);

    /**
     * Takes twelve parameters in a fixed order, with several Strings and ints side by side, so
     * callers must match the positions exactly; the compiler cannot catch two swapped values of
     * the same type.
     */
    void publishDynamic(String videoPath, String location, int type, int subType, List<String> coverList, String storyStatus, String topic, int rotation, int bitrate, String audioPath, String extra, LoginCallback loginCallback);

    void requestLoveHistoryComments(String storyId, int page, int pageSize, LoginCallback loginCallback);

    void showExpressText(String tag, TextView textView, String content);

    /**
     * videoUrl and thumbUrl are typed Object, so any value compiles here; callers must pass what
     * the implementation expects.
     */
    void navigate(String path, Object videoUrl, Object thumbUrl);

    void handleScheme(String url, Context context);

    void showFinishDialog(Context context, String title, String message);

    String decodeBase64(String encoded);

    void updateStatus(int flag, boolean on);

    int convertValue(int dp);

    void notifyIncomingCall(String from, String callType, String callId);

    void initSip(boolean z);

    void prepare(Context context);

    void uploadFile(String uploadFlag, String filePath, LoginCallback loginCallback);

    /**
     * Takes a LogData record with no callback, so the caller gets no result or error back.
     */
    void saveLog(LogData logData);
}
