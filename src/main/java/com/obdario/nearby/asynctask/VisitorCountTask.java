/*
 * Works exactly as VisitorNumTask; it adds no behaviour and only passes its listener and request
 * type up.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * 访客数、点赞数：与 VisitorNumTask 相同（结果在 "visitorNum" 下），供以此名调用的地方使用。
 */
public class VisitorCountTask extends VisitorNumTask {

    public VisitorCountTask(ResultCallback listener, int requestType) {
        super(listener, requestType);
    }
}
