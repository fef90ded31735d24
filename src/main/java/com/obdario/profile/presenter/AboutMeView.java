/*
 * The basic-profile editing screen as its about-me presenter sees it: it also takes the option
 * lists of the education and income pickers.
 */
package com.obdario.profile.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.heartlist.AboutMePresenter;

import java.util.List;

public interface AboutMeView extends BaseView<AboutMePresenter> {
    /** The education choices and, for each, the income choices of the pickers. */
    void setPickerOptions(List<String> educationItems, List<List<String>> incomeItems);
}
