package com.obdario.game.view;

import android.view.View;

/**
 * The back button of the game result: the opponent is told we left, then the dialog and the
 * game page close.
 */
class BackClickListener implements View.OnClickListener {
    final GameH5ResultDialog dialog;

    BackClickListener(GameH5ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GameH5ResultDialog.sendLeaveNotice(dialog);
        GameH5ResultDialog.exitGame(dialog);
    }
}
