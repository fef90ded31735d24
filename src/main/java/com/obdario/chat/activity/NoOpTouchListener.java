package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that never consumes the event.
 */
class NoOpTouchListener implements View.OnTouchListener{
	NoOpTouchListener(ChatActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		v.getId();
		return false;
	}
}
