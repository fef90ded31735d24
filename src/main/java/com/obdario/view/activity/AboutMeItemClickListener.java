/*
 * Handles a click on the about-me row by running a server check first and opening the editing
 * screen only if the check succeeds. On success it starts AboutMeEditActivity from the stored
 * activity. On failure it shows a toast with the error message, or, when the error carries a
 * DialogButton with text, shows that as a dialog the user cannot dismiss by tapping outside.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.view.activity.AboutMeEditActivity;

class AboutMeItemClickListener implements ItemBinder.ItemClickListener<BaseInfoIntroduceSelfBean> {

    /**
     * Activity that starts the edit screen and shows the toast or dialog.
     */
    final UserBaseInfoActivity activity;

    AboutMeItemClickListener(UserBaseInfoActivity userBaseInfoActivity) {
        this.activity = userBaseInfoActivity;
    }

    @Override
    public void OnItemClick(View view, BaseInfoIntroduceSelfBean bean) {
        // The clicked bean is not read; the outcome of the check task alone decides whether
        // editing opens.
        new CheckSetAboutMeAsyncTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object bean) {
                Intent intent = new Intent(AboutMeItemClickListener.this.activity, AboutMeEditActivity.class);
                AboutMeItemClickListener.this.activity.startActivity(intent);
            }

            @Override
            public void onError(NetError error) {
                // Without a dialog description from the server, only show the error message
                if (error.getData() == null || !(error.getData() instanceof DialogButton) || StringUtils.isEmpty(((DialogButton) error.getData()).getContent())) {
                    AboutMeItemClickListener.this.activity.showToast(error.getMsg());
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showDialog(AboutMeItemClickListener.this.activity, 0, "", (DialogButton) error.getData());
                // The dialog field is checked for null so the outside-touch lock is applied only
                // to a dialog that exists.
                if (dialogHelper.dialog != null) {
                    dialogHelper.dialog.setCanceledOnTouchOutside(false);
                }
            }
        }).execute(new String[0]);
    }
}
