/*
 * Rebuilds its children on every setList call. For a single picture it adds one image two thirds
 * of the width wide, with its height from the picture size capped at 4:3. For several pictures it
 * adds rows of three square cells with a fixed gap between them. createImage picks the address,
 * loads it with Glide and passes taps to the listener with the picture's index. setPicSize must
 * come before setList for a single picture's proportions to apply. The listener is read at tap
 * time, so it can be set in either order.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.List;

/**
 * The pictures of a post in a feed row: one picture at its own proportions (the post's picture
 * size), or a grid of three a row. A tap on a picture goes to the OnItemClickListener with its
 * index.
 */
public class MultiImageView extends LinearLayout {

    /**
     * Hears taps on the pictures.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Cells per grid row; the width is also split by this count.
     */
    private static final int COLUMNS = 3;
    private static final int SPACING_DP = 4;

    private List<BlogImageEntity> mList;
    private Pic_Size mPicSize;
    /**
     * 0 a feed row.
     */
    private int mType;
    /**
     * Publish time of the post, kept as the view's description.
     */
    private String mPublicTime;
    private OnItemClickListener mListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setPublicTime(String publicTime) {
        this.mPublicTime = publicTime;
        setContentDescription(publicTime);
    }

    /**
     * Size of a single picture (its width and height as sent by the server), or null.
     */
    public void setPicSize(Pic_Size picSize) {
        this.mPicSize = picSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows the pictures; null or empty clears the view.
     */
    public void setList(List<BlogImageEntity> list) {
        this.mList = list;
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Before the first measure the width is 0, so the screen width is used instead, e.g. 1080
        // px.
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        // e.g. 4 dp at density 3 gives a 12 px gap.
        int spacing = (int) (SPACING_DP * getResources().getDisplayMetrics().density);
        if (list.size() == 1) {
            // e.g. 1080 px gives a 720 px wide picture, square unless a valid size is known.
            int singleWidth = width * 2 / 3;
            int singleHeight = singleWidth;
            if (mPicSize != null) {
                int w = StringUtils.toInt(mPicSize.getWidth());
                int h = StringUtils.toInt(mPicSize.getHeight());
                // Sizes that are missing or not positive keep the square, which also avoids
                // dividing by zero.
                if (w > 0 && h > 0) {
                    // A 1000x500 picture at 720 wide gives 360 high; a 500x1000 one would give
                    // 1440, capped at 960.
                    singleHeight = Math.min(singleWidth * h / w, singleWidth * 4 / 3);
                }
            }
            addView(createImage(0, list.get(0)), new LayoutParams(singleWidth, singleHeight));
            return;
        }
        // e.g. 1080 px with a 12 px gap: (1080 - 24) / 3 = 352 px cells.
        int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on, so row is never null below; rows
            // after the first get a top gap.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = spacing;
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(cell, cell);
            // Only the second and third cells of a row get a left gap, so gaps fall between cells
            // only.
            if (i % COLUMNS > 0) {
                params.leftMargin = spacing;
            }
            row.addView(createImage(i, list.get(i)), params);
        }
    }

    private ImageView createImage(final int position, BlogImageEntity picture) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is preferred, then the large address, then the local path.
        String url = !TextUtils.isEmpty(picture.getThumb()) ? picture.getThumb()
                : !TextUtils.isEmpty(picture.getLarge()) ? picture.getLarge() : picture.getLocal();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(image);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position was captured when the image was made, so the listener gets the
                    // picture's index in the list.
                    mListener.onItemClick(v, position);
                }
            }
        });
        return image;
    }
}
