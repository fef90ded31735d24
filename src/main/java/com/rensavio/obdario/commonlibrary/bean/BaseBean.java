package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * The common part of every server answer: "errno" (0 is success) and "content" (the message to
 * show when it is not).
 */
public class BaseBean implements Serializable {

    public int errno = -1;
    public String content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** True when the server answered errno 0. */
    public boolean isOk() {
        return errno == 0;
    }
}
