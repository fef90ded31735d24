/*
 * Wraps the Baidu map SDK search for two kinds of view, and the constructor is chosen by the
 * view's type. A PagedLocationView gets paged reverse geocoding of nearby POIs, and a LocationView
 * gets keyword suggestions. Each constructor loads the filter keywords, creates only its own SDK
 * object and listener, and then registers itself on the view. Results arrive asynchronously in the
 * inner listeners, which turn SDK items into PositionEntity objects, skipping filtered entries and
 * entries without coordinates. Network errors and timeouts become NetError 404. After destroy,
 * callbacks find null views and deliver nothing.
 */
package com.obdario.common.location

import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.AppHelper
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.obdario.common.entity.PositionEntity
import com.obdario.control.init.ApplicationBase

/**
 * 位置搜索
 */
class LocationSearchPresenter : LocationPresenter {
    /**
     * Non-null only after the paged constructor, just as suggestionSearch is non-null only after
     * the suggestion constructor. Calling the other mode's request method is therefore a no-op
     * through `?.`.
     */
    private var geoCoder: GeoCoder? = null
    private var suggestionSearch: SuggestionSearch? = null
    private val reverseGeoListener = ReverseGeoListener()
    private val suggestionListener = SuggestionListener()
    private var geoView: PagedLocationView? = null
    private var suggestionView: LocationView? = null

    /**
     * A refresh resets this to 0. Each request records whether it was a refresh, in send order.
     */
    private var pageNum: Int = 1
    /**
     * FIFO queue: reverseGeocode appends to it and onGetReverseGeoCodeResult takes from the head,
     * which pairs flags with results only if results arrive in send order.
     */
    private val pendingRefresh = mutableListOf<Boolean>()
    /**
     * Set by the latest reverseGeocode and read by toPoiPositions when a result is converted, so
     * it reflects the most recent call rather than the request that produced the result.
     */
    private var keyword: String? = null
    /**
     * An empty list filters nothing.
     */
    private var filterKeywords: List<String> = listOf()

    constructor(geoView: PagedLocationView?) {
        this.geoView = geoView
        loadFilters()
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(reverseGeoListener)
        geoView?.setPresenter(this)
    }

    constructor(suggestionView: LocationView?) {
        this.suggestionView = suggestionView
        loadFilters()
        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(suggestionListener)
        suggestionView?.setPresenter(this)
    }

    /**
     * Splits the configured setting on commas without trimming, so "a,b" gives ["a", "b"] while
     * "a, b" keeps the leading space in " b".
     */
    private fun loadFilters() {
        val afterBean = ApplicationBase.getAfterBean()
        val filterKeword = afterBean.filter_position_keyword
        if (AppHelper.isNotEmpty(filterKeword)) {
            filterKeywords = filterKeword.split(",")
        }
    }

    /**
     * A null point returns before the page or the queue changes. For example, a refresh followed
     * by two non-refresh calls sends pages 0, 1 and 2 and leaves the queue as [true, false,
     * false]. Each page asks for 20 POIs within radius 2000.
     */
    fun reverseGeocode(pt: LatLng?, keyword: String?, isRefresh: Boolean) {
        pt ?: return
        this.keyword = keyword
        if (isRefresh) {
            pageNum = 0
        } else {
            pageNum++
        }
        pendingRefresh.add(isRefresh)
        geoCoder?.reverseGeoCode(ReverseGeoCodeOption()
                .location(pt)
                .pageSize(20)
                .pageNum(pageNum)
                .radius(2000))
    }

    /**
     * Null arguments become empty strings. Suggestions have no paging and do not use
     * pendingRefresh.
     */
    fun requestSuggestion(city: String?, keyword: String?) {
        suggestionSearch?.requestSuggestion(SuggestionSearchOption()
            .city(city ?: "")
            .keyword(keyword ?: ""))
    }

    /**
     * Nulling both views makes any later callback a no-op.
     */
    override fun destroy() {
        geoCoder?.destroy()
        suggestionSearch?.destroy()
        geoView = null
        suggestionView = null
    }

    inner class ReverseGeoListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            // Taken from the oldest outstanding request, so a newer reverseGeocode call does not
            // change this value.
            val isRefresh = if (pendingRefresh.isEmpty()) pageNum == 0 else pendingRefresh.removeAt(0)
            // The queue entry has already been consumed, so a null result still closes out its
            // request with an empty page.
            if (result == null) {
                geoView?.showPage(emptyList(), isRefresh)
                return
            }
            when {
                // This branch also consumes a queue entry, but no page is shown for it.
                result.error == SearchResult.ERRORNO.NETWORK_ERROR
                        || result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT ->
                    geoView?.onError(NetError(404, "网络异常，请检查网络"))
                result.error == SearchResult.ERRORNO.NO_ERROR ->
                    geoView?.showPage(toPoiPositions(result.poiList ?: listOf()), isRefresh)
                else -> geoView?.showPage(emptyList(), isRefresh)
            }
        }
    }

    inner class SuggestionListener : OnGetSuggestionResultListener {
        override fun onGetSuggestionResult(result: SuggestionResult?) {
            // A null result still clears the view's list, through an empty showPositions.
            if (result == null) {
                suggestionView?.showPositions(emptyList())
                return
            }
            when {
                result.error == SearchResult.ERRORNO.NETWORK_ERROR
                        || result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT ->
                    suggestionView?.onError(NetError(404, "网络异常，请检查网络"))
                result.error == SearchResult.ERRORNO.NO_ERROR ->
                    suggestionView?.showPositions(toSuggestionPositions(result.allSuggestions ?: listOf()))
                else -> suggestionView?.showPositions(emptyList())
            }
        }
    }

    /**
     * 地图搜索结果转换
     */
    private fun toPoiPositions(dataList: List<PoiInfo>): MutableList<PositionEntity> {
        val positions = mutableListOf<PositionEntity>()
        if (dataList.isEmpty()) {
            return positions
        }
        // With a non-empty keyword, a POI whose name exactly equals the keyword is also dropped,
        // and the comparison is case-sensitive. With keyword "Park", an item named "Park" is
        // skipped but "park" is kept.
        val keyword = keyword
        if (!keyword.isNullOrEmpty()) {
            dataList.forEach { item ->
                val name = item.name
                val address = item.address ?: ""
                if (isFiltered(name, address)) {
                    return@forEach
                }
                if (keyword.equals(item.name, ignoreCase = false)) {
                    return@forEach
                }
                // POIs without a location cannot become a PositionEntity and are skipped.
                if (item.location == null) {
                    return@forEach
                }
                val position = PositionEntity()
                position.latitude = item.location.latitude
                position.longitude = item.location.longitude
                position.name = item.name
                position.address = item.address
                position.city = item.city
                positions.add(position)
            }
        } else {
            dataList.forEach { item ->
                val name = item.name
                val address = item.address ?: ""
                if (isFiltered(name, address)) {
                    return@forEach
                }
                if (item.location == null) {
                    return@forEach
                }
                val position = PositionEntity()
                position.latitude = item.location.latitude
                position.longitude = item.location.longitude
                position.name = item.name
                position.address = item.address
                position.city = item.city
                positions.add(position)
            }
        }
        return positions
    }

    /**
     * 搜索结果转换
     */
    private fun toSuggestionPositions(dataList: List<SuggestionResult.SuggestionInfo>): MutableList<PositionEntity> {
        val positions = mutableListOf<PositionEntity>()
        if (dataList.isEmpty()) {
            return positions
        }
        dataList.forEach { item ->
            val name = item.key
            val address = item.address ?: ""
            if (isFiltered(name, address)) {
                return@forEach
            }
            if (item.pt == null) {
                return@forEach
            }
            val position = PositionEntity()
            position.latitude = item.pt.latitude
            position.longitude = item.pt.longitude
            position.name = item.key
            // Without an address, it falls back to city-district-tag. City "A", district "B" and
            // tag "C" give "A-B-C", and a null part appears as "null" through string templating.
            position.address = if (!item.address.isNullOrEmpty()) {
                item.address
            } else {
                "${item.city}-${item.district}-${item.tag}"
            }
            position.city = item.city
            positions.add(position)
        }
        return positions
    }

    /**
     * 名称或地址是否包含过滤关键字
     */
    private fun isFiltered(name: String, address: String): Boolean {
        // Case-sensitive substring match: any one keyword found in either the name or the address
        // filters the entry out.
        if (filterKeywords.isEmpty()) {
            return false
        }
        for (keyword in filterKeywords) {
            if (name.contains(keyword)) {
                return true
            }
            if (address.contains(keyword)) {
                return true
            }
        }
        return false
    }
}
