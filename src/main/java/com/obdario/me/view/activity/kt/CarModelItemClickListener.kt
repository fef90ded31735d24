/*
 * Ends model selection by sending the tapped model name and the activity's selected brand back to
 * the caller with RESULT_OK, then closing the activity.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class CarModelItemClickListener(private val activity: SelectCarModelActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        //返回上一级
        val intent = Intent()
        intent.putExtra("me_KEY_RESULT_CAR_BRAND", activity.selectedBrand)
        // The row position indexes modelNames, so it must match the adapter's order.
        intent.putExtra("me_KEY_RESULT_CAR_MODEL", activity.modelNames[position])
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
