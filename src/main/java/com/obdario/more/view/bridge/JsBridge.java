package com.obdario.more.view.bridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavio.android.sdk.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of a web page that talks to the app. Once a page has loaded it gets
 * window.WebViewJavascriptBridge (registerHandler, callHandler, send, init). A message is
 * {handlerName, data, callbackId} for a call and {responseId, responseData} for an answer; the
 * page sends through a JavaScript interface, the app through evaluateJavascript. Calls made before
 * the first page has loaded wait for it. Handlers run on the main thread.
 */
public class JsBridge extends WebViewClient implements ActionInvoker {

    /** Takes the other side's answer to one call. */
    public interface JsCallback extends ActionInvoker.ActionCallback {
    }

    /** Handles a call of the page: data as sent, and the callback that answers it. */
    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    private static final String TAG = "JsBridge";
    private static final String NATIVE_NAME = "_JsBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function post(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function callHandler(name,data,cb){if(typeof data=='function'){cb=data;data=null;}"
            + "var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='js_cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function receive(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var answer=function(){};if(m.callbackId){var id=m.callbackId;answer=function(d){post({responseId:id,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,answer);}}"
            + "var bridge={registerHandler:function(n,h){handlers[n]=h;},callHandler:callHandler,"
            + "send:function(data,cb){callHandler(null,data,cb);},init:function(h){defaultHandler=h;},"
            + "_handleMessageFromNative:receive};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final WebView webView;
    private final JsHandler defaultHandler;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, ActionInvoker.ActionCallback> callbacks = new HashMap<>();
    private List<JSONObject> startupQueue = new ArrayList<>();
    private long uniqueId;

    /**
     * @param handler handles the page's messages that name no handler
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridge(WebView webView, JsHandler handler) {
        this.webView = webView;
        this.defaultHandler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeReceiver(), NATIVE_NAME);
    }

    /** The page can call handler by handlerName. */
    public void registerHandler(String handlerName, JsHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the handler the page registered as handlerName; its answer goes to callback. */
    public void callHandler(String handlerName, Object data, JsCallback callback) {
        send(handlerName, data, callback);
    }

    @Override
    public void invoke(String handlerName, JSONObject data, ActionInvoker.ActionCallback callback) {
        send(handlerName, data, callback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
        if (startupQueue != null) {
            List<JSONObject> queue = startupQueue;
            startupQueue = null;
            for (JSONObject message : queue) {
                dispatch(message);
            }
        }
    }

    private void send(String handlerName, Object data, ActionInvoker.ActionCallback callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                message.put("data", data);
            }
            if (callback != null) {
                String callbackId = "cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "message not built: " + e.getMessage());
            return;
        }
        if (startupQueue != null) {
            startupQueue.add(message);
        } else {
            dispatch(message);
        }
    }

    private void dispatch(JSONObject message) {
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    /** One message of the page, on the main thread. */
    void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.e(TAG, "bad message from the page: " + json);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            ActionInvoker.ActionCallback callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.onResult(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        JsCallback answer = new JsCallback() {
            @Override
            public void onResult(Object result) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", result);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response);
            }
        };
        String handlerName = message.optString("handlerName", null);
        JsHandler handler = handlerName != null ? handlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handle(message.opt("data"), answer);
        } else {
            LogUtils.e(TAG, "no handler for " + handlerName);
        }
    }

    /** What the page's script reaches as window._JsBridgeNative; it runs off the main thread. */
    private class NativeReceiver {
        @JavascriptInterface
        public void send(final String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
