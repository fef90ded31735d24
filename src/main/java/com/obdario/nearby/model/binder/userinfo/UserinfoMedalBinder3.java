/*
 * Binds the alternate profile medal section: the title with the count in parentheses when it is
 * positive, and at most four medals in a single horizontal row. The bean is set as the row's tag,
 * while onClick opens the medal list screen for the user loaded in UserInfoDetailActivity, passing
 * that user's id and nickname. Each holder owns a nested adapter that draws medals with
 * UserinfoMedalListBinder3.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.view.activity.GetMedalListActivity;
import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import core.core.core.core.utils.AppUtils;

/**
 * <p> 描述：个人资料勋章 </p>
 */
public class UserinfoMedalBinder3 extends ItemViewBinder<UserinfoMedalBinder3.UserinfoMedalBean, UserinfoMedalBinder3.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_medal3, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMedalBean item) {
        holder.relMedal.setTag(item);
        String title = StringUtils.nullToEmpty(item.getTitle());
        // The suffix is added only when the count is non-empty and converts to more than zero;
        // e.g. a count of "5" yields the title followed by (5), while "0" leaves the title alone.
        if (AppHelper.isNotEmpty(item.getCount()) && StringUtils.toInt(item.getCount()) > 0) {
            title = CommonHelper.newBuilderPair(title, "(").append(item.getCount()).append(")").toString();
        }
        holder.titleView.setData(title);
        // Cleared first so a bean with no medals does not keep a recycled row's medals.
        holder.items.clear();
        if (AppUtils.isNotEmpty(item.getMedalEntities())) {
            // At most four are shown, e.g. 7 medals add indices 0 to 3; subList is a view of the
            // bean's list whose elements are added to the holder's items.
            List<MedalEntity> medalEntities = item.getMedalEntities().size() > 4 ? item.getMedalEntities().subList(0, 4) : item.getMedalEntities();
            holder.items.addAll(medalEntities);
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
        UserinfoItemTitleView3 titleView;
        View divider;
        RelativeLayout relMedal;
        NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.userinfoItemTitleView);
            divider = view.findViewById(R.id.view_divider);
            relMedal = view.findViewById(R.id.rel_medal);
            relMedal.setOnClickListener(UserinfoMedalBinder3.this);
            recyclerView = view.findViewById(R.id.nestedBaseRecyclerView);
            recyclerView.setNestedScrollingEnabled(false);

            // One horizontal row, which together with the four-item cap in onBindViewHolder keeps
            // the section to a single line.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(CommItemDecoration.createVerticalSpacing(ApplicationBase.instance,0,1));

            adapter = new MultiTypeAdapter(items);
            // Only MedalEntity is registered, so the items must hold nothing else.
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder3());
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Count is kept as a string and parsed only when building the title; medals live in the bean's
     * own list.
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
