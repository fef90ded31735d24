package com.obdario.common.interfaces;

import java.util.Map;

/**
 * A result from a view inside a screen (e.g. the privilege rows), with its values in a map.
 */
public interface LayoutCallback {

    void onCallbackResult(int type, Map map);
}
