package com.obdario.common;

import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

/**
 * Sizes the library modules give in dp, turned into pixels of this screen (the module service's
 * convertValue).
 */
public final class ValueConverter {

    private ValueConverter() {
    }

    /** dp to pixels, e.g. 10 dp on a 3x screen gives 30. */
    public static int convert(int dp) {
        return DensityUtil.dp2px(ApplicationBase.instance, dp);
    }
}
