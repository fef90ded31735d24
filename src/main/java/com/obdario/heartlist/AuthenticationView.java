/*
 * Receives authentication results and status-update acknowledgements from
 * AuthenticationPresenterImpl, with errors coming through BaseView's showError.
 */
package com.obdario.heartlist;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationView extends BaseView<AuthenticationPresenter> {
    void onAuthenticationResult(AuthenticationResult result);

    void onSubmitResult(boolean isMineUserStatus);
}
