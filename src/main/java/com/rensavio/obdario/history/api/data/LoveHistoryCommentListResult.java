package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;

import java.util.List;

/**
 * One page of a love story's comments, with the slogan shown above them.
 */
public class LoveHistoryCommentListResult extends BaseBean {

    public List<LoveHistoryCommentEntity> data;
    public String slogan;

    public List<LoveHistoryCommentEntity> getData() {
        return data;
    }

    public String getSlogan() {
        return slogan;
    }
}
