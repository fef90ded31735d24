/*
 * Lets the user switch between the two education verification modes through a list dialog. The
 * dialog shows a tip row and two option rows, and the current mode's row gets the highlight colour
 * based on activity.verifyType. Picking an option writes verifyType, updates the selector label
 * and swaps which input section is visible. It then calls notifyPicChanged on the activity.
 */
package com.obdario.me.view.activity

import android.view.View
import android.widget.LinearLayout
import com.rensavio.obdario.commonlibrary.view.ItemBinder
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.iliaohl.R
import com.obdario.me.view.view.EduVerifyItemView

internal class EduVerifyModeDialogListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = ListDialog(activity)
        val dataList = ArrayList<ListDialogBinder.ListDialogBean>()

        // The leading numbers 0, 1 and 2 line up with the menuId values handled below, where only
        // 1 and 2 have branches, so tapping the tip row changes nothing.
        val tips = ListDialogBinder.ListDialogBean(0, "平台目前支持以下2种学历认证方式", R.color.common_c_888888, 12)
        // verifyType 0 is online verification; this row is highlighted only when it is the current
        // mode.
        val onLine = ListDialogBinder.ListDialogBean(1, "国内学信网在线认证（审核快）", if (activity.verifyType == 0) R.color.common_c_0078FF else R.color.common_c_333333, 14)
        // verifyType 1 is certificate photos, highlighted the same way.
        val local = ListDialogBinder.ListDialogBean(2, "毕业证/学位证书照片（审核较慢）", if (activity.verifyType == 1) R.color.common_c_0078FF else R.color.common_c_333333, 14)

        dataList.add(tips)
        dataList.add(onLine)
        dataList.add(local)

        dialog.setDataList(dataList)

        dialog.setOnItemClickListener(object : ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean?> {
            override fun OnItemClick(v: View?, item: ListDialogBinder.ListDialogBean?) {
                // Any other menuId, including null, leaves the mode and the layout unchanged.
                when (item?.menuId) {
                    1 -> {
                        activity.verifyType = 0
                        // The label text matches the option text, so the selector shows the chosen
                        // mode.
                        activity.findViewById<EduVerifyItemView>(com.obdario.R.id.eduVerifyItemView_select).tv_item_title?.text = "国内学信网在线认证（审核快）"
                        // Exactly one of the two sections is visible after either choice.
                        activity.findViewById<LinearLayout>(com.obdario.R.id.ll_online).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(com.obdario.R.id.ll_verify_pic).visibility = View.GONE
                        // Called after verifyType is updated, so the activity sees the new mode.
                        activity.notifyPicChanged()
                    }
                    2 -> {
                        activity.verifyType = 1
                        activity.findViewById<EduVerifyItemView>(com.obdario.R.id.eduVerifyItemView_select).tv_item_title?.text = "毕业证/学位证书照片（审核较慢）"
                        activity.findViewById<LinearLayout>(com.obdario.R.id.ll_online).visibility = View.GONE
                        activity.findViewById<LinearLayout>(com.obdario.R.id.ll_verify_pic).visibility = View.VISIBLE
                        activity.notifyPicChanged()
                    }
                }
            }
        })

        dialog.show()
    }
}
