// Stand-in for the SVGA player's SVGAParser.ParseCompletion under its obfuscated name f.d_2:
// a(entity) is onComplete (implementers take the entity either as SVGAVideoEntity or as h).
package com.opensource.svgaplayer.f;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.h;

public interface d_2 extends SVGAParser.ParseCompletion {

    default void a(SVGAVideoEntity videoItem) {
    }

    default void a(h videoItem) {
    }

    @Override
    default void onComplete(SVGAVideoEntity videoItem) {
        a(videoItem);
        if (videoItem instanceof h) {
            a((h) videoItem);
        }
    }
}
