/*
 * Shows a reminder dialog that cannot be cancelled, takes its message from a
 * DynamicAuthorizationRemindBean, and sends the user's answer through a RemindPresenter. The
 * presenter arrives through setPresenter, the RemindView callback. Yes sends the bean's remind id
 * with status "1" and no sends it with status "2", and each then dismisses the dialog. Every
 * dismissal runs onDismiss, which detaches this view from the presenter, so a dialog is good for
 * one answer.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonBaseDialog;
import com.iliaohl.R;
import com.obdario.common.location.RemindPresenter;
import com.obdario.common.location.RemindPresenterImpl;
import com.obdario.common.location.RemindView;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;

public class AuthorizationRemindDialog extends CommonBaseDialog implements RemindView, DialogInterface.OnDismissListener {

    private Window             window;
    private TextView           contentText;
    private TextView yesButton;
    private TextView noButton;
    private RemindPresenter presenter;
    private DynamicAuthorizationRemindBean remindBean;

    public AuthorizationRemindDialog(Context context) {
        super(context, R.style.common_dialog);
        // This line does not store the new presenter. The presenter field is filled only when
        // setPresenter is called.
        new RemindPresenterImpl(this);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.blog_authorization_remind_dialog, null);
        // Neither back nor a touch outside closes it, so the user leaves through yes or no unless
        // other code calls dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog listens to its own dismissal so that the presenter is detached on every exit
        // path.
        this.setOnDismissListener(this);

        TextView titleText  = (TextView) findViewById(R.id.tv_title);
        contentText         = (TextView) findViewById(R.id.tv_content);
        noButton            = (TextView) findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton           = (TextView) findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }

    /**
     * The bean is kept even when its message is null or empty, so the buttons can still send its
     * remind id. In that case the layout's default text stays on screen.
     */
    public void setRemindBean(DynamicAuthorizationRemindBean remindBean) {
        this.remindBean = remindBean;
        if (remindBean != null && contentText != null && !AppHelper.isNullOrEmptyString(remindBean.getMessage())) {
            contentText.setText(remindBean.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_yes:
                // If there is no bean or no presenter, the answer is not sent, but the dialog
                // still dismisses.
                if (remindBean != null && presenter != null) {
                    ((RemindPresenterImpl) presenter).updateRemindStatus(remindBean.getRemind_id(), "1");
                }
                dismiss();
                break;
            case R.id.tv_no:
                if (remindBean != null && presenter != null) {
                    ((RemindPresenterImpl) presenter).updateRemindStatus(remindBean.getRemind_id(), "2");
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If no presenter was ever set, dismissing does nothing further.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setPresenter(RemindPresenter presenter) {
        this.presenter = presenter;
    }
}
