/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as a PositionInfo extra
 * that carries a snapshot image path. onCreate starts the location client. The first usable fix
 * centres the map, stops the client, installs the map-status listener and asks the presenter for
 * nearby places. Map drags, list clicks, search picks and pull-to-load all go through
 * selectedLatLng and requestSearch, and results come back through showPage, which rebuilds
 * positionList and selects its first entry. The send button runs checkSelectionAndExit, which
 * clears overlays, waits 200 ms, snapshots the map centre, saves it as a PNG and finishes with
 * RESULT_OK.
 */
package com.obdario.common.activity.kt

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.iliaohl.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.fragment.kt.SearchLocationFragment
import com.obdario.common.location.LocationPresenter
import com.obdario.common.location.LocationSearchPresenter
import com.obdario.common.location.PagedLocationView
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.FileUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.view.BaseObdaRioActivity
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.b.b_2
import kotlinx.android.synthetic.main.activity_select_location.*
import java.io.FileOutputStream

/**
 * 地图选点页面：定位当前位置，拖动地图或搜索选择地点，发送时截取地图并返回位置信息。
 */
class SelectLocationActivity : BaseObdaRioActivity(), PagedLocationView, View.OnClickListener,
        SelectPositionAdapter.OnPositionSelectListener {

    /**
     * The adapter is built over this same list instance, so every change here must be followed by
     * notifyDataSetChanged for the list on screen to match.
     */
    private var positionList: ArrayList<PositionEntity> = ArrayList()
    /**
     * Null until onCreate reads it from map_view, so every use goes through a safe call.
     */
    private var baiduMap: BaiduMap? = null
    private var locationClient: LocationClient? = null
    /**
     * Assigned only through setPresenter; requestSearch casts it to LocationSearchPresenter and
     * does nothing while it is null.
     */
    private var presenter: LocationPresenter? = null
    private var adapter: SelectPositionAdapter? = null

    /** 我的真实位置信息（来自SDK定位回调）。 */
    private var myPosition: PositionEntity? = null

    /** 当前选中的列表项。 */
    private var selectedPosition: PositionEntity? = null

    /** 搜索页选中的地点，下次刷新结果时插入列表首项。 */
    private var pendingPosition: PositionEntity? = null

    /** 当前地图中心位置。 */
    private var selectedLatLng: LatLng? = null

    /** 点击列表项移动地图后，忽略一次地图状态变化回调。 */
    private var suppressMapCallback: Boolean = false
    /**
     * Makes the network toast in the location callback appear at most once per activity instance,
     * however many unusable fixes arrive.
     */
    private var networkErrorShown: Boolean = false

    /**
     * Restored by tag after recreation, otherwise created on the first search click, then kept and
     * toggled with show and hide rather than rebuilt.
     */
    private var searchFragment: SearchLocationFragment? = null
    /**
     * The same tag is used for add, findFragmentByTag and putFragment, so all three must keep
     * agreeing.
     */
    private val SEARCH_FRAGMENT_TAG = "search_location"

    /**
     * 定位监听器——收到定位回调后记录本地位置、移动地图至中心，并开始搜索周边地点。
     * 之后由[mapStatusListener]在地图移动结束时重新搜索。
     */
    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Returns early when the map view is gone, so nothing below touches a destroyed map.
            if (map_view == null)
                return
            if (location != null) {
                // A fix is accepted only when the latitude's string form differs from this
                // literal; otherwise the network toast is shown once and the client keeps
                // reporting.
                if (location.getLatitude().toString() != "4.9E-324"
                        && location.getLatitude().toString() != "4.9E-324") {
                    myPosition = PositionEntity().apply {
                        latitude = location.getLatitude()
                        longitude = location.getLongitude()
                        city = location.getCity()
                    }
                    selectedLatLng = LatLng(location.getLatitude(), location.getLongitude())
                    // Centres on the fix at zoom level 16.
                    baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selectedLatLng, 16f))

                    val bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_position)
                    val po = MarkerOptions().position(selectedLatLng).icon(bd)
                    if (bd.bitmap != null)
                        // Shifts the marker by half the icon height, for example 40 for an
                        // 80-pixel-tall icon; the shift is skipped when the descriptor has no
                        // bitmap.
                        po.yOffset(bd.getBitmap().getHeight() / 2)
                    baiduMap?.addOverlay(po)
                    // The status listener is installed only after the first fix, so map moves
                    // before that start no search.
                    baiduMap?.setOnMapStatusChangeListener(mapStatusListener)

                    // Stopped after the first accepted fix even though the scan span repeats every
                    // 2000 ms, so later fixes never move the map again.
                    locationClient?.stop()

                    requestSearch(true)
                    // Send is enabled here before any results arrive; showPage later sets it from
                    // whether results came back.
                    updateSendButton(true)
                } else if (!networkErrorShown) {
                    networkErrorShown = true
                    ToastUtils.show("网络异常，请检查网络")
                }
            }
        }
    }

    /** 地图拖动停止后重新搜索周边地点。 */
    private val mapStatusListener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus?, i: Int) {}
        override fun onMapStatusChangeStart(mapStatus: MapStatus?) {}
        override fun onMapStatusChange(mapStatus: MapStatus?) {}
        override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
            // The flag is consumed by exactly one finish callback: the one caused by onItemClick's
            // animation. This keeps a list tap from starting a search that would replace the list
            // and lose the tapped selection.
            if (suppressMapCallback) {
                suppressMapCallback = false
                return
            }
            if (mapStatus != null) {
                selectedLatLng = mapStatus.target
                requestSearch(true)
            }
        }
    }

    /**
     * 截取地图中心区域并保存为文件，随后返回选中的位置信息。保存失败时不做处理。
     */
    private fun captureAndReturn() {
        // 截取地图垂直居中、高 200dp 的区域
        val size = DensityUtil.dip2px(this, 200f)
        val left = 0
        // Vertically centres the band. For example, a 1000-pixel-tall map with size 600 gives top
        // 200 and bottom 800, spanning the full width.
        val top = (map_view.height - size) / 2
        val right = map_view.width
        val bottom = top + size
        val rect = Rect(left, top, right, bottom)
        // The snapshot is delivered asynchronously, so the result is set later inside the
        // callback.
        baiduMap?.snapshotScope(rect, object : BaiduMap.SnapshotReadyCallback {
            override fun onSnapshotReady(bitmap: Bitmap) {
                val filePath = saveBitmapToFile(bitmap)
                // An empty path means saving failed; the activity then stays open and sets no
                // result.
                if (filePath.isEmpty()) {
                    return
                }
                val positionInfo = PositionInfo().apply {
                    name = selectedPosition?.name
                    address = selectedPosition?.address
                    // checkSelectionAndExit has already ensured selectedPosition is non-null; on a
                    // null it, Kotlin's toString would yield the text "null".
                    latitude = selectedPosition?.latitude.toString()
                    longitude = selectedPosition?.longitude.toString()
                    mapUrl = filePath
                }
                val retData = Intent()
                retData.putExtra("KEY_POSITION_INFO", positionInfo)
                this@SelectLocationActivity.setResult(RESULT_OK, retData)
                this@SelectLocationActivity.finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        // Every exit, including Cancel and the back key, goes through here, so the closing
        // animation always plays.
        overridePendingTransition(R.anim.activity_keep, R.anim.activity_up_to_down)
    }

    override fun isShouldHideKeyBord(v: View?, event: MotionEvent): Boolean {
        // 点击输入框以外的区域时收起键盘
        if (v != null && v is EditText) {
            // A touch on the search page's clear area keeps the keyboard open.
            if (searchFragment?.isVisible == true) {
                if (searchFragment?.isInClearArea(event) == true) {
                    return false
                }
            }
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Bounds are strict. For a field at window position (20, 100) sized 300×40, only
            // points with x between 20 and 320 and y between 100 and 140, exclusive, count as
            // inside; all others return true.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_click_view -> {
                // 没有定位信息时不允许搜索地址
                if (myPosition == null) {
                    ToastUtils.show("网络异常，请检查网络")
                    return
                }
                if (searchFragment == null) {
                    searchFragment = SearchLocationFragment()
                    val bundle = Bundle()
                    // The fragment gets myPosition only when it is created.
                    bundle.putSerializable("KEY_POSITION", myPosition)
                    searchFragment?.arguments = bundle
                }
                searchFragment?.let {
                    val transaction = supportFragmentManager.beginTransaction()
                    // The fragment is added once; later clicks only show it again.
                    if (!it.isAdded) {
                        transaction.add(R.id.fragment_container, it, SEARCH_FRAGMENT_TAG)
                    }
                    transaction.show(it)
                    transaction.commit()
                }
                fragment_container.visibility = View.VISIBLE
                // 搜索页打开时禁用发送
                updateSendButton(false)
            }
            R.id.my_location_icon -> {
                // The animation ends in onMapStatusChangeFinish, which starts a fresh search once
                // the listener is installed.
                myPosition?.let {
                    selectedLatLng = LatLng(it.latitude, it.longitude)
                    baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the opening animation applies to this activity.
        overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_keep)
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // The restored fragment is picked up before setContentView, so a later search click
            // reuses it instead of adding a second copy.
            searchFragment = supportFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG) as SearchLocationFragment?
        }

        setContentView(R.layout.activity_select_location)

        // 标题栏：左侧「取消」，右侧「发送」
        title_view.tv_left.visibility = View.VISIBLE
        title_view.tv_left.text = "取消"
        title_view.tv_left.setOnClickListener {
            finish()
        }
        title_view.iv_left.visibility = View.GONE
        title_view.tv_right.text = "发送"
        // Send starts disabled and is enabled only by a fix, a search pick or results.
        updateSendButton(false)
        title_view.tv_right.visibility = View.VISIBLE
        title_view.tv_right.setOnClickListener {
            checkSelectionAndExit()
        }

        refresh_layout.d(false)
        refresh_layout.a(object : b_2 {
            // Loads further results with isRefresh false, so showPage appends to the list instead
            // of replacing it.
            override fun a(it: i) {
                requestSearch(false)
            }
        })

        adapter = SelectPositionAdapter(this, positionList).apply {
            setSelectable(true)
            setOnPositionSelectListener(this@SelectLocationActivity)
        }
        recycler_view.adapter = adapter
        // 地址列表分割线
        recycler_view.addItemDecoration(CommItemDecoration.createVertical(this,
                resources.getColor(R.color.common_divider_color), 1))

        // 点击地址输入框打开搜索页
        search_click_view.setOnClickListener(this)
        // "我的位置"按钮，将地图移回当前位置
        my_location_icon.setOnClickListener(this)

        map_view.showZoomControls(false)
        map_view.showScaleControl(false)

        baiduMap = map_view.getMap()

        // The presenter is constructed with this view but is not stored here.
        LocationSearchPresenter(this)

        locationClient = LocationClient(this)
        val option = LocationClientOption().apply {
            setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            setCoorType("bd09ll")
            setIsNeedAddress(true)
            setScanSpan(2000)
            setNeedDeviceDirect(true)
        }
        locationClient?.locOption = option
        locationClient?.registerLocationListener(locationListener)
        locationClient?.start()
    }

    override fun onDestroy() {
        // Listeners are detached and the client is stopped before map_view is destroyed, so no
        // callback reaches a destroyed map.
        presenter?.onDestroy()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        baiduMap?.setOnMapStatusChangeListener(null)
        baiduMap?.clear()
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key and routes it through finish for the closing animation, with no
        // result set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        map_view.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        searchFragment?.let {
            // Saves the fragment reference under the shared tag so it survives recreation.
            supportFragmentManager.putFragment(outState, SEARCH_FRAGMENT_TAG, it)
        }
    }

    /** 按数据状态更新右侧"发送"按钮的启用/禁用与色值。 */
    private fun updateSendButton(enable: Boolean) {
        title_view.tv_right.isEnabled = enable
        if (enable) {
            title_view.tv_right.setTextColor(this.getResources().getColor(R.color.save_text_color))
        } else {
            title_view.tv_right.setTextColor(this.getResources().getColor(R.color.save_text_color_disable))
        }
    }

    /** 根据[selectedLatLng]/[pendingPosition]重新搜索地址。 */
    private fun requestSearch(isRefresh: Boolean) {
        // Passes the pending search pick's name along with the centre; nothing is requested
        // without a centre or presenter.
        selectedLatLng?.let { loc ->
            presenter?.let {
                (it as LocationSearchPresenter).reverseGeocode(loc, pendingPosition?.name, isRefresh)
            }
        }
    }

    private fun saveBitmapToFile(bitmap: Bitmap): String {
        // Names the file by the current time in milliseconds, for example imagePath/<millis>.png.
        var filePath = FileUtil.imagePath + "/" + System.currentTimeMillis() + ".png"
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(filePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        } catch (e: Exception) {
            // An empty return value tells captureAndReturn that saving failed.
            filePath = ""
        } finally {
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (e: Exception) {
            }
            // The bitmap is recycled on both success and failure, so callers must not use it after
            // this returns.
            bitmap.recycle()
        }
        return filePath
    }

    /** 列表项点击(来自adapter)，将地图移动到该项。 */
    override fun onItemClick(position: Int) {
        // Ignores stale or out-of-range positions, so indexing below cannot throw.
        if (position == RecyclerView.NO_POSITION || position >= positionList.size) return
        // Set before the animation so the finish callback it produces is skipped.
        suppressMapCallback = true
        val p = positionList[position]
        selectedPosition = p
        selectedLatLng = LatLng(p.latitude, p.longitude)
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng))
    }

    /**
     * 搜索页选中地点后的回调：关闭搜索页，并将地图移动到该地点后重新搜索。
     */
    fun onPositionPicked(position: PositionEntity?) {
        // 关闭搜索页
        searchFragment?.let {
            if (it.isAdded) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.hide(it)
                transaction.commit()
            }
        }
        fragment_container.visibility = View.GONE

        if (position != null) {
            this.pendingPosition = position
            // The listener is detached so this move's finish callback starts no second search; it
            // is reinstalled after 500 ms.
            baiduMap?.setOnMapStatusChangeListener(null)

            // 移动地图至选中位置
            selectedLatLng = LatLng(position.latitude, position.longitude)
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(selectedLatLng))

            if (adapter != null) {
                // Old results are cleared at once so they are not shown for the new place while
                // the search is pending.
                positionList.clear()
                adapter?.notifyDataSetChanged()
            }
            requestSearch(true)
            map_view.postDelayed(Runnable {
                baiduMap?.setOnMapStatusChangeListener(mapStatusListener)
            }, 500)
        }
        // Send is enabled even when the pick was null.
        updateSendButton(true)
    }

    /** 校验选中的地点，有效时截取地图并返回结果，否则直接退出。 */
    private fun checkSelectionAndExit() {
        // Without a selection the picker closes without a result, showing the toast only when
        // places are listed.
        if (selectedPosition == null) {
            if (positionList.isNotEmpty()) {
                ToastUtils.show("网络异常，请检查网络")
            }
            finish()
            return
        }

        // A selection with no name also closes without a result.
        if (selectedPosition?.name.isNullOrEmpty()) {
            finish()
            return
        }

        // Removes overlays such as the position marker before the snapshot, then waits 200 ms
        // before capturing.
        baiduMap?.clear()
        map_view.postDelayed(Runnable { captureAndReturn() }, 200)
    }

    override fun showPage(dataList: List<PositionEntity>, isRefresh: Boolean) {
        // A refresh drops the selection and the old list, and puts any search pick first. For
        // example, pending P with results [A, B] becomes [P, A, B] with P selected.
        if (isRefresh) {
            selectedPosition = null
            positionList.clear()

            // 搜索页选中的地点放在首项
            pendingPosition?.let {
                positionList.add(it)
                pendingPosition = null
            }
        }
        // If the results are empty, nothing is selected, even when a pending pick is listed, and
        // send is disabled.
        if (!dataList.isEmpty()) {
            positionList.addAll(dataList)
            if (isRefresh) {
                // 首项更新为地图中心经纬度
                selectedLatLng?.let { ll ->
                    positionList[0].latitude = ll.latitude
                    // The first entry's coordinates are overwritten with the map centre, so the
                    // returned position matches the snapshot centre.
                    positionList[0].longitude = ll.longitude
                }
            }
            if (isRefresh) {
                adapter?.selectedItem = 0
                selectedPosition = positionList[0]
            }
        }
        adapter?.notifyDataSetChanged()
        if (isRefresh) {
            recycler_view.scrollToPosition(0)
        }
        refresh_layout?.b()

        // On load-more pages too, send follows only whether this page returned results.
        updateSendButton(!dataList.isEmpty())
    }

    override fun setPresenter(presenter: LocationPresenter?) {
        this.presenter = presenter
    }

    override fun onError(error: NetError?) {
        handleErrorAction(error)
        refresh_layout?.b()
    }

    /**
     * 设置是否检查软键盘。
     */
    fun setOpenCheckSoftInput(openCheckSoftInput: Boolean) {
        this.openCheckSoftInput = openCheckSoftInput
    }

    companion object {
        /** Checks the selection and leaves the picker with it (the send button). */
        @JvmStatic
        fun checkSelectionAndExit(activity: SelectLocationActivity) {
            activity.checkSelectionAndExit()
        }

        /** Takes the map snapshot and returns the picked place (a posted task). */
        @JvmStatic
        fun triggerCapture(activity: SelectLocationActivity) {
            // Skips checkSelectionAndExit's checks and overlay clearing, so the marker may appear
            // in the snapshot and a null selection yields "null" coordinates.
            activity.captureAndReturn()
        }
    }
}
