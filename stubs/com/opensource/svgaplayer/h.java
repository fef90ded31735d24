// Stand-in for the SVGA player's SVGAVideoEntity under its obfuscated name h.
package com.opensource.svgaplayer;

public class h extends SVGAVideoEntity {

    public h(String source) {
        super(source);
    }
}
