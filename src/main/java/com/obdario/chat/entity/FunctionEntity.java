package com.obdario.chat.entity;

/**
 * One cell of the chat function panel (gift, red packet, picture, position ...): the icon and the
 * title shown, and whether the cell wears the "new" badge.
 */
public class FunctionEntity {

    /** Drawable resource of the cell's icon. */
    public int logoResId;
    /** String resource of the cell's title; the panel's click handler tells the cells apart by it. */
    public int titleResId;
    /** true while the "new" badge is shown on the cell. */
    public boolean isNew;
}
