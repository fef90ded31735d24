/*
 * One presenter serves five screens: car, house and education verification plus the car brand and
 * car model pickers. Each constructor binds exactly one view and hands itself to it, so the other
 * four view fields stay null and results meant for them are silently dropped. Every load or submit
 * method starts a background task whose callback forwards the parsed result or the NetError to the
 * matching view. City data alone is read from a bundled asset rather than the network.
 */
package com.obdario.auth

import core.core.core.core.utils.AppUtils
import app.helper.CommonHelper
import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask as AsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.obdario.common.model.bean.AssetJsonData
import com.obdario.me.asynctask.AuthEduAsyncTask
import com.obdario.me.asynctask.auth.AuthInitAsyncTask
import com.obdario.me.asynctask.auth.AuthCarAsyncTask
import com.obdario.me.asynctask.auth.AuthHouseAsyncTask
import com.obdario.me.asynctask.CarBrandAsyncTask
import com.obdario.me.asynctask.CarModelAsyncTask
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.me.model.result.CarBrandResult
import com.obdario.me.model.result.CarModelResult
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.model.entity.Province

class AuthPresenterImpl : AuthPresenter {
    private var carBrandView : CarBrandView? = null
    private var carModelView: CarModelView? = null
    private var carView : AuthCarView? = null
    private var eduView: AuthEduView? = null
    private var houseView : AuthHouseView? = null

    /**
     * A null brandID is sent as an empty string, and a missing data list reaches the view as an
     * empty list rather than null.
     */
    fun loadCarModels(brandID : String?) {
        CarModelAsyncTask(object : AsyncCallback<CarModelResult> {
            override fun onSuccess(o: CarModelResult?) {
                val result = o as CarModelResult?
                carModelView?.showCarModels(result?.data ?: ArrayList())
            }

            override fun onFailure(netError: NetError?) {
                carModelView?.showError(netError)
            }

        }, brandID ?: "").execute()
    }

    /**
     * type picks the screen: "car_verify", "house_verify" or "education_verify"; null is sent as
     * an empty string.
     */
    fun loadAuthInit(type : String?) {
        AuthInitAsyncTask(object : AsyncCallback<AuthInitResult> {
            // On success, a type outside the three known values reaches no view.
            override fun onSuccess(o: AuthInitResult?) {
                val result = o as AuthInitResult?
                when(type) {
                    "car_verify" -> {
                        carView?.showAuthData(result?.data)
                    }
                    "house_verify" -> {
                        houseView?.showAuthData(result?.data)
                    }
                    "education_verify" -> {
                        eduView?.showAuthData(result?.data)
                    }
                }
            }

            // Unlike success, failure falls back to carView, so an error for an unknown or null
            // type still goes to the car screen.
            override fun onFailure(netError: NetError?) {
                when(type) {
                    "house_verify" -> houseView?.showError(netError)
                    "education_verify" -> eduView?.showError(netError)
                    else -> carView?.showError(netError)
                }
            }

        }, type ?: "").execute()
    }

    /**
     * Takes no parameters; a null data list is shown as an empty one.
     */
    fun loadCarBrands() {
        CarBrandAsyncTask(object : AsyncCallback<CarBrandResult> {
            override fun onSuccess(o: CarBrandResult?) {
                val result = o as CarBrandResult?
                carBrandView?.showCarBrands(result?.data ?: ArrayList())
            }

            override fun onFailure(netError: NetError?) {
                carBrandView?.showError(netError)
            }

        }).execute()
    }

    /**
     * A null request returns before any task starts, so the view gets neither message nor error.
     * On success the server's content text is shown.
     */
    fun submitCarAuth(request: AuthCarRequest?) {
        if (request == null) return
        AuthCarAsyncTask(object : AsyncCallback<BaseBean> {
            override fun onSuccess(o: BaseBean?) {
                carView?.showAuthMessage((o as BaseBean?)?.content)
            }

            override fun onFailure(netError: NetError?) {
                carView?.showError(netError)
            }

        }, request).execute()
    }

    /**
     * Same flow as submitCarAuth, routed to houseView.
     */
    fun submitHouseAuth(request: AuthHouseRequest?) {
        if (request == null) return
        AuthHouseAsyncTask(object : AsyncCallback<BaseBean> {
            override fun onSuccess(o: BaseBean?) {
                houseView?.showAuthMessage((o as BaseBean?)?.content)
            }

            override fun onFailure(netError: NetError?) {
                houseView?.showError(netError)
            }

        }, request).execute()
    }

    /**
     * Same flow as submitCarAuth, routed to eduView.
     */
    fun submitEduAuth(request: AuthEduRequest?) {
        if (request == null) return
        AuthEduAsyncTask(object : AsyncCallback<BaseBean> {
            override fun onSuccess(o: BaseBean?) {
                eduView?.showAuthMessage((o as BaseBean?)?.content)
            }

            override fun onFailure(netError: NetError?) {
                eduView?.showError(netError)
            }

        }, request).execute()
    }

    /**
     * Builds the city picker data from the bundled city.json instead of the network; reading and
     * parsing run in doInBackground, list building in onPostExecute.
     */
    fun loadCityData() {
        object : AsyncTask<Void, Void, AssetJsonData>() {
            override fun doInBackground(vararg params: Void): AssetJsonData? {
                var json = AppUtils.readAssetText("city.json")
                // An empty or unreadable asset yields null, which onPostExecute treats as no data.
                if (!AppUtils.isEmpty(json)) {
                    val jsonData = CommonHelper.parseBeanFromString(json, AssetJsonData::class.java)
                    return jsonData as AssetJsonData?
                }
                return null
            }

            override fun onPostExecute(o: AssetJsonData?) {
                val jsonData = o

                // A null result, an empty province list or any exception leaves the view
                // untouched; exceptions are only printed.
                if (jsonData != null) {
                    try {
                        val provinceList = jsonData.DATA
                        if (AppUtils.isNotEmpty(provinceList)) {
                            val stateList = java.util.ArrayList<String>()
                            val cityList = java.util.ArrayList<List<String>>()
                            // A fixed placeholder entry, whose only city carries the same label,
                            // is placed first so both lists stay index-aligned.
                            var province = Province()
                            province.province = "不限"
                            var defoutCityList = java.util.ArrayList<String>()
                            defoutCityList.add("不限")
                            province.cityArray = defoutCityList

                            stateList.add(province.province)
                            cityList.add(province.cityArray)
                            if (AppUtils.isNotEmpty(provinceList)) {
                                // Province i lands at index i + 1 in both lists; for example, two
                                // provinces give lists of size 3, with the second province's
                                // cities at cityList[2].
                                for (provinceState in provinceList) {
                                    val cityName = provinceState.state
                                    stateList.add(cityName)
                                    cityList.add(provinceState.cities)
                                }
                            }
                            if (houseView != null) {
                                houseView?.showCityList(stateList, cityList)
                            }
                            return

                        }

                    } catch (e : Exception) {
                        e.printStackTrace()
                    }


                }
            }

        }.execute()
    }

    /**
     * Each constructor stores one view and registers this presenter with it; which constructor
     * runs fixes the only screen that will see results.
     */
    constructor(viewAuthCar: AuthCarView) {
        carView = viewAuthCar
        viewAuthCar?.setPresenter(this)
    }

    constructor(viewAuthHouse: AuthHouseView) {
        houseView = viewAuthHouse
        viewAuthHouse?.setPresenter(this)
    }

    constructor(viewAuthEdu: AuthEduView) {
        eduView = viewAuthEdu
        viewAuthEdu?.setPresenter(this)
    }
    constructor(viewSelectCarBrand: CarBrandView) {
        carBrandView = viewSelectCarBrand
        viewSelectCarBrand?.setPresenter(this)
    }
    constructor(viewSelectCarModel: CarModelView) {
        carModelView = viewSelectCarModel
        viewSelectCarModel?.setPresenter(this)
    }
    /**
     * Does not cancel started tasks; their callbacks still run, but every view call is skipped by
     * the null checks.
     */
    override fun destroy() {
        carBrandView = null
        carModelView = null
        carView = null
        eduView = null
        houseView = null
    }
}
