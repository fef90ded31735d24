// Stand-in for the kotlinx.android.synthetic properties of layout activity_select_location: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_select_location

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.map_view get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.map_view)
val androidx.fragment.app.Fragment.map_view get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.map_view)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.map_view get() = SyntheticViews.find<com.baidu.mapapi.map.MapView>(this, R.id.map_view)
val android.app.Activity.fragment_container get() = SyntheticViews.find<android.view.View>(this, R.id.fragment_container)
val androidx.fragment.app.Fragment.fragment_container get() = SyntheticViews.find<android.view.View>(this, R.id.fragment_container)
val android.view.View.fragment_container get() = SyntheticViews.find<android.view.View>(this, R.id.fragment_container)
val android.app.Activity.title_view get() = SyntheticViews.find<android.view.View>(this, R.id.title_view)
val androidx.fragment.app.Fragment.title_view get() = SyntheticViews.find<android.view.View>(this, R.id.title_view)
val android.view.View.title_view get() = SyntheticViews.find<android.view.View>(this, R.id.title_view)
val android.app.Activity.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val androidx.fragment.app.Fragment.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val android.view.View.refresh_layout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.refresh_layout)
val android.app.Activity.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val androidx.fragment.app.Fragment.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val android.view.View.recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recycler_view)
val android.app.Activity.search_click_view get() = SyntheticViews.find<android.view.View>(this, R.id.search_click_view)
val androidx.fragment.app.Fragment.search_click_view get() = SyntheticViews.find<android.view.View>(this, R.id.search_click_view)
val android.view.View.search_click_view get() = SyntheticViews.find<android.view.View>(this, R.id.search_click_view)
val android.app.Activity.my_location_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.my_location_icon)
val androidx.fragment.app.Fragment.my_location_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.my_location_icon)
val android.view.View.my_location_icon get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.my_location_icon)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_left get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_left)
val androidx.fragment.app.Fragment.tv_left get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_left)
val android.view.View.tv_left get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_left)
val android.app.Activity.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
val androidx.fragment.app.Fragment.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
val android.view.View.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
