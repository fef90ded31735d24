/*
 * Shows a horizontal strip of visitor entries ending in a "+total" counter item, plus two hint
 * texts that each have a colored part. Tapping the button area opens PrivilegeActivity. setData
 * replaces the shared visitors list, appends the counter entry, refreshes the adapter and then
 * builds both hints with a colored span. VisitorItemDecoration reads the same visitors list to
 * shift the last item, so the counter entry has to stay at the end.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.view.adapter.binder.VisitorMeBinder;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VisitMeNoVip extends FrameLayout implements View.OnClickListener {

    private RelativeLayout buttonLayout;
    private TextView descView;
    private TextView tipsView;
    RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Raw list shared by the adapter and VisitorItemDecoration. It changes only in setData, which
     * follows every change with notifyDataSetChanged.
     */
    List visitors = new ArrayList();
    private GetVisitorListAsynacTaskNew.GetVisitorListBean data;

    /**
     * Default title used in the second hint; setData may replace it with a configured title.
     */
    private String nobilityTitle = "「贵族」";

    public VisitMeNoVip(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_vip, this);

        buttonLayout = (RelativeLayout) findViewById(R.id.rel_button);
        buttonLayout.setOnClickListener(this);
        descView = findViewById(R.id.tv_desc);
        tipsView = findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Offsets the last item, the counter entry, so it overlaps the item before it.
        recyclerView.addItemDecoration(new VisitorItemDecoration(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter(visitors);
        // Only VisitorEntity items are registered; the counter item is also a VisitorEntity, set
        // up with nothing but its count text.
        adapter.register(VisitorEntity.class, new VisitorMeBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rel_button) {
            Intent intent = new Intent(getContext(), PrivilegeActivity.class);
            // The toLevel extra is added only when a non-empty default level is present; the
            // activity starts either way.
            if (data != null && !StringUtils.isEmpty(data.getNobility_default_level())) {
                intent.putExtra("toLevel", data.getNobility_default_level());
            }
            getContext().startActivity(intent);
        }
    }



    public void setData(GetVisitorListAsynacTaskNew.GetVisitorListBean data) {
        this.data = data;
        // Null data or a null list leaves the previous items and texts unchanged.
        if (data != null && data.getData() != null) {
            visitors.clear();
            visitors.addAll(data.getData());
            VisitorEntity visitorEntity = new VisitorEntity();
            // Example: a total of 25 gives a counter reading +25 after the real visitors.
            visitorEntity.setVisitorUserCountDesc("+" + data.getTotal());
            visitors.add(visitorEntity);
            adapter.notifyDataSetChanged();
            String tips = "哇，有" + AppHelper.nullToEmpty(data.getTotal()) + "人默默关注我，对我感兴趣！";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ed6e34));
            // The first occurrence of the total in the sentence is colored. For example, a total
            // of 25 in 哇，有25人… starts at index 3, so chars 3 to 5 (end exclusive) are colored.
            int index = tips.indexOf(AppHelper.nullToEmpty(data.getTotal()));
            spannableStringBuilder.setSpan(foregroundColorSpan, index, index + AppHelper.nullToEmpty(data.getTotal()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descView.setText(spannableStringBuilder);


            // When CommonUtils reports the conf is present, the title becomes 「会员」, or the conf's
            // open_nobility_title when that is non-empty. Otherwise the previous title remains.
            if(CommonUtils.hasHunlianbaoConf()) {
                nobilityTitle = "「会员」";
                if(!AppHelper.isNullOrEmptyString(CommonUtils.getHunlianbaoConf().getOpen_nobility_title())) {
                    nobilityTitle = CommonUtils.getHunlianbaoConf().getOpen_nobility_title();
                }
            }

            String tipstr = "开通" +  nobilityTitle + "查看所有访客信息";
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(tipstr);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_9558FA));
            // Example: 开通「贵族」查看所有访客信息 puts the title at index 2, so chars 2 to 6 (end exclusive)
            // are colored.
            int index1 = tipstr.indexOf(nobilityTitle);
            spannableStringBuilder1.setSpan(foregroundColorSpan1, index1, index1 + nobilityTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsView.setText(spannableStringBuilder1);


        }
    }
}
