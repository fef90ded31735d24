/*
 * Runs the authentication and user-status requests for an AuthenticationView as async tasks and
 * forwards each outcome to that view: results go to its callbacks and network failures go to
 * showError. The constructor binds the view and registers itself as its presenter, so requests can
 * be made right after construction. Every callback checks the view for null before using it.
 */
package com.obdario.heartlist;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.asynctask.UserRemarkTask;
import com.obdario.me.model.AuthenticationResult;

public class AuthenticationPresenterImpl implements AuthenticationPresenter {
    private AuthenticationView view;

    public void submitAuthentication(String uidEncry, String uid) {
        new AuthenticationTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                // The task's result is cast unchecked, so any other type would throw
                // ClassCastException here.
                AuthenticationResult result = (AuthenticationResult) returnValue;
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.onAuthenticationResult(result);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showError(error);
                }
            }
        }, uidEncry, uid).execute(new Void[0]);
    }

    /**
     * isMineUserStatus is not sent with the request; it is only captured and handed back to
     * onSubmitResult on success.
     */
    public void submitStatusUpdate(String uid, String userstatus, final boolean isMineUserStatus) {
        new UserRemarkTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.onSubmitResult(isMineUserStatus);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showError(error);
                }
            }
        }, uid, userstatus).execute(new Void[0]);
    }

    /**
     * setPresenter is called at once, so the view passed in must not be null.
     */
    public AuthenticationPresenterImpl(AuthenticationView view) {
        this.view = view;
        this.view.setPresenter(this);
    }
}
