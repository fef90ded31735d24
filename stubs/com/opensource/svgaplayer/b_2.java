// Stand-in for the SVGA player's SVGACallback under its obfuscated names: a() is onRepeat,
// a(int, double) is onStep.
package com.opensource.svgaplayer;

public interface b_2 extends SVGACallback {
    void a();

    void a(int frame, double percentage);

    @Override
    default void onRepeat() {
        a();
    }

    @Override
    default void onStep(int frame, double percentage) {
        a(frame, percentage);
    }
}
