/*
 * Lists car brands loaded by AuthPresenterImpl, with a search field and a clear button.
 * fetchedBrands keeps the full response, and displayedBrands is the list that CarBrandAdapter
 * shows, refilled from the response when data arrives. The empty view stays off until the first
 * load ends, so it only appears for a real empty result or an error. An OK result for request code
 * 100 is relayed to this screen's caller, and then this screen closes.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.net.NetError
import com.iliaohl.R
import com.obdario.view.keyboard.helper.ActivityCallbackHelper
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.view.adapter.kt.CarBrandAdapter
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.auth.CarBrandView
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_select_car_brand.*

class SelectCarBrandActivity : BaseObdaRioActivity(), CarBrandView {
    private var presenter: AuthPresenter? = null
    internal var adapter: CarBrandAdapter? = null
    private var emptyView: View? = null
    internal var fetchedBrands = ArrayList<CarBrandData>()
    internal var displayedBrands = ArrayList<CarBrandData>()

    // Only RESULT_OK for request 100 is relayed. The -1 passed to setResult equals
    // Activity.RESULT_OK, and the child's extras are copied whatever keys they hold.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val intent = Intent()
            if (null != data) {
                val extras = data.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
            }
            setResult(-1, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_select_car_brand)
        search_view.addTextChangedListener(SearchTextWatcher(this))
        clear_view.setOnClickListener(ClearSearchClickListener(this))
        // The adapter is given the displayedBrands instance itself, so later updates refill that
        // list in place rather than replacing it.
        adapter = CarBrandAdapter(displayedBrands)
        adapter!!.setOnItemClickListener(CarBrandItemClickListener(this))
        // The empty view gets a no-car image and a no-match message; the null checks cover a
        // layout lacking either id.
        emptyView = View.inflate(this, R.layout.layout_empty_common_list, null)
        if (null != emptyView) {
            val emptyImg = emptyView!!.findViewById<View>(R.id.iv_tips) as ImageView?
            if (null != emptyImg) {
                emptyImg.setImageResource(R.drawable.img_nocar)
            }
        }
        if (null != emptyView) {
            val emptyTxt = emptyView!!.findViewById<View>(R.id.tv_tips) as TextView?
            if (null != emptyTxt) {
                emptyTxt.text = "没有匹配的车辆品牌"
            }
        }
        adapter!!.setEmptyView(emptyView)
        recycler_view.setAdapter(adapter)
        // Keeps the empty view hidden until the first load finishes or fails, so it does not flash
        // while the list is loading.
        adapter!!.isUseEmpty(false)
        ActivityCallbackHelper.register(this, SelectCarBrandKeyboardListener(this))
        search_view.requestFocus()
        // ShowSearchKeyboardRunnable runs 250 ms after focus is requested on the search field.
        search_view.postDelayed(ShowSearchKeyboardRunnable(this), 250L)
        // The presenter registers itself through setPresenter
        AuthPresenterImpl(this)
        (presenter as AuthPresenterImpl?)?.loadCarBrands()
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    // A null list becomes empty. displayedBrands is cleared and refilled in place because the
    // adapter holds that instance, and enabling the empty view here lets an empty result show the
    // no-match message.
    override fun showCarBrands(data: ArrayList<CarBrandData>?) {
        adapter?.isUseEmpty(true)
        fetchedBrands = data ?: ArrayList()
        displayedBrands.clear()
        displayedBrands.addAll(fetchedBrands)
        adapter?.notifyDataSetChanged()
    }

    // Enables the empty view so that a failed load shows it instead of a blank list.
    override fun showError(error: NetError?) {
        adapter?.isUseEmpty(true)
        handleErrorAction(error)
    }

}
