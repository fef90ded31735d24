// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// A SIP message as the SDK hands it around: sender, receiver and Base64 body.
package com.rensavio.im.data.msg;

public class ObdaRioSipMessage {

    private String from;
    private String to;
    private String body;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
