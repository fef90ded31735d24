package com.obdario.dynamic.circle;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The comment input bar as MyRelativeBlogActivity names it; the work is DynamicInputHelper's.
 */
public class CommentInputPanel extends DynamicInputHelper {

    public CommentInputPanel(Activity activity, LinearLayout editLayout, EditText edit, Button sendButton) {
        super(activity, editLayout, edit, sendButton);
    }

    /**
     * Binds the list of posts: touching it closes the input bar.
     */
    public void attachListView(ListView list) {
        attachList(list);
    }

    /**
     * Clears the text, hides the soft keyboard and the bar.
     */
    public void resetInput() {
        reset();
    }
}
