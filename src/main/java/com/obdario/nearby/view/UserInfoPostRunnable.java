/*
 * Deferred task that, when run, sends an accost request for the held user's id, passing the three
 * strings on in order to ApiRequestFactory.accostUser.
 */
package com.obdario.nearby.view;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequestFactory;

class UserInfoPostRunnable implements Runnable {

    final UserBaseInfo info;
    final String firstArg;
    final String secondArg;
    final String thirdArg;

    /**
     * The fragment argument is not stored; only the user and the three strings are captured.
     */
    UserInfoPostRunnable(NearByUserFragment fragment, UserBaseInfo info, String firstArg, String secondArg, String thirdArg) {

        this.info = info;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public void run() {
        ApiRequestFactory.accostUser(info.getUserid(), firstArg, secondArg, thirdArg);
    }
}
