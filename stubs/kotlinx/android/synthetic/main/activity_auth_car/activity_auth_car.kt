// Stand-in for the kotlinx.android.synthetic properties of layout activity_auth_car: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_auth_car

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.iv_car_logo get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_car_logo)
val androidx.fragment.app.Fragment.iv_car_logo get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_car_logo)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.iv_car_logo get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_car_logo)
val android.app.Activity.tv_car_model get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_car_model)
val androidx.fragment.app.Fragment.tv_car_model get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_car_model)
val android.view.View.tv_car_model get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_car_model)
val android.app.Activity.auth_pic_1 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_1)
val androidx.fragment.app.Fragment.auth_pic_1 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_1)
val android.view.View.auth_pic_1 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_1)
val android.app.Activity.auth_pic_2 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_2)
val androidx.fragment.app.Fragment.auth_pic_2 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_2)
val android.view.View.auth_pic_2 get() = SyntheticViews.find<com.obdario.me.view.view.kt.AuthPictureView>(this, R.id.auth_pic_2)
val android.app.Activity.ll_choose_car get() = SyntheticViews.find<android.view.View>(this, R.id.ll_choose_car)
val androidx.fragment.app.Fragment.ll_choose_car get() = SyntheticViews.find<android.view.View>(this, R.id.ll_choose_car)
val android.view.View.ll_choose_car get() = SyntheticViews.find<android.view.View>(this, R.id.ll_choose_car)
val android.app.Activity.btn_submit get() = SyntheticViews.find<android.widget.TextView>(this, R.id.btn_submit)
val androidx.fragment.app.Fragment.btn_submit get() = SyntheticViews.find<android.widget.TextView>(this, R.id.btn_submit)
val android.view.View.btn_submit get() = SyntheticViews.find<android.widget.TextView>(this, R.id.btn_submit)
val android.app.Activity.tv_title_name get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title_name)
val androidx.fragment.app.Fragment.tv_title_name get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title_name)
val android.view.View.tv_title_name get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title_name)
val android.app.Activity.tv_question get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_question)
val androidx.fragment.app.Fragment.tv_question get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_question)
val android.view.View.tv_question get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_question)
