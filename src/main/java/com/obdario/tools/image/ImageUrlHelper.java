package com.obdario.tools.image;

import com.obdario.network.api.ApiRequestFactory;

/**
 * URLs of chat-room pictures by media id, in a given size.
 */
public class ImageUrlHelper {

    /** The picture's URL; size "1" the thumbnail, "0" the full picture. */
    public static String getSizedUrl(String mid, String size) {
        return ApiRequestFactory.getUrlForMid(mid, size);
    }
}
