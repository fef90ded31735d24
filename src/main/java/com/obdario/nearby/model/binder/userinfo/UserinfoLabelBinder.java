/*
 * Binds one profile section row that shows a title with the bean's tags flowing in a nested list
 * beneath it, or an unset caption when there are no tags. onBindViewHolder stores the bean as the
 * tag of the clickable row, and onClick reads it back, so this one binder is the click listener
 * for every row it creates. Each ViewHolder owns its own adapter, item list and FlowLayoutManager,
 * so a bind only touches that row's nested list. Clicks act only inside UserInfoDetailActivity and
 * branch on whether the shown profile belongs to the current user.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import core.core.core.core.utils.AppUtils;

/**
 * <p> 描述：个人资料标签 </p>
 */
public class UserinfoLabelBinder extends ItemViewBinder<UserinfoLabelBinder.UserinfoLabelBean, UserinfoLabelBinder.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_label, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoLabelBean item) {
        // The bean is kept on the row so onClick can recover which section was tapped; it is set
        // on every bind because holders are recycled.
        holder.relLabel.setTag(item);
        // Reset first because a recycled holder may still show the caption from an earlier empty
        // bind; only the else branch turns it back on.
        holder.tvUnset.setVisibility(View.GONE);
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        // Applied on every bind so a recycled holder does not keep another row's line limit; the
        // bean's default is Integer.MAX_VALUE.
        holder.flowLayoutManager.setMaxLines(item.getShowLines());

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        if (AppUtils.isNotEmpty(item.getClazzTagBeans())) {
            // Passing 0 to addRule removes any CENTER_VERTICAL that an earlier empty bind left on
            // these shared params.
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            // The nested items are replaced wholesale, so a full data-set change is announced.
            holder.adapter.notifyDataSetChanged();
        } else {
            // Without tags the title is centred vertically, the caption shown and the nested list
            // hidden.
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.tvUnset.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
        }
        // Setting the params back makes the added or removed rule take effect.
        holder.titleView.setLayoutParams(titleParams);
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every row shares this listener, so the id picks out the row container whose tag holds
        // the bean.
        if (v.getId() == R.id.rel_label) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Without a loaded user id there is nothing to check ownership against, so the
                // click is ignored.
                if (activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
                    return;
                }
                UserinfoLabelBean bean = (UserinfoLabelBean) v.getTag();
                // The profile owner goes to rightBtnClick and anyone else to openBaseInfo, both
                // keyed by the section title.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    activity.rightBtnClick(bean.getTitle());
                } else {
                    activity.openBaseInfo(bean.getTitle());
                }
            }
        }
    }

    /**
     * Views plus a private nested list; the adapter and items are created once per holder and
     * reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView titleView;
        View divider;
        TextView tvUnset;
        RelativeLayout relLabel;
        NestedRecyclerView recyclerView;
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.userinfoItemTitleView);
            divider = view.findViewById(R.id.view_divider);
            tvUnset = view.findViewById(R.id.tv_unset);
            relLabel = view.findViewById(R.id.rel_label);
            relLabel.setOnClickListener(UserinfoLabelBinder.this);
            recyclerView = view.findViewById(R.id.nestedRecyclerView);
            // Keeps the tag list out of nested scrolling with the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            // Tags are spaced 10dp horizontally and 9dp vertically, converted with the application
            // context.
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontalSpacing(ApplicationBase.instance, 0, DensityUtil.dpToPx(ApplicationBase.instance, 10.0f)));
            recyclerView.addItemDecoration(CommItemDecoration.createVerticalSpacing(ApplicationBase.instance, 0, DensityUtil.dpToPx(ApplicationBase.instance, 9.0f)));

            adapter = new MultiTypeAdapter(items);
            // Only ClazzTagBean is registered, so the nested items must hold nothing else.
            adapter.register(ClazzTagBean.class, new LabelBinderNew());
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {
        public static final String BASEINFO = "基本信息";
        public static final String HOBBY = "兴趣爱好";
        public static final String MY_LABEL = "我的标签";
        private int showLines = Integer.MAX_VALUE;//最多显示的行数

        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        public int getShowLines() {
            return showLines;
        }

        /**
         * Copies the elements into the bean's own list instead of keeping the caller's list; a
         * null list makes addAll throw.
         */
        public void setClazzTagBeans(List<ClazzTagBean> list) {
            clazzTagBeans.clear();
            clazzTagBeans.addAll(list);
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }
    }

}
