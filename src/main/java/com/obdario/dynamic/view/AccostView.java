/*
 * Builds a horizontal bar of four white text views in code: the post text takes the spare width,
 * and the like count, share and greet labels keep their natural width. bindData stores the post
 * and the current picture, and the two click listeners later read them. Both actions reach the
 * hosting Multipic_LookBigImage only when this view's context is that activity.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.List;

/**
 * Bottom bar of the post picture viewer: the post's text, its like count, share and a greet
 * button for the post's author. Share and greet are done by the viewer (Multipic_LookBigImage).
 */
public class AccostView extends LinearLayout {

    private final TextView descView;
    private final TextView praiseView;
    private final TextView shareView;
    private final TextView accostView;
    /**
     * Kept from the last bindData so the click listeners act on the post and picture shown at tap
     * time, not at construction.
     */
    private BlogEntity blogEntity;
    private DragUserAlbumInfo currentInfo;

    public AccostView(Context context) {
        this(context, null);
    }

    public AccostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve density-independent pixels turned into pixels, e.g. density 2.0 gives 24 px on
        // each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Weight 1 makes the text take all width left after the three fixed labels; a weight of 0
        // gives a label its own width.
        descView = addText(1f);
        descView.setMaxLines(2);
        praiseView = addText(0f);
        shareView = addText(0f);
        shareView.setText("分享");
        accostView = addText(0f);
        accostView.setText("打招呼");
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current picture may be unset before the first bindData, so the address
                // passed on is then null.
                shareClick(blogEntity, currentInfo == null ? null : currentInfo.m_imageNetWorkUrl);
            }
        });
        accostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside that viewer activity the greet tap does nothing.
                if (getContext() instanceof Multipic_LookBigImage) {
                    Multipic_LookBigImage viewer = (Multipic_LookBigImage) getContext();
                    // The tap is dropped until the viewer has its greet info.
                    if (viewer.accostInfo != null) {
                        viewer.payAccost(viewer.accostInfo);
                    }
                }
            }
        });
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setTextColor(0xFFFFFFFF);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, 0, padding, 0);
        // A positive weight needs width 0 so the weight alone splits the spare space.
        LayoutParams params = weight > 0 ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(text, params);
        return text;
    }

    /**
     * Shows the post for the picture on screen.
     */
    public void bindData(List<DragUserAlbumInfo> albumInfos, DragUserAlbumInfo current, BlogEntity blog, int position) {
        this.blogEntity = blog;
        this.currentInfo = current;
        // A missing post or text shows an empty line rather than the string "null".
        descView.setText(blog == null || blog.getDescription() == null ? "" : blog.getDescription());
        // The count is parsed by StringUtils.toInt, e.g. "12" shows as "赞 12"; with no post it
        // shows 0.
        praiseView.setText("赞 " + (blog == null ? 0 : StringUtils.toInt(blog.getPraises())));
        // Selected only when the server flag is exactly "1".
        praiseView.setSelected(blog != null && "1".equals(blog.getIs_praise()));
        // The greet label is hidden when there is no author id to greet.
        accostView.setVisibility(blog != null && !TextUtils.isEmpty(blog.getUserid()) ? VISIBLE : GONE);
    }

    /**
     * Shares the post (with the picture's address as its text) through the viewer.
     */
    public void shareClick(BlogEntity blog, String imageUrl) {
        // Without a post, or outside the viewer, sharing does nothing; a null address becomes a
        // safe string.
        if (blog != null && getContext() instanceof Multipic_LookBigImage) {
            ((Multipic_LookBigImage) getContext()).shareBlog(blog, StringUtils.toSafeString(imageUrl));
        }
    }
}
