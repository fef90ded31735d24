package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * The chat presenter as the chat, gift and conversation-list screens hold it: started with its
 * screen and detached from it when the screen goes, so no late answer reaches a closed screen.
 */
public interface GiftPresenter extends BasePresenter {

    /** Forgets the screen; answers arriving afterwards are dropped. */
    void detach();
}
