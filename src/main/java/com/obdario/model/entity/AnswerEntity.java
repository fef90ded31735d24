package com.obdario.model.entity;

import java.io.Serializable;

/**
 * One answer option of a question message (JSON key acontent).
 */
public class AnswerEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String acontent;

    public String getAcontent() {
        return acontent;
    }
}
