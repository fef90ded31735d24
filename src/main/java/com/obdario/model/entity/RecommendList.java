/*
 * Holds the recommend-list reply. getSelectedRecommendEntities derives the picked users from the
 * selected flags of the stored entities, so it reflects any setSelected calls made since the reply
 * arrived.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommend-list reply: errno, the message and description to show, the list type and the
 * recommended users.
 */
public class RecommendList implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errno;
    private String custom_msg;
    private String description;
    private String type;
    /**
     * May be null until set. The getter hands back this same list, so changes made through it
     * change the reply.
     */
    private ArrayList<RecommendEntity> recommendEntities;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getCustom_msg() {
        return custom_msg;
    }

    public void setCustom_msg(String custom_msg) {
        this.custom_msg = custom_msg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<RecommendEntity> getRecommendEntities() {
        return recommendEntities;
    }

    /** The recommended users currently selected; empty when none are. */
    public ArrayList<RecommendEntity> getSelectedRecommendEntities() {
        // A new list on each call, so removing from it leaves recommendEntities untouched.
        ArrayList<RecommendEntity> selected = new ArrayList<RecommendEntity>();
        // A null list gives an empty result, and null elements are skipped. For A (selected),
        // null, B (not selected) and C (selected), the result is A, C.
        if (recommendEntities != null) {
            for (RecommendEntity entity : recommendEntities) {
                if (entity != null && entity.isSelected()) {
                    selected.add(entity);
                }
            }
        }
        return selected;
    }

    public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }
}
