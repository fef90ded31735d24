/*
 * Runs a WeChat authorization and then binds the returned WeChat account on the server. onCreate
 * reads a HandleTagBean from the intent. For type 1 it stores the app id and secret in static
 * fields and sends a SendAuth request, then it subscribes to CurrentUserProvider under this
 * class's name. An event of type 0 or 1 closes the activity; if that event carries a
 * WXEntryActivity.WithdrawResult, bindWechatUser fetches the WeChat profile with that token and
 * open id, submits it through ApiRequestFactory.bindWithdraw and reports the outcome. onDestroy
 * drops the subscription, and a touch-down that reaches the activity closes it.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.iicall.wxapi.WXEntryActivity;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleTagActivity extends FragmentActivity {
    private IWXAPI wxApi;
    /**
     * These are static, so the values outlive this instance. bindWechatUser reads wxAppId when it
     * submits the bind, and each type-1 bean overwrites both values.
     */
    public static String wxAppId;
    public static String wxSecret;
    private HandleTagBean tagBean;
    private io.reactivex.Observable<EventMsg> eventObservable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixin_auth_activity);
        tagBean = (HandleTagBean) getIntent().getSerializableExtra("HandleTagBean");
        // Returning here also skips the event subscription; the null check in onDestroy covers
        // that case.
        if (tagBean == null) {
            finish();
            return;
        }


        if (tagBean.getType() == 1) {
            wxAppId = tagBean.getWx_appid();
            wxSecret = tagBean.getWx_secret();
            // Both values must be non-empty. Otherwise the activity closes before any
            // authorization is requested or any subscription is made.
            if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxSecret)) {
                finish();
                return;
            }
            sendWxAuthRequest();
        }


        // Registration happens for every bean type, not only type 1, so the activity waits for a
        // result event whatever it was started with.
        eventObservable = CurrentUserProvider.getInstance().register(HandleTagActivity.class.getName());
        eventObservable.subscribe(eventMsg -> {
            if (eventMsg.getType() == 0 || eventMsg.getType() == 1) {
                // finish only schedules the close, so the bind started next still runs on its own
                // thread, and its runOnUiThread work is still posted to the UI thread.
                finish();
                if (eventMsg.getData() instanceof WXEntryActivity.WithdrawResult) {
                    bindWechatUser((WXEntryActivity.WithdrawResult) eventMsg.getData());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // eventObservable is null when onCreate returned early, and unregistering is skipped in
        // that case.
        if (eventObservable != null) {
            CurrentUserProvider.getInstance().unregister(HandleTagActivity.class.getName(), eventObservable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down not consumed by a view closes the activity.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The network work runs on a new thread: first a WeChat profile request with the result's
     * access token and open id, then the bind request. Each step needs success with HTTP code 200,
     * and a failure at either step skips the rest. Every path, including the empty-response return
     * and a logged exception, ends by finishing the activity.
     */
    public void bindWechatUser(WXEntryActivity.WithdrawResult result) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient.HttpResult result0 = ApiRequestFactory.getWeixinUserInfo(result.getAccessToken(), result.getOpenId());
                if (result0.success && result0.code == 200) {
                    String response = result0.body;
                    try {
                        if (StringUtils.isEmpty(response)) {
                            finish();
                            return;
                        }
                        JSONObject jsonObj = MiscUtils.parseJsonObject(response, false);
                        String nickname = AppHelper.getString(jsonObj, "nickname");
                        String headimgurl = AppHelper.getString(jsonObj, "headimgurl");
                        String province = AppHelper.getString(jsonObj, "province");
                        String city = AppHelper.getString(jsonObj, "city");
                        String country = AppHelper.getString(jsonObj, "country");
                        // sex defaults to 0 when missing and is sent as text; for example, 1
                        // becomes "1".
                        int sex = AppHelper.getInt(jsonObj, "sex", 0);
                        // The bind uses the static wxAppId and the fixed tag "wx_bind", together
                        // with the token, open id and the profile fields read above.
                        HttpClient.HttpResult bindResult = ApiRequestFactory.bindWithdraw(wxAppId, "wx_bind", result.getAccessToken(), result.getOpenId(), nickname, sex + "", headimgurl, province, city, country);
                        if (bindResult.success && bindResult.code == 200) {
                            String responseText = bindResult.body;
                            if (!StringUtils.isEmptyText(responseText)) {
                                final JSONObject jsonObject = MiscUtils.parseJsonObject(responseText, false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A missing errno counts as -1, so only an explicit 0
                                            // posts an EventMsg of type 1 to SetHelpActivity's
                                            // channel. The toast shows the server's content text
                                            // either way, or an empty string when there is none.
                                            int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
                                            if (errno == 0) {
                                                EventMsg msg = new EventMsg(1, null);
                                                CurrentUserProvider.getInstance().post(SetHelpActivity.class.getName(), msg);
                                            }
                                            String content = "";
                                            if (jsonObject.has("content")) {
                                                try {
                                                    content = jsonObject.getString("content");
                                                } catch (JSONException ie) {

                                                }
                                            }
                                            ToastUtil.show(content);
                                        } catch (JSONException e) {

                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Covers parse and request failures in the profile and bind steps. After
                        // logging, control falls through to finish.
                        AppLogs.logException(e);
                    }
                }
                finish();
            }
        }).start();
    }

    public void sendWxAuthRequest() {
        // pendingTag is set before the request is sent. The request asks for the snsapi_userinfo
        // scope with state "wx_withdraw", and the third argument of createWXAPI tells the SDK to
        // check the WeChat app's signature.
        WXEntryActivity.pendingTag = "wx_withdraw";
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_withdraw";
        wxApi.sendReq(req);
    }

    /**
     * Serializable so it can travel as the "HandleTagBean" intent extra. Type 1 selects the WeChat
     * authorization path, which also needs wx_appid and wx_secret to be non-empty.
     */
    public static class HandleTagBean implements Serializable {
        private int type;
        private String wx_appid;
        private String wx_secret;

        public int getType() {
            return type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }

}
