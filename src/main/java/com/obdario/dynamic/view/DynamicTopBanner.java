/*
 * Builds a horizontal RecyclerView inside this layout and feeds it the entries list, which the
 * BaseQuickAdapter holds by reference. setData refills that list in place and then notifies the
 * adapter. Each row loads its entry's picture with CommonImageLoader, and taps go to
 * DynamicTopBannerItemClickListener, which gets this view.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of top banners over the dynamics list: one picture per entry, scrolled sideways; a tap
 * opens the entry's link (DynamicTopBannerItemClickListener).
 */
public class DynamicTopBanner extends LinearLayout {

    /**
     * The adapter is given this very list object, so it must be refilled in place; assigning a new
     * list would leave the adapter showing the old rows.
     */
    private final List<BlogTopEntity> entries = new ArrayList<>();
    private final BaseQuickAdapter<BlogTopEntity, BaseViewHolder> adapter;

    public DynamicTopBanner(Context context) {
        this(context, null);
    }

    public DynamicTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<BlogTopEntity, BaseViewHolder>(R.layout.item_dynamic_top_banner, entries) {
            @Override
            protected void convert(BaseViewHolder helper, BlogTopEntity item) {
                ImageView image = helper.getView(R.id.iv_top_banner);
                new CommonImageLoader().displayImage(getContext(), item, image);
            }
        };
        adapter.setOnItemClickListener(new DynamicTopBannerItemClickListener(this));
        recyclerView.setAdapter(adapter);
        // The list takes the full width, and its height follows the rows.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows these entries; none hides the row.
     */
    public void setData(List<BlogTopEntity> list) {
        // A null list counts as empty: the rows are cleared and the view hides.
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Visibility follows the refilled list, so a later call with entries shows the row again.
        setVisibility(entries.isEmpty() ? GONE : VISIBLE);
    }
}
