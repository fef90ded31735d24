/*
 * Renders the profile's about-me card: a title row, a content view fed with default content,
 * description and pictures, and an optional bottom divider. UserinfoIntroduceBean carries the
 * fetched UserAboutMeInfo, the profile's user id and whether the viewer owns the profile.
 * onBindViewHolder clears the row when that info is missing and otherwise fills it, adding an
 * enter arrow and verify status text only for the owner. A tap on the card runs
 * CheckSetAboutMeAsyncTask only when the row is tagged with a bean marked as the owner's.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.view.view.AboutMeDataView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <p>Title:UserinfoIntroduceBinder</p>
 */
public class UserinfoIntroduceBinder extends ItemViewBinder<UserinfoIntroduceBinder.UserinfoIntroduceBean, UserinfoIntroduceBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Holds the context of the most recently inflated row; each onCreateViewHolder overwrites it,
     * and it is null before the first one.
     */
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout introduceLayout;
        private UserinfoItemTitleView3 titleView;
        private AboutMeDataView introduceView;
        private View dividerView;

        /**
         * The listener is passed in because the holder is static and cannot reach the binder
         * instance itself.
         */
        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            introduceLayout = itemView.findViewById(R.id.rel_introduce);
            introduceLayout.setOnClickListener(onClickListener);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            introduceView = itemView.findViewById(R.id.tv_introduce);
            dividerView = itemView.findViewById(R.id.view_divider);

        }
    }

    /**
     * isSelf selects the owner view of the card, which has an enter arrow, verify text and a card
     * that reacts to taps.
     */
    public static class UserinfoIntroduceBean extends UserinfoBase implements Serializable {

        private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;
        private String userId;
        private boolean isSelf;

        public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
            return userAboutMeInfo;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
            this.userAboutMeInfo = userAboutMeInfo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_introduce) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                Object tag = v.getTag();
                // The tag is null for rows bound without about-me info, and isSelf is false on
                // other users' profiles. Only the owner's loaded card starts the check task, with
                // a CheckAboutMeCallback that holds this binder.
                if ((tag instanceof UserinfoIntroduceBean) && ((UserinfoIntroduceBean) tag).isSelf()) {
                    new CheckSetAboutMeAsyncTask(new CheckAboutMeCallback(this)).executeTask();
                }
            }
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_introduce, parent, false);
        if (view != null) {
            context = view.getContext();
        }
        return new ViewHolder(view, this);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoIntroduceBean item) {
        // Without about-me info the row is cleared; the helpers below assume it is non-null.
        if (item.getUserAboutMeInfo() == null) {
            // A null tag makes onClick ignore this card.
            holder.introduceLayout.setTag(null);
            holder.titleView.setData(item.getTitle());
            holder.titleView.setRightText("");
            // Empty texts and a fresh empty list reset whatever a recycled holder showed before.
            holder.introduceView.setDataWithLayout("", "", new ArrayList<>(), item.userId);
            holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
            return;
        }

        holder.introduceLayout.setTag(item);
        holder.titleView.setData(item.getTitle());

        // The verify desc is read only when both data and verify exist; otherwise the right text
        // is empty. Both branches pass the same content to the view and differ only in the title
        // row.
        if (item.isSelf()) {
            holder.titleView.setShowEnter(true);
            UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo = item.getUserAboutMeInfo();
            holder.titleView.setRightText(aboutMeInfo.getData() != null && aboutMeInfo.getData().getVerify() != null
                    ? AppHelper.nullToEmpty(aboutMeInfo.getData().getVerify().getDesc()) : "");
            holder.introduceView.setDataWithLayout(getDefaultContent(item.getUserAboutMeInfo()), getDescription2(item.getUserAboutMeInfo()), getPics(item.getUserAboutMeInfo()), item.userId);
        } else {
            holder.titleView.setShowEnter(false);
            holder.titleView.setRightText("");
            holder.introduceView.setDataWithLayout(getDefaultContent(item.getUserAboutMeInfo()), getDescription2(item.getUserAboutMeInfo()), getPics(item.getUserAboutMeInfo()), item.userId);
        }
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * These helpers return empty text or an empty list when info has no data. info itself must be
     * non-null, which the early return in onBindViewHolder ensures.
     */
    private String getDefaultContent(UserAboutMeInfoAsyncTask.UserAboutMeInfo info){
        if(info.getData() == null) return "";
        return AppHelper.nullToEmpty(info.getData().getDefault_content());
    }

    private String getDescription2(UserAboutMeInfoAsyncTask.UserAboutMeInfo info){
        if(info.getData() == null) return "";
        return AppHelper.nullToEmpty(info.getData().getDescription());
    }

    private List<UserAboutMeDataBean.DataBean.PicData> getPics(UserAboutMeInfoAsyncTask.UserAboutMeInfo info){
        if (info.getData() == null) return new ArrayList<>();

        // When data is present, the picture list is returned as the same reference.
        return info.getData().getPic();
    }

    /**
     * Shows the text as a toast when AppHelper.isNotEmpty accepts it; nothing here writes to the
     * clipboard.
     */
    void copyIfNotEmpty(String copy) {
        if (AppHelper.isNotEmpty(copy)) {
            ToastUtils.showToast(StringUtils.nullToEmpty(copy));
        }
    }
}
