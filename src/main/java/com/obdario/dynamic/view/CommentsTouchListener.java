/*
 * Touch listener that hides the soft keyboard for inputEditText on every move event. It returns
 * false, so the touched view still receives the event and handles it itself, including scrolling.
 */
package com.obdario.dynamic.view;

import android.view.MotionEvent;
import android.view.View;

import com.obdario.common.util.MiscUtils;

/**
 * Dynamic_CommentsList 中的触摸监听器，滑动时收起软键盘。
 */
class CommentsTouchListener implements View.OnTouchListener {

    final Dynamic_CommentsList list;

    CommentsTouchListener(Dynamic_CommentsList list) {
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            MiscUtils.hideSoftKeyboard(list, list.inputEditText);
        }
        return false;
    }
}
