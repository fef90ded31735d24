/*
 * Shows one VIP package and reports a purchase request to its host through a ChatPanelCallback.
 * setData stores the package and fills the row. A tap on the price passes the stored package to
 * the callback.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.more.entity.VipInfo;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * One VIP package row of the VIP page: icon, title, description and price. A tap on the buy
 * button hands the package to the screen as event 1 with "vipInfo".
 */
public class VipTopLineView extends LinearLayout implements View.OnClickListener {

    /**
     * May be null, and the tap does nothing until the host sets it.
     */
    private ChatPanelCallback iLayoutCallback;
    /**
     * Kept from setData so the click hands back the package the row currently shows.
     */
    private VipInfo vipInfo;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView priceView;

    public VipTopLineView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_top_line, this, true);
        iconView = findViewById(R.id.iv_vip_icon);
        titleView = findViewById(R.id.tv_vip_title);
        descView = findViewById(R.id.tv_vip_desc);
        priceView = findViewById(R.id.tv_vip_price);
        // Only the price text acts as the buy button, and the rest of the row does not react to
        // taps.
        priceView.setOnClickListener(this);
    }

    public void setiLayoutCallback(ChatPanelCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    public void setData(VipInfo info) {
        // Stored even when null, which blanks the texts and makes the tap do nothing.
        vipInfo = info;
        titleView.setText(info == null || info.getTitle() == null ? "" : info.getTitle());
        descView.setText(info == null || info.getDescription() == null ? "" : info.getDescription());
        priceView.setText(info == null || info.getPrice_text() == null ? "" : info.getPrice_text());
        // With no icon URL the previous image stays.
        if (info != null && !TextUtils.isEmpty(info.getIcon())) {
            ImageLoader2.getInstance().displayImage(getContext(), info.getIcon(), iconView, ImageLoader2.DEFAULT_OPTIONS);
        }
    }

    @Override
    public void onClick(View v) {
        if (iLayoutCallback != null && vipInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("vipInfo", vipInfo);
            // Event 1 holds only the "vipInfo" key, and nothing is sent without both a callback
            // and a package.
            iLayoutCallback.onItemEvent(1, map);
        }
    }
}
