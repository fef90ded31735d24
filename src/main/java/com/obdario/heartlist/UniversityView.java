/*
 * Receives the non-empty university list that loadUniversities parses from the edu.json asset.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.UniversityBean;

import java.util.List;

public interface UniversityView extends BaseView<AboutMePresenter> {
    void onUniversitiesLoaded(List<UniversityBean> universities);
}
