/*
 * Binds each RecentMessage of the list handed to BaseQuickAdapter into an item_recent_message row;
 * convert runs once per row shown. applyTips is shared by all rows and read only at bind time, so
 * a caller that changes it must refresh the list before rows show the new text. The last message
 * line is built in steps: the stored message, then the applyTips override, then the at-me prefix.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.image.config.ImageOptions;

import java.util.List;

/**
 * Rows of the conversation list: avatar, name (the remark when set), last message, time and
 * unread count. The built-in entries (hall, intimacy, family, match) have no time; the family
 * room row shows applyTips while join/quit applications wait.
 */
public class RecentMessageNewAdapter extends BaseQuickAdapter<RecentMessage, BaseViewHolder> {

    /** The pending family applications text, shown on the family room row. */
    public String applyTips;

    public RecentMessageNewAdapter(List<RecentMessage> data, Context context) {
        super(R.layout.item_recent_message, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentMessage item) {
        // A non-empty remark takes precedence over the show name; a null result is shown as empty
        // text.
        String name = StringUtils.isEmpty(item.getRemark()) ? item.getShowName() : item.getRemark();
        helper.setText(R.id.tv_name, StringUtils.nullToEmpty(name));
        String message = item.getMessage();
        // Applies to every row with a non-empty room ID, not only one entry, whenever applyTips is
        // non-empty.
        if (StringUtils.isNotEmpty(item.getRoomID()) && StringUtils.isNotEmpty(applyTips)) {
            message = applyTips;
        }
        // Runs after the applyTips override, so a room row with pending tips and an at-me mark
        // shows the prefix followed by the tips.
        if ("1".equals(item.getIsatme())) {
            message = mContext.getString(R.string.chat_recent_at_me) + StringUtils.nullToEmpty(message);
        }
        helper.setText(R.id.tv_message, StringUtils.nullToEmpty(message));
        TextView timeView = helper.getView(R.id.tv_time);
        // Rows with enableSort false or no positive createTime get blank text, which also clears a
        // time left on a reused row; otherwise the value is passed as epoch milliseconds and
        // rendered relative to now, for example "5 minutes ago".
        if (item.enableSort && item.getCreateTime() > 0) {
            timeView.setText(DateUtils.getRelativeTimeSpanString(item.getCreateTime()));
        } else {
            timeView.setText("");
        }
        TextView unreadView = helper.getView(R.id.tv_unread);
        if (item.getNewNum() > 0) {
            unreadView.setVisibility(View.VISIBLE);
            // The count is capped for display: 7 shows "7", 150 shows "99+".
            unreadView.setText(item.getNewNum() > 99 ? "99+" : String.valueOf(item.getNewNum()));
        } else {
            unreadView.setVisibility(View.GONE);
        }
        // Selected follows flag_top equal to 1; any other value clears the state on a reused row.
        helper.itemView.setSelected(item.getFlag_top() == 1);
        ImageView avatarView = helper.getView(R.id.iv_avatar);
        // A null logo URL is passed as an empty string.
        ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(item.getLogoUrl()), avatarView, ImageOptions.avatarOptions);
    }
}
