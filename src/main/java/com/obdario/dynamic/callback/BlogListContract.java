/*
 * Empty presenter type that every view callback in this package takes as its BaseView parameter.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface BlogListContract extends BasePresenter {
    void detach();
}
