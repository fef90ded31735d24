/*
 * Reacts to the soft keyboard on the house verification screen. When the keyboard appears, it
 * shows the common button and the question text. It then pads the activity's areaInput to two
 * decimal places and writes it back into the area field with the cursor at the end. When the
 * keyboard hides, both views are hidden again.
 */
package com.obdario.me.view.activity

import android.view.View
import android.widget.TextView
import app.helper.CommonHelper
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.obdario.R
import com.obdario.common.util.StringUtils
import com.obdario.me.view.view.VerifyItemView
import com.obdario.view.keyboard.helper.ActivityCallbackHelper

/**
 * 键盘显示状态切换
 * 描述：键盘显示状态切换
 */
internal class HouseVerifyKeyboardListener(private val activity: HouseVerifyActivity) : ActivityCallbackHelper.KeyboardListener {
    override fun onKeyboardShown(height: Int) {
        // The visibility change is posted to the button's queue, so it runs later, while the
        // padding below runs at once.
        activity.findViewById<CommonButton>(R.id.commonButton).post {
                val commonButton = activity.findViewById<CommonButton>(R.id.commonButton)
                commonButton.setVisibility(View.VISIBLE)
                val textView = activity.findViewById<TextView>(R.id.tv_house_question)
                textView.setVisibility(View.VISIBLE)
            }
        val areaInput = activity.areaInput
        // Nothing is padded or rewritten when areaInput is null or empty.
        if (areaInput != null) {
            try {
                if (!AppHelper.isNullOrEmptyString(areaInput)) {
                    // Examples: "12" becomes "12.00", "12." becomes "12.00" and "12.5" becomes
                    // "12.50". Fractions of two or more digits are left as they are.
                    if (areaInput.contains(".")) {
                        val temp = areaInput.substring(areaInput.indexOf(".") + 1)
                        // An empty fraction gets two zeros; a single-digit fraction gets one.
                        if (temp.isEmpty()) {
                            activity.areaInput = activity.areaInput + "00"
                        } else if (temp.length == 1) {
                            activity.areaInput = activity.areaInput + "0"
                        }
                    } else {
                        activity.areaInput = activity.areaInput + ".00"
                    }
                    val etContent = activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content
                    etContent?.setText(StringUtils.toSafeString(activity.areaInput))
                    val et =
                        activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content
                    if (et != null) {
                        val text = et.text
                        if (text != null) {
                            val length = text.length
                            val et1 =
                                activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content
                            // Places the cursor after the padded text, so that further typing
                            // appends to it.
                            et1?.setSelection(length)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from padding or updating the field is logged with a tag and
                // swallowed, and the views shown above stay visible.
                CommonHelper.logExceptionMessageTag(e, CommonHelper.newBuilderFrom("setSoftKeyBoardListener:"), "房产认证")
            }
        }
    }

    override fun onKeyboardHidden(height: Int) {
        val commonButton = activity.findViewById<CommonButton>(R.id.commonButton)
        commonButton.setVisibility(View.GONE)
        val textView = activity.findViewById<TextView>(R.id.tv_house_question)
        textView.setVisibility(View.GONE)
    }

}
