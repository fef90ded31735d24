/*
 * Shows a one-time tip before a first accost as a dialog with no title: a picture, a text and
 * confirm / cancel buttons. The setters store the picture, text and listener, and onCreateView
 * reads them once when it builds the views, so they must be set before the dialog is shown. Clicks
 * go to onClick, which hands the text to the listener on confirm, and closes the dialog and then
 * notifies the listener on cancel.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;

/**
 * The one-time tip before a first accost: a picture, the server's text and confirm / cancel
 * buttons. The buttons report to the OnConfirmListener; the dialog itself only closes on cancel
 * (the confirm handler dismisses it when it is done).
 */
public class ChatTipsFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the dialog's buttons.
     */
    public interface OnConfirmListener {
        /**
         * Gets the dialog's text back, the same string that was given to setContent.
         */
        void onConfirm(String text);

        void cancel();
    }

    /**
     * Zero leaves the picture from the layout in place.
     */
    private int imageResource;
    private String content;
    private OnConfirmListener onConfirmListener;

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_tips, container, false);
        ImageView imageView = view.findViewById(R.id.iv_chat_tips);
        TextView contentView = view.findViewById(R.id.tv_chat_tips_content);
        if (imageResource != 0) {
            imageView.setImageResource(imageResource);
        }
        // A missing text is shown as empty.
        contentView.setText(content == null ? "" : content);
        view.findViewById(R.id.tv_chat_tips_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_chat_tips_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat_tips_ok) {
            // With a listener the dialog stays open on confirm; the listener receives the text and
            // decides when to dismiss.
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(content);
            } else {
                dismissAllowingStateLoss();
            }
        } else if (v.getId() == R.id.tv_chat_tips_cancel) {
            // Cancel always closes the dialog first, then tells the listener.
            dismissAllowingStateLoss();
            if (onConfirmListener != null) {
                onConfirmListener.cancel();
            }
        }
    }
}
