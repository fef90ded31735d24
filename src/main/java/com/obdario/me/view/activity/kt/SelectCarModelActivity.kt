/*
 * Shows the models of one brand passed in under me_KEY_CAR_BRAND. The brand's logo and name sit at
 * the top, above a list of model names that AuthPresenterImpl loads for the brand's id. Results
 * arrive in showCarModels, which refills the list the adapter was built with. Taps on the list go
 * to CarModelItemClickListener.
 */
package com.obdario.me.view.activity.kt

import android.os.Bundle
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.iliaohl.R
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.view.adapter.kt.CarModelAdapter
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.auth.CarModelView
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_select_car_model.*

class SelectCarModelActivity : BaseObdaRioActivity(), CarModelView {
    internal var selectedBrand: CarBrandData? = null
    private var presenter: AuthPresenter? = null
    private var adapter: CarModelAdapter? = null
    internal var modelNames = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_car_model)
        // The extra must be present and must be a CarBrandData; otherwise this cast throws and the
        // screen fails to open.
        selectedBrand = intent.getSerializableExtra("me_KEY_CAR_BRAND") as CarBrandData
        adapter = CarModelAdapter(modelNames)
        adapter!!.setOnItemClickListener(CarModelItemClickListener(this))
        recycler_view.setAdapter(adapter)
        // Null brand fields fall back to empty strings here, and also for the id sent with the
        // model request below.
        ImageLoader2.getInstance().displayImage(this, selectedBrand?.image ?: "", icon_view, 0)
        name_view.text = selectedBrand?.name ?: ""
        // The presenter registers itself through setPresenter
        AuthPresenterImpl(this)
        (presenter as AuthPresenterImpl?)?.loadCarModels(selectedBrand?.id ?: "")
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    // A null response empties the list. modelNames is refilled in place because CarModelAdapter
    // was built with that instance.
    override fun showCarModels(data: ArrayList<String>?) {
        modelNames.clear()
        modelNames.addAll(data ?: ArrayList())
        adapter?.notifyDataSetChanged()
    }

    // Errors go straight to the base handler, and the list keeps whatever it already shows.
    override fun showError(error: NetError?) {
        handleErrorAction(error)
    }

}
