/*
 * Creates one HeartListFragment page per tab through BasePagerFragment.newInstance. Each page gets
 * a fresh Bundle holding the tab's name under "KEY_TYPE", and the tab's title becomes its label.
 */
package com.obdario.me.view.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.obdario.me.view.fragment.HeartListFragment

class HeartListPagerAdapter(fragmentActivity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(fragmentActivity) {
    override fun createFragment(position: Int, data: CustomTabItem): BaseCommonFragment {
        val args = Bundle()
        args.putString("KEY_TYPE", data.name)
        // The final argument is true only for the first tab, at position 0.
        return BasePagerFragment.newInstance(activity, HeartListFragment::class.java, args, position == 0)
    }

    override fun getTabTitle(position: Int, data: CustomTabItem): CharSequence {
        return data.title
    }

}
