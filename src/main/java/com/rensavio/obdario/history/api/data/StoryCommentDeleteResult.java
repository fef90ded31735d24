package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of a comment deletion; the task sets the id of the deleted comment.
 */
public class StoryCommentDeleteResult extends BaseBean {

    public String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
