// Stand-in for the Baidu map SDK (a map/search host): suggestion answer.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    /** One suggested place. */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public String tag;
        public LatLng pt;
    }

    private List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
