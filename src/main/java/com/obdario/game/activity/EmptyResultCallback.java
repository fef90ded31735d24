/*
 * An ActionCallback whose two onAction methods do nothing; the popup dialog is given it so any
 * dialog action is ignored.
 */
package com.obdario.game.activity;

import com.obdario.common.interfaces.ActionCallback;

class EmptyResultCallback implements ActionCallback {
    EmptyResultCallback(GameQuickMatingListActivity gameQuickMatingListActivity) {
    }

    @Override
    public void onAction(int requestCode, Object params) {

    }

    @Override
    public void onAction(int code, Object o, Object resultCode, Object resultData) {

    }
}
