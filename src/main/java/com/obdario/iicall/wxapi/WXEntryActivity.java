/*
 * Receives WeChat SDK callbacks for login, authorisation and sharing, and finishes itself once
 * each one is handled. onCreate and onNewIntent hand the intent to the SDK, which calls onResp.
 * Share results are reported and broadcast. An authorisation result starts a background
 * access-token request, whose outcome goes either to HandleTagActivity as a WithdrawResult event
 * or out as an auth broadcast. The static pendingTag selects the withdraw path for denial and
 * cancel results, and finish resets it to empty.
 */
package com.obdario.iicall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.noble.ShareUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录、授权、分享 回调入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Shared across instances. It is compared against wx_withdraw in onResp and cleared in finish,
     * so a value lasts only until the activity closes.
     */
    public static String pendingTag = "";
    private IWXAPI api;

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * The token exchange is a blocking network call, so it runs on a new thread. Afterwards the
     * activity is finished on the UI thread whether or not the request and parsing succeeded.
     */
    public void requestAccessToken(final String code, final String state) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String ret = null;
                HttpClient.HttpResult httpResult = ApiRequestFactory.getWechatAccessToken(code, state);
                if (httpResult.success && httpResult.code == 200) {
                    ret = httpResult.body;
                    try {
                        if (!StringUtils.isEmptyString(ret)) {
                            JSONObject retJson = MiscUtils.parseJsonObject(ret, false);
                            String token = MiscUtils.getJsonString(retJson, "access_token");
                            String openId = MiscUtils.getJsonString(retJson, "openid");
                            String unionid = MiscUtils.getJsonString(retJson, "unionid");
                            // Nothing is sent unless both the access token and the openid are
                            // non-empty. The unionid is not checked and is passed along as it is.
                            if(!StringUtils.isEmptyString(token) && !StringUtils.isEmptyString(openId)) {
                                // Routing here uses the state returned with the auth response, not
                                // pendingTag. For wx_withdraw, an EventMsg wrapping the result is
                                // posted under HandleTagActivity's class name. Any other state
                                // sends the auth broadcast.
                                if ("wx_withdraw".equals(state)) {
                                    WithdrawResult withdrawResult = new WithdrawResult(token, openId, unionid);
                                    EventMsg<WithdrawResult> eventMsg = new EventMsg<>(1, withdrawResult);
                                    CurrentUserProvider.getInstance().postEvent(HandleTagActivity.class.getName(), eventMsg);
                                } else {
                                    AppHelper.sendAuthBroadcast(token, openId, unionid);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        }).start();

    }

    @Override
    public void finish(){
        super.finish();
        pendingTag = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "", true);
        api.registerApp("");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        api.unregisterApp();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity directly, and the key event still goes on to
            // super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance before the new intent is handed
        // to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The event broadcast is sent for every response except while pendingTag marks a withdraw.
        if(!"wx_withdraw".equals(pendingTag)) {
            AppHelper.sendEventEBroadcast();
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if ("wx_withdraw".equals(pendingTag)) {
                    WithdrawResult withdrawResult = new WithdrawResult(2);
                    EventMsg<WithdrawResult> eventMsg = new EventMsg<>(1, withdrawResult);
                    CurrentUserProvider.getInstance().postEvent(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    AppHelper.sendIndexResultBroadcast(1, 0);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful send-message result is a completed share. It is reported as
                // wx_friend when shareMode is 0, and without that label otherwise. BlogShareView.Q
                // is cleared after either report.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    if (ShareUtils.shareMode == 0) {
                        ShareUtils.reportShareComplete("wx_friend", BlogShareView.Q);
                        BlogShareView.Q = "";
                    } else {
                        ShareUtils.reportShareComplete("",BlogShareView.Q);
                        BlogShareView.Q = "";
                    }
                    AppHelper.sendIndexResultBroadcast(1, 1);
                    finish();
                } else {
                    // Any other successful type is treated as an auth response and cast to
                    // SendAuth.Resp. The activity is not finished here but by the token thread
                    // when it completes. For a non-withdraw state, the index result broadcast goes
                    // out at once, before the token arrives.
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    String code = sendAuthResp.code;
                    String state = sendAuthResp.state;
                    requestAccessToken(code, state);
                    if (!"wx_withdraw".equals(state)) {
                        AppHelper.sendIndexResultBroadcast(1, 0);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                // Cancel, unsupported and any unlisted error code are handled like a denial. A
                // pending withdraw gets WithdrawResult(2), anything else gets the index result
                // broadcast, and then the activity finishes.
                if ("wx_withdraw".equals(pendingTag)) {
                    WithdrawResult withdrawResult = new WithdrawResult(2);
                    EventMsg<WithdrawResult> eventMsg = new EventMsg<>(1, withdrawResult);
                    CurrentUserProvider.getInstance().postEvent(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    AppHelper.sendIndexResultBroadcast(1, 0);
                }
                finish();
                break;
        }
    }

    /**
     * Carries the outcome of a withdraw authorisation to HandleTagActivity. The three-argument
     * form leaves state at 0, and the one-argument form leaves the token fields null.
     */
    public static class WithdrawResult {
        private String accessToken;
        private String openId;
        private String unionId;
        /** 0 authorised, 2 denied or cancelled. */
        private int state;

        public WithdrawResult(String accessToken, String openid, String unionid) {
            this.accessToken = accessToken;
            this.openId = openid;
            this.unionId = unionid;
        }

        public WithdrawResult(int state) {
            this.state = state;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
