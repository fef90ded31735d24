/*
 * Reads a gift count from a number field. OK parses the trimmed text, shows an error on the field
 * for zero or empty input, caps the value at MAX_NUMBER, passes it to the listener as digits and
 * dismisses. Cancel tells the listener and dismisses. The listener must be set before a tap; with
 * none, both buttons just close the dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;

/**
 * Asks for a number of gifts to send: a number field with OK and cancel. OK with a number from 1
 * up hands it to the listener as text; an empty field or 0 keeps the dialog open.
 */
public class GiftNumInputFragmentDialog extends DialogFragment {

    /** Gets the entered number. */
    public interface InputListener {
        void onInput(String number);

        void cancel();
    }

    /** The largest number that can be entered. */
    private static final int MAX_NUMBER = 9999;

    private InputListener listener;
    private EditText numberEdit;

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setInputListener(InputListener)}. */
    public void setOnInputListener(InputListener listener) {
        setInputListener(listener);
    }

    /** Same as {@link #setInputListener(InputListener)}. */
    public void setListener(InputListener listener) {
        setInputListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift_num_input, container, false);
        numberEdit = (EditText) view.findViewById(R.id.et_gift_num);
        // Opens a numeric keyboard, so the text is normally plain digits.
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView okView = (TextView) view.findViewById(R.id.tv_gift_num_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_gift_num_cancel);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = numberEdit.getText().toString().trim();
                int number;
                try {
                    number = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    // Parsing fails for empty text or for digits too large for an int. A long run
                    // of digits such as "99999999999" counts as the maximum; anything else counts
                    // as 0 and is rejected below.
                    number = text.matches("\\d+") ? MAX_NUMBER : 0;
                }
                // For example "0" or "" puts the error on the field and leaves the dialog open for
                // another try.
                if (number <= 0) {
                    numberEdit.setError(getString(R.string.live_gift_num_invalid));
                    return;
                }
                if (number > MAX_NUMBER) {
                    // For example "12000" is sent to the listener as "9999".
                    number = MAX_NUMBER;
                }
                if (listener != null) {
                    listener.onInput(String.valueOf(number));
                }
                // Dismissing while allowing state loss keeps a tap that lands after the activity
                // has saved its state from throwing.
                dismissAllowingStateLoss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cancels the dialog without calling listener.cancel, so the listener
        // hears of neither choice.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
