// Stand-in for the kotlinx.android.synthetic properties of layout activity_buy_noble_suc_new: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_buy_noble_suc_new

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.commonTitleView get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.commonTitleView)
val androidx.fragment.app.Fragment.commonTitleView get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.commonTitleView)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.commonTitleView get() = SyntheticViews.find<com.obdario.common.view.CommonTitleView>(this, R.id.commonTitleView)
val android.app.Activity.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val androidx.fragment.app.Fragment.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val android.view.View.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val android.app.Activity.tv_right_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right_desc)
val androidx.fragment.app.Fragment.tv_right_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right_desc)
val android.view.View.tv_right_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right_desc)
val android.app.Activity.tv_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_desc)
val androidx.fragment.app.Fragment.tv_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_desc)
val android.view.View.tv_desc get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_desc)
val android.app.Activity.iv_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_icon)
val androidx.fragment.app.Fragment.iv_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_icon)
val android.view.View.iv_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_icon)
val android.app.Activity.noble_svga get() = SyntheticViews.find<com.opensource.svgaplayer.SVGAImageView>(this, R.id.noble_svga)
val androidx.fragment.app.Fragment.noble_svga get() = SyntheticViews.find<com.opensource.svgaplayer.SVGAImageView>(this, R.id.noble_svga)
val android.view.View.noble_svga get() = SyntheticViews.find<com.opensource.svgaplayer.SVGAImageView>(this, R.id.noble_svga)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val androidx.fragment.app.Fragment.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.view.View.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
