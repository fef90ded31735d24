/*
 * Guesses the phone's vendor system from system properties and build fields. Each check returns on
 * its first match, so the order of checks decides ties.
 */
package com.obdario.pushlib;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, to pick its push service and its notification settings
 * page: "sys_emui", "sys_miui", "sys_flyme", "sys_oppo", "sys_vivo" or "sys_other".
 */
public final class RomUtils {

    private RomUtils() {
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties; any failure or missing
     * value gives "", so callers only test the length.
     */
    private static String prop(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Never null. */
    public static String getSystemType() {
        // Vendor properties come first. They identify EMUI and MIUI even on phones whose
        // manufacturer string names another brand.
        if (prop("ro.build.version.emui").length() > 0) {
            return "sys_emui";
        }
        if (prop("ro.miui.ui.version.name").length() > 0) {
            return "sys_miui";
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (display.contains("flyme")) {
            return "sys_flyme";
        }
        // Manufacturer checks are substring tests on the lowercased name: "OnePlus" becomes
        // "oneplus" and maps to "sys_oppo"; a Huawei phone without the EMUI property still gets
        // "sys_emui" here.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return "sys_oppo";
        }
        if (maker.contains("vivo")) {
            return "sys_vivo";
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        if (maker.contains("meizu")) {
            return "sys_flyme";
        }
        return "sys_other";
    }
}
