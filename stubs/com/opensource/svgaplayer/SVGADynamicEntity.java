// Stand-in for the SVGA player's SVGADynamicEntity: images and texts that replace keys of an
// animation (kept, not drawn).
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    private final Map<String, String> mImages = new HashMap<>();
    private final Map<String, String> mTexts = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        mImages.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        mTexts.put(forKey, text);
    }
}
