package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image files for sending: fetches an image address (http(s):// or file://) into the image
 * cache and gives its file. Blocks: call it off the main thread.
 */
public class CompressHelper {

    /** The cached file of the image, or null when it could not be had. */
    public static File getFile(Context context, String url) {
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
