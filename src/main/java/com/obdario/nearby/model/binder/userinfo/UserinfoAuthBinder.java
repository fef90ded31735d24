/*
 * Shows a user's certifications as a titled four-column grid with an optional divider.
 * onCreateViewHolder builds the holder, sets up the grid and its spacing, and passes this binder
 * as the click listener. onBindViewHolder pushes the bean's title, its self flag, its user id and
 * its certification list into that holder. A tap opens the authentication center, but only on the
 * user's own profile.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 文件描述：认证
 */
public class UserinfoAuthBinder extends ItemViewBinder<UserinfoAuthBinder.UserinfoAuthBean, UserinfoAuthBinder.ViewHolder> implements View.OnClickListener {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_auth, parent, false);
        // The binder is handed to the static holder as its click listener, because the holder
        // cannot reach the enclosing instance.
        return new ViewHolder(view , UserinfoAuthBinder.this);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAuthBean item) {
        holder.container.setTag(item);
        holder.titleView.setData(item.getTitle());
        // The enter indicator is shown only on the user's own profile, which matches the only case
        // onClick acts on.
        holder.titleView.setShowEnter(item.isSelf());
        // The item binder receives the user id before the list is refreshed, so rows drawn by
        // notifyDataSetChanged see the current user.
        holder.itemBinder.setUserId(item.getUserId());
        holder.items.clear();
        // The bean's certification list must be set before binding; a null list makes addAll
        // throw.
        holder.items.addAll(item.getCertificationInfoList());
        holder.adapter.notifyDataSetChanged();
        int bottomLine = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLine);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_userinfo_auth) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                Object tag = v.getTag();
                // Taps on other users' profiles, or with a tag that is not this bean, are ignored.
                if (tag instanceof UserinfoAuthBean && ((UserinfoAuthBean) tag).isSelf()) {
                    Intent authIntent = new Intent(v.getContext(), AuthenticationCenterActivity.class);
                    v.getContext().startActivity(authIntent);
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private UserinfoItemTitleView3 titleView;
        private View dividerView;
        private NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private UserinfoAuthItemBinder itemBinder;
        private Items items = new Items();

        public ViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_userinfo_auth);
            container.setOnClickListener(listener);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            itemBinder = new UserinfoAuthItemBinder();
            adapter.register(UserInfo.CertificationInfo.class, itemBinder);
            // GridLayoutManager extends LinearLayoutManager, so it fits this variable. The grid
            // has four vertical columns.
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext() , 4);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // Nested scrolling is turned off so the grid does not scroll by itself inside the
            // surrounding list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            Context context = itemView.getContext();
            int itemWidth = itemBinder.measureItemWidth(context);
            // The spacing is the width left after a 20dp margin on each side and four item widths,
            // split across the three gaps, minus one pixel. For example, with a 1080px screen,
            // 20dp at 60px and 210px items, the calculation is 960 - 840 = 120, then 120 / 3 - 1 =
            // 39. That gives 4*210 + 3*39 = 957, which stays within 960.
            int viewHolderWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(context , 20F) * 2;
            int widthMinusItem = viewHolderWidth - itemWidth * 4;
            int itemSpace = widthMinusItem / 3 - 1;
            int verticalSpace = DensityUtil.dpToPx(itemView.getContext(), 14.0F);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemSpace, verticalSpace, false, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The certification list is stored by reference, not copied, so later changes to the caller's
     * list show up at the next bind.
     */
    public static class UserinfoAuthBean extends UserinfoBase implements Serializable {

        private List<UserInfo.CertificationInfo> certificationInfoList;

        private boolean isSelf;

        private String userId;

        public List<UserInfo.CertificationInfo> getCertificationInfoList() {
            return certificationInfoList;
        }

        public void setCertificationInfoList(List<UserInfo.CertificationInfo> certificationInfoList) {
            this.certificationInfoList = certificationInfoList;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
