package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question message: the question, its answer options, its id (qaid) and type ("free" or
 * "charge"). errno and content come from the reply envelope.
 */
public class QuestionMessageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String qaid;
    private String type;
    private QuestionEntity question;
    private List<AnswerEntity> answer = new ArrayList<AnswerEntity>();
    private int errno;
    private String content;

    public String getQaid() {
        return qaid;
    }

    public String getType() {
        return type;
    }

    public QuestionEntity getQuestion() {
        return question;
    }

    public List<AnswerEntity> getAnswer() {
        return answer;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
