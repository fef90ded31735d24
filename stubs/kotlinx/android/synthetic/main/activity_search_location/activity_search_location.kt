// Stand-in for the kotlinx.android.synthetic properties of layout activity_search_location: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_search_location

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.search_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.search_view)
val androidx.fragment.app.Fragment.search_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.search_view)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.search_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.search_view)
val android.app.Activity.clear_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.clear_view)
val androidx.fragment.app.Fragment.clear_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.clear_view)
val android.view.View.clear_view get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.clear_view)
val android.app.Activity.cancel_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.cancel_view)
val androidx.fragment.app.Fragment.cancel_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.cancel_view)
val android.view.View.cancel_view get() = SyntheticViews.find<android.widget.TextView>(this, R.id.cancel_view)
val android.app.Activity.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val androidx.fragment.app.Fragment.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val android.view.View.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val android.app.Activity.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val androidx.fragment.app.Fragment.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val android.view.View.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
