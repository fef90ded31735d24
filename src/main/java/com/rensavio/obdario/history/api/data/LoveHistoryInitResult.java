package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;

/**
 * The answer of the love-story set-up request: the texts and limits of the publish pages.
 */
public class LoveHistoryInitResult extends BaseBean {

    public LoveHistoryInitEntity data;

    public LoveHistoryInitEntity getData() {
        return data;
    }
}
