/*
 * Confirm-dialog listener for deleting a blog from DynamicListFragmentNew. After an OK pick, an
 * entity whose upload flag is 0 is deleted by its server id, and any other entity is deleted by
 * its local id.
 */
package com.obdario.dynamic.view;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.obdario.dynamic.entity.BlogEntity;

class BlogDialogCallback implements CommonDialog.ConfirmDialogListener {

    final DynamicListFragmentNew fragment;
    final BlogEntity entity;

    BlogDialogCallback(DynamicListFragmentNew fragment, BlogEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void EventActivated(DialogPick pick, CommonDialog commonDialog, Object result, Object tag) {
        // Any pick other than ok leaves the blog untouched.
        if (DialogPick.ok.equals(pick)) {
            // An upload flag of 0 takes the server path. A flag of 1, for example, removes only
            // the local copy by getLocalid.
            if (entity != null && entity.getIsUploadSuccess() == 0) {
                fragment.deleteBlog(entity.getId());
            } else {
                fragment.deleteLocalBlog(entity.getLocalid());
            }
        }
    }
}
