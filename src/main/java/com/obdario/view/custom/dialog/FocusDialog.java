/*
 * The "follow us" dialog of the about page: how to follow the app's official accounts. The close
 * button or a tap outside dismisses it.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iliaohl.R;

public class FocusDialog extends Dialog {

    public FocusDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_focus);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_focus_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
