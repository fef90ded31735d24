/*
 * Binds a menu bean into a row whose layout id is chosen at construction, so a subclass can reuse
 * the binding with another layout that has the same view ids. Each bind resets every view: both
 * texts, both images, the badge and the divider. It then stores the bean on the row so the single
 * click handler can read it back. Clicks go through onMenuClick, an overridable hook that by
 * default opens the visitors screen or hands the bean's link to the scheme handler.
 */
package com.obdario.me.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.view.activity.VisitorRecordActivity;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Draws a menu row of the "me" page: icon, text, the sub text and sub icon on the right, the new-item
 * count or red point, and no divider under the last entry of a group. MeSignBinder draws the sign-in row
 * the same way from its own layout.
 */
public class MeMenuBinder extends ItemBinder<MeMenuBean, MeMenuBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Inflated for every row; it has to contain every id the view holder looks up.
     */
    private final int layoutId;

    public MeMenuBinder() {
        this(R.layout.item_me_menu);
    }

    /** A row drawn from the given layout (with the menu row's views). */
    protected MeMenuBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        holder.textView.setText(StringUtils.nullToEmpty(item.getText()));
        holder.subTextView.setText(StringUtils.nullToEmpty(item.getSubtext()));
        showImage(holder.iconView, item.getIcon());
        showImage(holder.subIconView, item.getSubicon());
        // The number badge takes precedence over the point. 150 new shows "99+" and hides the
        // point; 0 new with a point value of 1 shows only the point; 0 and 0 hide both.
        if (item.getNewCount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(item.getNewCount() > 99 ? "99+" : String.valueOf(item.getNewCount()));
            holder.pointView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.GONE);
            holder.pointView.setVisibility(item.getNewPoint() > 0 ? View.VISIBLE : View.GONE);
        }
        // Visibility is set both ways so that a divider hidden on a recycled last row comes back
        // when the view is reused for a middle row.
        holder.divider.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty or null url hides the image entirely instead of leaving a blank slot. Otherwise the
     * view is made visible again before loading, since a recycled row may have hidden it.
     */
    private static void showImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(view.getContext(), url, view, ImageLoader2.DEFAULT_OPTIONS);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof MeMenuBean) {
            onMenuClick(v, (MeMenuBean) tag);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView textView;
        final TextView subTextView;
        final ImageView subIconView;
        final TextView countView;
        final View pointView;
        final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_menu_icon);
            textView = itemView.findViewById(R.id.tv_menu_text);
            subTextView = itemView.findViewById(R.id.tv_menu_subtext);
            subIconView = itemView.findViewById(R.id.iv_menu_subicon);
            countView = itemView.findViewById(R.id.tv_menu_count);
            pointView = itemView.findViewById(R.id.iv_menu_point);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Follows the entry's link; the visitors entry opens the visitors screen under its text.
     */
    protected void onMenuClick(View v, MeMenuBean item) {
        // The type check comes first, so a visits entry never follows its tag link; any other
        // entry with an empty tag does nothing.
        if ("visit".equals(item.getType())) {
            Intent intent = new Intent(v.getContext(), VisitorRecordActivity.class);
            intent.putExtra("title", item.getText());
            v.getContext().startActivity(intent);
        } else if (!TextUtils.isEmpty(item.getTag())) {
            SchemeHandler.handleUrl(item.getTag(), v.getContext());
        }
    }
}
