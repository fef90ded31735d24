package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

/**
 * One photo of a user's album: server id, order, owner, praise counts, size, and the lock
 * state (status "1" visible, else locked behind price; unlock_times counts unlocks).
 */
public class UserAlbumInfo extends NetWorkImageInfoBase {
    private static final long serialVersionUID = 1L;

    /** Server id of the photo; -1 for a photo not uploaded yet. */
    public long m_id;
    /** Position in the album. */
    public int m_ord;
    /** 0 a server photo, 1 a local file (m_saveName) waiting for upload. */
    public int m_type;
    /** Local file path of a photo not uploaded yet. */
    public String m_saveName;
    public long m_praiseCount;
    public long m_myPraiseCount;
    public long m_myTreadCount;
    /** Owner's user id. */
    public String userid;
    /** Dynamic (blog) the photo belongs to, when it came from one. */
    public String blog_id;
    /** "1" when the current user praised it. */
    public String is_praise;
    /** "1" visible; anything else locked. */
    public String status;
    /** Unlock price in coins. */
    public String price;
    public String share;
    public String unlock_times;
    public int width;
    public int height;
}
