/*
 * Renders a discover-list entry whose row strip is filled with one inflated sub-row per ranking
 * group and whose leading icon comes from the entry itself. The fragment pushes the rank groups in
 * through setRankList, and onBindViewHolder reads that shared list each time an entry is bound.
 * Every entry bound by this single binder instance therefore shows the same rank groups. Each
 * sub-row is tagged with its rank group and its entry, so the shared click listener can clear the
 * entry's red-point flag and open the entry's link.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.view.CustomViewFlipper;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.image.config.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 发现 - 一个主控件绑定2个viewBinder 数据实体
 */
public class DiscoverRanklistDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverRanklistDataBeanBinder.ViewHolder> {

        /**
         * Shared by every entry this binder binds; null or empty means the row strip is left as it
         * was.
         */
        private List<RanklistTop3Bean.RankDataBean> rankList;

        public DiscoverRanklistDataBeanBinder() {
        }

        @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View root = inflater.inflate(R.layout.item_discover_ranklist, parent, false);
            return new ViewHolder(root);
        }

        /**
         * Rebuilds the flipper's children from rankList on every bind, then picks the icon, either
         * from the entry's URL or from a built-in drawable chosen by the entry type.
         */
        @Override protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean item) {
            // Kept in a field because the click listener needs a Context for SchemeHandler and has
            // no holder of its own.
            context = holder.itemView.getContext();
            if (rankList != null && rankList.size() > 0) {
                // Clears the recycled holder first; otherwise a rebind would append a second copy
                // of each sub-row to the old ones.
                holder.viewFlipper.removeAllViews();
                for (int i = 0; i < rankList.size(); i++) {
                    RanklistTop3Bean.RankDataBean rankBean = rankList.get(i);
                    //显示排行榜
                    ViewAnimator viewFlipper = holder.viewFlipper;
                    View view = View.inflate(context,R.layout.item_discover_ranklist_item,null);
                    ImageView iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
                    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
                    DiscoverSubView discoverSubView = (DiscoverSubView) view.findViewById(R.id.discoverSubView);
                    View view_divider = view.findViewById(R.id.view_divider);
                    LinearLayout ll_discover = (LinearLayout) view.findViewById(R.id.ll_discover);
                    TextView tv_new_count = (TextView) view.findViewById(R.id.tv_new_count);
                    //标题
                    tv_text.setText(TextUtils.isEmpty(rankBean.getTitle())?"":rankBean.getTitle());
                    //红点
                    if ("new".equals(item.getFlag()) && AppHelper.getIntPref(CommonHelper.newBuilderFrom("red_point_").append(item.getType()).
                            toString(), 0) <= 0) {
                        // Shown only when the entry is flagged "new" and the preference keyed by
                        // "red_point_" plus the entry type is still at most 0. For example, an
                        // unclicked "ranks" entry reads the default 0 and shows the dot, and after
                        // a click has stored 1 it hides.
                        iv_red_point.setVisibility(View.VISIBLE);
                    } else {
                        iv_red_point.setVisibility(View.GONE);
                    }
                    //新增数字
                    tv_new_count.setVisibility(View.GONE);
                    // Clears whatever an earlier bind left in the recycled sub-view before new
                    // data is applied.
                    discoverSubView.reset();
                    // The type selector sends only "ranks" entries to this binder, so the "ranks"
                    // branch is the one normally taken.
                    switch (item.getType()) {
                        case "ranks":
                            //排行榜
                            discoverSubView.setRankList(rankBean.getData());
                            break;

                        default:
                            break;
                    }
                    // The fragment flags the last item of each menu group, so the divider is
                    // hidden where a group ends and a spacer follows.
                    view_divider.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
                    ll_discover.setOnClickListener(clickListener);
                    // The plain tag holds the rank group and the keyed tag holds the entry, and
                    // onClick reads both back. The keyed form is needed so the two do not
                    // overwrite each other.
                    ll_discover.setTag(rankBean);
                    ll_discover.setTag(R.id.ll_discover, item);
                    viewFlipper.addView(view);
                }
            }
            // A non-empty icon URL takes precedence. Types not listed below leave the ImageView as
            // it is.
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.getInstance().displayImage(item.getIcon(), holder.icon, ImageOptions.defaultOptions);
            } else if (!TextUtils.isEmpty(item.getType())) {
                switch (item.getType()) {
                    case "nobility":
                        holder.icon.setImageResource(R.drawable.my_list_vip_icon);
                        break;
                    case "car":
                        holder.icon.setImageResource(R.drawable.my_list_car_icon);
                        break;
                    case "visit":
                        holder.icon.setImageResource(R.drawable.my_list_records_icon);
                        break;
                    case "task":
                        holder.icon.setImageResource(R.drawable.my_list_task_icon);
                        break;
                    case "share":
                        holder.icon.setImageResource(R.drawable.my_list_invitation_icon);
                        break;
                    case "settings":
                        holder.icon.setImageResource(R.drawable.my_list_set_icon);
                        break;
                    case "feedback":
                        holder.icon.setImageResource(R.drawable.my_list_feedback_icon);
                        break;
                }
            }
        }

        /**
         * One listener serves all sub-rows. It does nothing if either tag is missing, which covers
         * any view that was not set up by onBindViewHolder.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ll_discover) {
                    DiscoverBean.DiscoverDataBean item = (DiscoverBean.DiscoverDataBean) v.getTag(R.id.ll_discover);
                    RanklistTop3Bean.RankDataBean rankBean = (RanklistTop3Bean.RankDataBean) v.getTag();
                    if (rankBean == null || item == null) {
                        return;
                    }
                    // Storing 1 makes the red-point check fail on the next bind and in the
                    // fragment's red-point count.
                    AppHelper.putIntPref(CommonHelper.newBuilderFrom("red_point_").append(item.getType()).toString(), 1);
                    // Navigation uses the entry's tag string as the URL, not the rank group's
                    // data.
                    SchemeHandler.handleUrl(item.getTag(), context);
                }
            }
        };

        /**
         * Caches the icon and the flipper that each bind repopulates.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            CustomViewFlipper viewFlipper;

            ViewHolder(View root) {
                super(root);
                icon = (ImageView) root.findViewById(R.id.iv_icon);
                viewFlipper = (CustomViewFlipper) root.findViewById(R.id.viewFlipper);
            }
        }

        /**
         * 排行榜数据实体
         * @param rankList
         */
        public void setRankList(List<RanklistTop3Bean.RankDataBean> rankList) {
            // Takes no copy. The list is read at the next bind, so callers must notify the adapter
            // afterwards, as the fragment does.
            this.rankList = rankList;
        }

        /**
         * Holds the context of the most recently bound holder.
         */
        private Context context;
    }
