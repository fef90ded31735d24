// Stand-in for the Baidu map SDK (a map/search host): geocode answer (unused by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
