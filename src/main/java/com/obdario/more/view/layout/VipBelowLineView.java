/*
 * Shows one VIP right as an icon, a name and a description filled by setData.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.more.entity.VipRight;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * One right of a VIP level on the VIP page: icon, name and description.
 */
public class VipBelowLineView extends LinearLayout {

    /**
     * Kept for the host; this view makes no calls through it.
     */
    private ChatPanelCallback iLayoutCallback;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;

    public VipBelowLineView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_vip_below_line, this, true);
        iconView = findViewById(R.id.iv_right_icon);
        nameView = findViewById(R.id.tv_right_name);
        descView = findViewById(R.id.tv_right_desc);
    }

    public void setiLayoutCallback(ChatPanelCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    public void setData(VipRight right) {
        // A null right or null fields show as empty text rather than "null".
        nameView.setText(right == null || right.getName() == null ? "" : right.getName());
        descView.setText(right == null || right.getDescription() == null ? "" : right.getDescription());
        // With no right or no icon URL the icon view keeps whatever it showed before.
        if (right != null && !TextUtils.isEmpty(right.getIcon())) {
            ImageLoader2.getInstance().displayImage(getContext(), right.getIcon(), iconView, ImageLoader2.DEFAULT_OPTIONS);
        }
    }
}
