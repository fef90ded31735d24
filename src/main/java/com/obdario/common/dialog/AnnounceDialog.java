/*
 * Displays a one-button notice. showMessage sets the text and shows the dialog, and the confirm
 * button dismisses it and then notifies an optional listener. The back key is ignored and outside
 * taps do nothing, so confirm is the only user action that closes it.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iliaohl.R;

public class AnnounceDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private TextView descView;
    private TextView ensureView;
    private AnnounceListener listener;

    public AnnounceDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.announce_dialog, null);
        // initView works on the inflated layout directly, so it can run before setContentView.
        initView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void initView(View view) {
        descView = view.findViewById(R.id.tv_announce_desc);
        ensureView = view.findViewById(R.id.tv_ensure);
        ensureView.setOnClickListener(this);
    }

    public void showMessage(String message) {
        // A null or empty message is shown as empty text.
        descView.setText(TextUtils.isEmpty(message) ? "" : message);
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ensure:
                // The dialog is dismissed before onEnsure, so the listener runs after the dialog
                // has closed.
                dismiss();
                if(null != listener){
                    listener.onEnsure();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(AnnounceListener listener) {
        this.listener = listener;
    }

    // 不响应返回键
    @Override
    public void onBackPressed() {
    }

    public interface AnnounceListener{

        void onEnsure();

    }
}
