/*
 * Shows a place received as a PositionInfo extra: its name, its address and a marker on a Baidu
 * map zoomed to level 16. A location icon moves the map back to that point. The activity passes
 * onResume, onPause and onDestroy on to the map view.
 */
package com.obdario.common.activity.kt

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.rensavio.android.sdk.utils.log.LogUtils
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.iliaohl.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_location_detail.*

@Route(path = "/app/LocationDetailActivity")
class LocationDetailActivity : BaseObdaRioActivity() {
    private var positionInfo: PositionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_detail)
        titleLocationDetails.tv_title.visibility = View.VISIBLE
        titleLocationDetails.tv_title.text = getString(R.string.location)
        titleLocationDetails.iv_left.visibility = View.VISIBLE
        titleLocationDetails.iv_left.setImageResource(R.drawable.selector_return_icon)
        titleLocationDetails.iv_left.setOnClickListener { onBackPressed() }
        mapLocationDetails.showZoomControls(false)
        mapLocationDetails.showScaleControl(false)

        // Without the extra the cast gives null, and the let block below is skipped, leaving the
        // name, address and map empty.
        positionInfo = intent.getSerializableExtra("KEY_DATA") as PositionInfo?
        positionInfo?.let {
            nameLocationDetails.text = it.name
            addressLocationDetails.text = it.address
            try {
                val location = LatLng(it.latitude.toDouble(), it.longitude.toDouble())

                val coord = MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location))
                    .position(location)
                mapLocationDetails.map.addOverlay(coord)

                // Zoom 16 is used only on first display; later recentering keeps the user's
                // current zoom.
                mapLocationDetails.map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, 16f))
            } catch (e: NumberFormatException) {
                LogUtils.log("位置详情，经纬度错误")
            }
        }
        locationIcon.setOnClickListener { moveMapToPosition() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view has its own lifecycle and is told of each activity transition here and in
        // the two methods below.
        mapLocationDetails.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapLocationDetails.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapLocationDetails.onResume()
    }

    //移动地图到所显示的位置
    private fun moveMapToPosition() {
        try {
            positionInfo?.let {
                val location = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
                // newLatLng moves only the center, so any zoom the user chose is kept.
                mapLocationDetails.map.animateMapStatus(MapStatusUpdateFactory.newLatLng(location))
            }
        } catch (e: NumberFormatException) {
            LogUtils.log("位置详情，经纬度错误")
        }
    }
}
