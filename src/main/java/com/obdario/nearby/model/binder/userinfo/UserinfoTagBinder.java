/*
 * Binds a profile row that shows a title and a wrapping set of tag chips, limited to a number of
 * lines until the user expands it. Each ViewHolder owns a tag list and the TagsAdapter that reads
 * it; each bind refills the list and refreshes the TagsLayout. One binder instance is the click
 * and long-click listener for all its rows and reads the bound bean back from view tags. The
 * expanded flag lives on the binder, so one expand tap affects every row this binder binds and
 * triggers a full adapter refresh.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.view.TagsLayout;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoTagBinder extends ItemViewBinder<UserinfoTagBinder.UserinfoTagBean, UserinfoTagBinder.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Only ever set to true in this class, never reset. The flag applies to all rows of this
     * binder.
     */
    private boolean expanded;

    @Override
    protected void onBindViewHolder(@NonNull UserinfoTagBinder.ViewHolder holder, @NonNull UserinfoTagBinder.UserinfoTagBean item) {
        // The bean on the row's tag is what onClick uses to find the section's title.
        holder.tagRow.setTag(item);
        // With showID set, the subtitle reads "(ID:" + id + ")". The title view also receives this
        // binder and the item, so a long press there can copy the id.
        if (item.isShowID()) {
            holder.titleView.setTitleAndSubtitle(item.getTitle(), CommonHelper.newBuilderFrom("(ID:").
                    append(item.getId()).append(")").toString());
            holder.titleView.setLongClickListener(this, item);
        } else {
            holder.titleView.setData(item.getTitle());
        }

        holder.titleView.setShowEnter(item.isSelf());
        // The holder's list is the same object its TagsAdapter reads, so it is cleared and
        // refilled in place before refresh redraws the chips. A null tag list in the bean makes
        // addAll throw NullPointerException.
        holder.tags.clear();
        holder.tags.addAll(item.getTags());
        holder.tagsLayout.refresh();
        // After any expand every row passes 0 instead of its own showLines, so per-bean limits
        // stop applying.
        holder.tagsLayout.setShowLine(expanded ? 0 : item.getShowLines());
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // Only other users' rows get the click that expands the tags. On the user's own row the
        // listener is removed and clicking is disabled, so a recycled holder keeps no stale
        // listener.
        if (!item.isSelf()){
            holder.tagsLayout.setOnClickListener(this);
        } else {
            holder.tagsLayout.setOnClickListener(null);
            holder.tagsLayout.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A row tap asks the activity to act on this section, passing its title. It only
            // proceeds when the viewed profile has a user id, that id is the current user's, and
            // the tag holds a tag bean.
            case R.id.rel_tag :
                if (view.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
                    if (activity.userInfo != null && !StringUtils.isEmptyString(activity.userInfo.getUserid())) {
                        Object tag = view.getTag();
                        if (tag instanceof UserinfoTagBean) {
                            UserinfoTagBean userinfoBase = (UserinfoTagBean) tag;
                            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                                activity.rightBtnClick(userinfoBase.getTitle());
                            }
                        }
                    }
                }
                break;

            // A tap on the chip area or on the expand view sets the shared flag and rebinds every
            // item, so the new line limit takes effect.
            case R.id.tagsLayout :
            case R.id.userinfo_tag_layout_expand :
                expanded = true;
                getAdapter().notifyDataSetChanged();
                break;

            default: break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The id is copied to the clipboard, or an empty string when it is null. Returning false
        // leaves the long press unconsumed.
        Object tag = view.getTag();
        if (tag instanceof UserinfoTagBean) {
            UserinfoTagBean userinfoTagBean = (UserinfoTagBean) tag;
            DensityUtil.copyToClipboard(ApplicationBase.instance, StringUtils.nullToEmpty(userinfoTagBean.getId()));
        }
        return false;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_tag, parent, false);
        // The binder is passed as click listener to both the row and the expand view.
        return new ViewHolder(view, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout tagRow;
        private UserinfoItemTitleView3 titleView;
        private TagsLayout tagsLayout;
        private View divider;
        /**
         * This list is shared with the adapter: onBindViewHolder mutates it and the adapter reads
         * it.
         */
        private List<String> tags;
        private TagsAdapter adapter;

        public ViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);

            tagRow = (RelativeLayout) itemView.findViewById(R.id.rel_tag);
            tagRow.setOnClickListener(listener);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            tagsLayout = (TagsLayout) itemView.findViewById(R.id.tagsLayout);

            tags = new ArrayList<>();
            adapter = new TagsAdapter(itemView.getContext(), tags);
            tagsLayout.setAdapter(adapter);

            // 查看更多
            Context context = itemView.getContext();
            // The expand view is built in code as a horizontal row with a label and an arrow. It
            // is padded 10dp left, 14dp right (10 + 4) and 4dp top and bottom, then handed to
            // TagsLayout. Its id matches a case in onClick, so tapping it sets expanded.
            LinearLayout tagsLayoutExpand = new LinearLayout(context);
            tagsLayoutExpand.setId(R.id.userinfo_tag_layout_expand);
            tagsLayoutExpand.setOrientation(LinearLayout.HORIZONTAL);
            tagsLayoutExpand.setGravity(Gravity.CENTER_VERTICAL);
            int paddingLeftRight = DensityUtil.dpToPx(context, 10f);
            int paddingTopBottom = DensityUtil.dpToPx(context, 4f);
            tagsLayoutExpand.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight + DensityUtil.dpToPx(context, 4f), paddingTopBottom);

            TextView textView = new TextView(context);
            textView.setTextSize(13f);
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setText("展开");
            tagsLayoutExpand.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.edit_introduce_arrow_icon);
            // The arrow is fixed at 13dp high, takes its width from the drawable, and is offset
            // 2dp left margin and 1dp top margin.
            int arrowHeight = DensityUtil.dpToPx(context, 13f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, arrowHeight);
            params.leftMargin = DensityUtil.dpToPx(context, 2f);
            params.topMargin = DensityUtil.dpToPx(context, 1f);
            tagsLayoutExpand.addView(imageView, params);
            tagsLayoutExpand.setOnClickListener(listener);
            tagsLayout.setExpandView(tagsLayoutExpand);

            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Presents tag strings as styled TextViews. getCount and getItem read the holder's live list,
     * so changes to that list show on the next refresh.
     */
    public static class TagsAdapter implements TagsLayout.Adapter {
        private Context context;
        private List<String> tags;

        public TagsAdapter(Context context, List<String> tags) {
            this.context = context;
            this.tags = tags;
        }

        /**
         * 调节布局
         */
        @Override
        public View getView(int position, Object item, View recycledView) {
            // Items must be Strings, or this cast throws.
            String text = (String) item;
            TextView textview;
            // A recycled view is reused only when it is a TextView. All styling is reapplied
            // either way, so reused and new chips look the same.
            if (recycledView instanceof TextView) {
                textview = (TextView) recycledView;
            } else {
                textview = new TextView(context);
            }

            //设置样式
            int padding = DensityUtil.dpToPx(context, 8f);
            int paddingTopBottom = DensityUtil.dpToPx(context, 4f);
            textview.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
            textview.setTextSize(13f);
            textview.setTextColor(Color.parseColor("#666666"));
            textview.setText(text);
            textview.setBackgroundResource(R.drawable.bg_userinfo_tag_item);
            return textview;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int index) {
            return tags.get(index);
        }
    }

    /**
     * Tag row data: showLines is the collapsed line limit and tags are the chip texts. isSelf
     * shows the enter arrow and turns off the expand click. showID adds the id subtitle and
     * enables copy on long press.
     */
    public static class UserinfoTagBean extends UserinfoBase implements Serializable {

        private boolean isSelf;
        private boolean showID;
        private String id;
        private int showLines;
        private List<String> tags;

        public String getId() {
            return id;
        }

        public int getShowLines() {
            return showLines;
        }

        public List<String> getTags() {
            return tags;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public boolean isShowID() {
            return showID;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setShowID(boolean showID) {
            this.showID = showID;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
