// Stand-in for the kotlinx.android.synthetic properties of layout activity_heart_list: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_heart_list

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.viewpager get() = SyntheticViews.find<androidx.viewpager.widget.ViewPager>(this, R.id.viewpager)
val androidx.fragment.app.Fragment.viewpager get() = SyntheticViews.find<androidx.viewpager.widget.ViewPager>(this, R.id.viewpager)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.viewpager get() = SyntheticViews.find<androidx.viewpager.widget.ViewPager>(this, R.id.viewpager)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tab_layout get() = SyntheticViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.tab_layout)
val androidx.fragment.app.Fragment.tab_layout get() = SyntheticViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.tab_layout)
val android.view.View.tab_layout get() = SyntheticViews.find<com.google.android.material.tabs.TabLayout>(this, R.id.tab_layout)
