package com.rensavio.android.sdk.net;

/**
 * A failed server call: the error number (404 for no network or no answer), the text to show and,
 * for some answers, extra data such as a dialog button the screen offers.
 */
public class NetError {

    /** Error number used when the request got no usable answer. */
    public static final int CODE_NETWORK = 404;

    private int code;
    private String message;
    private Object data;

    public NetError() {
        this(CODE_NETWORK, "网络异常，请检查网络");
    }

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** Same as {@link #getCode()}. */
    public int getErrorCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Same as {@link #setCode(int)}, named after the server's "errno" key. */
    public void setErrno(int errno) {
        this.code = errno;
    }

    public String getMessage() {
        return message;
    }

    /** Same as {@link #getMessage()}. */
    public String getErrorMsg() {
        return message;
    }

    /** Same as {@link #getMessage()}. */
    public String getMsg() {
        return message;
    }

    /** Same as {@link #getMessage()}. */
    public String message() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Same as {@link #setMessage(String)}, named after the server's "content" key. */
    public void setContent(String content) {
        this.message = content;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NetError{code=" + code + ", message=" + message + "}";
    }
}
