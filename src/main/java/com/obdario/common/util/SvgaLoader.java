package com.obdario.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.model.bean.SvgaListBean;
import com.opensource.svgaplayer.SVGAParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * Loads the SVGA animations the app knows by key (chat intimacy, lucky camera, nobility ...).
 * The server's list of animations (login config "svga_list") is kept per key in the config
 * store; an animation is parsed from the app's bundled file of that name.
 */
public final class SvgaLoader {

    private static final String KEY_PREFIX = "common_key_svga_json_";
    private static final SvgaLoader instance = new SvgaLoader();

    private final Gson gson = new Gson();

    private SvgaLoader() {
    }

    public static SvgaLoader getInstance() {
        return instance;
    }

    /** Remembers the server's description of the animation of a key. */
    public void saveSvgaBean(String key, SvgaListBean bean) {
        if (key == null || bean == null) {
            return;
        }
        ConfigManager.getInstance().putString(KEY_PREFIX + key, gson.toJson(bean));
    }

    /** The file name of the animation of a key: the server's name, else "key.svga". */
    private String fileName(String key) {
        String json = ConfigManager.getInstance().getString(KEY_PREFIX + key, "");
        if (!StringUtils.isEmpty(json)) {
            try {
                SvgaListBean bean = gson.fromJson(json, SvgaListBean.class);
                if (bean != null && !StringUtils.isEmpty(bean.getName())) {
                    return bean.getName();
                }
            } catch (JsonSyntaxException e) {
                // fall back to the key's own name
            }
        }
        return key + ".svga";
    }

    /** Parses the animation of the key; the callback gets it, or an error when there is none. */
    public void load(Context context, String key, SVGAParser.ParseCompletion callback) {
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(fileName(key), callback);
    }

    /** Same as {@link #load}. */
    public void loadSvga(Context context, String key, SVGAParser.ParseCompletion callback) {
        load(context, key, callback);
    }
}
