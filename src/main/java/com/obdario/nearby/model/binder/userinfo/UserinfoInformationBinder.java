/*
 * Renders the profile's personal-information card, which is a title row above a two-column grid of
 * information entries built from grouped data. UserinfoInformationBean.setInformationList flattens
 * the groups into one list. It stamps each entry with the user id and a layout type, and stamps
 * the real-name entry with the gender. onBindViewHolder copies that list into the holder's own
 * Items and refreshes a nested MultiTypeAdapter, whose entries UserinfoInformationListBinder
 * draws. The grid's SpanSizeLookup turns each entry's type into a span width. Tapping the card
 * asks the hosting UserInfoDetailActivity to edit or to show base info, depending on whether the
 * profile belongs to the current user.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p>Title:UserinfoInformationBinder</p>
 */

public class UserinfoInformationBinder extends ItemViewBinder<UserinfoInformationBinder.UserinfoInformationBean, UserinfoInformationBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoInformationBean item) {
        // The bean is stored on the card so that onClick, which every holder of this binder
        // shares, can read the item back from the clicked view.
        holder.informationLayout.setTag(item);
        holder.itemTitleView.setRightData(StringUtils.nullToEmpty(item.getBasic_title()));
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(item.getInformationList())) {
            holder.listView.setVisibility(View.VISIBLE);
            // Holders are recycled, so the holder's Items are cleared first; appending alone would
            // keep entries from the profile bound before.
            holder.items.clear();
            holder.items.addAll((List<?>) item.getInformationList());
            // A full refresh is used because the whole list has been replaced.
            holder.adapter.notifyDataSetChanged();
        } else {
            // When d_2.d rejects the list, only the grid is hidden; the title row stays visible.
            holder.listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This binder is registered only on the card view. The click does nothing outside
        // UserInfoDetailActivity, or before the activity's userInfo has a user id.
        if (v.getId() == R.id.rel_information) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                MsUserInfoBean userInfoBean = ((UserInfoDetailActivity) v.getContext()).userInfo;
                if (userInfoBean == null || StringUtils.isEmpty(userInfoBean.getUserid())) {// 都还没获取到
                    return;
                }
                UserinfoInformationBean item = (UserinfoInformationBean) v.getTag();
                // When CommonUtils.isCurrentUser accepts the profile's user id, the item's title
                // goes to rightBtnClick; for any other profile it goes to openBaseInfo.
                if (CommonUtils.isCurrentUser(((UserInfoDetailActivity) v.getContext()).userInfo.getUserid())) {
                    ((UserInfoDetailActivity) v.getContext()).rightBtnClick(item.getTitle());
                } else {
                    ((UserInfoDetailActivity) v.getContext()).openBaseInfo(item.getTitle());
                }
            }
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_information, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The holder is non-static so its constructor can register the enclosing binder instance as
     * the card's click listener. Each holder owns its own Items and MultiTypeAdapter, so grids in
     * different rows never share data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView2 itemTitleView;
        RelativeLayout informationLayout;
        NestedBaseRecyclerView listView;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            itemTitleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            itemTitleView.setEnterIconVisible(true);
            informationLayout = itemView.findViewById(R.id.rel_information);
            informationLayout.setOnClickListener(UserinfoInformationBinder.this);
            listView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            // Page style "2" gives the grid a 10dp top margin and every other style gives 20dp.
            // Both paths edit the existing RelativeLayout params and set them back, which makes
            // the view lay out again.
            if ("2".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 10);
                listView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dpToPx(ApplicationBase.instance, 20);
                listView.setLayoutParams(layoutParams);
            }
            listView.addItemDecoration(CommItemDecoration.createSpacing(ApplicationBase.instance, 0, DensityUtil.dpToPx(ApplicationBase.instance, 20)));
            adapter = new MultiTypeAdapter(items);
            // Grid entries are UserInfo.InformationBean objects, each drawn by a
            // UserinfoInformationListBinder.
            adapter.register(UserInfo.InformationBean.class, new UserinfoInformationListBinder());
            // The grid has two spans per row: a type-1 entry fills both and a type-2 entry takes
            // one. For example, groups [A], [B, C], [D, E, F] give A a full row, put B and C side
            // by side, put D and E side by side, and leave F alone on a half row.
            GridLayoutManager lm = new GridLayoutManager(itemView.getContext(), 2);
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This reads from the same Items the adapter was built on, so positions match
                    // the adapter's. Any object that is not an InformationBean, or has a type
                    // other than 1 or 2, also fills the row.
                    Object data = items.get(position);
                    if (data instanceof UserInfo.InformationBean) {
                        int type = ((UserInfo.InformationBean) data).getType();
                        switch (type) {
                            case 1:  // 一个item占满一行
                                return 2;
                            case 2:  // 一个item占半行
                                return 1;
                            default:  // 默认一个item占满一行
                                return 2;
                        }
                    }
                    return 2; // 默认一个item占满一行
                }
            });
            listView.setLayoutManager(lm);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Serializable card data. Its key constants are what UserinfoInformationListBinder matches
     * entry keys against to choose special rendering.
     */
    public static class UserinfoInformationBean extends UserinfoBase implements Serializable {

        public static final String PERSONAL_INFORMATION = "个人信息";
        public static final String KEY_USERNAME = "username";
        public static final String KEY_TRUENAMEVERIFY = "truenameverify";// 实名认证
        public static final String KEY_AVATAR_VERIFY = "avatar_verify";// 头像认证

        private String userid;
        private String basic_title;
        private String gender;
        /**
         * The list is created once and only ever cleared and refilled, so getInformationList never
         * returns null.
         */
        private List<UserInfo.InformationBean> informationList = new ArrayList<>();

        public String getBasic_title() {
            return basic_title;
        }

        public String getGender() {
            return gender;
        }

        public List<UserInfo.InformationBean> getInformationList() {
            return informationList;
        }

        public String getUserid() {
            return userid;
        }

        public void setBasic_title(String basic_title) {
            this.basic_title = basic_title;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * 按分组展开，单独一组的item占满一行，否则两个并排
         */
        public void setInformationList(List<List<UserInfo.InformationBean>> data) {
            // Call setUserid and setGender before this method, because their current values are
            // copied into each entry here; later changes do not reach entries already added. The
            // passed beans themselves are modified and stored by reference.
            informationList.clear();
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(data)) {
                for (int i = 0; i < data.size(); i++) {
                    List<UserInfo.InformationBean> beans = data.get(i);
                    // Group size sets the layout type: a group of one entry yields type 1 (full
                    // row), and a group of two or more yields type 2 for each entry. A group of 3,
                    // for example, makes three type-2 entries.
                    int type = beans.size() < 2 ? 1 : 2;
                    for (int j = 0; j < beans.size(); j++) {
                        UserInfo.InformationBean bean = beans.get(j);
                        bean.setUserid(userid);
                        bean.setType(type);
                        // 实名认证根据性别设置不同的图标
                        if (KEY_TRUENAMEVERIFY.equals(bean.getKey())) {
                            // The gender string becomes the tag that UserinfoInformationListBinder
                            // reads to pick the gendered real-name icon.
                            bean.setTag(getGender());
                        }
                        informationList.add(bean);
                    }
                }
            }
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
