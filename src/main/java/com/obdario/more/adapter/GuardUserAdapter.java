/*
 * Feeds a list view with guard-user rows, keeping each row's inflated views in a holder stored as
 * the row's tag so recycled rows skip the lookups. getView binds one UserGuardInfo: a name, an
 * avatar loaded by URL, a title built from the guard name and its days count, and the friendliness
 * as given. A null list shows no rows.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.user.model.UserGuardInfo;

import java.util.List;

/**
 * Rows of a user's guard list: avatar, nickname (anonymous guards, anonymity other than "0", show neither), the guard title
 * with its days, and the friendliness. getItem gives the row's UserGuardInfo.
 */
public class GuardUserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<UserGuardInfo> guards;

    public GuardUserAdapter(Context context, List<UserGuardInfo> guards) {
        this.inflater = LayoutInflater.from(context);
        this.guards = guards;
    }

    @Override
    public int getCount() {
        return guards == null ? 0 : guards.size();
    }

    @Override
    public Object getItem(int position) {
        return guards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the four views only for a new row; a recycled row reuses the holder
        // already stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guard_user, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_guard_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_guard_name);
            holder.title = (TextView) convertView.findViewById(R.id.tv_guard_title);
            holder.friendly = (TextView) convertView.findViewById(R.id.tv_guard_friendly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserGuardInfo info = guards.get(position);
        // Null anonymity counts as not anonymous, and so does "0"; any other value, such as "1",
        // replaces the nickname with the fixed label and skips the avatar.
        boolean anonymous = info.getAnonymity() != null && !"0".equals(info.getAnonymity());
        holder.name.setText(anonymous ? "神秘人" : nullToEmpty(info.getNickname()));
        // Clear the image first, so a recycled row never keeps the previous user's avatar when
        // this user is anonymous or has no avatar URL.
        holder.avatar.setImageDrawable(null);
        if (!anonymous && info.getAvatar() != null && info.getAvatar().length() > 0) {
            ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatar);
        }
        String days = nullToEmpty(info.getWatch_days());
        // Example: watch name "Knight" with days "30" gives "Knight 30天"; null or empty days leave
        // just the name, and a null name leaves only the days part.
        holder.title.setText(nullToEmpty(info.getWatch_name()) + (days.length() > 0 ? " " + days + "天" : ""));
        holder.friendly.setText(nullToEmpty(info.getFriendly()));
        return convertView;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView title;
        TextView friendly;
    }
}
