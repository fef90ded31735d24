// Stand-in for the kotlinx.android.synthetic properties of layout activity_tetxt_enlarge: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_tetxt_enlarge

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.tv_text get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_text)
val androidx.fragment.app.Fragment.tv_text get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_text)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.tv_text get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_text)
val android.app.Activity.iv_single_emoji get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_single_emoji)
val androidx.fragment.app.Fragment.iv_single_emoji get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_single_emoji)
val android.view.View.iv_single_emoji get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_single_emoji)
val android.app.Activity.rel_text get() = SyntheticViews.find<android.view.View>(this, R.id.rel_text)
val androidx.fragment.app.Fragment.rel_text get() = SyntheticViews.find<android.view.View>(this, R.id.rel_text)
val android.view.View.rel_text get() = SyntheticViews.find<android.view.View>(this, R.id.rel_text)
