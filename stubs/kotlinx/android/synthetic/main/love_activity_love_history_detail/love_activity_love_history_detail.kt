// Stand-in for the kotlinx.android.synthetic properties of layout love_activity_love_history_detail: each view found by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.love_activity_love_history_detail

import com.iliaohl.R
import kotlinx.android.synthetic.SyntheticViews

val android.app.Activity.titleBar get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.titleBar)
val androidx.fragment.app.Fragment.titleBar get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.titleBar)
/**
 * View receivers sit in this package here; Kotlin Android Extensions puts them only in the
 * layout's .view subpackage.
 */
val android.view.View.titleBar get() = SyntheticViews.find<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(this, R.id.titleBar)
val android.app.Activity.iv_right_lottie get() = SyntheticViews.find<com.airbnb.lottie.LottieAnimationView>(this, R.id.iv_right_lottie)
val androidx.fragment.app.Fragment.iv_right_lottie get() = SyntheticViews.find<com.airbnb.lottie.LottieAnimationView>(this, R.id.iv_right_lottie)
val android.view.View.iv_right_lottie get() = SyntheticViews.find<com.airbnb.lottie.LottieAnimationView>(this, R.id.iv_right_lottie)
val android.app.Activity.rl_right_lottie get() = SyntheticViews.find<android.view.View>(this, R.id.rl_right_lottie)
val androidx.fragment.app.Fragment.rl_right_lottie get() = SyntheticViews.find<android.view.View>(this, R.id.rl_right_lottie)
val android.view.View.rl_right_lottie get() = SyntheticViews.find<android.view.View>(this, R.id.rl_right_lottie)
val android.app.Activity.smartRefreshLayout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.smartRefreshLayout)
val androidx.fragment.app.Fragment.smartRefreshLayout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.smartRefreshLayout)
val android.view.View.smartRefreshLayout get() = SyntheticViews.find<com.scwang.smartrefresh.layout.SmartRefreshLayout>(this, R.id.smartRefreshLayout)
val android.app.Activity.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val androidx.fragment.app.Fragment.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val android.view.View.recyclerView get() = SyntheticViews.find<androidx.recyclerview.widget.RecyclerView>(this, R.id.recyclerView)
val android.app.Activity.loadingView get() = SyntheticViews.find<android.view.View>(this, R.id.loadingView)
val androidx.fragment.app.Fragment.loadingView get() = SyntheticViews.find<android.view.View>(this, R.id.loadingView)
val android.view.View.loadingView get() = SyntheticViews.find<android.view.View>(this, R.id.loadingView)
