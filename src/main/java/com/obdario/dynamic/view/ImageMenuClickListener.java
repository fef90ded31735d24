/*
 * Runs the action picked from the big-image viewer's menu for one image path. Menu 0 passes the
 * image to GiftCheckHelper. Menu 1 saves it through a ShareMessage of type save_image. Menu 2
 * shares it with the viewer's blog entity. Menu 3 records an analytics event and reports the blog
 * with the image. Saving needs write-storage permission first, and without it the permissions
 * activity opens instead.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.noble.ShareMessage;

import app.helper.GiftCheckHelper;

class ImageMenuClickListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {

    final Multipic_LookBigImage image;
    final String imagePath;

    ImageMenuClickListener(Multipic_LookBigImage image, String imagePath) {
        this.image = image;
        this.imagePath = imagePath;
    }

    @Override
    public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
        switch (data.getMenuId()) {
            case 0:
                GiftCheckHelper.handleImage(image, imagePath);
                break;
            case 1:
                // Without the permission, the permissions activity starts with request code 9911
                // and the method returns. The save does not run on this tap.
                if (!DebugFlags.hasPermission(image, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION",
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .navigation(image, 9911);
                    return;
                }
                // An empty or null path skips the save without any message.
                if (!TextUtils.isEmpty(imagePath)) {
                    ShareMessage mShareMessage = new ShareMessage();
                    mShareMessage.setActivity(image);
                    // The current user info from ApplicationBase must be non-null here, as its
                    // user id is read for both the message and the send.
                    mShareMessage.setUserId(ApplicationBase.getUserInfo().getUserid());
                    mShareMessage.setType("save_image");
                    mShareMessage.setPath(imagePath);
                    mShareMessage.send(ApplicationBase.getUserInfo().getUserid(), "");
                }
                break;
            case 2:
                // Sharing uses the viewer's accostView and the blog entity held on the viewer.
                image.accostView.shareClick(image.blogEntity, imagePath);
                break;
            case 3:
                Analytics.onEvent(23);
                // The blog id string is turned into a long before the report call, and the image
                // path goes with it.
                image.reportBlog(StringUtils.parseLong(image.blogEntity.getId()), imagePath);
                break;
            default:
                break;
        }
    }
}
