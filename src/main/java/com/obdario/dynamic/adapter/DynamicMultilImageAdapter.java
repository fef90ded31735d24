package com.obdario.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.io.File;
import java.util.List;

/**
 * Grid of pictures being edited (local files): each cell shows its picture, or the add picture
 * when it has none, and a delete mark while the entry asks for it (showDel). Taps on the delete
 * mark go to the item child click listener.
 */
public class DynamicMultilImageAdapter extends BaseQuickAdapter<DynamicImageEntity, BaseViewHolder> {

    /**
     * Space (px) kept under each cell.
     */
    private final int itemSpacing;

    public DynamicMultilImageAdapter(int layoutResId, List<DynamicImageEntity> data, int itemSpacing) {
        super(layoutResId, data);
        this.itemSpacing = itemSpacing;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicImageEntity item) {
        if (helper.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = itemSpacing;
        }
        ImageView image = helper.getView(R.id.imageView);
        ImageView addImage = helper.getView(R.id.imageViewDefault);
        View delete = helper.getView(R.id.imageDel);
        boolean empty = TextUtils.isEmpty(item.getLocal());
        if (image != null) {
            image.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (!empty) {
                Glide.with(image.getContext()).load(new File(item.getLocal())).into(image);
            }
        }
        if (addImage != null) {
            addImage.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (delete != null) {
            delete.setVisibility(!empty && item.isShowDel() ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.imageDel);
        }
    }
}
