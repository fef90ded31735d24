/*
 * Passes the pay button, stay popup and payment modes set beforehand to a NewerGiftPackPaytypeView
 * built in onCreate, and shows it full width at the bottom of the screen.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.iliaohl.R;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.view.NewerGiftPackPaytypeView;

/**
 * Chooses how to pay for the newcomer pack (the product of the pay button) and pays; leaving
 * may show the stay popup first. Closes when the payment view is done.
 */
public class NewerGiftPackPaytypeDialog extends BaseDialog {

    private ButtonBean payButton;
    private SecondPopup secondPopup;
    private PaymodInfoBean paymodInfo;

    public NewerGiftPackPaytypeDialog(Context context) {
        super(context, R.style.commonMyDialog2);
    }

    /**
     * The setters must run before the first show, since onCreate reads these fields once.
     */
    public void setPayButton(ButtonBean payButton) {
        this.payButton = payButton;
    }

    public void setSecondPopup(SecondPopup secondPopup) {
        this.secondPopup = secondPopup;
    }

    public void setPaymodInfo(PaymodInfoBean paymodInfo) {
        this.paymodInfo = paymodInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewerGiftPackPaytypeView view = new NewerGiftPackPaytypeView(getContext());
        view.setButtonBean(payButton);
        view.setSecondPopup(secondPopup);
        // Payment modes are passed only when set, so a null leaves the view's own state untouched.
        if (paymodInfo != null) {
            view.setPaymodInfo(paymodInfo);
        }
        view.setOnNewerGiftPackPaytypeListener(this::dismiss);
        setContentView(view, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bottom gravity is applied only when the window exists; otherwise the dialog keeps its
        // default position.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
