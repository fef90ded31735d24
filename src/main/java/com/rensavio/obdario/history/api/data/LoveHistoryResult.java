package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;

import java.util.List;

/**
 * The answer of the love-story list and publish requests: the stories, the timestamp to ask the
 * next page with, and for a posted comment its id.
 */
public class LoveHistoryResult extends BaseBean {

    public List<LoveHistoryPosterEntity> data;
    public String timestamp;
    public String comment_id;

    public List<LoveHistoryPosterEntity> getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getComment_id() {
        return comment_id;
    }
}
