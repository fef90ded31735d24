/*
 * Validates the education verification form for the current mode and sends it to the auth
 * presenter. Each missing field shows a tip, sends the user to the control that fills it and
 * returns, so only the first gap is reported per click. verifyType 0 builds an online request of
 * type "1"; any other value builds a photo request of type "2" with both pictures, the school and
 * the level.
 */
package com.obdario.me.view.activity

import android.content.Intent
import android.view.View
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.obdario.R
import com.obdario.auth.AuthPresenterImpl
import com.obdario.common.util.MiscUtils
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.view.view.VerifyItemView
import com.obdario.view.activity.UniversitySelectActivity

internal class EduVerifySubmitListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v1: View?) {
        val request = AuthEduRequest()

        if (activity.verifyType == 0) { // 学信网在线认证
            // School and level are required online only when is_show_education_info is "1". If
            // authInitData is null or the flag has any other value, they are neither checked nor
            // sent.
            if (AppHelper.isNullOrEmptyString(activity.onlineUniversity) && "1" == activity.authInitData?.is_show_education_info) {
                ToastUtils.showTip("请选择毕业院校")
                val intent = Intent(activity, UniversitySelectActivity::class.java)
                intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
                // Uses the same scene extra "4" and request code 102 as
                // EduVerifyUniversityListener.
                activity.startActivityForResult(intent, 102)
                return
            }
            if (AppHelper.isNullOrEmptyString(activity.onlineEduLevel) && "1" == activity.authInitData?.is_show_education_info) {
                activity.showSelectDialog()
                return
            }
            // The verify code is always required in online mode, whatever the flag says.
            if (AppHelper.isNullOrEmptyString(activity.verifyCode)) {
                ToastUtils.showTip("请填写在线验证码")
                activity.showInputMethod(activity, activity.findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content)
                return
            }
            request.type = "1"
            request.verifycode = activity.verifyCode
            if ("1" == activity.authInitData?.is_show_education_info) {
                request.education = activity.onlineEduLevel
                request.graduate_school = activity.onlineUniversity
            }
        } else { // 学历图片验证
            if (AppHelper.isNullOrEmptyString(activity.picPath1)) {
                ToastUtils.showTip("请上传照片")
                // Codes 100 and 101 are paired with picPath1 and picPath2 in this checklist.
                activity.requestCamera(100)
                return
            }
            if (AppHelper.isNullOrEmptyString(activity.picPath2)) {
                ToastUtils.showTip("请上传照片")
                activity.requestCamera(101)
                return
            }
            // In photo mode, school and level are always required, unlike in online mode.
            if (AppHelper.isNullOrEmptyString(activity.university)) {
                ToastUtils.showTip("请选择毕业院校")
                val intent = Intent(activity, UniversitySelectActivity::class.java)
                intent.putExtra("KEY_UNIVERSITY_SCENE", "4")
                activity.startActivityForResult(intent, 102)
                return
            }
            if (AppHelper.isNullOrEmptyString(activity.eduLevel)) {
                activity.showSelectDialog()
                return
            }
            request.type = "2"
            request.education = activity.eduLevel
            request.graduate_school = activity.university
            // Pictures go in a fixed order, picPath1 then picPath2. Both were checked non-empty
            // above, so the ?: fallback only satisfies nullability.
            request.pic = arrayListOf<PicUrlData>().apply {
                add(PicUrlData().apply { url = activity.picPath1 ?: "" })
                add(PicUrlData().apply { url = activity.picPath2 ?: "" })
            }
        }

        (activity.presenter as AuthPresenterImpl?)?.submitEduAuth(request)
        // Reached only when every check passed, since each failure returns early.
        activity.showLoading()
    }
}
