package com.obdario.control.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands ARouter the route table that arouter-compiler generates for this app and for arouter-api
 * itself. ARouter finds those classes by scanning the APK's dex files unless its cache, kept in
 * the preferences "SP_AROUTER_CACHE", already names them for the installed version; writing that
 * cache before ARouter.init registers them without a scan, which also works where there is no dex
 * file to scan (a JVM run).
 */
final class ArouterRouteTable {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] GENERATED = {
            ROUTES + "Root$$app", ROUTES + "Providers$$app", ROUTES + "Interceptors$$app",
            ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi", ROUTES + "Interceptors$$arouterapi",
    };

    private ArouterRouteTable() {
    }

    static void register(Context context) {
        Set<String> names = new HashSet<>();
        for (String name : GENERATED) {
            try {
                Class.forName(name);
                names.add(name);
            } catch (ClassNotFoundException e) {
                // a module with no interceptors has no Interceptors class
            }
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences.Editor cache = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
        cache.putStringSet("ROUTER_MAP", names);
        cache.putString("LAST_VERSION_NAME", info.versionName);
        cache.putInt("LAST_VERSION_CODE", info.versionCode);
        cache.commit();
    }
}
