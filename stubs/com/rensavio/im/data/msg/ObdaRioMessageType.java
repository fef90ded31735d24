// Stand-in for the RensaVio IM SDK's message types (a messaging host that cannot be reached here).
// The reply kind of a message, from its comm type: "1" picture (1), "2" text (the rest).
package com.rensavio.im.data.msg;

public final class ObdaRioMessageType {

    public static final String REPLY_IMAGE = "1";
    public static final String REPLY_TEXT = "2";

    private ObdaRioMessageType() {
    }

    public static String getMsgType(int commType) {
        return commType == 1 ? REPLY_IMAGE : REPLY_TEXT;
    }
}
