/*
 * Receives WeChat payment callbacks and routes the result code by the pay type held in
 * UserSession. Type 1 goes to the live ChooseRechargeWayActivity instance. Type 2 goes either to
 * an event bus message or to a newly started RechargeCoinsActivity. Any other type shows a toast.
 * For every response the session type is reset to 0 and the activity finishes, so each pay flow
 * has to set the type again before it starts.
 */
package com.obdario.iicall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);

        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {


        // Responses of any other type skip all routing, but they still reset the type and finish
        // the activity.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){//微信支付返回

            if (UserSession.getInstance().getType() == 1) {
                // The static instance can be null, and in that case the result is dropped.
                ChooseRechargeWayActivity activity = ChooseRechargeWayActivity.instance;
                if (activity != null) {
                    activity.onWxPayResult(baseResp.errCode);
                }
            } else if (UserSession.getInstance().getType() == 2) {//金币充值微信支付返回
                // The branch depends on the payment style from ApplicationBase.getAfterBean(). An
                // empty style sends me_EVENT_CODE_008 with the error code. Any other style starts
                // RechargeCoinsActivity with errCode as an extra.
                if ("".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_008", baseResp.errCode));
                } else {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeCoinsActivity.class).putExtra("errCode", baseResp.errCode));
                }
            } else {
                if( baseResp.errCode == 0 ){
                    ToastUtil.show("");
                }else{
                    ToastUtil.show("");
                }
            }
        }

        // After this reset, a later pay callback that arrives without a fresh type falls into the
        // toast branch.
        UserSession.getInstance().setType(0);
        finish();
    }
}
