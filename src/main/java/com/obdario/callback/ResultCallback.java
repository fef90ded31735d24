/*
 * Callback interface that delivers an integer code together with a string-keyed map of data.
 */
package com.obdario.callback;

import java.util.Map;

public interface ResultCallback {
    /**
     * 结果返回
     */
    void onResult(int code,Map<String,Object> data);
}
