/*
 * The basic-profile editing screen as the about-me presenter sees it: the presenter's view that
 * also takes the option lists of the education and income pickers. The screen loads its own
 * about-me text and pictures, so the about-me callbacks have nothing to show there by default.
 */
package com.obdario.profile.presenter;

import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.List;

public interface AboutMeView extends com.obdario.heartlist.AboutMeView {
    /** The education choices and, for each, the income choices of the pickers. */
    void setPickerOptions(List<String> educationItems, List<List<String>> incomeItems);

    @Override
    default void onDataLoaded(UserAboutMeDataBean.DataBean dataBean) {
    }

    @Override
    default void onConfigLoaded(UserAboutMeDataBean.ConfBean conf) {
    }

    @Override
    default void onPicturesUploaded() {
    }
}
