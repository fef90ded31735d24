/*
 * Shows the payment-method picker for the first-recharge offer and starts the payment.
 * setPaymodInfo turns the comma-separated pay modes into a two-column grid and sets up the confirm
 * button. Tapping an item writes its mode back into the shared PaymodInfoBean, and both the
 * confirm tap and showOrderCommit read that value later. The confirm tap sends the product id from
 * setButtonBean and the chosen mode to the presenter. showOrderCommit then launches WeChat or
 * Alipay payment from the returned order, and closing the view or an EVENT_CODE_0081 event
 * carrying 0 reports dismissal through PayTypeDismissListener.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.adapter.binder.NewerGiftPayTypeItemBinder;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.location.OrderCommitPresenter;
import com.obdario.common.location.OrderCommitView;
import com.obdario.common.location.OrderPayPresenter;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.DensityUtil;
import com.obdario.pay.alipay.util.SignDecoder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weihua.http.NetState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新手首充-充值界面视图
 */
@BindEventMsg
public class NewerGiftPackPaytypeView extends FrameLayout implements OrderCommitView, View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView cornerText, ensureText;
    private ImageView closeIcon;
    private MultiTypeAdapter adapter;
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the adapter never
     * needs a new list.
     */
    private List<RechargePayTypeItemBean> payTypeItems = new ArrayList<>();
    /**
     * The binder holds the currently highlighted pay mode (selectedPayMode), which each item
     * compares against when drawn.
     */
    private NewerGiftPayTypeItemBinder payTypeBinder = new NewerGiftPayTypeItemBinder();

    /**
     * Filled only through setPresenter. While it is null the confirm tap sends no order.
     */
    private OrderCommitPresenter presenter;

    /**
     * Shared with the item click listener, which writes the selected mode into it. showOrderCommit
     * and onClick read that mode back.
     */
    private PaymodInfoBean paymodInfo;
    private ButtonBean buttonBean;
    private SecondPopup secondPopup;
    PayTypeDismissListener dismissListener;

    public NewerGiftPackPaytypeView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers for events, inflates the layout, wires the two clickable views and builds the
     * grid. All of this happens before any data arrives through the setters.
     */
    public NewerGiftPackPaytypeView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registration and unregistration in onDetachedFromWindow use the same annotation test, so
        // they stay paired.
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }

        LayoutInflater.from(context).inflate(R.layout.view_newer_giftpack_paytype, this);


        // Creates the order presenter with this view. The presenter field itself is only assigned
        // in setPresenter.
        new OrderPayPresenter(this);
        recyclerView = findViewById(R.id.recyclerView);
        cornerText = findViewById(R.id.tv_corner);
        ensureText = findViewById(R.id.tv_ensure);
        ensureText.setOnClickListener(this);
        closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        // Adds a 12dp gap between cells of the 2-column grid, converted to pixels with the
        // application's display density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(ApplicationBase.instance, 12), 0, false, false));
        // GridLayoutManager is a subclass of LinearLayoutManager, so it can be held by that type.
        // Vertical orientation lays the two columns out in rows that scroll downward.
        LinearLayoutManager llm = new GridLayoutManager(getContext(), 2);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The adapter wraps payTypeItems itself, so setPaymodInfo only has to refill the list and
        // call notifyDataSetChanged.
        adapter = new MultiTypeAdapter(payTypeItems);
        adapter.register(RechargePayTypeItemBean.class, payTypeBinder);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the presenter and drops the event subscription so neither keeps calling into a
        // view that is gone.
        if (presenter != null) {
            presenter.detach();
        }
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the dismiss listener may touch views. Only code EVENT_CODE_0081
     * whose data is the Integer 0 dismisses; any other value or data type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String eventCode = event.getCode();
        switch (eventCode) {
            case "EVENT_CODE_0081":
                if (event.getData() instanceof Integer) {
                    if ((int) (event.getData()) == 0) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(@Nullable NetError error) {

    }

    @Override
    public void setPresenter(@Nullable OrderCommitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called with the order created by commitOrder. A null order is ignored, and the payment
     * branch follows the mode that item taps last stored in paymodInfo. If the needed arguments
     * are missing, nothing happens.
     */
    @Override
    public void showOrderCommit(@Nullable OrderCommitBean data) {
        if (data == null) {
            return;
        }
        if ("wxpay".equals(paymodInfo.getSelected_pay())) {
            if (data.getData() != null && data.getData().getWxpay_args() != null) {
                WxpayArgsBean wxpayArgsBean = data.getData().getWxpay_args();
                UserSession.getInstance().setType(3);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
                // 将该app注册到微信
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                // Copies each server-signed field of WxpayArgsBean one-to-one into a PayReq and
                // sends it to the WeChat app through the Open SDK.
                PayReq request = new PayReq();
                request.appId = wxpayArgsBean.getAppid();
                request.partnerId = wxpayArgsBean.getPartnerid();
                request.prepayId = wxpayArgsBean.getPrepayid();
                request.packageValue = wxpayArgsBean.getPackageX();
                request.nonceStr = wxpayArgsBean.getNoncestr();
                request.timeStamp = wxpayArgsBean.getTimestamp();
                request.sign = wxpayArgsBean.getSign();
                msgApi.sendReq(request);
            }
        } else if ("alipay".equals(paymodInfo.getSelected_pay())) {
            if (data.getData() != null && data.getData().getAlipay_sign() != null) {
                // A null sign becomes an empty string before decoding. new String(byte[]) turns
                // the decoded bytes into the order string using the platform default charset.
                byte[] sign = SignDecoder.decode(AppHelper.nullToEmpty(data.getData().getAlipay_sign()));
                String orderInfo = new String(sign);
                // The payment call runs on a new thread, off the UI thread.
                new Thread(new AlipayRunnable(this, orderInfo)).start();//充值接口调用

            }
        }

    }

    /**
     * Fills the picker from paymodInfo and keeps a reference to it for later selection changes. A
     * null value is stored but leaves the grid and button untouched.
     */
    public void setPaymodInfo(PaymodInfoBean paymodInfo) {
        this.paymodInfo = paymodInfo;

        if (paymodInfo != null) {

            // Replaces any earlier listener. A tap moves the highlight to the tapped mode, redraws
            // all items and stores the mode as the one the next order uses.
            payTypeBinder.setOnItemClickListener(new ItemBinder.ItemClickListener<RechargePayTypeItemBean>() {
                @Override
                public void OnItemClick(@NonNull View view, RechargePayTypeItemBean itemData) {
                    payTypeBinder.selectedPayMode = itemData.getPay_mode();
                    adapter.notifyDataSetChanged();
                    paymodInfo.setSelected_pay(itemData.getPay_mode());
                }
            });
            // The initial highlight comes from the mode the server marked as selected.
            payTypeBinder.selectedPayMode = paymodInfo.getSelected_pay();
            // Cleared first so repeated calls do not duplicate items.
            payTypeItems.clear();
            if (AppHelper.isNotEmpty(paymodInfo.getPay_modes())) {
                // For example, "alipay,wxpay" splits into two entries and yields two grid items,
                // in that order.
                String[] paymodes = paymodInfo.getPay_modes().split(",");
                // Items are added only when this check on paymodes returns true; otherwise the
                // list stays empty after the clear above.
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(paymodes)) {
                    List<String> tempParr = Arrays.asList(paymodes);
                    for (String payMode : tempParr) {
                        RechargePayTypeItemBean item = new RechargePayTypeItemBean(AppHelper.nullToEmpty(payMode));
                        // Alipay starts with a built-in icon and label. A non-empty icon URL or
                        // name from pay_list overrides them, and a null corner mark becomes an
                        // empty string.
                        if ("alipay".equals(payMode)) {
                            item.setResId(R.drawable.recharge_icon_zhi);
                            item.setText("支付宝");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getAlipay() != null) {
                                PayListDataBean payListDataBean = paymodInfo.getPay_list().getAlipay();
                                if (!AppHelper.isNullOrEmptyString(payListDataBean.getIcon())) {
                                    item.setResUrl(payListDataBean.getIcon());
                                }
                                if (!AppHelper.isNullOrEmptyString(payListDataBean.getName())) {
                                    item.setText(payListDataBean.getName());
                                }
                                item.setCorner_mark(AppHelper.nullToEmpty(payListDataBean.getCorner_mark()));
                            }
                        } else if ("wxpay".equals(payMode)) {
                            item.setResId(R.drawable.recharge_icon_wechat);
                            item.setText("微信支付");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getWxpay() != null) {
                                PayListDataBean payListDataBean = paymodInfo.getPay_list().getWxpay();
                                if (!AppHelper.isNullOrEmptyString(payListDataBean.getIcon())) {
                                    item.setResUrl(payListDataBean.getIcon());
                                }
                                if (!AppHelper.isNullOrEmptyString(payListDataBean.getName())) {
                                    item.setText(payListDataBean.getName());
                                }
                                item.setCorner_mark(AppHelper.nullToEmpty(payListDataBean.getCorner_mark()));
                            }
                        }
                        payTypeItems.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // A missing button leaves the texts as they were. The corner badge is shown only when
            // its text is non-empty and is hidden otherwise.
            if (paymodInfo.getButton() != null) {
                ensureText.setText(AppHelper.nullToEmpty(paymodInfo.getButton().getText()));
                if (!AppHelper.isNullOrEmptyString(paymodInfo.getButton().getCorner())) {
                    cornerText.setVisibility(VISIBLE);
                    cornerText.setText(paymodInfo.getButton().getCorner());
                } else {
                    cornerText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Supplies the product id sent on confirm. It is also passed to the payment dialog reopened
     * from the exit dialog.
     */
    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    public void setOnNewerGiftPackPaytypeListener(PayTypeDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Implemented by the host to close this view. It is called on close and on the EVENT_CODE_0081
     * event.
     */
    public interface PayTypeDismissListener {
        void onDismiss();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_ensure:
                // Without a network connection, a toast is shown and no order is sent.
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络");
                    break;
                }
                // The presenter, button and pay info must all be set, or the tap does nothing.
                // Null ids or modes are sent as empty strings, and the presenter is cast to
                // OrderPayPresenter to commit.
                if (presenter != null && buttonBean != null && paymodInfo != null) {
                    String productId = AppHelper.nullToEmpty(buttonBean.getProduct_id());
                    String payType = AppHelper.nullToEmpty(paymodInfo.getSelected_pay());
                    ((OrderPayPresenter) presenter).commitOrder(productId, payType);
                }
                break;
            case R.id.iv_close:
                // With a second popup set, a retention dialog is shown. It cannot be cancelled by
                // back or an outside tap, so the user must pick one of its buttons.
                if (secondPopup != null) {
                    final RechargeExitDialog dialog = new RechargeExitDialog(getContext());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setPopup(secondPopup);
                    dialog.setOnItemClickListener(new RechargeExitDialog.ItemClickListener() {
                        @Override
                        public void OnItemClick(View v, Object object) {
                            int id = v.getId();
                            switch (id) {
                                case R.id.tv_ok:
                                    // Confirm opens a fresh payment dialog with the same button,
                                    // popup and pay info. The exit dialog is dismissed 100ms
                                    // later, after the new one has been shown.
                                    NewerGiftPackPaytypeDialog paytypeDialog = new NewerGiftPackPaytypeDialog(view.getContext());
                                    paytypeDialog.setPayButton(buttonBean);
                                    paytypeDialog.setSecondPopup(secondPopup);
                                    paytypeDialog.setPaymodInfo(paymodInfo);
                                    paytypeDialog.show();
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    }, 100);

                                    break;
                                case R.id.tv_cancel:
                                    dialog.dismiss();

                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    dialog.show();
                }
                // In every case, including when the exit dialog was shown, the host is told to
                // dismiss this view 100ms after the close tap.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }, 100);

                break;
        }
    }

    /**
     * Left null, the close tap skips the retention dialog and only dismisses.
     */
    public void setSecondPopup(SecondPopup secondPopup) {
        this.secondPopup = secondPopup;
    }
}
