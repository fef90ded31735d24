/*
 * A plain serializable bean holding one chat kit with no logic of its own: every field is read and
 * written through its own getter and setter without checks, so whoever sets type decides which of
 * the other fields mean anything.
 */
package com.obdario.chat.entity;

import com.obdario.model.entity.QuestionMessageEntity;

import java.io.Serializable;

/**
 * One chat kit: type "1"/"2" a question (questionMessageEntity), "3" a text (content), "4" a
 * picture (content is its URL, with image_id and image_md5).
 */
public class KitsInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, so kinds are compared as text, for example "3".equals(type), not as
     * numbers.
     */
    private String type;
    private String content;
    private String image_id;
    private String image_md5;
    private QuestionMessageEntity questionMessageEntity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public QuestionMessageEntity getQuestionMessageEntity() {
        return questionMessageEntity;
    }

    public void setQuestionMessageEntity(QuestionMessageEntity questionMessageEntity) {
        this.questionMessageEntity = questionMessageEntity;
    }
}
