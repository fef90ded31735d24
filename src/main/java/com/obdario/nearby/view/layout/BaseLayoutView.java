package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.View;

/**
 * A piece of layout built in code and placed by its owner: subclasses inflate rootView in
 * createView and keep the context they were made with.
 */
public abstract class BaseLayoutView {
    protected Context context;
    protected View rootView;

    public BaseLayoutView(Context context) {
        this.context = context;
    }

    /**
     * Builds the view once (later calls may return the same view).
     */
    public abstract View createView();

}
