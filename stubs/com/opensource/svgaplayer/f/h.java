// Stand-in for the SVGA player's shared SVGAParser under its obfuscated name f.h:
// b() is the shared parser, a(context) is init, b(name, callback) is decodeFromAssets.
package com.opensource.svgaplayer.f;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;

public final class h {

    private static final h INSTANCE = new h();

    private h() {
    }

    public static h b() {
        return INSTANCE;
    }

    public void a(Context context) {
        SVGAParser.Companion.shareParser().init(context);
    }

    public void b(String assetName, d_2 callback) {
        SVGAParser.Companion.shareParser().decodeFromAssets(assetName, callback);
    }
}
