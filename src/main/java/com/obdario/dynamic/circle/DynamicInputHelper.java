package com.obdario.dynamic.circle;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The comment input bar under a list of posts (the edit box and its send button): reads the text
 * typed, clears and hides the bar after a comment is sent, and closes it when the list is touched.
 */
public class DynamicInputHelper {

    /**
     * The screen that owns the bar.
     */
    protected final Activity mActivity;
    /**
     * The bar holding the edit box and the send button.
     */
    protected final LinearLayout mEditLayout;
    protected final EditText mEdit;
    protected final Button mSendButton;
    /**
     * The list of posts the bar sits under; its visible frame is measured into mFrame on layout.
     */
    public ListView mList;
    /**
     * The part of the window left visible above the soft keyboard.
     */
    public final Rect mFrame = new Rect();

    public DynamicInputHelper(Activity activity, LinearLayout editLayout, EditText edit, Button sendButton) {
        this.mActivity = activity;
        this.mEditLayout = editLayout;
        this.mEdit = edit;
        this.mSendButton = sendButton;
    }

    /**
     * Binds the list of posts: touching it closes the input bar.
     */
    public void attachList(ListView list) {
        this.mList = list;
        if (list == null) {
            return;
        }
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mEditLayout != null
                        && mEditLayout.getVisibility() == View.VISIBLE) {
                    reset();
                }
                return false;
            }
        });
    }

    /**
     * @return the text typed, trimmed; "" when none
     */
    public String getInputText() {
        if (mEdit == null || mEdit.getText() == null) {
            return "";
        }
        return mEdit.getText().toString().trim();
    }

    /**
     * Clears the text, hides the soft keyboard and the bar.
     */
    public void reset() {
        if (mEdit != null) {
            mEdit.setText("");
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            }
        }
        if (mEditLayout != null) {
            mEditLayout.setVisibility(View.GONE);
        }
    }
}
