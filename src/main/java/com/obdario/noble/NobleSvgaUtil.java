/*
 * Shows a noble entrance. If a usable entrance url is given, it plays the entrance animation, and
 * after one loop NobleSvgaCallback swaps in the level animation. Otherwise it loads the level
 * animation directly from key. loadSvga records each animation's url and cache key as JSON in
 * ConfigManager before asking SvgaLoader to load it. A static image stays visible until a load
 * succeeds.
 */
package com.obdario.noble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.f.d_2;

import org.jetbrains.annotations.NotNull;

public class NobleSvgaUtil {

    private static JsonParser jsonParser = new JsonParser();

    public static void showNobleEntrance(Context context, final SVGAImageView svgaView, final ImageView imageView, String url, String key, final String level) {
        // The call stops early when either view is null or svgaView.b() returns true, leaving both
        // views untouched.
        if (svgaView == null || imageView == null || svgaView.b()) {
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        // The entrance path needs a non-empty url that passes check e; any other url falls through
        // to the level animation for key.
        if (!AppHelper.isEmpty(url) && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(url)) {
            // The image is hidden while the entrance loads, and onError makes it visible again if
            // loading fails.
            imageView.setVisibility(View.GONE);
            loadSvga(context, url, "noble_entrance_level_" + level, new d_2() {
                @Override
                public void a(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // The callback is attached before playback starts, so the first repeat of this
                    // animation already triggers the switch.
                    svgaView.setCallback(new NobleSvgaCallback(svgaView, imageView, level, context, key));
                    svgaView.setVideoItem(svgaVideoEntity);
                    svgaView.stepToFrame(0, true);
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // key is used as the url, and level "2" gives the cache name "noble_level_2".
            loadSvga(context, key, "noble_level_" + level, new EntranceSvgaCallback(svgaView, imageView));
        }
    }

    /**
     * Nothing happens, and parserCallback is never called, unless url is non-empty and passes e.
     */
    static void loadSvga(Context context, String url, String key, d_2 parserCallback) {
        if(!AppHelper.isEmpty(url) && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(url)) {
            SvgaListBean svgaListBean;
            // The cached entry for key "noble_level_2" is read from
            // "common_key_svga_json_noble_level_2".
            String cacheSvgaListJson = ConfigManager.getInstance().getString("common_key_svga_json_" + key);
            if (!AppHelper.isEmpty(cacheSvgaListJson)) {
                svgaListBean = jsonParser.fromJson(cacheSvgaListJson, SvgaListBean.class);
                // Cached JSON that fails to parse is replaced by a fresh entry built as in the
                // no-cache branch below.
                if(svgaListBean == null) {
                    svgaListBean = new SvgaListBean();
                    svgaListBean.setKey(key);
                    svgaListBean.setUrl(url);
                    svgaListBean.setName(key + ".svga");
                } else if(AppHelper.isNotEmpty(svgaListBean.getUrl()) && !svgaListBean.getUrl().equals(url)){
                    // cached entry points to another url, mark it as outdated
                    svgaListBean.setStatus("0");
                    // The new url is stored, so the next call with the same url sees a match and
                    // leaves the status alone.
                    svgaListBean.setUrl(url);
                }
            } else {
                svgaListBean = new SvgaListBean();
                svgaListBean.setKey(key);
                svgaListBean.setUrl(url);
                svgaListBean.setName(key + ".svga");
            }
            // The entry is written back under its own key, which equals key for freshly built
            // entries.
            ConfigManager.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(), jsonParser.toJson(svgaListBean));
            SvgaLoader.getInstance().load(context, key, parserCallback);
            SvgaLoader.getInstance().saveSvgaBean(key, svgaListBean);
        }
    }
}
