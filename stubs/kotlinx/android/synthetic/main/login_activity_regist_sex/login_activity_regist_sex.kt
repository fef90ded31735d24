// Stand-in for the kotlinx.android.synthetic properties of layout login_activity_regist_sex: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.login_activity_regist_sex

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.commonButton get() = SyntheticViews.find<android.widget.TextView>(this, R.id.commonButton)
val androidx.fragment.app.Fragment.commonButton get() = SyntheticViews.find<android.widget.TextView>(this, R.id.commonButton)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.commonButton get() = SyntheticViews.find<android.widget.TextView>(this, R.id.commonButton)
val android.app.Activity.image_view_man get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_man)
val androidx.fragment.app.Fragment.image_view_man get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_man)
val android.view.View.image_view_man get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_man)
val android.app.Activity.image_view_woman get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_woman)
val androidx.fragment.app.Fragment.image_view_woman get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_woman)
val android.view.View.image_view_woman get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.image_view_woman)
val android.app.Activity.titleBar get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.titleBar)
val androidx.fragment.app.Fragment.titleBar get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.titleBar)
val android.view.View.titleBar get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.titleBar)
