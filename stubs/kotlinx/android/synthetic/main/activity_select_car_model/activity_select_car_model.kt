// Stand-in for the kotlinx.android.synthetic properties of layout activity_select_car_model: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_select_car_model

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val androidx.fragment.app.Fragment.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val android.app.Activity.icon_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.icon_view)
val androidx.fragment.app.Fragment.icon_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.icon_view)
val android.view.View.icon_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.icon_view)
val android.app.Activity.name_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.name_view)
val androidx.fragment.app.Fragment.name_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.name_view)
val android.view.View.name_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.name_view)
