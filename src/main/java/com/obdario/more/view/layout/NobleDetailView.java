/*
 * Shows one noble level on a page of the noble centre and reports a purchase request to its host
 * through a LayoutCallback. The host sets the callback and calls setData with the tab position.
 * setData fills the texts, then the entrance picture. The buy click returns the level and its
 * position.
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
import com.obdario.common.interfaces.LayoutCallback;
import com.obdario.more.entity.NobleLevel;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the noble centre: a level's icon, title, description, price and entrance picture.
 * The buy button hands the level to the screen as result 2 with "nobleLevel".
 */
public class NobleDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * May be null, and the buy click does nothing until it is set.
     */
    private LayoutCallback iLayoutCallback;
    private NobleLevel nobleLevel;
    /**
     * The tab position given to setData, returned in the result map so the host knows which page
     * was bought.
     */
    private int index;
    private final ImageView iconView;
    private final ImageView entranceView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView buyView;

    public NobleDetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_noble_detail, this, true);
        iconView = findViewById(R.id.iv_noble_icon);
        entranceView = findViewById(R.id.iv_noble_entrance);
        titleView = findViewById(R.id.tv_noble_title);
        descView = findViewById(R.id.tv_noble_desc);
        buyView = findViewById(R.id.tv_noble_buy);
        buyView.setOnClickListener(this);
    }

    public void setiLayoutCallback(LayoutCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    /** Fills the page of the level at position index of the tabs. */
    public void setData(int index, NobleLevel nobleLevel) {
        // refreshData must run first, because updateEntrance reads the nobleLevel field that it
        // sets.
        this.index = index;
        refreshData(nobleLevel);
        updateEntrance();
    }

    /** Shows the texts and icon of the level. */
    public void refreshData(NobleLevel level) {
        // Stored even when null, so a null level hides the entrance and disables buying but leaves
        // the earlier texts on screen.
        nobleLevel = level;
        if (level == null) {
            return;
        }
        titleView.setText(level.getTitle() == null ? "" : level.getTitle());
        NobleLevel.Info info = level.getInfo();
        descView.setText(info == null || info.getDescription() == null ? "" : info.getDescription());
        buyView.setText(info == null || info.getPrice_text() == null ? "" : info.getPrice_text());
        // With no icon URL the previous image stays.
        if (!TextUtils.isEmpty(level.getIcon())) {
            ImageLoader2.getInstance().displayImage(getContext(), level.getIcon(), iconView, ImageLoader2.DEFAULT_OPTIONS);
        }
    }

    /** Shows the level's entrance picture, hidden when it has none. */
    public void updateEntrance() {
        if (nobleLevel != null && !TextUtils.isEmpty(nobleLevel.getImg_entrance())) {
            entranceView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(getContext(), nobleLevel.getImg_entrance(), entranceView, ImageLoader2.DEFAULT_OPTIONS);
        } else {
            entranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A level without info cannot be bought, and the tap is ignored.
        if (iLayoutCallback != null && nobleLevel != null && nobleLevel.getInfo() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("nobleLevel", nobleLevel);
            map.put("index", index);
            // Result 2 carries the level and its position, for example index 2 for the third tab.
            iLayoutCallback.onCallbackResult(2, map);
        }
    }
}
