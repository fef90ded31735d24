/*
 * Builds two lists from a RechargeBean: the prices, shown by PriceBinder, and the pay modes, shown
 * by PayModeBinder from the shared payModes list. Picking a price calls onPriceSelected, which
 * swaps in that option's modes through setPayModes, while picking a mode only records it. The
 * ensure button passes the selected price's product id and the selected mode to buy in the base
 * class.
 */
package com.obdario.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The recharge popup: the price options of a RechargeBean, the pay modes they may be paid with
 * (the option's own pay_modes, else the bean's), and a button that buys the chosen option.
 */
public class RechargeFragmentDialog extends BaseRechargeFragmentDialog
        implements PriceBinder.PriceSelectedListener, PayModeBinder.PayModeSelectedListener {

    /**
     * Must be set with setData before the view is created; without it the popup shows only its
     * bare layout.
     */
    private RechargeBean rechargeBean;
    private RechargeBean.RechargeDataBean selectedPrice;
    private String selectedPayMode;
    /**
     * Backs payModeAdapter directly, so it is changed in place and never replaced.
     */
    private final List<Object> payModes = new ArrayList<>();
    private MultiTypeAdapter payModeAdapter;

    public void setData(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recharge, container, false);
        if (rechargeBean == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(AppHelper.nullToEmpty(rechargeBean.getTitledesc()));

        PriceBinder priceBinder = new PriceBinder();
        priceBinder.setSelectionListener(this);
        // The adapter gets its own copy of the option list.
        MultiTypeAdapter priceAdapter = new MultiTypeAdapter(new ArrayList<Object>(rechargeBean.getData()));
        priceAdapter.register(RechargeBean.RechargeDataBean.class, priceBinder);
        RecyclerView priceList = view.findViewById(R.id.rv_price);
        priceList.setLayoutManager(new LinearLayoutManager(getContext()));
        priceList.setAdapter(priceAdapter);

        PayModeBinder payModeBinder = new PayModeBinder();
        payModeBinder.setSelectionListener(this);
        payModeAdapter = new MultiTypeAdapter(payModes);
        payModeAdapter.register(String.class, payModeBinder);
        RecyclerView payModeList = view.findViewById(R.id.rv_pay_mode);
        payModeList.setLayoutManager(new LinearLayoutManager(getContext()));
        payModeList.setAdapter(payModeAdapter);
        // No price is selected yet, so the modes of the whole bean are shown first.
        setPayModes(rechargeBean.getPay_modes());

        view.findViewById(R.id.tv_ensure).setOnClickListener(v -> {
            // Nothing happens until a price is picked; buy itself ignores a missing mode.
            if (selectedPrice != null) {
                buy(selectedPrice.getProduct_id(), selectedPayMode);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    /** Shows the modes of a comma list such as "alipay,wxpay", when they changed. */
    private void setPayModes(String modes) {
        // The split keeps any spaces, so "alipay, wxpay" would yield " wxpay" as the second code.
        List<String> list = TextUtils.isEmpty(modes) ? new ArrayList<>() : Arrays.asList(modes.split(","));
        // Checks element by element, so picking options that offer the same modes skips the
        // refresh and keeps the user's chosen mode.
        if (list.equals(payModes)) {
            return;
        }
        payModes.clear();
        payModes.addAll(list);
        // The chosen mode is kept while the new list still offers it; otherwise the first one is
        // taken. For example, "wxpay" selected with a new list of "alipay" gives "alipay", and an
        // empty list gives null.
        if (!list.contains(selectedPayMode)) {
            selectedPayMode = list.isEmpty() ? null : list.get(0);
        }
        if (payModeAdapter != null) {
            payModeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPriceSelected(RechargeBean.RechargeDataBean priceData) {
        selectedPrice = priceData;
        // An option without its own pay_modes falls back to the bean's, so empty option modes with
        // a bean of "alipay,wxpay" shows both.
        setPayModes(TextUtils.isEmpty(priceData.getPay_modes()) ? rechargeBean.getPay_modes() : priceData.getPay_modes());
    }

    @Override
    public void onPayModeSelected(String payMode) {
        // Only records the choice; the list of modes is left as it is.
        selectedPayMode = payMode;
    }
}
