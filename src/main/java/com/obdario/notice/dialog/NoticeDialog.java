/*
 * Shows an announcement text in a dialog whose view is inflated once, in the constructor.
 * setContent writes straight to that TextView, so it works before or after the dialog is shown.
 * The OK button or a touch outside the dialog closes it.
 */
package com.obdario.notice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.dialog.BaseDialog;

/**
 * Read-only view of a family chat room's announcement, for members who may not edit it.
 */
public class NoticeDialog extends BaseDialog {

    private final View contentView;
    private final TextView contentText;
    private CharSequence content;

    public NoticeDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_family_notice, null);
        contentText = contentView.findViewById(R.id.tv_notice_content);
        contentView.findViewById(R.id.tv_notice_ok).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(CharSequence content) {
        this.content = content;
        // A null text shows as empty, while getContent still returns the null that was set.
        contentText.setText(content == null ? "" : content);
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the screen width less 60 dp and the height follows the text. The view is
        // built ahead of onCreate, so only its layout params are set here.
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - dpToPx(60),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_notice_ok) {
            dismiss();
        }
    }
}
