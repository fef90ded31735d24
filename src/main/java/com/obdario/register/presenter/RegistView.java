package com.obdario.register.presenter;

import com.rensavio.android.sdk.net.NetError;

/**
 * A registration screen as the registration presenter sees it: told when a step was accepted or
 * failed, and handed a random nickname when one was asked for.
 */
public interface RegistView {

    /** The submitted step was accepted by the server. */
    void onSuccess();

    /** The request failed; error carries the server's errno and content. */
    void onError(NetError error);

    /** Called once by the presenter's constructor. */
    void setPresenter(RegistPresenter presenter);

    /**
     * A random nickname from the server. Screens without a nickname field need not handle it.
     */
    default void setNickName(String nickName) {
    }
}
