// Stand-in for the Tencent QQ SDK IUiListener (sign-in/share host): the answer of a request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
