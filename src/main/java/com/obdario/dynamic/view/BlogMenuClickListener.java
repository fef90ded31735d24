/*
 * Menu listener for one blog in DynamicListFragmentNew. It acts only on menu id 2, which opens the
 * fragment's report dialog for that blog's id.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.dynamic.entity.BlogEntity;

class BlogMenuClickListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {

    final DynamicListFragmentNew fragment;
    final BlogEntity entity;

    BlogMenuClickListener(DynamicListFragmentNew fragment, BlogEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
        // Ids other than 2 fall to default and have no effect.
        switch (data.getMenuId()) {
            case 2:
                fragment.showReportDialog(entity.getId());
                break;
            default:
                break;
        }
    }
}
