package com.obdario.model.net.parser;

/**
 * The envelope every server reply has: errno (0 success) and content (the message to show).
 */
public class ParserBase {
    private int errno = -1;
    private String content;

    public int getErrno() {
        return errno;
    }
}
