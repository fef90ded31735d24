package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;

/**
 * The answer of the love-story detail request: the story and its share info.
 */
public class LoveHistoryDetailResult extends BaseBean {

    public LoveHistoryPosterEntity data;
    public ShareEntity share;

    public LoveHistoryPosterEntity getData() {
        return data;
    }

    public ShareEntity getShare() {
        return share;
    }
}
