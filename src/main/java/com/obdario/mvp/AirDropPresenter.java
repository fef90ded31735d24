/*
 * Presenter type with no members of its own, shared by the chat-room and ad views.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface AirDropPresenter extends BasePresenter {}
