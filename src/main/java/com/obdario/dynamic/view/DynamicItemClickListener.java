/*
 * Handles taps on whole rows of DynamicListFragmentNew's blog list by opening
 * Dynamic_Details_Activity for the tapped BlogEntity. It logs the position and stores it in
 * clickedPosition before any checks. Null entries, item type 3 rows and posts whose
 * getIsUploadSuccess() is not 0 are then skipped.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

import app.helper.CommonHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class DynamicItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final DynamicListFragmentNew fragment;

    DynamicItemClickListener(DynamicListFragmentNew dlfn) {
        this.fragment = dlfn;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BlogEntity blog = (BlogEntity) adapter.getData().get(position);
        CommonHelper.logUtilsIntString("POSITION:", position, "DynamicListFragmentNew");
        // Stored even when the tap is ignored below.
        fragment.clickedPosition = position;
        if (blog == null) {
            return;
        }
        if (3 == blog.getItemType()) {
            return;
        }
        if (blog.getIsUploadSuccess() == 0) {
            Intent viewIntent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
            // The blog goes whole into the "entity" extra, so BlogEntity must be a type putExtra
            // accepts.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.putExtra("entity", blog);
            fragment.startActivity(viewIntent);
        }
    }
}
