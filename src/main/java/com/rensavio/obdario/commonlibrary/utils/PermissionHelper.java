package com.rensavio.obdario.commonlibrary.utils;

/**
 * The runtime permission checks under the name some callers use: all of them stand in {@link DebugFlags}.
 */
public class PermissionHelper extends DebugFlags {

    private PermissionHelper() {
    }
}
