/*
 * Shows a fixed layout in a dialog over a transparent window background and closes it when either
 * of its two buttons is tapped. The view is inflated in the constructor but attached and wired in
 * onCreate, so the buttons only respond once the dialog has been created.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.iliaohl.R;

public class AboutMeSuccessDialog extends BaseDialog implements View.OnClickListener {

    View contentView;

    private ImageView closeButton;
    private TextView okButton;

    public AboutMeSuccessDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.mContext = context;
        if (m_window!=null) {
            m_window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so the layout params supplied in onCreate decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_about_me_success,null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close icon and the OK text both lead to the same dismiss; clicks from any other id
        // are ignored.
        if (i == R.id.iv_close || i == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the dialog width and the height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }
}
