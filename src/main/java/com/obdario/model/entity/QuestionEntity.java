package com.obdario.model.entity;

import java.io.Serializable;

/**
 * The question of a question message (JSON key qcontent).
 */
public class QuestionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String qcontent;

    public String getQcontent() {
        return qcontent;
    }
}
