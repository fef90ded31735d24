/*
 * Shows a centered agreement dialog, sized to its content, and reports a tap on its yes view to
 * the listener set through setListener. The back key closes it, but a touch outside does not. A
 * yes tap only calls the listener with true; closing the dialog is left to that listener or its
 * caller.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iliaohl.R;

public class AgreementDialog2 extends Dialog implements View.OnClickListener {
    public interface AgreementDialogListener {
        void onAgreementDialogClick(boolean isAgree);
    }

    private Window                  window       = null;

    private AgreementDialogListener listener;
    private TextView                yesButton;

    public AgreementDialog2(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.toagreement_dialog, null);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // The content is set before the window is resized to wrap it, and findViewById below only
        // finds views once this call has run.
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The content view is looked up but not changed, so the layout's own text stays.
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        yesButton = (TextView) findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int        vId        = v.getId();
        switch (vId) {
            // Only the yes view gets this click listener. With no listener set, a tap does nothing
            // and the dialog stays open.
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }
}
