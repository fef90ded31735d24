package com.rensavio.obdario.commonlibrary.view.express;

import java.io.Serializable;

/**
 * A collected expression (sticker) image: its id and image URLs, the downloaded file, when it was
 * added, extra JSON from the server, its type, and its row id in the local table.
 */
public class ExpressionImageInfo implements Serializable {

    public String faceId;
    public String faceUrl;
    public String faceThumbUrl;
    public String fileMd5;
    public String fileName;
    public String time;
    public String extJson;
    public String expressType;
    public Long _id;
}
