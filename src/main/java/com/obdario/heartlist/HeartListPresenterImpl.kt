package com.obdario.heartlist

import com.rensavio.android.data.db.cache.ext.CacheStore
import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.google.gson.reflect.TypeToken
import com.obdario.me.asynctask.HeartListAsyncTask
import com.obdario.me.model.bean.HeartListDataBean

/**
 * Registers itself with the view on construction. After destroy(), callbacks reach no view.
 */
class HeartListPresenterImpl constructor(viewHeartListFragment : HeartListView) : HeartListPresenter {
    val jsonParser = JsonParser()
    var view : HeartListView? = null
        private set
    private var loading : Boolean = false

    init {
        view = viewHeartListFragment
        viewHeartListFragment.setPresenter(this)
    }

    /**
     * Lets callers set or clear the in-flight guard directly.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun loadHeartList(type: String, page : Int, isCache : Boolean) {
        // Only one request runs at a time. Calls made while loading are dropped until a callback
        // clears the flag.
        if (loading) return
        loading = true
        // Only page 0 shows cached data first, followed by the network result.
        if (page == 0) {
            if (isCache) {
                // The key is per type. For example, type "1" reads "KEY_GET_HEART_LIST_1", the
                // same key that onSuccess writes.
                val bean = jsonParser.fromJson(CacheStore.getInstance().getString("KEY_GET_HEART_LIST_" + type), HeartListTypeToken().type)
                if (bean is List<*>)
                    view?.showHeartList(bean as List<HeartListDataBean.DataBean>, true)
            }
        }
        // Requests 20 items, with the page number passed as a string.
        HeartListAsyncTask(object : AsyncCallback<Any?> {
            override fun onSuccess(o: Any?) {
                val bean = o as HeartListDataBean?
                loading = false
                view?.showHeartList(if (bean == null) null else bean.data, false)
                // Only page 0 is cached, replacing that type's previous entry.
                if (page == 0) CacheStore.getInstance().putString(StringBuilder("KEY_GET_HEART_LIST_").append(type).toString(),
                        jsonParser.toJson(bean?.data ?: null as List<HeartListDataBean.DataBean>?))
            }

            override fun onFailure(netError: NetError?) {
                loading = false
                view?.showError(netError)
            }

        }, type, "20", "${page}").execute()
    }
    /**
     * The subclass keeps the List element type available to Gson at runtime.
     */
    class HeartListTypeToken : TypeToken<List<HeartListDataBean.DataBean>>()

    override fun destroy() {
        view = null
    }
}
