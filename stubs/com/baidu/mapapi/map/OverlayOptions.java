// Stand-in for the Baidu map SDK (a map/search host): options of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
