// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): a setup failure with its code.
package com.uc.webview.export.internal.setup;

public class UCSetupException extends RuntimeException {
    private final int errCode;

    public UCSetupException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public UCSetupException(Throwable cause) {
        super(cause);
        this.errCode = 0;
    }

    public int errCode() {
        return errCode;
    }
}
