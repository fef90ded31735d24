/*
 * Binds a profile section row whose title shows an enter indicator by the bean's self flag, and
 * either a flow of tags in a nested list or a placeholder when there are none. The bean is stored
 * as the row's tag in onBindViewHolder and read back in onClick, where this binder is the shared
 * listener for all its rows. For the current user, tapping the MY_LABEL section checks the network
 * and then runs an AsyncTaskRunner with a LabelCallback built from the bean's labels, type and
 * self flag; other sections go to the activity's rightBtnClick. Taps on other users' profiles do
 * nothing.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.asynctask.AsyncTaskRunner;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.rensavio.android.sdk.util.toast.ToastUtils;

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
public class UserinfoLabelBinder3 extends ItemViewBinder<UserinfoLabelBinder3.UserinfoLabelBean, UserinfoLabelBinder3.ViewHolder>
        implements View.OnClickListener {

    /**
     * Context of the most recently inflated row, replaced on each onCreateViewHolder call.
     */
    Context context;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_label3, parent, false);
        if (root != null){
            context = root.getContext();
        }
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoLabelBean item) {
        // Stored so onClick can recover the section bean; set on every bind because holders are
        // recycled.
        holder.relLabel.setTag(item);
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        // The enter indicator follows the bean's self flag, which defaults to false.
        holder.titleView.setShowEnter(item.isSelf());
        holder.flowLayoutManager.setMaxLines(item.getShowLines());

        // These params are read and written back below without changes.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        // With tags the placeholder is cleared and the title gets 5dp of top padding; without tags
        // it shows the placeholder, gets 3dp above and below, and the list is hidden.
        if (AppUtils.isNotEmpty(item.getClazzTagBeans())) {
            holder.titleView.setUnset("");
            holder.titleView.setPadding(0, DensityUtil.dpToPx(holder.itemView.getContext(),5.0f),0,0);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            // The holder's items are replaced wholesale, hence one full data-set change.
            holder.adapter.notifyDataSetChanged();
        } else {
            holder.titleView.setUnset("未设置");
            holder.titleView.setPadding(0, DensityUtil.dpToPx(holder.itemView.getContext(),3.0f),0,DensityUtil.dpToPx(holder.itemView.getContext(),3.0f));
            holder.recyclerView.setVisibility(View.GONE);
        }
        holder.titleView.setLayoutParams(titleParams);
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every row shares this listener, so the id picks out the row container that carries the
        // bean tag.
        if (v.getId() == R.id.rel_label) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Without a loaded user id the click is ignored.
                if (activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
                    return;
                }
                UserinfoLabelBean bean = (UserinfoLabelBean) v.getTag();
                // Only the profile owner gets any action; this if has no branch for other users.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    // The MY_LABEL section is handled here instead of by the activity; labels,
                    // type and self flag are read from the bean before the network check.
                    if (UserinfoLabelBean.MY_LABEL.equals(bean.getTitle())) {
                        List selectedIds = bean.getLabels();
                        int type = bean.getType();
                        boolean isLightImp = bean.isSelf();
                        // An offline tap shows a toast and returns before any task is created.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast("网络异常，请稍后再试");
                            return;
                        }
                        // A new runner is made for each tap, with this binder passed to the
                        // callback; execute gets an empty argument array.
                        AsyncTaskRunner runner = new AsyncTaskRunner(new LabelCallback(this,selectedIds,type,isLightImp));
                        runner.execute(new String[0]);
                    } else {
                        activity.rightBtnClick(bean.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Views plus a private nested list whose adapter, items and FlowLayoutManager are created once
     * per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View divider;
        RelativeLayout relLabel;
        NestedRecyclerView recyclerView;
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.userinfoItemTitleView);
            divider = view.findViewById(R.id.view_divider);
            relLabel = view.findViewById(R.id.rel_label);
            // One listener for all rows; the bean tag tells them apart.
            relLabel.setOnClickListener(UserinfoLabelBinder3.this);
            recyclerView = view.findViewById(R.id.nestedRecyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            // Tags are spaced 10dp horizontally and 9dp vertically, converted with the application
            // context.
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontalSpacing(ApplicationBase.instance, 0, DensityUtil.dpToPx(ApplicationBase.instance,10.0f)));
            recyclerView.addItemDecoration(CommItemDecoration.createVerticalSpacing(ApplicationBase.instance,0,DensityUtil.dpToPx(ApplicationBase.instance,9.0f)));

            adapter = new MultiTypeAdapter(items);
            // Only ClazzTagBean is registered, so the nested items must hold nothing else.
            adapter.register(ClazzTagBean.class, new LabelBinderNew3());
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Section data. On top of the title and bottom-line flag from UserinfoBase, it holds the self
     * flag, a type and a label list that onClick hands to LabelCallback, plus the tags and a line
     * cap.
     */
    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {
        public static final String BASEINFO = "基本信息";
        public static final String HOBBY = "兴趣爱好";
        public static final String MY_LABEL = "我的标签";
        private boolean isSelf;
        private int type;
        /**
         * Raw list, null until setLabels, passed to LabelCallback as it is.
         */
        private List labels;

        public List getLabels() {
            return labels;
        }

        public void setLabels(List labels) {
            this.labels = labels;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelf() {
            return isSelf;
        }


        public void setSelf(boolean self) {
            isSelf = self;
        }

        private int showLines = Integer.MAX_VALUE;//最多显示的行数

        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        public int getShowLines() {
            return showLines;
        }

        /**
         * Copies the elements into the bean's own list; a null list makes addAll throw.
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
