// Stand-in for the SVGA player's SVGADrawable under its obfuscated name d_2.
package com.opensource.svgaplayer;

public class d_2 extends SVGADrawable {

    public d_2(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
