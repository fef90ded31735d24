package com.obdario.game.view;

import android.view.View;

/**
 * The "play again" button of the game result: it invites the opponent (state "0"), or answers
 * the opponent's invite with one of ours (state "2"), which makes the invite mutual. While
 * waiting ("1") or after the opponent left ("3") it does nothing.
 */
class AgainClickListener implements View.OnClickListener {
    final GameH5ResultDialog dialog;

    AgainClickListener(GameH5ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(dialog.gameStatus) || "2".equals(dialog.gameStatus)) {
            GameH5ResultDialog.sendRematchInvite(dialog);
        }
    }
}
