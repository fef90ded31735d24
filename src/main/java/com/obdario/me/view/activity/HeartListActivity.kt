/*
 * Sets up a two-tab pager, mylike and likeme, inside the common title view and opens one of the
 * tabs based on the user's gender.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.iliaohl.R
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.me.view.adapter.HeartListPagerAdapter
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.activity_heart_list.*

class HeartListActivity : BaseActivity() {

    private var pagerAdapter: HeartListPagerAdapter? = null
    private val tabItems = arrayListOf<CustomTabItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        initActivity(savedInstanceState, false)
        setContentView(R.layout.activity_heart_list)
        pagerAdapter = HeartListPagerAdapter(this)
        tabItems.clear()
        // Index 0 is the mylike tab and index 1 the likeme tab in the list handed to both the
        // adapter and the title tabs.
        tabItems.add(CustomTabItem("我心动", "mylike"))
        tabItems.add(CustomTabItem("心动我", "likeme"))
        pagerAdapter?.setTabItems(tabItems)
        viewpager.adapter = pagerAdapter

        val titleView = findViewById<CommonTitleView>(com.obdario.R.id.commonTitleView)
        titleView.iv_left.visibility = View.VISIBLE
        titleView.iv_left.setOnClickListener(HeartListCloseListener(this))
        titleView.tab_layout.visibility = View.VISIBLE
        // The adapter is set on viewpager before the title's tab layout is linked to it.
        titleView.tab_layout.setupWithViewPager(viewpager)
        titleView.setCommonTabLayout(tabItems)

        // A gender of "1" opens page 0; any other value, including null, opens page 1.
        if ("1" == ApplicationBase.userInfo.gender) {
            viewpager.currentItem = 0
        } else {
            viewpager.currentItem = 1
        }
    }

}
