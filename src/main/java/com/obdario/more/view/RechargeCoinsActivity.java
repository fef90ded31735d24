package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.view.BaseActivity;

/**
 * The coin recharge entry of the older payment style (scheme obdario://mycredit, payment and
 * CommonUtils.openRecharge). The products and payment are those of RechargeCoinsActivityNew, which
 * this entry opens. Started back by WXPayEntryActivity with "errCode", it hands the WeChat Pay
 * result to that screen (me_EVENT_CODE_008) instead.
 */
public class RechargeCoinsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("errCode")) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_008", intent.getIntExtra("errCode", -1)));
        } else {
            Intent recharge = new Intent(this, RechargeCoinsActivityNew.class);
            if (intent != null && intent.getExtras() != null) {
                recharge.putExtras(intent.getExtras());
            }
            startActivity(recharge);
        }
        finish();
    }
}
