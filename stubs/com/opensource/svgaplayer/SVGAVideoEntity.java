// Stand-in for the SVGA player's SVGAVideoEntity: a parsed animation (this stand-in keeps only
// its source name; it plays nothing).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String mSource;

    public SVGAVideoEntity() {
        this(null);
    }

    public SVGAVideoEntity(String source) {
        mSource = source;
    }

    /** The asset or address the animation was read from. */
    public String getSource() {
        return mSource;
    }
}
