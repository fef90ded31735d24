/*
 * Shows a titled four-column gift grid whose title can open the gift wall. Each ViewHolder owns a
 * MultiTypeAdapter over a private Items list, with MyGift cells drawn by UserinfoGiftListBinder3.
 * On bind, the bean is stored as the title's tag, the title's enter indicator follows
 * show_giftwall, and the gifts are copied into the list. Tapping the title reads that tag back and
 * opens the gift wall only when show_giftwall is "1" and the host is UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.core.core.core.utils.AppUtils;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGiftBinder3 extends ItemViewBinder<UserinfoGiftBinder3.UserinfoGiftBean, UserinfoGiftBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfoItemTitleView:
                // The tag is the bean set in onBindViewHolder for this row.
                UserinfoGiftBean userinfoGiftBean = (UserinfoGiftBean) v.getTag();
                // Only the exact string "1" enables the gift wall; null or any other value makes
                // the tap do nothing.
                if ("1".equals(userinfoGiftBean.getShow_giftwall())) {
                    // The user id comes from the hosting activity, not from the bean; any other
                    // host makes the tap a no-op.
                    if (v.getContext() instanceof UserInfoDetailActivity) {
                        Intent intent = new Intent(v.getContext(), GiftWallActivity.class);
                        intent.putExtra("KEY_USERID", ((UserInfoDetailActivity) v.getContext()).getDetailUserId());
                        v.getContext().startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoGiftBean item) {
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        // Stored so onClick can find this row's bean from the clicked title view.
        holder.titleView.setTag(item);
        // Uses the same "1" check as onClick, so the enter indicator shows exactly when the tap
        // will open the gift wall.
        if ("1".equals(item.getShow_giftwall())) {
            holder.titleView.setShowEnter(true);
        } else {
            holder.titleView.setShowEnter(false);
        }
        // Cleared before refilling so a recycled row drops the previous item's gifts.
        holder.items.clear();
        // When AppUtils.isNotEmpty rejects the list, the grid stays empty.
        if (AppUtils.isNotEmpty(item.getMyGifts())) {
            holder.items.addAll(item.getMyGifts());
        }
        // The whole list changed, so the adapter is refreshed in full.
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_gift3, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView3 titleView;
        RecyclerView recyclerView;

        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            // The single binder instance listens to every row's title and tells rows apart by the
            // tag.
            titleView.setOnClickListener(UserinfoGiftBinder3.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Nested scrolling is off so the grid moves with the outer list instead of scrolling
            // on its own.
            recyclerView.setNestedScrollingEnabled(false);
            // Four columns in vertical orientation: 6 gifts give one row of 4 and one of 2.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new MultiTypeAdapter(items);
            adapter.register(MyGift.class, new UserinfoGiftListBinder3());
            recyclerView.setAdapter(adapter);

        }

    }

    public static class UserinfoGiftBean extends UserinfoBase {

        /**
         * Owned by the bean and refilled by setMyGifts rather than replaced, so the shown setters
         * never make it null.
         */
        List<MyGift> myGifts = new ArrayList<>();

        private String title;


        /**
         * Compared with "1" in both onBindViewHolder and onClick.
         */
        private String show_giftwall;

        public String getShow_giftwall() {
            return show_giftwall;
        }

        public void setShow_giftwall(String show_giftwall) {
            this.show_giftwall = show_giftwall;
        }

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        /**
         * The gifts are copied into this bean's own list, and the caller's list is not kept. A
         * list rejected by AppUtils.isNotEmpty leaves it empty.
         */
        public void setMyGifts(List<MyGift> myGifts) {
            this.myGifts.clear();
            if (AppUtils.isNotEmpty(myGifts)) {
                this.myGifts.addAll(myGifts);
            }
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
