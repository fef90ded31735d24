package com.obdario.model.net.entry;

import java.io.Serializable;

/**
 * A picture on the server: its thumbnail URL and its full-size URL.
 */
public class NetWorkImageInfoBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Thumbnail (icon) URL. */
    public String m_icoNetWorkUrl;
    /** Full-size image URL. */
    public String m_imageNetWorkUrl;
}
