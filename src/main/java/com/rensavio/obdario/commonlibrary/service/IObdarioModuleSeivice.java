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

    void requestUserInfo(String str, LoginCallback loginCallback);

    void requestMatchStatus(LoginCallback loginCallback);

    void requestMatchSetting(LoginCallback loginCallback);

    void requestMatchRule(LoginCallback loginCallback);

    boolean isInCall();

    MsUserInfoBean getCurrentUser();

    int getCallType();

    void runCommonTask();

    int getStoryRepeatNum();

    void clearStatus();

    int getAlbumStopTime();

    String getMediaCacheDir();

    void requestLoveHistoryDetail(String str, LoginCallback loginCallback);

    String getStsToken();

    void deleteStoryComment(String str, LoginCallback loginCallback);

    String compressImage(String str, String str2);

    void requestLoveHistory(String str, String str2, LoginCallback loginCallback);

    boolean isFamilyNotDisturb();

    void requestTalkTime(String str, LoginCallback loginCallback);

    void loadExpressions();

    void joinFamily(String str, String str2);

    int[] computeThumbSize(int i, int i2);

    void sendChatMessage(String str, String str2, String str3);

    void notifyCallState(int i);

    void setSipLogin(boolean z);

    void requestLoveHistoryInit(LoginCallback loginCallback);

    View createShanmengView(Context context);

    void requestLoveHistoryPage(String str, int i, int i2, String str2, LoginCallback loginCallback);

    void publishDynamic(String str, String str2, int i, int i2, List<String> list, String str3, String str4, int i3, int i4, String str5, String str6, LoginCallback loginCallback);

    void requestLoveHistoryComments(String str, int i, int i2, LoginCallback loginCallback);

    void showExpressText(String str, TextView textView, String str2);

    void navigate(String str, Object obj, Object obj2);

    void handleScheme(String str, Context context);

    void showFinishDialog(Context context, String str, String str2);

    String decodeBase64(String str);

    void updateStatus(int i, boolean z);

    int convertValue(int i);

    void notifyIncomingCall(String str, String str2, String str3);

    void initSip(boolean z);

    void prepare(Context context);

    void uploadFile(String str, String str2, LoginCallback loginCallback);

    void saveLog(LogData logData);
}
