package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;

/**
 * A {@link BaseDialog} whose subclasses build their view in init(Context) and show and dismiss it
 * with an animation.
 */
public class BaseAnimDialog extends BaseDialog {

    public BaseAnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        init(context);
    }

    /** Builds the dialog's view; subclasses override it (calling super). */
    protected void init(Context context) {
    }
}
