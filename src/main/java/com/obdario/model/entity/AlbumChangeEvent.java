package com.obdario.model.entity;

/**
 * Payload of EVENT_CODE_0021, sent when an album photo changes: index is the photo's position in
 * the album (0 for a newly added photo), type what changed (1 shared, 2 praised).
 */
public class AlbumChangeEvent {
    private int index;
    private int type;

    public AlbumChangeEvent(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }
}
