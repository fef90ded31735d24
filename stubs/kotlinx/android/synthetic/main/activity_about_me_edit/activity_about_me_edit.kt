// Stand-in for the kotlinx.android.synthetic properties of layout activity_about_me_edit: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_about_me_edit

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

/**
 * Each read runs findViewById again, unlike Kotlin Android Extensions, which cache the views found
 * in an activity or fragment after the first lookup.
 */
val android.app.Activity.edit_text_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.edit_text_view)
val androidx.fragment.app.Fragment.edit_text_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.edit_text_view)
val android.view.View.edit_text_view get() = SyntheticViews.find<android.widget.EditText>(this, R.id.edit_text_view)
val android.app.Activity.photo_recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.photo_recycler_view)
val androidx.fragment.app.Fragment.photo_recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.photo_recycler_view)
val android.view.View.photo_recycler_view get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.photo_recycler_view)
val android.app.Activity.title_bar get() = SyntheticViews.find<android.view.View>(this, R.id.title_bar)
val androidx.fragment.app.Fragment.title_bar get() = SyntheticViews.find<android.view.View>(this, R.id.title_bar)
val android.view.View.title_bar get() = SyntheticViews.find<android.view.View>(this, R.id.title_bar)
val android.app.Activity.tv_min get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_min)
val androidx.fragment.app.Fragment.tv_min get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_min)
val android.view.View.tv_min get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_min)
val android.app.Activity.tv_guide get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_guide)
val androidx.fragment.app.Fragment.tv_guide get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_guide)
val android.view.View.tv_guide get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_guide)
val android.app.Activity.tv_length get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_length)
val androidx.fragment.app.Fragment.tv_length get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_length)
val android.view.View.tv_length get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_length)
val android.app.Activity.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val androidx.fragment.app.Fragment.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.view.View.iv_left get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_left)
val android.app.Activity.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val androidx.fragment.app.Fragment.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.view.View.tv_title get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_title)
val android.app.Activity.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
val androidx.fragment.app.Fragment.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
val android.view.View.tv_right get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_right)
