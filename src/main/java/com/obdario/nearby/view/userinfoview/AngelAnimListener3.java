package com.obdario.nearby.view.userinfoview;

import com.obdario.user.model.UserGuardInfo;

/**
 * Runs when the guard angel's frame animation has played once: the guard is marked as not
 * playing (0), so the next bind may start it again; -1, set elsewhere, would keep it still.
 */
class AngelAnimListener3 implements Runnable {
    final UserinfoGuardAngelView3 view;
    final UserGuardInfo guardInfo;

    AngelAnimListener3(UserinfoGuardAngelView3 view, UserGuardInfo guardInfo) {
        this.view = view;
        this.guardInfo = guardInfo;
    }

    @Override
    public void run() {
        if (guardInfo.getAnimPlay() == 1) {
            guardInfo.setAnimPlay(0);
        }
    }
}
