/*
 * Listens for Baidu location results and, when at least one POI is present, broadcasts the whole
 * BDLocation on the event bus.
 */
package com.obdario.dynamic.location;

import core.core.core.core.utils.AppUtils;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

public class PoiLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if(null != bdLocation &&!AppUtils.isEmpty(bdLocation.getPoiList())) {
            // Only the first POI is read.
            Poi poi = bdLocation.getPoiList().get(0);
            String mBaidupoiItemName = poi.getName();
            String mBaidupoiItemType = poi.getTags();
            String address = poi.getAddr();
            // Subscribers for "dynamic_EVENT_CODE_003" receive the BDLocation itself, not the Poi.
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_003", bdLocation));
        }
    }
}
