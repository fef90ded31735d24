// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// Hands beauty levels (text values 0..1) to the FaceUnity renderer's face-beauty parameters.
package com.rensavio.im.data.avc.beauty;

import com.faceunity.nama.a_2;

public final class BeautyConfig {

    private BeautyConfig() {
    }

    public static void setBeautyData(a_2 renderer, BeautyLevelData data) {
        if (renderer == null || data == null) {
            return;
        }
        renderer.h().E(level(data.getWhiten()));
        renderer.h().u(level(data.getBeautify()));
        renderer.h().F(level(data.getBigeye()));
        renderer.h().z(level(data.getSmallface()));
    }

    private static float level(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
