package com.obdario.live.streaming.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;

/**
 * The server's pop-up on a live screen: a CommonDialog that keeps the button set it shows (a
 * DialogButton), for the listener to act on the chosen button's link. When the button comes with
 * an agreement (its tips tag) a box to accept it is shown; unticked, the agreement is asked first.
 */
public class LiveTipsDialog extends CommonDialog {

    private DialogButton dialogButton;
    private final CheckBox checkBox;

    public LiveTipsDialog(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        checkBox.setText("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f");
        checkBox.setTextSize(12);
        addContentView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** The server's buttons shown. */
    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
        boolean agreement = dialogButton != null && StringUtils.isNotEmpty(dialogButton.getTips_tag());
        checkBox.setVisibility(agreement ? View.VISIBLE : View.GONE);
        checkBox.setChecked(!agreement);
    }

    /** The accept-the-agreement box; ticked when the button has no agreement. */
    public CheckBox getCheckBox() {
        return checkBox;
    }
}
