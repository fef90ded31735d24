/*
 * Decides what tapping an authentication center entry does, checking three cases in order. A
 * non-empty err_content wins and is only shown as a toast. Otherwise a popop_info opens a confirm
 * dialog the user must answer, whose OK button may open a scheme URL. Otherwise the item's own tag
 * is opened as a scheme URL.
 */
package com.obdario.me.view.activity

import android.view.View
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.common.scheme.SchemeHandler
import com.obdario.common.util.StringUtils
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean

class AuthenticationCenterItemClickListener(private val activity: AuthenticationCenterActivity) : ItemBinder.ItemClickListener<AuthenticationCenterBean> {
    override fun OnItemClick(v: View?, item: AuthenticationCenterBean?) {
        // Error text blocks the item completely, even when it also carries a popup or a tag.
        if (!StringUtils.isEmpty(item?.err_content)) {
            ToastUtils.show(item?.err_content)
            return
        }
        if (item?.popop_info != null) {
            val dialog = CommonDialog(activity)
            // With both flags off, back presses and outside taps do not close the dialog, so the
            // user has to pick a button.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            item.popop_info.run {
                dialog.setMessageText(AppHelper.nullToEmpty(message))
                dialog.setTitle("温馨提示")
                // A null button_text becomes an empty label, while the cancel label is fixed.
                dialog.setButtonTexts(AppHelper.nullToEmpty(button_text), "暂不", null)
                dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, object : CommonDialog.ConfirmDialogListener {
                    override fun EventActivated(which: DialogEnum.DialogPick?, h: CommonDialog?, obj1: Any?, obj2: Any?) {
                        // Only the OK pick dismisses the dialog in this listener, and it does so
                        // after opening the tag.
                        if (DialogEnum.DialogPick.ok == which) {
                            // An empty button_tag still closes the dialog but navigates nowhere.
                            if (!AppHelper.isNullOrEmptyString(item.popop_info.button_tag)) {
                                SchemeHandler.handleUrl(AppHelper.nullToEmpty(item.popop_info.button_tag), activity)
                            }
                            dialog.dismiss()
                        } else if (DialogEnum.DialogPick.cancel == which) {

                        }
                    }

                })
            }
            dialog.show()
        } else {
            // An item with neither error nor popup navigates only when its tag is non-empty;
            // otherwise the tap is ignored.
            if (StringUtils.isNotEmpty(item?.tag)) {
                SchemeHandler.handleUrl(item?.tag, activity)
            }
        }
    }
}
