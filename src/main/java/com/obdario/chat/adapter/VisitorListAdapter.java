/*
 * Backs a list view with the caller's visitor list. getView inflates item_visitor_list only when
 * no recycled view is passed, keeps the child views in a ViewHolder stored as the view's tag, then
 * draws either a summary row or a full visitor row. Taps on the accost button go to the
 * ActionCallback given at construction with ACTION_ACCOST and the visitor's userid.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.image.config.ImageOptions;
import com.obdario.model.entity.VisitorEntity;

import java.util.List;

/**
 * Rows of a visitor list (who visited me / whom I visited): avatar, nickname, age and visit
 * time, with an accost button that reports action 102 with the visitor's userid to the listener.
 * A row that only carries visitorUserCountDesc (the "+total" row) shows that text alone.
 * The list is the caller's own and is read live.
 */
public class VisitorListAdapter extends BaseAdapter {
    /** Action reported when the accost button of a row is tapped; param1 is the userid. */
    public static final int ACTION_ACCOST = 102;

    private final Context context;
    private final List<VisitorEntity> visitors;
    private final ActionCallback listener;

    public VisitorListAdapter(Context context, List<VisitorEntity> visitors, ActionCallback listener) {
        this.context = context;
        this.visitors = visitors;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods index it directly.
        return visitors == null ? 0 : visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a view: each child is looked up once and cached in the tag; reused views
        // take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_visitor_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_visitor_avatar);
            holder.nickname = convertView.findViewById(R.id.tv_visitor_nickname);
            holder.info = convertView.findViewById(R.id.tv_visitor_info);
            holder.time = convertView.findViewById(R.id.tv_visitor_time);
            holder.accost = convertView.findViewById(R.id.tv_visitor_accost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VisitorEntity visitor = visitors.get(position);
        // A summary row needs a non-empty count text and an empty userid; a row that has both a
        // userid and a count text is drawn as a normal visitor.
        if (!TextUtils.isEmpty(visitor.getVisitorUserCountDesc()) && TextUtils.isEmpty(visitor.getUserid())) {
            // All four views are hidden because a reused view may have been a visitor row; the
            // method returns before setting an accost listener, so whatever listener the button
            // held stays on it while hidden.
            holder.avatar.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.accost.setVisibility(View.GONE);
            holder.info.setVisibility(View.GONE);
            holder.nickname.setText(visitor.getVisitorUserCountDesc());
            return convertView;
        }
        // Visibility is restored because a reused view may have been the summary row.
        holder.avatar.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.accost.setVisibility(View.VISIBLE);
        holder.info.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(StringUtils.formatAvatarUrl(visitor.getAvatar()), holder.avatar,
                ImageOptions.avatarOptions);
        holder.nickname.setText(visitor.getNickname());
        // The age gets the 岁 suffix, for example "25" becomes "25岁"; an empty or null age shows
        // nothing.
        holder.info.setText(TextUtils.isEmpty(visitor.getAge()) ? "" : visitor.getAge() + "岁");
        holder.time.setText(visitor.getVisit_time());
        // A new listener is set on every bind and captures this position's visitor, so a recycled
        // view reports the visitor it currently shows.
        holder.accost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (listener != null) {
                    listener.onAction(ACTION_ACCOST, visitor.getUserid(), null, null);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView info;
        TextView time;
        TextView accost;
    }
}
