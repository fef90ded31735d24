/*
 * Turns any of three nested row beans (live, noble, family) into one shared layout of title, text
 * line, optional icon and divider. onBindViewHolder first reduces the item to four plain values.
 * It then writes them to the holder, so the view code stays the same for all three types. The
 * beans come from outside with setters and are only read here.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.MyNobilityInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The live, noble and family rows of a profile: the section title and one line of text (the
 * star-light level and live state, the noble rank, or the family's name and level) with an icon.
 */
public class UserinfoMiddleBinder3 extends ItemViewBinder<Object, UserinfoMiddleBinder3.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_middle3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        // These defaults apply to any other item type. Such an item gives an empty title and text,
        // with the icon and divider hidden.
        String title = "";
        String text = "";
        String icon = null;
        boolean showLine = false;
        if (item instanceof LiveBean) {
            LiveBean live = (LiveBean) item;
            title = live.getTitle();
            XingguanEntity xingguang = live.getXingguang();
            // "1".equals also copes with a null flag. For example, level "5" with isliveing "1"
            // gives "Lv.5 直播中", and level "5" with "0" gives "Lv.5". With no star-light entity and
            // isliveing "1" the text is " 直播中".
            text = (xingguang == null ? "" : "Lv." + StringUtils.nullToEmpty(xingguang.getLevel()))
                    + ("1".equals(live.getIsliveing()) ? " 直播中" : "");
            // The icon comes only from the star-light entity, so a live row without one shows no
            // icon.
            icon = xingguang == null ? null : xingguang.getIcon();
            showLine = live.isShowBottomLine();
        } else if (item instanceof NobleBean) {
            NobleBean noble = (NobleBean) item;
            // The noble branch never sets an icon, so noble rows always hide it.
            title = noble.getTitle();
            MyNobilityInfo info = noble.getNobility_info();
            text = info == null ? "" : StringUtils.nullToEmpty(info.getName());
            showLine = noble.isShowBottomLine();
        } else if (item instanceof FamilyBean) {
            FamilyBean family = (FamilyBean) item;
            title = family.getTitle();
            // Level "3" appends " Lv.3", so name "Stars" becomes "Stars Lv.3". A level that
            // StringUtils.isEmpty reports empty leaves just the name, and a null name gives "".
            text = StringUtils.nullToEmpty(family.getName())
                    + (StringUtils.isEmpty(family.getLevel()) ? "" : " Lv." + family.getLevel());
            icon = family.getLogo();
            showLine = family.isShowBottomLine();
        }
        // The title from the bean may be null, so it is made empty before reaching the title view.
        holder.titleView.setData(StringUtils.nullToEmpty(title));
        holder.textView.setText(text);
        // GONE rather than INVISIBLE takes the icon out of the layout, so the text moves into its
        // space.
        if (icon == null || icon.isEmpty()) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            // The row may have been recycled from one whose icon was hidden, so visibility is
            // restored before loading.
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), icon, holder.iconView, ImageLoader2.DEFAULT_OPTIONS);
        }
        // The divider follows each bean's own flag and is hidden for unknown item types.
        holder.divider.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final UserinfoItemTitleView3 titleView;
        final ImageView iconView;
        final TextView textView;
        final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            iconView = itemView.findViewById(R.id.iv_middle_icon);
            textView = itemView.findViewById(R.id.tv_middle_text);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * The live row: the user's star-light level and whether they are live now.
     */
    public static class LiveBean extends UserinfoBase {
        private XingguanEntity xingguang;
        /**
         * The live state is kept as a string, and the binder counts only the exact value "1" as
         * live.
         */
        private String isliveing;
        private String isliver;

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }

        public String getIsliveing() {
            return isliveing;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }
    }

    /**
     * The noble row: the user and their noble rank.
     */
    public static class NobleBean extends UserinfoBase {
        private String userid;
        /**
         * This may be null, and the row then shows an empty text.
         */
        private MyNobilityInfo nobility_info;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public MyNobilityInfo getNobility_info() {
            return nobility_info;
        }

        public void setNobility_info(MyNobilityInfo nobility_info) {
            this.nobility_info = nobility_info;
        }
    }

    /**
     * The family row: the family's id, logo, name and level.
     */
    public static class FamilyBean extends UserinfoBase {
        private String id;
        private String logo;
        private String name;
        /**
         * Kept as a string. The binder appends " Lv." plus this value only when it is not empty.
         */
        private String level;
        private String level_icon;

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }
    }
}
