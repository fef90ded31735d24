/*
 * Shows a family's announcement text; tapping the close button or outside dismisses it.
 */
package com.obdario.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;

public class AnnouncementDialog extends Dialog {

    private final TextView contentText;

    public AnnouncementDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_announcement);
        setCanceledOnTouchOutside(true);
        contentText = (TextView) findViewById(R.id.tv_announcement_content);
        findViewById(R.id.iv_announcement_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The announcement to show; null shows nothing. */
    public void setContent(String content) {
        contentText.setText(content == null ? "" : content);
    }
}
