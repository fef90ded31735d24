/*
 * The size an image is brought down to before it is saved or sent: neither side of the result
 * exceeds width x height (in pixels), the aspect ratio is kept.
 */
package com.obdario.control.util;

public class CompressSize {

    public final int width;
    public final int height;

    public CompressSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
