/*
 * Makes the delete key remove a whole @mention at once. On key down it takes the text from the
 * last "@" before the cursor up to the cursor and compares it with each name stored in atNameMap.
 * On a match it deletes that span, drops the map entry and consumes the event. activeIndex is set
 * on key down and reset to -1 on key up.
 */
package com.obdario.chatroom.activity;

import android.view.KeyEvent;
import android.view.View;

import app.helper.CommonHelper;

import com.obdario.control.tools.AppLogs;

import java.util.Map;

/**
 * Delete key press listener for @mention text field.
 */
class MentionDeleteKeyListener implements View.OnKeyListener {

    final ChatRoomChatActivity activity;

    MentionDeleteKeyListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        AppLogs.debug(CommonHelper.newBuilderWithInt("keyCode==", keyCode, "==KeyEvent==")
                .append(event.getAction()).toString());
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            activity.activeIndex = keyCode;
            String oldText = activity.inputEdit.getText().toString();
            if (oldText.length() > 0) {
                if (activity.atNameMap != null && activity.atNameMap.size() > 0) {
                    for (Map.Entry atItem : activity.atNameMap.entrySet()) {
                        String oldAtUserId = atItem.getKey().toString();
                        String oldAtName = atItem.getValue().toString();
                        String beforeDelCursor = oldText.substring(0, activity.getCursorPosition(activity.inputEdit));
                        int lastIndex = beforeDelCursor.lastIndexOf("@");
                        if (lastIndex != -1) {
                            String insertNameString = beforeDelCursor.substring(lastIndex);
                            // Stored names must include the leading "@" to match. With text "hi
                            // @Tom", the cursor at 7 and a stored "@Tom", the span 3 to 7 is
                            // deleted, leaving "hi ".
                            if (insertNameString.equals(oldAtName)) {
                                activity.inputEdit.getText().delete(
                                        activity.getCursorPosition(activity.inputEdit) - insertNameString.length(),
                                        activity.getCursorPosition(activity.inputEdit));
                                activity.atNameMap.remove(oldAtUserId);
                                // Returning right after the removal ends the iteration before the
                                // map is read again. Returning true keeps the EditText from also
                                // deleting one character.
                                return true;
                            }
                        }
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
            activity.activeIndex = -1;
        }
        return false;
    }
}
