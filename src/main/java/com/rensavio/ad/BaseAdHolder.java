/*
 * Holds the state shared by the reward-ad holders: the activity, the ids of the last request, the
 * callback and the loading and loaded flags that subclasses update from SDK callbacks. manualShow,
 * fixed at construction, decides whether a cached ad plays at once.
 */
package com.rensavio.ad;

import android.app.Activity;

public abstract class BaseAdHolder {
    
    protected Activity activity;
    protected boolean manualShow;
    protected boolean loading;
    protected boolean expressMode;
    protected boolean loaded;
    protected AdCallback callback;
    protected String userId;
    protected String codeId;

    public BaseAdHolder(Activity activity, boolean manualShow) {
        this.activity = activity;
        this.manualShow = manualShow;
    }

    public abstract void load(String userId, String codeId);

    public abstract void loadWithCallback(String userId, String codeId, AdCallback callback);

    public abstract void destroy();

}
