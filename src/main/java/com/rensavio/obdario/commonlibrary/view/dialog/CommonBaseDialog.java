package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;

/**
 * Base of the app's reminder dialogs; see {@link BaseDialog}.
 */
public class CommonBaseDialog extends BaseDialog {

    public CommonBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
