/*
 * Renders each discover row: title, icon, type-specific sub-view, new-count badge, "new" red point
 * and divider. All rows share one click listener, which reads the row's bean from the view tag.
 * The listener marks the type as seen in AppHelper storage and opens the row's tag through
 * SchemeHandler. The binder holds state that all rows share: a ConcernedDPInfoBean backed by
 * stored per-user values, and a DiscoverChatInfo that callers fill through getChatInfo. The
 * context from the last bind is what click handling uses.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.image.config.ImageOptions;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverDataBeanBinder.ViewHolder> {
    /**
     * Needs no setup; every read goes to stored values for the current user.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    private DiscoverChatInfo chatInfo = new DiscoverChatInfo();
    /**
     * Assigned on each bind and used by the click listener, so clicks can only navigate after at
     * least one row has been bound.
     */
    private Context context;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_discover, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean item) {
        context = holder.itemView.getContext();
        
        // A null or empty title shows as an empty string.
        holder.textView.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());

        // The remote icon wins; otherwise a bundled drawable is picked by type, and unlisted types
        // leave the image view as it is.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView, ImageOptions.iconOptions);
        } else if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()) {
                case "settings":
                    holder.iconView.setImageResource(R.drawable.my_list_set_icon);
                    break;
                case "feedback":
                    holder.iconView.setImageResource(R.drawable.my_list_feedback_icon);
                    break;
                case "share":
                    holder.iconView.setImageResource(R.drawable.my_list_invitation_icon);
                    break;
                case "nobility":
                    holder.iconView.setImageResource(R.drawable.my_list_vip_icon);
                    break;
                case "task":
                    holder.iconView.setImageResource(R.drawable.my_list_task_icon);
                    break;
                case "visit":
                    holder.iconView.setImageResource(R.drawable.my_list_records_icon);
                    break;
                case "car":
                    holder.iconView.setImageResource(R.drawable.my_list_car_icon);
                    break;
                default:
                    break;
            }
        }

        // Holders are recycled, so the badge, the sub-view margin and the sub-view content are
        // reset before the type switch. Without this, state from a previously bound row type would
        // carry over.
        holder.newCountView.setVisibility(View.GONE);
        LinearLayout.LayoutParams subViewParams = (LinearLayout.LayoutParams) holder.subView.getLayoutParams();
        subViewParams.rightMargin = 0;
        holder.subView.resetView();
        // The type must be non-null here; a switch on a null String throws NullPointerException.
        switch (item.getType()) {
            case "ranks":
                break;
            case "friend_blog":
                // A negative margin of 3 dp pulls the avatar sub-view toward the right edge, for
                // friend_blog only.
                subViewParams.rightMargin = -DensityUtil.dip2px(ApplicationBase.instance, 3f);
                holder.subView.setFl_avatarData(concernedInfo);
                int newCount = concernedInfo.getNewCount();
                // Badge text is the raw count, and the background depends on its size: 0 hides it,
                // 5 uses ms_red_point, 42 uses ms_red_point_2 and 150 uses ms_red_point_3.
                if (newCount > 0) {
                    holder.newCountView.setVisibility(View.VISIBLE);
                    holder.newCountView.setText(String.valueOf(newCount));
                } else {
                    holder.newCountView.setVisibility(View.GONE);
                }
                if (newCount > 99) {
                    holder.newCountView.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (newCount < 10){
                    holder.newCountView.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    holder.newCountView.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                break;
            case "chat_room":
                // A description set by the caller takes priority; otherwise the count is embedded
                // in markup, e.g. count 12 yields "已有<font color='#fa614a'>12</font>人在这里嗨~".
                if (!TextUtils.isEmpty(chatInfo.getDesc())) {
                    holder.subView.setTv_desc(chatInfo.getDesc());
                } else {
                    holder.subView.setTv_desc(CommonHelper.newBuilderFrom("已有<font color='#fa614a'>").append(chatInfo.getCount()).append("</font>人在这里嗨~").toString());
                }
                break;
            case "family":
                holder.subView.setFamilyData(item);
                break;
            default:
                break;
        }
        // The modified params are set back so the margin change takes effect.
        holder.subView.setLayoutParams(subViewParams);

        // The red point shows only while the flag is "new" and "red_point_<type>" is still 0 or
        // absent. The click handler stores 1 there, so after one click the point stays hidden
        // across binds.
        if ("new".equals(item.getFlag()) && AppHelper.getInt(CommonHelper.newBuilderFrom("red_point_").append(item.getType()).toString(), 0) <= 0) {
            holder.redPointView.setVisibility(View.VISIBLE);
        } else {
            holder.redPointView.setVisibility(View.GONE);
        }
        holder.divider.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);

        // One listener serves all rows; the bound bean travels in the view tag.
        holder.discoverLayout.setOnClickListener(onItemClickListener);
        holder.discoverLayout.setTag(item);
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_discover:
                    DiscoverBean.DiscoverDataBean data = (DiscoverBean.DiscoverDataBean) v.getTag();
                    if (data == null) {
                        return;
                    }

                    // Rows with an empty type do nothing on click: they are not marked as seen and
                    // do not navigate.
                    if (!TextUtils.isEmpty(data.getType())) {
                        AppHelper.putInt(CommonHelper.newBuilderFrom("red_point_").append(data.getType()).toString(), 1);
                        switch (data.getType()) {
                            // Clears the stored avatar and red-dot flag and refreshes the whole
                            // adapter so the change shows. It then sends EventMsg 1007 addressed
                            // to MainTabActivity before opening the row's URL.
                            case "friend_blog":
                                concernedInfo.setAvatar("");
                                concernedInfo.setShowRedDot(false);
                                getAdapter().notifyDataSetChanged();
                                CurrentUserProvider.getInstance().sendEvent(MainTabActivity.class.getName(), new EventMsg(1007, null));
                                SchemeHandler.handleUrl(data.getTag(), context);
                                break;
                            case "chat_room":
                                SchemeHandler.handleUrl(data.getTag(), context);
                                break;
                            case "family":
                                SchemeHandler.handleUrl(data.getTag(), context);
                                break;
                            default:
                                SchemeHandler.handleUrl(data.getTag(), context);
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        DiscoverSubView subView;
        ImageView iconView;
        View divider;
        LinearLayout discoverLayout;
        TextView newCountView;
        ImageView redPointView;

        ViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_text);
            subView = (DiscoverSubView) itemView.findViewById(R.id.discoverSubView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            divider = itemView.findViewById(R.id.view_divider);
            discoverLayout = (LinearLayout) itemView.findViewById(R.id.ll_discover);
            newCountView = (TextView) itemView.findViewById(R.id.tv_new_count);
            redPointView = (ImageView) itemView.findViewById(R.id.iv_red_point);
        }

    }

    /**
     * Returns the live instance; values set on it appear when chat_room rows are next bound.
     */
    public DiscoverChatInfo getChatInfo() {
        return chatInfo;
    }

    /**
     * Default desc is null, so the count-based text is used until a description is set.
     */
    public static class DiscoverChatInfo {
        private int count;
        private String desc;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
