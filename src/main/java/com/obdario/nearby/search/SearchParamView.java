/*
 * View contract for the nearby search parameter screen, paired with a ListBaseView presenter. One
 * method shows a dialog button with parameter entries; the other shows filter options grouped
 * under tabs.
 */
package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BaseMvpView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

/**
 * Function : 附近-搜索-参数设置 View Interface
 */
public interface SearchParamView extends BaseMvpView<ListBaseView> {

    void showSearchParams(DialogButton dialogButton, List<SearchParameterEntity> list);

    void showFilterOptions(List<String> tabList, List<List<String>> options);

}
