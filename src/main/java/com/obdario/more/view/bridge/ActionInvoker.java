package com.obdario.more.view.bridge;

import org.json.JSONObject;

/**
 * Calls a handler that the loaded page registered by name, with data; the page's answer goes to
 * the callback.
 */
public interface ActionInvoker {

    /** Takes the page's answer to one call. */
    interface ActionCallback {
        void onResult(Object result);
    }

    void invoke(String handlerName, JSONObject data, ActionCallback callback);
}
