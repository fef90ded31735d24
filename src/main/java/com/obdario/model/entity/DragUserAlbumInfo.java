package com.obdario.model.entity;

/**
 * An album photo as shown in the draggable (reorderable, selectable) photo lists: adds the
 * owner's name, the description, the tread count and the selection flag.
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
    private static final long serialVersionUID = 1L;

    /** Name of the owner. */
    public String m_rensavioName;
    public String m_desc;
    public long m_treadCount;
    /** 1 when selected in the picker. */
    public int flag;
}
