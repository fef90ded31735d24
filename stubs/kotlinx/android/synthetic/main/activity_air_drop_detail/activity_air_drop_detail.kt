// Stand-in for the kotlinx.android.synthetic properties of layout activity_air_drop_detail: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_air_drop_detail

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.titleAirDropDetail get() = SyntheticViews.find<android.view.View>(this, R.id.titleAirDropDetail)
val androidx.fragment.app.Fragment.titleAirDropDetail get() = SyntheticViews.find<android.view.View>(this, R.id.titleAirDropDetail)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.titleAirDropDetail get() = SyntheticViews.find<android.view.View>(this, R.id.titleAirDropDetail)
val android.app.Activity.rvAirDropDetail get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.rvAirDropDetail)
val androidx.fragment.app.Fragment.rvAirDropDetail get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.rvAirDropDetail)
val android.view.View.rvAirDropDetail get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.rvAirDropDetail)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val androidx.fragment.app.Fragment.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.view.View.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
