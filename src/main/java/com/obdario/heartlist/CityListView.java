/*
 * Receives parallel lists, in which cities.get(i) holds the cities of provinces.get(i).
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.List;

public interface CityListView extends BaseView<AboutMePresenter> {
    void onCityListLoaded(List<String> provinces, List<List<String>> cities);
}
