/*
 * Binds the profile medal section: a title with the medal count beside it, and the bean's medals
 * shown as images in a four-column grid. The bean is set as the tag of the clickable row, but
 * onClick does not read it; it opens the medal list screen for the user loaded in
 * UserInfoDetailActivity, passing that user's id and nickname. Each ViewHolder owns its adapter
 * and items, which are refreshed in full on each bind.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import core.core.core.core.utils.AppUtils;

/**
 * <p> 描述：个人资料勋章 </p>
 */
public class UserinfoMedalBinder extends ItemViewBinder<UserinfoMedalBinder.UserinfoMedalBean, UserinfoMedalBinder.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_medal, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMedalBean item) {
        // Set as in the other section binders; onClick here works from the activity's userInfo
        // instead.
        holder.relMedal.setTag(item);
        // Null and "0" both show an empty value, so a count of "3" shows 3 while "0" or null show
        // nothing.
        holder.titleView.setTitleAndValue(StringUtils.nullToEmpty(item.getTitle()), "0".equals(StringUtils.nullToEmpty(item.getCount())) ? "" :StringUtils.nullToEmpty(item.getCount()));
        // The enter icon is turned on for every bean.
        holder.titleView.setEnterIconVisible(true);
        // Cleared before the emptiness check so a bean without medals leaves the grid empty
        // instead of showing a recycled row's medals.
        holder.items.clear();
        if (AppUtils.isNotEmpty(item.getMedalEntities())) {
            holder.items.addAll(item.getMedalEntities());
        }
        // Called in both cases so the cleared state is drawn too.
        holder.adapter.notifyDataSetChanged();
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every row shares this listener; the id picks out the medal row container.
        if (v.getId() == R.id.rel_medal) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Without a loaded user id the click is ignored.
                if (activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
                    return;
                }
                // Opens the medal list for the profile being viewed, with its user id under
                // "userid" and its nickname under "KEY_SHOWNAME".
                Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                intent.putExtra("userid", activity.userInfo.getUserid());
                intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                activity.startActivity(intent);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View divider;
        RelativeLayout relMedal;
        NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.userinfoItemTitleView2);
            divider = view.findViewById(R.id.view_divider);
            relMedal = view.findViewById(R.id.rel_medal);
            relMedal.setOnClickListener(UserinfoMedalBinder.this);
            recyclerView = view.findViewById(R.id.nestedBaseRecyclerView);
            recyclerView.setNestedScrollingEnabled(false);

            // Four columns filled top to bottom, e.g. 6 medals fill one full row and two cells of
            // the next; GridLayoutManager extends LinearLayoutManager, so the declared type holds
            // it.
            LinearLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 4);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new MultiTypeAdapter(items);
            // Each medal is drawn by UserinfoMedalListBinder, which casts its items to
            // MedalEntity.
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder());
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Count is kept as a string, as it came; medals live in the bean's own list.
     */
    public static class UserinfoMedalBean extends UserinfoBase {
        private String count;
        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Copies the elements into the bean's own list; a null list makes addAll throw.
         */
        public void setMedalEntities(ArrayList<MedalEntity> list) {
            medalEntities.clear();
            medalEntities.addAll(list);
        }
    }

}
