// Stand-in for the kotlinx.android.synthetic properties of layout love_activity_share_happiness: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.love_activity_share_happiness

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.commonTitleView get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.commonTitleView)
val androidx.fragment.app.Fragment.commonTitleView get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.commonTitleView)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.commonTitleView get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.commonTitleView)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val androidx.fragment.app.Fragment.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.view.View.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
