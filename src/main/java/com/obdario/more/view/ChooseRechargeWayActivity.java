/*
 * Pays for one product (a VIP package, a noble level or coins): shows its title and price, lets the
 * user pick one of the product's pay modes (WeChat Pay or Alipay), creates and commits the order on
 * the server and hands the payment to the chosen pay SDK. Nothing is granted here: a payment the SDK
 * reports as done is only shown as a success once the server confirms the order paid.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iliaohl.R;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.asynctask.OrderCommitTask;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.util.codec.common.Decoder;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ChooseRechargeWayActivity extends BaseActivity {

    /**
     * Matched with contains inside the product's pay-modes text, and sent to the server as the
     * order's pay type.
     */
    public static final String PAY_WX = "wxpay";
    public static final String PAY_ALIPAY = "alipay";

    /** The screen waiting for a WeChat Pay answer (WXPayEntryActivity hands it back here). */
    public static ChooseRechargeWayActivity instance;

    /** 1 for a purchase (VIP or noble), 0 for a coin recharge: chooses the failure texts. */
    int rechargeType;

    /**
     * The product to order. Without it the pay button does nothing.
     */
    private String productId;
    private String payModes;
    private String payType = "";
    /**
     * Set once the server has created the order, and read by onPaySuccess to ask whether that
     * order is paid.
     */
    private String orderId = "";
    /**
     * Blocks a second order while one is running. Every failure path and the paid check clear it
     * again.
     */
    private boolean paying;

    private RadioButton wxPayView;
    private RadioButton aliPayView;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recharge_way);
        // Kept so the WeChat answer can find this screen; onDestroy clears it only if no newer
        // screen has replaced it.
        instance = this;
        Intent intent = getIntent();
        productId = intent.getStringExtra("id");
        payModes = intent.getStringExtra("pay_type");
        VipInfo vipInfo = (VipInfo) intent.getSerializableExtra("vipInfo");
        // Either a VipInfo extra or fromNoble=true makes this a purchase (1). With neither, it is
        // a coin recharge (0), which picks the title and the texts.
        rechargeType = vipInfo != null || intent.getBooleanExtra("fromNoble", false) ? 1 : 0;

        ((TextView) findViewById(R.id.titleTextView)).setText(rechargeType == 1 ? "购买" : "充值");
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_goldcoin)).setText(AppHelper.nullToEmpty(intent.getStringExtra("goldcoin")));
        ((TextView) findViewById(R.id.tv_money)).setText(AppHelper.nullToEmpty(intent.getStringExtra("money")));

        wxPayView = (RadioButton) findViewById(R.id.rb_wxpay);
        aliPayView = (RadioButton) findViewById(R.id.rb_alipay);
        payButton = (Button) findViewById(R.id.btn_pay);
        // Only the pay modes the product offers are shown; with none given, both are.
        boolean wx = TextUtils.isEmpty(payModes) || payModes.contains(PAY_WX);
        boolean ali = TextUtils.isEmpty(payModes) || payModes.contains(PAY_ALIPAY);
        wxPayView.setVisibility(wx ? View.VISIBLE : View.GONE);
        aliPayView.setVisibility(ali ? View.VISIBLE : View.GONE);
        View.OnClickListener modeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the WeChat button counts as the Alipay choice.
                selectPayType(v == wxPayView ? PAY_WX : PAY_ALIPAY);
            }
        };
        wxPayView.setOnClickListener(modeListener);
        aliPayView.setOnClickListener(modeListener);
        // WeChat is preselected when shown, otherwise Alipay. For example, "alipay" alone hides
        // WeChat and selects Alipay.
        selectPayType(wx ? PAY_WX : PAY_ALIPAY);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    private void selectPayType(String type) {
        payType = type;
        // The two buttons are checked by code, so exactly one matches payType after each call.
        wxPayView.setChecked(PAY_WX.equals(type));
        aliPayView.setChecked(PAY_ALIPAY.equals(type));
    }

    /** Creates the order (worker thread), then commits it for the chosen pay mode. */
    private void startPay() {
        // Ignores taps while an order is in progress, and when no product id was passed in.
        if (paying || TextUtils.isEmpty(productId)) {
            return;
        }
        paying = true;
        // Copies taken before the thread starts, so the order uses the product and mode chosen at
        // the tap even if the selection changes meanwhile.
        final String goodsId = productId;
        final String type = payType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, so it runs off the main thread. The result is handled
                // back on the main thread.
                final String newOrderId = createOrder(goodsId, type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is closing, nothing more happens and paying stays set,
                        // since the screen will not take taps again.
                        if (isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(newOrderId)) {
                            paying = false;
                            showPayFailure(ChooseRechargeWayActivity.this, failureText(), R.drawable.ms_failure_icon);
                            return;
                        }
                        orderId = newOrderId;
                        commitOrder(newOrderId, goodsId, type);
                    }
                });
            }
        }).start();
    }

    /** The id of a new order for the product, or null when the server refused it. */
    private static String createOrder(String goodsId, String type) {
        // Only the product and pay mode are filled in; the other three arguments go as empty
        // strings.
        HttpClient.HttpResult result = ApiRequestFactory.createOrder(goodsId, type, "", "", "");
        // Any of no result, a non-true success flag, an HTTP code other than 200 or an empty body
        // means no order.
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // A missing errno reads as -1, so only an explicit 0 counts as accepted.
            if (reply.optInt("errno", -1) != 0) {
                return null;
            }
            String id = reply.optString("orderid", "");
            JSONObject data = reply.optJSONObject("data");
            // The order id is looked for at the top level first, then under "data". For example,
            // {"errno":0,"data":{"orderid":"A1"}} yields "A1".
            if (TextUtils.isEmpty(id) && data != null) {
                id = data.optString("orderid", "");
            }
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    private void commitOrder(String order, String goodsId, final String type) {
        new OrderCommitTask(order, goodsId, type, "", "", new AsyncCallback<OrderCommitBean>() {
            @Override
            public void onSuccess(OrderCommitBean bean) {
                // A missing bean, a nonzero errno or a missing data block fails the payment. The
                // server's own "content" is shown when it has one, else the generic text.
                if (bean == null || bean.getErrno() != 0 || bean.getData() == null) {
                    paying = false;
                    showPayFailure(ChooseRechargeWayActivity.this,
                            bean != null && !TextUtils.isEmpty(bean.getContent()) ? bean.getContent() : failureText(),
                            R.drawable.ms_failure_icon);
                    return;
                }
                // Any pay type other than WeChat takes the Alipay path.
                if (PAY_WX.equals(type)) {
                    startWxPay(bean.getData().getWxpay_args());
                } else {
                    // The Alipay sign from the server goes through Decoder into the order string.
                    // A null sign is decoded as an empty string.
                    String orderInfo = new String(Decoder.decode(AppHelper.nullToEmpty(bean.getData().getAlipay_sign())));
                    // The Alipay step is handed to a new thread with this screen, not run on the
                    // main thread.
                    new Thread(new AlipayPayRunnable(ChooseRechargeWayActivity.this, orderInfo)).start();
                }
            }

            @Override
            public void onError(NetError error) {
                paying = false;
                showPayFailure(ChooseRechargeWayActivity.this, failureText(), R.drawable.ms_failure_icon);
            }
        }).executeTask();
    }

    private void startWxPay(WxpayArgsBean args) {
        // Without WeChat arguments there is nothing to send, so the order is given up and paying
        // is cleared.
        if (args == null) {
            paying = false;
            showPayFailure(this, failureText(), R.drawable.ms_failure_icon);
            return;
        }
        // WXPayEntryActivity sends type 1 answers back to this screen.
        UserSession.getInstance().setType(1);
        // Created without an app id, then registered with the one the server returned for this
        // order.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(args.getAppid());
        // Every PayReq field is copied one to one from the server's arguments; nothing is computed
        // on the device.
        PayReq req = new PayReq();
        req.appId = args.getAppid();
        req.partnerId = args.getPartnerid();
        req.prepayId = args.getPrepayid();
        req.packageValue = args.getPackageX();
        req.nonceStr = args.getNoncestr();
        req.timeStamp = args.getTimestamp();
        req.sign = args.getSign();
        // When the request is not sent, no answer will arrive through onWxPayResult, so paying is
        // released here.
        if (!api.sendReq(req)) {
            paying = false;
            showPayFailure(this, failureText(), R.drawable.ms_failure_icon);
        }
    }

    /** WeChat Pay's answer: 0 is done (still to be confirmed by the server), anything else failed or was cancelled. */
    public void onWxPayResult(int errCode) {
        if (errCode == 0) {
            onPaySuccess();
        } else {
            paying = false;
            // Code -2 gets the cancelled text. Every other nonzero code gets the general failure
            // text.
            showPayFailure(this, errCode == -2 ? "已取消支付" : failureText(), R.drawable.ms_failure_icon);
        }
    }

    /**
     * The pay SDK reports the payment done: the server is asked whether the order is paid, and only
     * then does the screen show success (a bought noble level on its success page) and finish with RESULT_OK.
     */
    void onPaySuccess() {
        // Snapshot of the order to check, taken on the main thread before the network call.
        final String order = orderId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking server check, so it runs on a worker thread.
                final boolean paid = isOrderPaid(order);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the closing check, so it is reset even when the result is
                        // not shown.
                        paying = false;
                        if (isFinishing()) {
                            return;
                        }
                        if (paid) {
                            ToastUtils.show(rechargeType == 1 ? "购买成功" : "充值成功");
                            // Only a noble purchase carries this extra. It opens the success page
                            // with that level and KEY_ISSELF 0.
                            NobleLevel nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
                            if (nobleLevel != null) {
                                startActivity(new Intent(ChooseRechargeWayActivity.this, BuyNobleSucNewActivity.class)
                                        .putExtra("KEY_NOBLE_LEVEL", nobleLevel.getLevel()).putExtra("KEY_ISSELF", 0));
                            }
                            // RESULT_OK tells the calling screen that the server confirmed the
                            // payment.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showPayFailure(ChooseRechargeWayActivity.this, failureText(), R.drawable.ms_failure_icon);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean isOrderPaid(String order) {
        // No order id means nothing to confirm, so it fails without a network call.
        if (TextUtils.isEmpty(order)) {
            return false;
        }
        HttpClient.HttpResult result = ApiRequestFactory.getPayCallback(order);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return false;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // Paid only when errno is 0 and "paid" reads as "1". optString also turns a numeric 1
            // into "1"; "0" or a missing field means unpaid.
            return reply.optInt("errno", -1) == 0 && "1".equals(reply.optString("paid"));
        } catch (Exception e) {
            return false;
        }
    }

    private String failureText() {
        // Purchases and recharges get different failure texts, chosen by rechargeType.
        return rechargeType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试";
    }

    /** Shows a failed payment: the text with its icon over the screen's result area. */
    static void showPayFailure(ChooseRechargeWayActivity activity, String text, int iconRes) {
        // Static and null-safe, so callers holding a possibly stale reference can call it; it does
        // nothing once the screen is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout box = (LinearLayout) activity.findViewById(R.id.ll_pay_result);
        ((ImageView) activity.findViewById(R.id.iv_pay_result)).setImageResource(iconRes);
        ((TextView) activity.findViewById(R.id.tv_pay_result)).setText(text);
        // The result area stays visible, and the same text is also shown as a toast.
        box.setVisibility(View.VISIBLE);
        ToastUtils.show(text);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer payment screen's reference is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
