/*
 * The password change form: the old password, the new one twice and a confirm button that hands
 * the three texts to the ModifyPwdListener. inputView is the first field.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdario.view.PwdView;

public class ModifyPwdView extends LinearLayout {

    /** Hears the confirm button with the old, new and repeated password. */
    public interface ModifyPwdListener {
        void OnModifyPwdClick(String oldPwd, String newPwd, String confirmPwd);
    }

    public final PwdView oldPwdView;
    public final PwdView newPwdView;
    public final PwdView confirmPwdView;
    /** The first field, which takes the focus. */
    public final EditText inputView;
    public final Button confirmButton;
    private ModifyPwdListener listener;

    public ModifyPwdView(Context context) {
        this(context, null);
    }

    public ModifyPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        oldPwdView = new PwdView(context);
        oldPwdView.setHint("请输入旧密码");
        newPwdView = new PwdView(context);
        newPwdView.setHint("请输入新密码");
        confirmPwdView = new PwdView(context);
        confirmPwdView.setHint("请再次输入新密码");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        addView(oldPwdView);
        addView(newPwdView);
        addView(confirmPwdView);
        addView(confirmButton);
        inputView = oldPwdView.inputView;
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnModifyPwdClick(oldPwdView.getText(), newPwdView.getText(), confirmPwdView.getText());
                }
            }
        });
    }

    public void setModifyPwdListener(ModifyPwdListener listener) {
        this.listener = listener;
    }
}
