/*
 * Shows a titled section whose body is a four-column grid of the user's gifts. Each ViewHolder
 * owns its own MultiTypeAdapter over a private Items list, with MyGift cells drawn by
 * UserinfoGiftListBinder. On each bind the bean's title is set and its gifts are copied into that
 * list, then the grid is refreshed. The bean holds the title and a gift list it owns.
 */
package com.obdario.nearby.model.binder.userinfo;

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
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGiftBinder extends ItemViewBinder<UserinfoGiftBinder.UserinfoGiftBean, UserinfoGiftBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoGiftBean item) {
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        // Clearing first stops a recycled row from keeping the previous item's gifts.
        holder.items.clear();
        // When AppUtils.isNotEmpty rejects the list, the grid ends up empty.
        if (AppUtils.isNotEmpty(item.getMyGifts())) {
            holder.items.addAll(item.getMyGifts());
        }
        // A full refresh is used because the whole list was replaced.
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_gift, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView2 titleView;
        RecyclerView recyclerView;

        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Turning off nested scrolling keeps the grid from scrolling on its own inside the
            // outer list.
            recyclerView.setNestedScrollingEnabled(false);
            // Four spans in vertical orientation, so 10 gifts fill rows of 4, 4 and 2.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new MultiTypeAdapter(items);
            // Only MyGift entries are registered, so the items list must hold MyGift objects.
            adapter.register(MyGift.class, new UserinfoGiftListBinder());
            recyclerView.setAdapter(adapter);

        }

    }

    public static class UserinfoGiftBean extends UserinfoBase {

        /**
         * Created with the bean, and setMyGifts refills it instead of replacing it, so getMyGifts
         * never returns null through the shown setters.
         */
        List<MyGift> myGifts = new ArrayList<>();

        private String title;

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        public void setMyGifts(List<MyGift> myGifts) {
            // The gifts are copied into this bean's own list, and the caller's list is not kept. A
            // list rejected by AppUtils.isNotEmpty leaves the bean empty rather than null.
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
