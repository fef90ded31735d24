/*
 * Two-button popup described by a SecondPopup: its title, subtitle and first two button entries
 * fill the views when the dialog is created. setPopup must be called before the first show,
 * because onCreate reads the popup to fill the views. A button tap opens that button's tag through
 * SchemeHandler when the tag is non-empty. Every click is then passed, along with the popup, to an
 * optional listener.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.dialog.BaseDialog;
import com.iliaohl.R;
import com.obdario.common.model.bean.SecondPopup;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.scheme.SchemeHandler;

@SuppressLint("NewApi")
public class RechargeExitDialog extends BaseDialog {

    private View               contentView;
    private SecondPopup        popup;
    private ItemClickListener listener;
    private TextView           titleView;
    private TextView           descView;
    private TextView           cancelView;
    private TextView           okView;
    private SecondPopup.ButtonBean cancelButton;
    private SecondPopup.ButtonBean okButton;

    public RechargeExitDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The layout is inflated here but attached in onCreate, getDialogWidth wide and
        // wrap-content high.
        contentView = LayoutInflater.from(context).inflate(R.layout.recharge_exit_dialog, null);
    }

    public void setPopup(SecondPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // A missing button or empty tag skips the scheme handling, but the listener still
                // runs below.
                if (cancelButton != null && !AppHelper.isNullOrEmptyString(cancelButton.getTag())) {
                    SchemeHandler.handleUrl(cancelButton.getTag(), context);
                }
                break;
            case R.id.tv_ok:
                if (okButton != null && !AppHelper.isNullOrEmptyString(okButton.getTag())) {
                    SchemeHandler.handleUrl(okButton.getTag(), context);
                }
                break;
            default:
                break;
        }
        // Runs for every click routed here, including ids not matched above, and the popup passed
        // may be null.
        if (null != listener) {
            listener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams
                .WRAP_CONTENT));
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        if(popup != null){
            titleView.setText(AppHelper.nullToEmpty(popup.getTitle()));
            descView.setText(AppHelper.nullToEmpty(popup.getTitle_sub()));
            // Buttons are read only when this check passes and the list holds at least two
            // entries. Index 0 feeds cancel, index 1 feeds ok, and any extra entries are ignored.
            // Otherwise both button fields stay null and the labels keep their layout text.
            if(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(popup.getButton())
                    && popup.getButton().size() >= 2){
                cancelButton = popup.getButton().get(0);
                okButton = popup.getButton().get(1);
                if(cancelButton != null){
                    cancelView.setText(AppHelper.nullToEmpty(cancelButton.getText()));
                }
                if(okButton != null){
                    okView.setText(AppHelper.nullToEmpty(okButton.getText()));
                }
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface ItemClickListener<T> {
        void OnItemClick(View v, T t);
    }
}
