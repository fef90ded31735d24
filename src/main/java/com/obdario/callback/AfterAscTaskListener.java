/*
 * Single-method listener interface that hands a BaseBean to its implementer.
 */
package com.obdario.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public interface AfterAscTaskListener {
    void doAfterAscTask(BaseBean postFeedBackBean);
}
