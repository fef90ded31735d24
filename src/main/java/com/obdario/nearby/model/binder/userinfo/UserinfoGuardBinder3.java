/*
 * Binds a guard-section bean into a RecyclerView row through the MultiType ItemViewBinder API.
 * onCreateViewHolder inflates the layout, and the ViewHolder caches its title, avatar container
 * and divider. On every bind the avatar container is cleared and rebuilt from the bean's guard
 * list, so recycled rows never keep avatars from an earlier item.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The guard section of a profile: its title and the avatars of the user's guards (anonymous
 * guards are left out).
 */
public class UserinfoGuardBinder3 extends ItemViewBinder<UserinfoGuardBinder3.UserinfoGuardBean, UserinfoGuardBinder3.ViewHolder> {
    /**
     * Cap on avatars drawn. Anonymous guards are skipped without counting toward it, so a list of
     * eight with two anonymous guards near the front can still show five.
     */
    private static final int MAX_AVATARS = 5;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_guard3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoGuardBean item) {
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));
        // Cleared first because the holder is reused; without this, each rebind would append to
        // the previous item's avatars.
        holder.avatarLayout.removeAllViews();
        GuardBean guardBean = item.getGuardBean();
        // A null bean or null list yields no avatars, but the title and divider are still bound.
        List<UserGuardInfo> guards = guardBean == null ? null : guardBean.getData();
        if (guards != null) {
            // Converts 40dp to pixels: at density 3 that is 120 px, and the right margin below is
            // a quarter of it, 30 px.
            int size = (int) (40 * holder.itemView.getResources().getDisplayMetrics().density);
            int shown = 0;
            for (UserGuardInfo guard : guards) {
                // Checked before the anonymity test, so the loop stops as soon as five avatars are
                // placed.
                if (shown >= MAX_AVATARS) {
                    break;
                }
                if ("1".equals(guard.getAnonymity())) {
                    continue;
                }
                ImageView avatar = new ImageView(holder.itemView.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 4;
                holder.avatarLayout.addView(avatar, params);
                ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), guard.getAvatar(), avatar, ImageLoader2.AVATAR_OPTIONS);
                shown++;
            }
        }
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final UserinfoItemTitleView3 titleView;
        final LinearLayout avatarLayout;
        final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            avatarLayout = itemView.findViewById(R.id.ll_guard_avatars);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * The guard section's data: the guard list of the profile's user.
     */
    public static class UserinfoGuardBean extends UserinfoBase {
        private GuardBean guardBean;

        public GuardBean getGuardBean() {
            return guardBean;
        }

        public void setGuardBean(GuardBean guardBean) {
            this.guardBean = guardBean;
        }
    }
}
