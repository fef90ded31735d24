/*
 * Asks a new user for an invitation code: the config's description, buttons to ask friends for one
 * on WeChat or QQ, and one to go back and type it. Every button is handed to the listener with the
 * config; the dialog does not close itself.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.login.data.model.InvitionCodeConfigModel;

public class InvitationCodeDialog extends Dialog implements View.OnClickListener {

    /** Hears a button of the dialog, with the config it shows. */
    public interface OnDialogClickListener<T> {
        void onDialogClick(View v, T bean);
    }

    private final TextView descText;
    private InvitionCodeConfigModel config;
    private OnDialogClickListener<InvitionCodeConfigModel> listener;

    public InvitationCodeDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_invitation_code);
        descText = (TextView) findViewById(R.id.tv_invitation_desc);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    /** The texts to show; null keeps the layout's own. */
    public void setConfig(InvitionCodeConfigModel config) {
        this.config = config;
        if (config != null && config.getInput_desc() != null) {
            descText.setText(config.getInput_desc());
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener<InvitionCodeConfigModel> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogClick(v, config);
        }
    }
}
