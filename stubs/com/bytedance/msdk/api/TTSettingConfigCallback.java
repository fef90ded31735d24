// Stand-in for the ad mediation SDK (an ads host): config-loaded callback.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
