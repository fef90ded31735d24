// Stand-in for the kotlinx.android.synthetic properties of layout activity_location_detail: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_location_detail

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.titleLocationDetails get() = SyntheticViews.find<android.view.View>(this, R.id.titleLocationDetails)
val androidx.fragment.app.Fragment.titleLocationDetails get() = SyntheticViews.find<android.view.View>(this, R.id.titleLocationDetails)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.titleLocationDetails get() = SyntheticViews.find<android.view.View>(this, R.id.titleLocationDetails)
val android.app.Activity.mapLocationDetails get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.mapLocationDetails)
val androidx.fragment.app.Fragment.mapLocationDetails get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.mapLocationDetails)
val android.view.View.mapLocationDetails get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.mapLocationDetails)
val android.app.Activity.nameLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.nameLocationDetails)
val androidx.fragment.app.Fragment.nameLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.nameLocationDetails)
val android.view.View.nameLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.nameLocationDetails)
val android.app.Activity.addressLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.addressLocationDetails)
val androidx.fragment.app.Fragment.addressLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.addressLocationDetails)
val android.view.View.addressLocationDetails get() = SyntheticViews.find<android.widget.TextView>(this, R.id.addressLocationDetails)
val android.app.Activity.locationIcon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.locationIcon)
val androidx.fragment.app.Fragment.locationIcon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.locationIcon)
val android.view.View.locationIcon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.locationIcon)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val androidx.fragment.app.Fragment.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.view.View.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
