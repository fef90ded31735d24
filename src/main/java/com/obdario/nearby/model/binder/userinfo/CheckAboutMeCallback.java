/*
 * Handles the outcome of an async check on whether the about-me text may be set. On success it
 * opens the about-me edit screen from the binder's context. On failure it either shows a dialog
 * built from a server-supplied DialogButton, or resolves an error message and passes it to the
 * binder. Both paths do nothing when the binder has no context.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Dialog;
import android.content.Intent;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMessages;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.view.activity.AboutMeEditActivity;

class CheckAboutMeCallback implements AsyncCallback {
    final UserinfoIntroduceBinder binder;

    CheckAboutMeCallback(UserinfoIntroduceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a CheckSetAboutMeBean, or this cast throws ClassCastException before
        // the context check runs.
        CheckSetAboutMeAsyncTask.CheckSetAboutMeBean checkBean = (CheckSetAboutMeAsyncTask.CheckSetAboutMeBean) result;
        if (binder.context != null) {
            Intent intent = new Intent(binder.context, AboutMeEditActivity.class);
            binder.context.startActivity(intent);
        }
    }

    @Override
    public void onError(NetError error) {
        if (binder.context == null) {
            return;
        }

        // A DialogButton payload with non-empty content takes precedence over message resolution.
        // It is shown as a dialog with no title, an event is posted on the event bus, and the code
        // below is skipped.
        if (error.getData() instanceof DialogButton && !StringUtils.isEmptyString(((DialogButton) error.getData()).getContent())) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showDialog(binder.context, 0, "",
                    (DialogButton) error.getData());

            // The helper's dialog field may be null, so the check guards the outside-touch
            // setting, which stops a stray tap from closing the prompt.
            Dialog dialog = dialogHelper.dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
            CommonHelper.postEvent("nearby_EVENT_CODE_010", EventBusHelper.getInstance());
            return;
        }

        // Otherwise the error code and message are resolved into text and handed to
        // copyIfNotEmpty. Any exception while resolving goes to postCrashHint instead of
        // propagating.
        try {
            String extcontent = ErrorMessages.resolveMessage(AppContext.context, String.valueOf(error.getCode()), error.getMessage(), true);
            binder.copyIfNotEmpty(extcontent);
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("错误消息解析异常:").append(e.toString()).toString());
        }
    }
}
