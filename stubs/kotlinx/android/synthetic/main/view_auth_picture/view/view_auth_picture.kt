// Stand-in for the kotlinx.android.synthetic properties of layout view_auth_picture (on View): each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.view_auth_picture.view

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.view.View.iv_pic get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_pic)
val android.view.View.iv_pic_edit get() = SyntheticViews.find<android.widget.ImageView>(this, R.id.iv_pic_edit)
val android.view.View.rl_upload get() = SyntheticViews.find<android.view.View>(this, R.id.rl_upload)
val android.view.View.tv_tips get() = SyntheticViews.find<android.widget.TextView>(this, R.id.tv_tips)
val android.view.View.ll_example_pic_tips get() = SyntheticViews.find<android.view.View>(this, R.id.ll_example_pic_tips)
